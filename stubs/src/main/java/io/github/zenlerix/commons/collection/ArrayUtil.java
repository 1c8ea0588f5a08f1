/*
 * Stand-in for io.github.zenlerix.commons, written from its callers in this project; not the maker's code.
 */
package io.github.zenlerix.commons.collection;

import org.apache.commons.lang.ArrayUtils;

/**
 * 数组工具
 */
public class ArrayUtil {

    /**
     * 数组中是否有与value相等(equals)的元素, 数组为null时为false
     */
    public static boolean contains(Object[] array, Object value) {
        return ArrayUtils.contains(array, value);
    }
}
