/*
 * Reads the application settings as Properties and stores a changed set back.
 */
package pelnovia.service;

import java.util.Properties;

/**
 * The application settings. pelnovia.open_registrations and mail.use_auth are Boolean values.
 */
public interface ConfigurationService {

	public Properties getConfiguration();

	public void storeProperties(Properties p);
}
