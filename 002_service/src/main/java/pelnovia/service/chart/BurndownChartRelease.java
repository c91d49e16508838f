package pelnovia.service.chart;

import pelnovia.dao.model.ISprint;
import pelnovia.dao.model.impl.Release;
import pelnovia.service.HibernateManager;
import pelnovia.service.ProductService;
import pelnovia.service.ReleaseService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.SprintService;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.krysalis.jcharts.Chart;
import org.krysalis.jcharts.axisChart.AxisChart;
import org.krysalis.jcharts.chartData.AxisChartDataSet;
import org.krysalis.jcharts.chartData.ChartDataException;
import org.krysalis.jcharts.chartData.DataSeries;
import org.krysalis.jcharts.properties.AxisProperties;
import org.krysalis.jcharts.properties.ChartProperties;
import org.krysalis.jcharts.properties.LegendProperties;
import org.krysalis.jcharts.properties.StackedBarChartProperties;
import org.krysalis.jcharts.types.ChartType;

/**
 * Catch the datas for a burndown chart of a Release in order to generate their display.
 */
public class BurndownChartRelease implements ChartIS2 {

	private List<String> sprintList = new ArrayList<String>();
	private boolean rendered = true;
	private ReleaseService releaseService;
	private SprintService sprintService;
	private final String singleLabel = "Sprint";
	private String title = "PelnoVia Release BurndownChart";
	private String type = "custom";
	private boolean showEstimation = true;
	private String yaxisTitle = "Points";
	private String xaxisTitle = "Sprints";
	private Release r;
	private AxisChart axisChart;

	/**
	 * Constructor of the class.
	 * @param r The release concerned
	 */
	public BurndownChartRelease(Release r) {
		// init runs inside the constructor. Calling setShowEstimation afterwards changes nothing
		// until init is called again.
		releaseService = (ReleaseService) SpringApplicationContext
		.getBean("ReleaseServiceNoAOP");
		this.r = r;
		init();
	}

	/**
	 * Loads the sprints of the release and retrieves the sprint service
	 */
	public void init2() {
		((HibernateManager) SpringApplicationContext
				.getBean("hibernateManagerNoAOP")).init(this.r, this.r.getSprints(), this.r.getIdRelease());
		// The constructor never calls this method, so sprintService stays null until it runs.
		sprintService = (SprintService) SpringApplicationContext
		.getBean("SprintServiceNoAOP");
	}

	/**
	 * Method that create the chart model 
	 */
	public void init() {
		((HibernateManager) SpringApplicationContext
				.getBean("hibernateManagerNoAOP")).init(this.r, this.r.getSprints(), this.r.getIdRelease());
		// Row 0 is the real burndown and row 1 the estimate. Both have one column per sprint plus
		// the release start.
		double[][] tmp = new double[2][1 + r.getSprints().size()];
		String[] xaxisLabels = new String[1 + r.getSprints().size()];
		// We search total points of the release
		Double total = releaseService.pointsFor(r, false);
		// If this value is null we can't show any data on the graph
		if (total == null) {
			// In this case axisChart stays null, so getChart returns null.
			rendered = false;
			return;
		}
		// We calculate the left points for each sprint
		List<Double> leftPointBySprint = releaseService.calculateLeftPoints(r,
				total);
		float avg = 0;
		if (showEstimation) {
			// We search the average of points done by the team
			avg = ((ProductService) SpringApplicationContext
					.getBean("ProductServiceNoAOP")).teamAverage(r
							.getParentProduct());
			// The estimate row starts from the release total only when estimating.
			tmp[1][0] = total;
		}
		tmp[0][0] = total;
		xaxisLabels[0] = "Release begin";

		int i = 1;
		int done = 0;

		for (ISprint _s : r.getSprints()) {
			// if we don't estimate and the sprint is not done, we stop here
			if (!showEstimation && !_s.getState().equals(3))
				break;
			xaxisLabels[i] = "Sprint " + _s.getNumber();
			tmp[0][i] = leftPointBySprint.get(i - 1);
			if (showEstimation) {
				if (!_s.getState().equals(3)) {
					// For an unfinished sprint, the estimate drops by the team average from the
					// previous column and is floored at 0. The real bar is blanked. For example,
					// with a total of 100, an average of 30 and no sprint done, the estimate reads
					// 100, 70, 40, 10, 0.
					tmp[1][i] = tmp[1][i - 1] - avg;
					tmp[1][i] = tmp[1][i] >= 0 ? tmp[1][i] : 0;
					tmp[0][i] = 0;
				} else {
					// For a finished sprint, the estimate restarts from the real value, so later
					// projections begin from the actual remaining points.
					tmp[1][i] = tmp[0][i];
					done++;
				}
			}
			i++;
		}
		DataSeries dataSeries = new DataSeries(xaxisLabels
				,xaxisTitle,yaxisTitle,title);

		String[] legendLabels;
		Paint[] paints;
		if (showEstimation) {
			// Columns 0 through done are cleared, so the estimate only shows after that many
			// columns. For example, 2 done sprints clear columns 0, 1 and 2. This matches the data
			// only when the done sprints come first.
			for (int j = 0; j < done + 1; j++) {
				tmp[1][j] = 0;
			}
			legendLabels = new String[2];
			paints = new Paint[2];
			legendLabels[1] = "Estimated Burndown";
			paints[1] = Color.pink;
		} else {
			// This rebuilds a single-row dataset that starts from the release total, over the i
			// columns filled before the loop stopped, and a series with their labels only.
			double[] tmp2 = new double[i];
			tmp2[0] = total;
			for (int j = 1; j < i; j++) {
				tmp2[j] = tmp[0][j];
			}
			tmp = new double[1][];
			tmp[0] = tmp2;
			dataSeries = new DataSeries(Arrays.copyOf(xaxisLabels, i)
					,xaxisTitle,yaxisTitle,title);
			legendLabels = new String[1];
			paints = new Paint[1];
		}
		legendLabels[0] = "Real Burndown";
		// Index 0 is set after the branch, so both the one-row and the two-row forms get the
		// real-burndown label and colour.
		paints[0] = new Color(0x99DB90);
		// Create a new ChartType that is "Stacked Bar":
		ChartType barChartType = ChartType.BAR_STACKED;
		// Now create a custom ChartProperties that is stacked bar vertical
		// bars:
		StackedBarChartProperties barChartProperties = new StackedBarChartProperties();
		AxisChartDataSet axisChartDataSet = null;

		try {
			axisChartDataSet = new AxisChartDataSet(tmp, legendLabels, paints,
					barChartType, barChartProperties);
			// A dataset that jCharts rejects is not added, so the chart is built with no data.
			dataSeries.addIAxisPlotDataSet(axisChartDataSet);
		} catch (ChartDataException e) {
			e.printStackTrace();
		}

		ChartProperties chartProperties = new ChartProperties();
		AxisProperties axisProperties = new AxisProperties();
		LegendProperties legendProperties = new LegendProperties();
		axisChart = new AxisChart(dataSeries, chartProperties, axisProperties,
				legendProperties, 500, 400);
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getColors()
	 */
	public List<Color> getColors() {
		return null;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getData()
	 */
	public double[][] getData() {
		return null;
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
		return null;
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
		return sprintList;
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
	 * @see pelnovia.service.chart.ChartIS2#getChart()
	 */
	public Chart getChart() {
		return axisChart;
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
	public String getSingleLabel() {
		return singleLabel;
	}

	/**
	 * @return the showEstimation
	 */
	public boolean isShowEstimation() {
		return showEstimation;
	}

	/**
	 * @param showEstimation the showEstimation to set
	 */
	public void setShowEstimation(boolean showEstimation) {
		this.showEstimation = showEstimation;
	}


}
