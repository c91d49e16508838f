/*
 * Exposes a chart's series values, colours, legends and axis texts, and the jCharts Chart built
 * from them; the chart tests check isRendered before they encode getChart to PNG.
 */
package pelnovia.service.chart;

import java.awt.Color;
import java.util.List;

import org.krysalis.jcharts.Chart;

/**
 * A chart of the application: its data, texts and the jCharts chart drawn from them.
 */
public interface ChartIS2 {

	public List<Color> getColors();

	public double[][] getData();

	public boolean getHorizontal();

	public List<String> getLabels();

	public String getTitle();

	public String getType();

	public List<String> getXaxisLabels();

	public String getXaxisTitle();

	public String getYaxisTitle();

	/** False when there is nothing to draw. */
	public boolean isRendered();

	public Chart getChart();
}
