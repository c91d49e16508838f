/*
 * Starts an embedded Jetty server on a free loopback port with two CXF JAX-RS servlets, then tests
 * the four web services over real HTTP by checking status codes, headers and XML bodies. start()
 * builds the server once for the class and stores the base URL that call() puts in front of every
 * path. loadData() reloads the fixtures before each test, so the counts don't depend on the order
 * the tests run in. get() sends alice's Basic credentials, asserts 200 and remembers the session
 * cookie, which call() then sends with every later request in the same test.
 */
package pelnovia.webservice.impl;

import static org.junit.Assert.*;

import pelnovia.service.TestData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.cxf.jaxrs.servlet.CXFNonSpringJaxrsServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The four web services behind CXF's servlets, set up as in web.xml, on a loopback port.
 */
public class WebServicesTest {

	private static Server server;
	private static String base;
	/**
	 * Set by get() to the "name=value" part of the last Set-Cookie header. JUnit 4 builds a new
	 * instance for each test method, so every test starts without a cookie.
	 */
	private String cookie;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets Jetty pick a free port; the real port is read back from getURI() once the
		// server has started.
		server = new Server(0);
		// SESSIONS turns on HTTP sessions, which the mylyn test needs to keep the user between two
		// requests.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/pelnovia");
		// The servlet spec picks the longest matching prefix, so product-service URLs reach this
		// servlet and all other "/ws/" URLs reach the second one.
		context.addServlet(cxf("pelnovia.webservice.impl.ProductWebService"), "/ws/product-service/*");
		context.addServlet(cxf("pelnovia.webservice.impl.ProductBacklogWebService,pelnovia.webservice.impl.TasksWebService,"
				+ "pelnovia.webservice.impl.MyLynWebTasksWebService"), "/ws/*");
		server.setHandler(context);
		server.start();
		// The base ends in "/ws/", so test paths such as "product-service/products" or
		// "tasks/my/P1" are written relative to the servlet mappings.
		base = "http://127.0.0.1:" + server.getURI().getPort() + "/pelnovia/ws/";
	}

	/**
	 * Both servlets get the same LoggedUserFilter provider, so every service applies the same user
	 * check and answers 401 without a valid user.
	 */
	private static ServletHolder cxf(String classes) {
		ServletHolder holder = new ServletHolder(new CXFNonSpringJaxrsServlet());
		holder.setInitParameter("jaxrs.serviceClasses", classes);
		holder.setInitParameter("jaxrs.providers", "pelnovia.webservice.impl.LoggedUserFilter");
		return holder;
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Before
	public void loadData() throws Exception {
		TestData.load();
	}

	/**
	 * Only opens the connection; the request is sent when the caller first asks for the response
	 * code or the stream. Credentials take the form "login:password" and are encoded as UTF-8
	 * Base64; null sends no Authorization header.
	 */
	private HttpURLConnection call(String path, String credentials) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		if (credentials != null)
			c.setRequestProperty("Authorization",
					"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		return c;
	}

	private String get(String path) throws Exception {
		HttpURLConnection c = call(path, "alice:secret");
		assertEquals(200, c.getResponseCode());
		if (c.getHeaderField("Set-Cookie") != null)
			cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * The part is used as a regex, which is fine for plain tags. The limit -1 keeps trailing empty
	 * strings, so a tag at the very end still counts: "<a><a>" splits into three empty strings,
	 * which gives 2.
	 */
	private static int count(String xml, String part) {
		return xml.split(part, -1).length - 1;
	}

	@Test
	public void productWebServiceListsShowsAndExportsProducts() throws Exception {
		assertEquals(2, count(get("product-service/products"), "<product>"));
		String p1 = get("product-service/product/P1");
		assertTrue(p1.contains("<label>Draw the charts</label>"));
		assertTrue(p1.contains("<firstName>Alice</firstName>"));
		// Uses call() instead of get() because the test needs the Content-Disposition header as
		// well as the body.
		HttpURLConnection export = call("product-service/saveProduct/P1", "alice:secret");
		assertEquals(200, export.getResponseCode());
		assertTrue(export.getHeaderField("Content-Disposition").matches("attachment; filename=\"is2-product-id_P1_.*\\.xml\""));
		assertTrue(new String(export.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<name>Demo</name>"));
	}

	@Test
	public void requestsWithoutAValidUserGet401() throws Exception {
		assertEquals(401, call("product-service/products", null).getResponseCode());
		// A wrong password is refused just as missing credentials are, on a different service.
		assertEquals(401, call("tasks/all/P1", "alice:wrong").getResponseCode());
	}

	@Test
	public void productBacklogWebServiceAnswersUnderTheProduct() throws Exception {
		assertTrue(get("product/P1/story/6").contains("<idProduct>P1</idProduct>"));
	}

	@Test
	public void tasksWebServiceFiltersTheSprintTasksByOwner() throws Exception {
		String mine = get("tasks/my/P1");
		assertEquals(1, count(mine, "<task>"));
		assertTrue(mine.contains("<label>Draw the charts</label>"));
		assertEquals(2, count(mine, "<user>"));
		assertTrue(get("tasks/nobody/P1").contains("<label>Test the charts</label>"));
		assertEquals(3, count(get("tasks/all/P1"), "<task>"));
	}

	@Test
	public void myLynTasksAreDescribedAndTheSessionKeepsTheUser() throws Exception {
		// Each get() here also refreshes the stored cookie, which the request without credentials
		// below depends on.
		String all = get("mylyn/all/P1");
		assertEquals(3, count(all, "<task-mylyn>"));
		assertTrue(all.contains("<owner>Bob Durand</owner><status>Done</status><type>Defect</type>"));
		assertTrue(get("mylyn/nobody/P1").contains("<owner>Nobody</owner><status>Wait</status><type>Feature</type>"));
		String mine = get("mylyn/my/P1");
		assertTrue(mine.contains("<owner>Alice Martin</owner><status>In progress</status>"));
		// logUser kept alice in the web session: no credentials needed any more
		assertEquals(200, call("mylyn/my/P1", null).getResponseCode());
		// P2 has no sprint in progress, so no task
		for (String tasks : new String[] { "all", "nobody", "my" })
			assertFalse(get("mylyn/" + tasks + "/P2").contains("<task-mylyn>"));
	}
}
