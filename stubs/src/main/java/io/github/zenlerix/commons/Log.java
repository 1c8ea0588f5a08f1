/*
 * Stand-in for io.github.zenlerix.commons, written from its callers in this project; not the maker's code.
 */
package io.github.zenlerix.commons;

import io.github.zenlerix.commons.log.LogWrapper;

import org.slf4j.LoggerFactory;

/**
 * 获取日志对象, 交给SLF4J
 */
public class Log {

    public static LogWrapper get(Class<?> clazz) {
        return new LogWrapper(LoggerFactory.getLogger(clazz));
    }
}
