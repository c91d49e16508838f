/*
 * Command-line tool that loads a product through Spring and writes each of its charts as a PNG
 * into a folder. The charts are queued as factories in a LinkedHashMap keyed by file name,
 * product-wide ones first and then two per release, so they are built in that order. Each one is
 * then built and either skipped when it has nothing to render, or encoded with the jCharts
 * PNGEncoder.
 */
package pelnovia.service.chart;

import pelnovia.dao.model.impl.Product;
import pelnovia.dao.model.impl.Release;
import pelnovia.service.ProductService;
import pelnovia.service.SpringApplicationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.krysalis.jcharts.encoders.PNGEncoder;

/**
 * Writes a PNG of every chart of a product: java ChartExample PRODUCT_ID FOLDER.
 */
public class ChartExample {

	public static void main(String[] args) throws Exception {
		// Set before any chart is built, so AWT drawing works without a display.
		System.setProperty("java.awt.headless", "true");
		// Uses the bean named "ProductServiceNoAOP". A missing first argument fails here with an
		// ArrayIndexOutOfBoundsException.
		Product p = (Product) ((ProductService) SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(args[0]);
		if (p == null)
			throw new IllegalArgumentException("No product " + args[0]);
		File folder = new File(args[1]);
		// The result is ignored: an existing folder is fine, and a folder that can't be made shows
		// up as a per-chart error when FileOutputStream throws.
		folder.mkdirs();
		// Each chart is made on its own: one that throws (DiffVelocity for a product with done
		// sprints but no cliche) is reported and the others are still written.
		Map<String, Callable<ChartIS2>> charts = new LinkedHashMap<String, Callable<ChartIS2>>();
		// The lambdas put off building each chart until the loop below, where the try block can
		// catch its failure.
		charts.put("product-burndown", () -> new BurndownChartProduct(p, null));
		charts.put("diff-velocity", () -> new DiffVelocity(p, null));
		charts.put("global-tests", () -> new GlobalChartTest(p));
		charts.put("exec-tests", () -> new ExecChartTest(p));
		charts.put("collaboration", () -> new CollaborationRadarChart());
		for (Release r : p.getReleases()) {
			// Release ids make the keys unique; for example, release 4 gives "release-4-burndown"
			// and "release-4-advanced-burndown".
			charts.put("release-" + r.getIdRelease() + "-burndown", () -> new BurndownChartRelease(r));
			charts.put("release-" + r.getIdRelease() + "-advanced-burndown", () -> new AdvancedBurndownChartRelease(r));
		}
		for (Map.Entry<String, Callable<ChartIS2>> chart : charts.entrySet()) {
			try {
				ChartIS2 c = chart.getValue().call();
				if (!c.isRendered()) {
					System.out.println(chart.getKey() + ": nothing to draw");
					continue;
				}
				// The key is used as the file name unchanged, with ".png" added.
				File png = new File(folder, chart.getKey() + ".png");
				try (OutputStream out = new FileOutputStream(png)) {
					PNGEncoder.encode(c.getChart(), out);
				}
				System.out.println(png);
			} catch (Exception e) {
				System.out.println(chart.getKey() + ": cannot be drawn: " + e.getMessage());
			}
		}
		// Ends the JVM explicitly; the context opened by getBean is never closed.
		System.exit(0);
	}
}
