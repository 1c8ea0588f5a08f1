package io.github.zenlerix.core.util;

import javax.servlet.ServletContext;

/**
 * file 监控.启动一个线程去监控文件的变化.
 * 
 *
 */
public class PropertiesLoadConfigurer {
	/**
	 * The key of refresh interval parameter.
	 */
	public static final String REFRESH_INTERVAL_PARAM = "refreshInterval";

	/**
	 * The key of properties dir parameter.
	 */
	public static final String PROPERTIES_DIR = "propertiesDir";

	/**
	 * The key of properties includes parameter.
	 */
	public static final String PROPERTIES_INCLUDES = "propertiesIncludes";

	/**
	 * configure and watch the directories.
	 * 
	 * @param servletContext
	 *            servlet context
	 */
	public static void configureAndWatch(ServletContext servletContext) {
		String intervalString = servletContext.getInitParameter(REFRESH_INTERVAL_PARAM);
		String includesString = servletContext.getInitParameter(PROPERTIES_INCLUDES);
		// init
		PropertiesSupport support = PropertiesSupport.getInstance();
		// Without propertiesIncludes, nothing is loaded here, and getFiles holds only what an
		// earlier initProperties found, possibly null.
		if (includesString != null) {
			support.setIncludes(includesString);
			support.initProperties();
		}
		// watchdog start
		PropertiesDirWatchdog pddog = new PropertiesDirWatchdog(
				support.getFiles());
		try {
			if (intervalString != null) {
				try {
					long refreshInterval = Long.parseLong(intervalString);
					pddog.setDelay(refreshInterval);
				} catch (NumberFormatException ex) {
					// This is caught just below and only printed, so the watchdog still starts
					// with its default delay.
					throw new IllegalArgumentException(
							"Invalid 'refreshInterval' parameter: "
									+ ex.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pddog.start();
	}

	/**
	 * configure and watch the directories.
	 * 
	 * @param delay
	 *            delay time
	 */
	public static void configureAndWatch(long delay) {
		// Watches the files from the last initProperties, so call it after properties have been
		// loaded.
		PropertiesDirWatchdog pddog = new PropertiesDirWatchdog(
				PropertiesSupport.getInstance().getFiles());
		pddog.setDelay(delay);
		pddog.start();
	}
}
