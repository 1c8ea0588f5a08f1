/*
 * Runs MethodPermissionScanner and checks where the annotated Orders class lands in
 * PermissionScanner's static maps. The package's module name comes from ModuleInfo, visible
 * methods go to ACCESS_MAP and named methods to ALLOW_ACCESS_MAP. Annotations are keyed by class
 * name, and by class name plus method.
 */
package io.github.zenlerix.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MethodPermissionScannerTest {

    @PermissionConst(name = "订单")
    public static class Orders {

        /**
         * isVisible alone: listed in ACCESS_MAP but given no annotation entry.
         */
        @PermissionConst(isVisible = true)
        public void list() {
        }

        /**
         * A name puts the method in ALLOW_ACCESS_MAP and its annotation under "class.method".
         */
        @PermissionConst(name = "删除订单")
        public void delete() {
        }

        /**
         * Neither named nor visible, so it appears in none of the maps checked.
         */
        @PermissionConst
        public void peek() {
        }
    }

    @Test
    public void fillsModuleAndMethodMaps() {
        new MethodPermissionScanner().initialize();
        String orders = Orders.class.getCanonicalName();
        // The value is what ModuleInfo.moduleName returns for this package.
        assertEquals("权限测试", PermissionScanner.MODULE_MAP.get("io.github.zenlerix.core.tools"));
        assertEquals(Arrays.asList("list"), PermissionScanner.ACCESS_MAP.get(orders));
        assertEquals(Arrays.asList("delete"), PermissionScanner.ALLOW_ACCESS_MAP.get(orders));
        assertEquals("订单", PermissionScanner.ALLOW_ACCESS_PERMISSIONCONST_MAP.get(orders).name());
        assertEquals("删除订单", PermissionScanner.ALLOW_ACCESS_PERMISSIONCONST_MAP.get(orders + ".delete").name());
        assertFalse(PermissionScanner.ALLOW_ACCESS_PERMISSIONCONST_MAP.containsKey(orders + ".list"));
        assertFalse(PermissionScanner.ALLOW_ACCESS_PERMISSIONCONST_MAP.containsKey(orders + ".peek"));
        assertTrue(PermissionScanner.ALLOW_ACCESS_PERMISSIONCONST_MAP.containsKey(orders));
    }
}
