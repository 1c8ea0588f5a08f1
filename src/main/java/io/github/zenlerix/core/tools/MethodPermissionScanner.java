/*
 * Fills the shared permission maps from the public methods of one class carrying PermissionConst.
 * Methods marked visible go to ACCESS_MAP. Methods that are not visible but have a non-empty name
 * go to ALLOW_ACCESS_MAP, and their annotation is also stored under the key "Class.method".
 */
package io.github.zenlerix.core.tools;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找权限的Scanner.
 */
public class MethodPermissionScanner extends PermissionScanner {

    @Override
    public void add(Class<?> clazz, PermissionConst annotation) {
        // The class-level annotation is stored under the bare canonical name, next to the method
        // keys that extend it.
        ALLOW_ACCESS_PERMISSIONCONST_MAP.put(clazz.getCanonicalName(), annotation);
        List<String> allowAccessMethodList = new ArrayList<String>();
        List<String> accessMethodList = new ArrayList<String>();
        // getMethods includes inherited public methods, so annotated methods of superclasses are
        // collected too. Overloads share one name, so they repeat in the lists and overwrite each
        // other's annotation entry.
        Method[] methods = clazz.getMethods();
        if (methods != null) {
            for (Method method : methods) {
                PermissionConst permissionConst = method.getAnnotation(PermissionConst.class);
                if (permissionConst != null && Modifier.isPublic(method.getModifiers())) {
                    if (permissionConst.isVisible()) {
                        accessMethodList.add(method.getName());
                    } else {
                        String name = permissionConst.name();
                        if (name == null || name.length() == 0) {
                            // A hidden method without a name is skipped and appears in neither
                            // list.
                            continue;
                        }
                        allowAccessMethodList.add(method.getName());
                        ALLOW_ACCESS_PERMISSIONCONST_MAP.put(clazz.getCanonicalName() + "." + method.getName(),
                            permissionConst);
                    }
                }
            }
            // Empty lists add no entry, so a class with no qualifying methods has no key in either
            // map.
            if (allowAccessMethodList != null && allowAccessMethodList.size() > 0) {
                ALLOW_ACCESS_MAP.put(clazz.getCanonicalName(), allowAccessMethodList);
            }
            if (accessMethodList != null && accessMethodList.size() > 0) {
                ACCESS_MAP.put(clazz.getCanonicalName(), accessMethodList);
            }
        }
    }

}
