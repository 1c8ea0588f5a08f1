/*
 * Maps an object to a short type name through one ordered chain of instanceof checks, with
 * "Object" as the fallback. The order matters: specific classes come before Number, List, Map and
 * Set, so the most specific listed type wins.
 */
package io.github.zenlerix.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 对象类型判断
 */
public class ObjectUtil {

    /**
     * null fails every instanceof and yields "Object". For example, 5 gives "Integer", a
     * BigDecimal gives "Number", a LinkedHashMap gives "HashMap" because it extends HashMap, and a
     * TreeMap gives "Map".
     */
    public static String typeof(Object obj) {
        String type = "Object";
        if (obj instanceof Character) {
            type = "Character";
        } else if (obj instanceof String) {
            type = "String";
        } else if (obj instanceof Byte) {
            type = "Byte";
        } else if (obj instanceof Integer) {
            type = "Integer";
        } else if (obj instanceof Long) {
            type = "Long";
        } else if (obj instanceof Short) {
            type = "Short";
        } else if (obj instanceof Double) {
            type = "Double";
        } else if (obj instanceof Float) {
            type = "Float";
        } else if (obj instanceof Number) {
            type = "Number";
        } else if (obj instanceof Boolean) {
            type = "Boolean";
        } else if (obj instanceof ArrayList) {
            type = "ArrayList";
        } else if (obj instanceof LinkedList) {
            type = "LinkedList";
        } else if (obj instanceof List) {
            type = "List";
        } else if (obj instanceof HashMap) {
            type = "HashMap";
        } else if (obj instanceof Hashtable) {
            type = "Hashtable";
        } else if (obj instanceof Map) {
            type = "Map";
        } else if (obj instanceof HashSet) {
            type = "HashSet";
        } else if (obj instanceof Set) {
            type = "Set";
        } else {
            type = "Object";
        }
        return type;
    }
}
