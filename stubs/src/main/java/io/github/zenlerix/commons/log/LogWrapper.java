/*
 * Stand-in for io.github.zenlerix.commons, written from its callers in this project; not the maker's code.
 */
package io.github.zenlerix.commons.log;

import org.slf4j.Logger;

/**
 * 日志包装, 消息中的{}按顺序替换为参数, 最后一个参数为Throwable时输出其堆栈
 */
public class LogWrapper {

    private final Logger logger;

    public LogWrapper(Logger logger) {
        this.logger = logger;
    }

    public void debug(String message, Object... args) {
        logger.debug(message, args);
    }

    public void info(String message, Object... args) {
        logger.info(message, args);
    }

    public void warn(String message, Object... args) {
        logger.warn(message, args);
    }

    public void error(String message, Object... args) {
        logger.error(message, args);
    }
}
