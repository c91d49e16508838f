/*
 * Builds each chart class on test product P1, or on P2, and checks that it renders to a readable
 * PNG. It then compares the values in the jCharts data sets with the points computed by the
 * services. Products come from the NoAOP product service after the data is reloaded.
 */
package pelnovia.service.chart;

import static org.junit.Assert.*;

import pelnovia.dao.model.impl.Product;
import pelnovia.dao.model.impl.Release;
import pelnovia.service.ProductService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.TestData;

import java.awt.font.FontRenderContext;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.krysalis.jcharts.axisChart.AxisChart;
import org.krysalis.jcharts.chartData.interfaces.IAxisChartDataSet;
import org.krysalis.jcharts.chartData.processors.AxisChartDataProcessor;
import org.krysalis.jcharts.encoders.PNGEncoder;
import org.krysalis.jcharts.types.ChartType;

public class ChartsTest {

	private Product p1;

	@Before
	public void setUp() throws Exception {
		TestData.load();
		p1 = product("P1");
	}

	private static Product product(String id) {
		return (Product) ((ProductService) SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(id);
	}

	/**
	 * Encodes the chart to PNG in memory and reads it back; ImageIO returns null when it cannot
	 * decode the bytes as an image.
	 */
	private static void assertPng(ChartIS2 chart) throws Exception {
		assertTrue(chart.isRendered());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		PNGEncoder.encode(chart.getChart(), png);
		assertNotNull(ImageIO.read(new java.io.ByteArrayInputStream(png.toByteArray())));
	}

	private static IAxisChartDataSet bars(ChartIS2 chart, ChartType type) {
		// The chart must be an AxisChart. getValue on the result takes the series index first and
		// the category index second.
		return (IAxisChartDataSet) ((AxisChart) chart.getChart()).getIAxisDataSeries().getIAxisPlotDataSet(type);
	}

	@Test
	public void everyChartRendersToPng() throws Exception {
		Release r1 = p1.getReleases().get(0);
		// CollaborationRadarChart takes no product; the others take P1 or its first release.
		for (ChartIS2 chart : new ChartIS2[] { new BurndownChartProduct(p1, null), new DiffVelocity(p1, null),
				new GlobalChartTest(p1), new ExecChartTest(p1), new CollaborationRadarChart(),
				new BurndownChartRelease(r1), new AdvancedBurndownChartRelease(r1) })
			assertPng(chart);
	}

	@Test
	public void productBurndownRowsFollowTheLegendWithAndWithoutCliches() {
		// init2, from the cliches: sprint R1S1 has 10 story, 2 technical and 4 defect points left
		IAxisChartDataSet fromCliches = bars(new BurndownChartProduct(p1, null), ChartType.BAR_STACKED);
		assertEquals("Technical", fromCliches.getLegendLabel(1));
		// getValue(1, 0) is the first sprint's value in the row whose legend label at index 1 is
		// Technical.
		assertEquals(2.0, fromCliches.getValue(1, 0), 0);
		assertEquals(4.0, fromCliches.getValue(2, 0), 0);
		// init, from the counts: first sprint 6 stories, 2 technical, 3 defects; then 4, 3, 1
		IAxisChartDataSet fromCounts = bars(new BurndownChartProduct(product("P2"), null), ChartType.BAR_STACKED);
		assertEquals("Technical", fromCounts.getLegendLabel(1));
		assertEquals(2.0, fromCounts.getValue(1, 0), 0);
		assertEquals(3.0, fromCounts.getValue(2, 0), 0);
		assertEquals(3.0, fromCounts.getValue(1, 1), 0);
		assertEquals(1.0, fromCounts.getValue(2, 1), 0);
	}

	@Test
	public void releaseBurndownsFollowTheReleaseService() {
		Release r1 = p1.getReleases().get(0);
		AdvancedBurndownChartRelease advanced = new AdvancedBurndownChartRelease(r1);
		// Row 0 starts at the 16 initial points and falls by the 8 and then 2 points done, as
		// calculateLeftPoints gives.
		assertArrayEquals(new double[] { 16, 8, 6 }, advanced.getData()[0], 0);
		assertArrayEquals(new double[] { 2, 2, 0 }, advanced.getData()[1], 0);
		IAxisChartDataSet burndown = bars(new BurndownChartRelease(r1), ChartType.BAR_STACKED);
		// The plain burndown starts at all 18 points, initial and added, and its third category
		// holds 18 - 8 - 2 = 8.
		assertEquals(18.0, burndown.getValue(0, 0), 0);
		assertEquals(8.0, burndown.getValue(0, 2), 0);
	}

	@Test
	public void releaseBurndownWithoutEstimateShowsTheDoneSprints() throws Exception {
		// R1 has both sprints done, R2 its first done and its second running
		for (Release r : p1.getReleases()) {
			BurndownChartRelease chart = new BurndownChartRelease(r);
			chart.setShowEstimation(false);
			// init is called again after turning the estimate off, so the chart is rebuilt with
			// that setting.
			chart.init();
			assertPng(chart);
		}
	}

	@Test
	public void buildChartIsAsHighAsTheTestsRun() {
		// build 1 ran 3 tests, 2 passed and 1 failed
		AxisChart chart = (AxisChart) new ExecChartTest(p1).getChart();
		// Runs the jCharts data processor as rendering does, to read the axis maximum it derives
		// from the values.
		AxisChartDataProcessor processor = chart.createAxisChartDataProcessor();
		processor.processData(chart, new FontRenderContext(null, false, false));
		assertEquals(3.0, processor.getMaxValue(), 0);
	}

	@Test
	public void testChartsCountWrittenAndExecutedTests() {
		IAxisChartDataSet builds = bars(new ExecChartTest(p1), ChartType.BAR_CLUSTERED);
		// In the first build, series 0, 1 and 2 hold 2, 1 and 3: the passed, failed and run
		// counts.
		assertEquals(2.0, builds.getValue(0, 0), 0);
		assertEquals(1.0, builds.getValue(1, 0), 0);
		assertEquals(3.0, builds.getValue(2, 0), 0);
		assertEquals(12.0, bars(new GlobalChartTest(p1), ChartType.BAR).getValue(0, 1), 0);
		assertEquals(7.0, bars(new GlobalChartTest(product("P2")), ChartType.BAR).getValue(0, 0), 0);
		DiffVelocity velocity = new DiffVelocity(p1, null);
		// Row 1 sums to 19 over three sprints, the velocities teamAverage turns into 19/3, and row
		// 0 starts with R1's cliche velocities 7 and 6.
		assertArrayEquals(new double[] { 7, 6, 6 }, velocity.getData()[0], 0);
		assertArrayEquals(new double[] { 8, 5, 6 }, velocity.getData()[1], 0);
	}
}
