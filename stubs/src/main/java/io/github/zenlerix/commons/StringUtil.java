/*
 * Stand-in for io.github.zenlerix.commons, written from its callers in this project; not the maker's code.
 */
package io.github.zenlerix.commons;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null, 空串或只含空白时为true
     */
    public static boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }
}
