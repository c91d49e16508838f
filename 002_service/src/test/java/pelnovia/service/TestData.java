/*
 * Gets a bean first so that the Spring context, and with it the database, exists. It then runs the
 * data script on the jdbc.url connection, which resets the data before each test.
 */
package pelnovia.service;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens the Spring context on the in-memory database and loads pelnovia-test-data.sql again.
 */
public class TestData {

	public static void load() throws Exception {
		SpringApplicationContext.getBean("UserService");
		try (Connection c = DriverManager.getConnection(System.getProperty("jdbc.url"), "sa", "")) {
			c.createStatement().execute("RUNSCRIPT FROM 'classpath:pelnovia-test-data.sql'");
		}
	}
}
