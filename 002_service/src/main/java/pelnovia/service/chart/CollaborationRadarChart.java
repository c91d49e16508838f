/*
 * Builds a fixed radar chart with eight axes, whose scores are set in the constructor rather than
 * read from a product or user. The constructor fills one data row, combines it with the axis
 * labels and radar properties into a data set, and keeps the resulting 640 by 480 chart. getChart
 * returns that chart. getData returns the same array the chart was built from, and the other
 * getters return constant values or null.
 */
package pelnovia.service.chart;

import java.awt.Color;
import java.awt.Paint;
import java.util.List;

import org.krysalis.jcharts.Chart;
import org.krysalis.jcharts.chartData.ChartDataException;
import org.krysalis.jcharts.chartData.RadarChartDataSet;
import org.krysalis.jcharts.nonAxisChart.RadarChart;
import org.krysalis.jcharts.properties.ChartProperties;
import org.krysalis.jcharts.properties.LegendAreaProperties;
import org.krysalis.jcharts.properties.LegendProperties;
import org.krysalis.jcharts.properties.RadarChartProperties;

public class CollaborationRadarChart implements ChartIS2 {



    /**
     * Holds one series of eight scores. The outer length of 1 matches the single legend label and
     * the single paint.
     */
    private double[][] graph = new double[1][];

    private final String[] legendLabels = {"Collaboration Chart"};
    private boolean rendered = true;

    private final String singleLabel = "Collaboration axis";
    private String title = "PelnoVia Product Collaboration Chart";
    private String type = "custom";
    private RadarChart radarChart;

    public CollaborationRadarChart() {
        // There are eight slots, one per entry of axisLabels. Both arrays must keep the same
        // length and order, because score i is drawn on axis i.
        graph[0] = new double[8];

        final String axisLabels[] = {"Self Organizing", "Constructive Disagreement", "Consensus Driven", "Participatory Decision Making", "Trust Each Other", "Committed Team", "Belief in Vision and Success", "Empowered to Make Decisions"};

        // These scores are fixed. Each lies between 1 and 5, so none exceeds the scale maximum of
        // 5 set below.
        graph[0][0] = 5.0;
        graph[0][1] = 3.0;
        graph[0][2] = 3.0;
        graph[0][3] = 3.0;
        graph[0][4] = 1.0;
        graph[0][5] = 5.0;
        graph[0][6] = 2.0;
        graph[0][7] = 3.0;

        RadarChartProperties radarChartProperties = new RadarChartProperties();

        radarChartProperties.setFillRadar(true);
        radarChartProperties.setShowGridLines(true);
        // With a maximum of 5 and an increment of 1, every whole score falls on a scale step.
        radarChartProperties.setScaleMaxValue(5.0);
        radarChartProperties.setScaleIncrement(1.0);


        // One paint for the one data row, in the same order as legendLabels.
        Paint[] paints = new Paint[]{Color.MAGENTA};
        RadarChartDataSet dataSet = null;
        try {
            dataSet = new RadarChartDataSet(title, graph, legendLabels, paints, axisLabels, radarChartProperties);
        } catch (ChartDataException e) {
            e.printStackTrace();
        }

        ChartProperties chartProperties = new ChartProperties();
        LegendProperties legendProperties = new LegendProperties();
        legendProperties.setPlacement(LegendAreaProperties.RIGHT);
        legendProperties.setNumColumns(1);
        radarChart = new RadarChart(dataSet, legendProperties, chartProperties, 640, 480);

    }


    public List<Color> getColors() {

        return null;
    }


    public double[][] getData() {
        return graph;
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

        return null;
    }


    public String getXaxisTitle() {

        return null;
    }


    public String getYaxisTitle() {

        return null;
    }


    public boolean isRendered() {

        return rendered;
    }


    public String getSingleLabel() {

        return singleLabel;
    }


    public Chart getChart() {

        return radarChart;
    }

}
