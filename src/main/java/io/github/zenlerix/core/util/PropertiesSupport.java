/*
 * Loads properties files that match a Spring resource pattern into one static Properties object,
 * which the static get methods read. initProperties resolves the pattern, keeps the matched files
 * for the watchdog and loads each file in order. Loading adds to the existing properties: a later
 * file overwrites keys that repeat, and a reload does not remove keys whose files are gone.
 */
package io.github.zenlerix.core.util;

import io.github.zenlerix.commons.Log;
import io.github.zenlerix.commons.StringUtil;
import io.github.zenlerix.commons.log.LogWrapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TimeZone;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 从扩展名为properties文件夹载入配置及刷新配置数据.
 */
public class PropertiesSupport {
	private static final LogWrapper LOGGER = Log.get(PropertiesSupport.class);
	/**
	 * Static and shared by every caller; the get methods read it directly, so they return null
	 * until initProperties has run.
	 */
	private static Properties properties = new Properties();
	private static PropertiesSupport instance = null;
	// 需要加载properties文件路径的匹配规则，具体可以找spring的语法
	private String includes = "**/esm-*.properties";
	// 扫描获取的文件列表
	private File[] files = null;

	private PropertiesSupport() {
	}

	/**
	 * Created lazily on first call and reused afterwards.
	 */
	public static PropertiesSupport getInstance() {
		if (instance == null) {
			instance = new PropertiesSupport();
		}
		return instance;
	}

	public void initProperties() {
		// Changes the default time zone of the whole JVM on every load, including each reload.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		Resource[] resources = null;
		try {
			resources = resolver.getResources(includes);
			// The array is replaced on each call. A resource that cannot be turned into a File
			// keeps a null slot and is not loaded.
			files = new File[resources.length];
			for (int i = 0; i < resources.length; i++) {
				try {
					files[i] = resources[i].getFile();
					onLoad(resources[i].getFile().getAbsolutePath());
				} catch (IOException e) {

				}
			}
		} catch (IOException e) {
			LOGGER.error("PathMatchingResourcePatternResolver.getResources false.", e);
		}
	}

	/**
	 * A missing or unreadable file is logged and skipped; keys already loaded stay in place.
	 */
	public void onLoad(String path) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(path));
			properties.load(in);
		} catch (FileNotFoundException e) {
			LOGGER.error("file not found. " + path);
		} catch (IOException e) {
			LOGGER.error("file read error. IOException " + path);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String get(String key) {
		return properties.getProperty(key);
	}

	public static String get(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * Falls back to the default when the key is missing or its value is blank; for example, a
	 * value of "  " returns defaultValue.
	 */
	public static String defaultIfBlank(String key, String defaultValue) {
		String value = properties.getProperty(key);
		if (StringUtil.isBlank(value)) {
			return defaultValue;
		} else {
			return value;
		}
	}

	public String getIncludes() {
		return includes;
	}

	public void setIncludes(String includes) {
		this.includes = includes;
	}

	/**
	 * Null until initProperties has run.
	 */
	public File[] getFiles() {
		return files;
	}

}
