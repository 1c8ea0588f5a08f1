/*
 * Reloads every property file through PropertiesSupport whenever the watched files change.
 */
package io.github.zenlerix.core.util;

import io.github.zenlerix.commons.io.DirWatchdog;

import java.io.File;

/**
 * 监控配置文件的变化.
 *
 */
public class PropertiesDirWatchdog extends DirWatchdog {

	/**
	 * Protected, so it is created from this package or a subclass, such as by
	 * PropertiesLoadConfigurer.
	 */
	protected PropertiesDirWatchdog(File[] files) {
		super(files);
	}

	@Override
	public void doOnChange() {
		// Resolves the include pattern again, so newly matching files are picked up and the file
		// list is replaced.
		PropertiesSupport.getInstance().initProperties();
	}
}
