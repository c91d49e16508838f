/*
 * Builds a chart that compares, sprint by sprint, the velocity estimated on each sprint's cliche
 * with the velocity the sprint actually reached. The constructor selects the user's bundle in
 * ResourcesAccessService and loads the localized title and legend from it. It then runs init2,
 * which walks the product's releases and their sprints. init2 keeps only sprints in state 3 and
 * fills two parallel rows plus one x-axis label per kept sprint. getChart later turns those rows
 * into a 640 by 480 chart: points when a single sprint qualifies, lines otherwise. When no sprint
 * qualifies, rendered becomes false and getChart returns null.
 */
package pelnovia.service.chart;

import pelnovia.dao.model.ICliche;
import pelnovia.dao.model.IRelease;
import pelnovia.dao.model.ISprint;
import pelnovia.dao.model.IUser;
import pelnovia.dao.model.impl.Product;
import pelnovia.service.HibernateManager;
import pelnovia.service.ResourcesAccessService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.SprintService;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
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
import org.krysalis.jcharts.properties.ChartTypeProperties;
import org.krysalis.jcharts.properties.LegendProperties;
import org.krysalis.jcharts.properties.LineChartProperties;
import org.krysalis.jcharts.properties.PointChartProperties;
import org.krysalis.jcharts.types.ChartType;

public class DiffVelocity implements ChartIS2 {

    private ResourcesAccessService ras;
    private boolean rendered = true;
    private List<String> listSprint = new ArrayList<String>();

    /**
     * Row 0 holds estimated velocities and row 1 real ones. This order must match legendLabels and
     * colors, which paint estimated blue and real green.
     */
    private double[][] graph = new double[2][];

    private final List<Color> colors = new ArrayList<Color>(Arrays.asList(Color.blue, Color.green));


    private List<String> legendLabels;

    private final String title;

    private final String singleLabel = "Points";
    private final String xAxisTitle = "Sprints";
    private final String yAxisTitle = "Points";

    private String type = "line";
    private SprintService sprintService;

    public DiffVelocity(Product p, IUser u) {
        ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init(p, p.getCliches(), p.getIdProduct());
        if(this.ras == null){
            ras = (ResourcesAccessService) SpringApplicationContext.getBean("ResourcesAccessService");
        }
        // findBundle must run before the getString calls below so that the title and legend text
        // come from the user's bundle.
        this.ras.findBundle(u);
        this.title = "PelnoVia " + this.ras.getString("is2_product_go_diff_velocity");
        this.legendLabels = new ArrayList<String>(Arrays.asList(this.ras.getString("is2_common_pdf_velocity_estimated"), this.ras.getString("is2_common_pdf_velocity_real")));
        init2(p);
    }

    public void init2(Product p) {

        sprintService = (SprintService) SpringApplicationContext.getBean("SprintServiceNoAOP");

        List<Integer> estimatedVelocity = new ArrayList<Integer>();
        List<Integer> realVelocity = new ArrayList<Integer>();

        ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init(p, p.getReleases(), p.getIdProduct());

        // releaseRank and sprintRank count every release and every sprint, including skipped ones,
        // so each label gives a position within the product. For example, if the first sprint of
        // release 2 is not in state 3 but its second sprint is, that sprint is labelled R2S2.
        int releaseRank = 1;
        for (IRelease currentRelease : p.getReleases()) {
            ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init(currentRelease, currentRelease.getSprints(), currentRelease.getIdRelease());
            int sprintRank = 1;
            for (Object currentSprint : currentRelease.getSprints()) {
                if (((ISprint) currentSprint).getState().intValue() == 3) {
                    this.listSprint.add("R" + releaseRank + "S" + sprintRank);
                    ISprint _s = (ISprint) currentSprint;
                    ICliche c = sprintService.getClicheFromSprint(_s);
                    // Estimated and real values are appended in the same step as the label, so
                    // index i of both lists and of listSprint refers to the same sprint.
                    estimatedVelocity.add(c.getVelocity());
                    realVelocity.add(_s.getVelocity().intValue());
                }
                sprintRank++;
            }
            releaseRank++;
        }

        int nbX = estimatedVelocity.size();
        // With no qualifying sprint, both graph rows stay null. rendered set to false tells
        // callers not to chart this, and getChart returns null.
        if (nbX < 1) {
            this.rendered = false;
            return;
        }
        this.graph[0] = new double[nbX];
        this.graph[1] = new double[nbX];

        for (int i = 0; i < nbX; i++) {
            this.graph[0][i] = estimatedVelocity.get(i);
            this.graph[1][i] = realVelocity.get(i);
        }
        // A single value cannot form a line, so one sprint switches the type to point. getChart
        // makes the same choice from graph[0].length.
        if (nbX == 1) {
            this.type = "point";
        } else {
            this.type = "line";
        }

    }


    public List<Color> getColors() {
        return colors;
    }


    public double[][] getData() {
        return graph;
    }


    public boolean getHorizontal() {
        return false;
    }


    public List<String> getLabels() {
        return legendLabels;
    }


    public String getTitle() {
        return title;
    }


    public String getType() {
        return type;
    }


    public List<String> getXaxisLabels() {
        return listSprint;
    }


    public String getXaxisTitle() {
        return xAxisTitle;
    }


    public String getYaxisTitle() {
        return yAxisTitle;
    }


    public boolean isRendered() {
        return rendered;
    }


    public String getSingleLabel() {
        return singleLabel;
    }


    public Chart getChart() {
        if (!rendered) {
            return null;
        }

        // The category labels are listSprint, one per column of graph.
        DataSeries dataSeries = new DataSeries(getXaxisLabels().toArray(new String[getXaxisLabels().size()]), getXaxisTitle(), getYaxisTitle(), title);
        ChartType typeChart = null;
        ChartTypeProperties typeProperties = null;
        // Circle marks the estimated series and square marks the real one, following row order.
        Shape[] shapes = {PointChartProperties.SHAPE_CIRCLE, PointChartProperties.SHAPE_SQUARE};
        if (graph[0].length == 1) {
            typeChart = ChartType.POINT;
            boolean[] fillPointFlags = {true, true};
            Paint[] outlinePaints = {Color.blue, Color.green};
            typeProperties = new PointChartProperties(shapes, fillPointFlags, outlinePaints);
        } else {
            typeChart = ChartType.LINE;
            Stroke[] strokes = {LineChartProperties.DEFAULT_LINE_STROKE, LineChartProperties.DEFAULT_LINE_STROKE};
            typeProperties = new LineChartProperties(strokes, shapes);
        }
        try {
            AxisChartDataSet axisChartDataSet = new AxisChartDataSet(graph, legendLabels.toArray(new String[legendLabels.size()]), colors.toArray(new Color[colors.size()]), typeChart, typeProperties);
            dataSeries.addIAxisPlotDataSet(axisChartDataSet);
            ChartProperties chartProperties = new ChartProperties();
            AxisProperties axisProperties = new AxisProperties();
            LegendProperties legendProperties = new LegendProperties();
            return new AxisChart(dataSeries, chartProperties, axisProperties, legendProperties, 640, 480);
        } catch (ChartDataException e) {
            e.printStackTrace();
            return null;
        }

    }

}
