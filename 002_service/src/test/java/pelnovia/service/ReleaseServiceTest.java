/*
 * Checks ReleaseServiceImpl's point series on freshly reloaded test data, reaching the services
 * through the NoAOP Spring beans.
 */
package pelnovia.service;

import static org.junit.Assert.*;

import pelnovia.dao.model.impl.Product;
import pelnovia.dao.model.impl.Release;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Release R1 of the test data: items of 5, 3 and 8 points from before the release, 2 points added
 * during its second sprint; 8 points done in sprint 1, 2 in sprint 2; estimated velocities 7 and 6.
 */
public class ReleaseServiceTest {

	private ReleaseService service;
	private Release r1;

	@Before
	public void setUp() throws Exception {
		TestData.load();
		service = (ReleaseService) SpringApplicationContext.getBean("ReleaseServiceNoAOP");
		r1 = ((Product) ((ProductService) SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct("P1")).getReleases().get(0);
	}

	@Test
	public void pointsForIsNullWhenNoItemIsEstimated() {
		// No item in the first release of P2 is estimated, so pointsFor stays null.
		assertNull(service.pointsFor(((Product) ((ProductService) SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct("P2")).getReleases().get(0), false));
	}

	@Test
	public void estimatedLeftPointsTakeOffTheClicheVelocities() {
		// The advanced release burndown computes them but does not draw them
		assertEquals(Arrays.asList(9.0, 3.0), service.calculateEstimatedLeftPoints(r1, 16.0));
	}

	@Test
	public void aSprintInProgressHasNothingDone() {
		Release r2 = r1.getParentProduct().getReleases().get(1);
		// R2's second sprint is running, so it has 0 points done but gets the 5 points created
		// during it.
		assertEquals(Arrays.asList(3.0, 0.0), service.calculateRealLeftPoints(r2));
		assertEquals(Arrays.asList(0.0, 5.0), service.calculateNewItemsPointsBySprint(r2));
	}
}
