/*
 * Computes a release's points per sprint when constructed and draws them as a clustered bar chart.
 * The constructor loads the release's sprints through the HibernateManager bean and sizes every
 * array to the sprint count plus one, so column 0 is the release start. It then asks the
 * ReleaseService bean for totals and per-sprint figures and fills the two rows of graph. getChart
 * builds a new 640x480 jCharts AxisChart from graph, legendLabels and colors on each call, and the
 * other getters hand out the same fields. If the total is null, rendered becomes false and the
 * arrays keep their zeros and null labels.
 */
package pelnovia.service.chart;

import pelnovia.dao.model.ISprint;
import pelnovia.dao.model.impl.Release;
import pelnovia.service.HibernateManager;
import pelnovia.service.ReleaseService;
import pelnovia.service.SpringApplicationContext;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.krysalis.jcharts.Chart;
import org.krysalis.jcharts.axisChart.AxisChart;
import org.krysalis.jcharts.chartData.AxisChartDataSet;
import org.krysalis.jcharts.chartData.ChartDataException;
import org.krysalis.jcharts.chartData.DataSeries;
import org.krysalis.jcharts.properties.AxisProperties;
import org.krysalis.jcharts.properties.ChartProperties;
import org.krysalis.jcharts.properties.ClusteredBarChartProperties;
import org.krysalis.jcharts.properties.LegendProperties;
import org.krysalis.jcharts.types.ChartType;

/**
 * Catch the datas for a burndown chart of a Release in order to generate their display.
 */
public class AdvancedBurndownChartRelease implements ChartIS2{

	/**
	 * Row 0 holds the remaining real points and row 1 the running figure for new story points,
	 * with one column per sprint plus the release start.
	 */
	private double[][] graph = new double[2][];
	private boolean rendered = true;
	private ReleaseService releaseService;
	private final String singleLabel = "Points";
	private final String legendLabels[] = { "Real Burndown",  "New user Stories points"};
	
	private String title = "PelnoVia Release BurndownChart";
	private String[] xaxisLabels;
	private String type = "barstacked";
	private String yaxisTitle = "Points";
	private String xaxisTitle = "Sprints";
	private final Color[] colors = { new Color(0xF78208), Color.MAGENTA };

	/**
	 * Constructor of the class.
	 * @param r The release concerned
	 */
	@SuppressWarnings("unchecked")
	public AdvancedBurndownChartRelease(Release r) {
		releaseService = (ReleaseService) SpringApplicationContext
		.getBean("ReleaseServiceNoAOP");
		((HibernateManager) SpringApplicationContext
				.getBean("hibernateManagerNoAOP")).init(r, r.getSprints(), r.getIdRelease());
		// Initialize data object
		graph[0] = new double[1 + r.getSprints().size()];
		graph[1] = new double[1 + r.getSprints().size()];
		double[][] graph2 = new double[1][];
		graph2[0] = new double[1 + r.getSprints().size()];
		xaxisLabels = new String[1 + r.getSprints().size()];
		//Retrieving total release points 
		Double total = releaseService.pointsFor(r, true);
		// A null total means nothing can be charted; the early return leaves graph zero-filled and
		// every x-axis label null, so callers should check isRendered first.
		if(total == null) {
			rendered = false;
			return;
		}
		List<Double> estimLeftPointBySprint = releaseService.calculateEstimatedLeftPoints(r,total);
		List<Double> leftPointBySprint = releaseService.calculateRealLeftPoints(r);
		List<Double> newPointsBySprint = releaseService.calculateNewItemsPointsBySprint(r);
		//Fist column is the main release capacity which is in this case the total release points
		graph[0][0] = total;
		// Row 1 starts at the difference between the totals that pointsFor gives with false and
		// with true; for example, 60 and 50 give 10.
		graph[1][0] = releaseService.pointsFor(r, false)-total;
		graph2[0][0] = total;
		xaxisLabels[0] = "Release begin";
		// i is the column of the current sprint, and the per-sprint lists are read at i-1, so each
		// list needs at least one entry per sprint, in the order getSprints iterates.
		int i = 1;
		// we calculate left points to each sprint
		for (ISprint _s : r.getSprints()) {
			xaxisLabels[i] = "Sprint " + _s.getNumber();
			graph[1][i] = graph[1][i-1] - newPointsBySprint.get(i-1);
			// Each column subtracts that sprint's value from the previous column, and row 0 is
			// floored at zero: a total of 50 with sprints of 20 and 35 gives 30, then -5 clamped
			// to 0, while row 1 has no floor and can go negative.
			graph[0][i] = graph[0][i-1] - leftPointBySprint.get(i-1);
			graph[0][i] = graph[0][i] < 0 ? 0 : graph[0][i];
			graph2[0][i] = estimLeftPointBySprint.get(i-1);
			i++;
		}
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getColors()
	 */
	public List<Color> getColors() {
		// Arrays.asList wraps the field array, so the list is fixed-size and writes to it change
		// the colors this chart uses.
		return Arrays.asList(colors);
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getData()
	 */
	public double[][] getData() {
		// The internal array itself is returned, so a caller's changes show up in later getChart
		// calls.
		return graph;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getHorizontal()
	 */
	public boolean getHorizontal() {
		return false;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getLabels()
	 */
	public List<String> getLabels() {
		return Arrays.asList(legendLabels);
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getTitle()
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getType()
	 */
	public String getType() {
		return type;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getXaxisLabels()
	 */
	public List<String> getXaxisLabels() {
		return Arrays.asList(xaxisLabels);
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getXaxisTitle()
	 */
	public String getXaxisTitle() {
		return xaxisTitle;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getYaxisTitle()
	 */
	public String getYaxisTitle() {
		return yaxisTitle;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#isRendered()
	 */
	public boolean isRendered() {
		return rendered;
	}
	
	/**
	 * Return the label that prefix each item 
	 * @return The label wanted 
	 */
	public String getSingleLabel(){
		return singleLabel;
	}
	
	/**
	 * @see pelnovia.service.chart.ChartIS2#getChart()
	 */
	public Chart getChart() {
		DataSeries dataSeries = new DataSeries(getXaxisLabels().toArray(
				new String[getXaxisLabels().size()]), xaxisTitle, yaxisTitle,
				title);
		ClusteredBarChartProperties barChartProperties = new ClusteredBarChartProperties();
		try {
			AxisChartDataSet axisChartDataSet = new AxisChartDataSet(graph,
					legendLabels, colors, ChartType.BAR_CLUSTERED,
					barChartProperties);
			dataSeries.addIAxisPlotDataSet(axisChartDataSet);
			ChartProperties chartProperties = new ChartProperties();
			AxisProperties axisProperties = new AxisProperties();
			LegendProperties legendProperties = new LegendProperties();
			return new AxisChart(dataSeries, chartProperties, axisProperties,
					legendProperties, 640, 480);
		} catch (ChartDataException e) {
			e.printStackTrace();
		}
		return null;
	}

}
