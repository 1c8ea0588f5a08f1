/*
 * Checks the three lookups of CoreClassScanner against the test tree: by super type, by annotation
 * and by class-name suffix.
 */
package io.github.zenlerix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.github.zenlerix.core.initialize.PreInitialize;
import io.github.zenlerix.core.listener.ContextListenerTest;
import io.github.zenlerix.core.tools.MethodPermissionScannerTest;
import io.github.zenlerix.core.tools.ModuleInfo;
import io.github.zenlerix.core.tools.PermissionConst;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class CoreClassScannerTest {

    @Test
    public void scansBySuperAnnotationAndNameSuffix() {
        CoreClassScanner scanner = new CoreClassScanner();
        // Expects exactly Hook and its abstract base, so the PreInitialize interface itself is not
        // returned; comparing sets ignores order.
        List<Class<?>> pre = scanner.scanBySuper(PreInitialize.class);
        assertEquals(new HashSet<Class<?>>(Arrays.asList(ContextListenerTest.Hook.class, ContextListenerTest.BaseHook.class)),
            new HashSet<Class<?>>(pre));
        assertTrue(scanner.scanByAnnotation(PermissionConst.class).contains(MethodPermissionScannerTest.Orders.class));
        // The leading dot keeps names such as XModuleInfo out, and exactly one class matches.
        assertEquals(Arrays.asList(ModuleInfo.class), scanner.scan(".ModuleInfo"));
    }
}
