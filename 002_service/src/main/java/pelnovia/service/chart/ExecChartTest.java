/*
 * Counts test outcomes for each build of a product and draws them as a 500 by 400 clustered bar
 * chart, with one group per build. init runs once from the constructor. It first prepares the
 * product's builds, its releases and each release's sprints through the hibernateManagerNoAOP
 * bean. It then reads each build's success, failure and total counts and its date. These become
 * three rows of equal length in the chart's data set, labelled by build date. The metadata getters
 * return fixed strings, and the showEstimation accessors only read and write a flag.
 */
package pelnovia.service.chart;

import pelnovia.dao.model.IBuild;
import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IRelease;
import pelnovia.dao.model.impl.Build;
import pelnovia.service.HibernateManager;
import pelnovia.service.ProductService;
import pelnovia.service.ReleaseService;
import pelnovia.service.SpringApplicationContext;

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
import org.krysalis.jcharts.properties.ClusteredBarChartProperties;
import org.krysalis.jcharts.types.ChartType;

/**
 * Clustered bar chart of test results per build, built once in the constructor. getChart returns
 * that prebuilt chart, and getData, getColors and getLabels return null.
 */
public class ExecChartTest implements ChartIS2 {


    private List<String> sprintList = new ArrayList<String>();

    private boolean rendered = true;

    private ReleaseService releaseService;

    private ProductService productService;

    private final String singleLabel = "Sprint";
    private String title = "PelnoVia Global Test Chart";
    private String type = "custom";
    private boolean showEstimation = true;
    private String yaxisTitle = "Tests";
    private String xaxisTitle = "Builds";
    /**
     * The product given to the constructor. init reads its builds and releases.
     */
    private IProduct p;
    /**
     * Set at the end of init and returned as is by getChart.
     */
    private AxisChart axisChart;

    public ExecChartTest(IProduct p) {
        productService = (ProductService) SpringApplicationContext.getBean("ProductServiceNoAOP");
        releaseService = (ReleaseService) SpringApplicationContext.getBean("ReleaseServiceNoAOP");
        this.p = p;

        init();
    }

    public void init() {

        // Legend entry i names data row i and is drawn with paints[i]: success is green, fail is
        // red and total is blue.
        String legendLabels[] = new String[3];
        legendLabels[0] = "success";
        legendLabels[1] = "fail";
        legendLabels[2] = "total tests";
        List<Integer> listTotalTests = new ArrayList<Integer>();
        List<Integer> listSuccessTests = new ArrayList<Integer>();
        List<Integer> listFailTests = new ArrayList<Integer>();
        List<String> listBuildDate = new ArrayList<String>();


        ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init(p, p.getBuilds(), p.getIdProduct());
        ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init(p, p.getReleases(), p.getIdProduct());


        for (Object r : p.getReleases()) {
            IRelease _r = (IRelease) r;
            ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init(_r, _r.getSprints(), _r.getIdRelease());
        }

        // Each build adds exactly one value to every list. All four lists therefore keep the same
        // length, and index i refers to the same build, in the iteration order of getBuilds.
        for (Object b : p.getBuilds()) {
            ((HibernateManager) SpringApplicationContext.getBean("hibernateManagerNoAOP")).init((IBuild) b, ((IBuild) b).getExecTests(), ((IBuild) b).getIdBuild());
            listTotalTests.add(((Build) b).getNbTotalTests());
            listSuccessTests.add(((Build) b).getNbTestsSucces());
            listFailTests.add(((Build) b).getNbTestsEchec());
            // The x-axis label is the build date converted with toString, so two builds with equal
            // dates show the same label.
            listBuildDate.add(((IBuild) b).getDate().toString());
        }
        // The success row is sized from the total list, which is correct because all the lists
        // share one length.
        double[] tabTotalTests = new double[listTotalTests.size()];
        double[] tabSuccessTests = new double[listTotalTests.size()];
        double[] tabFailTests = new double[listFailTests.size()];
        String[] xaxisLabels = new String[tabTotalTests.length];

        for (int i = 0; i < listTotalTests.size(); i++) {
            tabTotalTests[i] = listTotalTests.get(i);
            tabSuccessTests[i] = listSuccessTests.get(i);
            tabFailTests[i] = listFailTests.get(i);
            xaxisLabels[i] = listBuildDate.get(i);
        }


        // The inner arrays allocated here are replaced just below by the three filled rows. Only
        // the outer length of 3 is used.
        double[][] data = new double[3][tabTotalTests.length];
        data[0] = tabSuccessTests;
        data[1] = tabFailTests;
        data[2] = tabTotalTests;


        DataSeries dataSeries = new DataSeries(xaxisLabels, xaxisTitle, yaxisTitle, title);
        AxisChartDataSet axisChartDataSet = null;

        ClusteredBarChartProperties barChartProperties = new ClusteredBarChartProperties();
        // Three paints, one for each row of data, in row order.
        Paint[] paints = new Paint[3];
        paints[0] = Color.green;
        paints[1] = Color.red;
        paints[2] = Color.blue;
        try {
            // BAR_CLUSTERED draws the three rows side by side within each build's column, so the
            // total is not stacked on its own parts.
            axisChartDataSet = new AxisChartDataSet(data, legendLabels, paints, ChartType.BAR_CLUSTERED, barChartProperties);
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
