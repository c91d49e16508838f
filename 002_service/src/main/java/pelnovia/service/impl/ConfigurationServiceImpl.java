/*
 * Reads settings as classpath defaults overlaid by values stored in a file, and writes them back
 * to that file. setFile must be called before either method. Reading and writing both leave the
 * two flag keys as Boolean objects rather than strings, so callers can test them directly while
 * the file keeps plain text.
 */
package pelnovia.service.impl;

import pelnovia.service.ConfigurationService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps the settings in a properties file; the defaults come from pelnovia-config.properties.
 */
public class ConfigurationServiceImpl implements ConfigurationService {

	/**
	 * A flag that is missing or is not "true" becomes false, because String.valueOf(null) gives
	 * "null".
	 */
	private static final String[] FLAGS = { "pelnovia.open_registrations", "mail.use_auth" };

	private File file;

	public void setFile(File file) {
		this.file = file;
	}

	public Properties getConfiguration() {
		Properties p = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/pelnovia-config.properties")) {
			p.load(in);
			// The stored file is loaded second, so its entries override the same keys from the
			// defaults; keys it lacks keep their default values.
			if (file.exists())
				try (InputStream stored = new FileInputStream(file)) {
					p.load(stored);
				}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the settings", e);
		}
		toFlags(p);
		return p;
	}

	public void storeProperties(Properties p) {
		// Properties.store writes only string values, so each value, including a Boolean flag, is
		// copied as its text.
		Properties copy = new Properties();
		for (Map.Entry<Object, Object> e : p.entrySet())
			copy.setProperty(e.getKey().toString(), String.valueOf(e.getValue()));
		// Creates the parent directories so the first save to a fresh path succeeds.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			copy.store(out, "PelnoVia settings");
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write the settings", e);
		}
		// The caller's object is converted as well, so it has the same typed flags as one returned
		// by getConfiguration.
		toFlags(p);
	}

	private static void toFlags(Properties p) {
		for (String flag : FLAGS)
			p.put(flag, Boolean.valueOf(String.valueOf(p.get(flag))));
	}
}
