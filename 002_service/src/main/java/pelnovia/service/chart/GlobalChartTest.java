/*
 * Draws a 500 by 400 single-series bar chart of test counts for each sprint of a product that is
 * in state 2 or 3. The constructor prepares the product's cliches and then picks the data source.
 * If the product has no cliche, it runs init, which reads each sprint's own total test count.
 * Otherwise it runs init2, which reads the written tests of the cliche that SprintService returns
 * for each sprint. Both methods walk releases and then sprints the same way, build parallel label
 * and value lists, and store the finished chart for getChart. getData, getColors and getLabels
 * return null.
 */
package pelnovia.service.chart;

import pelnovia.dao.model.ICliche;
import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IRelease;
import pelnovia.dao.model.ISprint;
import pelnovia.service.HibernateManager;
import pelnovia.service.ProductService;
import pelnovia.service.ReleaseService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.SprintService;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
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

public class GlobalChartTest implements ChartIS2 {


    private List<String> sprintList = new ArrayList<String>();

    private boolean rendered = true;

    private ReleaseService releaseService;

    private ProductService productService;

    private SprintService sprintService;

    private final String singleLabel = "Sprint";
    private String title = "PelnoVia Global Test Chart";
    private String type = "custom";
    private boolean showEstimation = true;
    private String yaxisTitle = "Tests";
    private String xaxisTitle = "Sprints";
    private IProduct p;
    /**
     * Built by whichever of init or init2 the constructor runs, and null before that.
     */
    private AxisChart axisChart;

    public GlobalChartTest(IProduct p) {
        productService = (ProductService) SpringApplicationContext.getBean("ProductServiceNoAOP");
        releaseService = (ReleaseService) SpringApplicationContext.getBean("ReleaseServiceNoAOP");
        this.p = p;
        ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init(p, p.getCliches(), p.getIdProduct());

        // The cliche collection is prepared before its size is read. An empty collection sends the
        // build to init and its per-sprint counts.
        if (p.getCliches().size() < 1) {
            init();
        } else {
            init2();
        }
    }

    public void init2() {
        sprintService = (SprintService) SpringApplicationContext.getBean("SprintServiceNoAOP");

        ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init(p, p.getReleases(), p.getIdProduct());

        String[] legendLabels = new String[1];
        legendLabels[0] = "tests";
        // compteurRelease counts every release, including those with no qualifying sprint, so the
        // R part is the release's position, while the S part is the sprint's own number. For
        // example, sprint 1 in state 3 of the first release and sprint 1 in state 2 of the second
        // release give the labels R1S1 and R2S1.
        int compteurRelease = 1;
        List<Integer> listTests = new ArrayList<Integer>();
        List<String> listSprintName = new ArrayList<String>();

        for (Object r : p.getReleases()) {

            ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init((IRelease) r, ((IRelease) r).getSprints(), ((IRelease) r).getIdRelease());
            for (Object s : ((IRelease) r).getSprints()) {
                ISprint _s = (ISprint) s;
                // The cliche is looked up for every sprint, before the state filter, although only
                // qualifying sprints use it.
                ICliche c = sprintService.getClicheFromSprint(_s);
                // Only states 3 and 2 are charted. The Integer returned by getState is unboxed for
                // these comparisons.
                if (_s.getState() == 3 || _s.getState() == 2) {
                    listSprintName.add("R" + compteurRelease + "S" + _s.getNumber());
                    // The name and the value are appended together, so index i of both lists
                    // refers to the same sprint.
                    listTests.add(c.getWrittenTests());
                }
            }
            compteurRelease++;
        }


        double[] tabTests = new double[listTests.size()];
        String[] xaxisLabels = new String[listSprintName.size()];
        for (int i = 0; i < listTests.size(); i++) {
            tabTests[i] = listTests.get(i);
            xaxisLabels[i] = listSprintName.get(i);
        }

        // One row holds every sprint's value. Its outer length of 1 matches the one legend label
        // and the one paint.
        double[][] data = new double[1][tabTests.length];
        data[0] = tabTests;
        DataSeries dataSeries = new DataSeries(xaxisLabels, xaxisTitle, yaxisTitle, title);
        AxisChartDataSet axisChartDataSet = null;
        StackedBarChartProperties barChartProperties = new StackedBarChartProperties();
        Paint[] paints = new Paint[1];
        paints[0] = Color.blue;
        try {
            axisChartDataSet = new AxisChartDataSet(data, legendLabels, paints, ChartType.BAR, barChartProperties);
        } catch (ChartDataException e) {
            e.printStackTrace();
        }
        dataSeries.addIAxisPlotDataSet(axisChartDataSet);
        ChartProperties chartProperties = new ChartProperties();
        AxisProperties axisProperties = new AxisProperties();
        LegendProperties legendProperties = new LegendProperties();
        axisChart = new AxisChart(dataSeries, chartProperties, axisProperties, legendProperties, 500, 400);

    }

    /**
     * Uses the same layout and filter as init2, but takes values from each sprint's
     * getNbTotalTests instead of from a cliche. The constructor runs it for products that have no
     * cliches.
     */
    public void init() {

        ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init(p, p.getReleases(), p.getIdProduct());

        String[] legendLabels = new String[1];
        legendLabels[0] = "tests";
        int compteurRelease = 1;
        List<Integer> listTests = new ArrayList<Integer>();
        List<String> listSprintName = new ArrayList<String>();

        for (Object r : p.getReleases()) {

            ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init((IRelease) r, ((IRelease) r).getSprints(), ((IRelease) r).getIdRelease());
            for (Object s : ((IRelease) r).getSprints()) {
                if (((ISprint) s).getState().intValue() == 3 || ((ISprint) s).getState().intValue() == 2) {
                    listSprintName.add("R" + compteurRelease + "S" + ((ISprint) s).getNumber());
                    listTests.add(((ISprint) s).getNbTotalTests());
                }
            }
            compteurRelease++;
        }


        // If no sprint qualifies, both arrays stay empty and the chart gets no categories.
        double[] tabTests = new double[listTests.size()];
        String[] xaxisLabels = new String[listSprintName.size()];
        for (int i = 0; i < listTests.size(); i++) {
            tabTests[i] = listTests.get(i);
            xaxisLabels[i] = listSprintName.get(i);
        }

        double[][] data = new double[1][tabTests.length];
        data[0] = tabTests;
        DataSeries dataSeries = new DataSeries(xaxisLabels, xaxisTitle, yaxisTitle, title);
        AxisChartDataSet axisChartDataSet = null;
        StackedBarChartProperties barChartProperties = new StackedBarChartProperties();
        Paint[] paints = new Paint[1];
        paints[0] = Color.blue;
        try {
            axisChartDataSet = new AxisChartDataSet(data, legendLabels, paints, ChartType.BAR, barChartProperties);
        } catch (ChartDataException e) {
            e.printStackTrace();
        }
        dataSeries.addIAxisPlotDataSet(axisChartDataSet);
        ChartProperties chartProperties = new ChartProperties();
        AxisProperties axisProperties = new AxisProperties();
        LegendProperties legendProperties = new LegendProperties();
        axisChart = new AxisChart(dataSeries, chartProperties, axisProperties, legendProperties, 500, 400);
    }

    public List<Color> getColors() {

        return null;
    }


    public double[][] getData() {

        return null;
    }


    public boolean getHorizontal() {

        return false;
    }


    public List<String> getLabels() {

        return null;
    }


    public String getTitle() {

        return title;
    }


    public String getType() {

        return type;
    }


    public List<String> getXaxisLabels() {

        return sprintList;
    }


    public String getXaxisTitle() {

        return xaxisTitle;
    }


    public String getYaxisTitle() {
        return yaxisTitle;
    }


    public Chart getChart() {
        return axisChart;
    }


    public boolean isRendered() {
        return rendered;
    }


    public String getSingleLabel() {

        return singleLabel;
    }

    public boolean isShowEstimation() {
        return showEstimation;
    }

    public void setShowEstimation(boolean showEstimation) {
        this.showEstimation = showEstimation;
    }
}
