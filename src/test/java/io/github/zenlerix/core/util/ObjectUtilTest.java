/*
 * Checks that ObjectUtil.typeof returns the first matching name in its check order. Integer,
 * ArrayList and HashMap come before Number, List and Map. null, arrays and anything else unmatched
 * give "Object".
 */
package io.github.zenlerix.core.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.junit.Test;

public class ObjectUtilTest {

    @Test
    public void firstMatchingTypeWins() {
        assertEquals("Integer", ObjectUtil.typeof(1));
        assertEquals("Number", ObjectUtil.typeof(BigDecimal.ONE));
        assertEquals("ArrayList", ObjectUtil.typeof(new ArrayList<String>()));
        assertEquals("List", ObjectUtil.typeof(Collections.emptyList()));
        // LinkedHashMap extends HashMap, so it reports HashMap, while TreeMap only matches Map.
        assertEquals("HashMap", ObjectUtil.typeof(new LinkedHashMap<String, String>()));
        assertEquals("Map", ObjectUtil.typeof(new TreeMap<String, String>()));
        assertEquals("Object", ObjectUtil.typeof(null));
        assertEquals("Object", ObjectUtil.typeof(new int[0]));
    }
}
