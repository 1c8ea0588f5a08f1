package io.github.zenlerix.core.tools;

/** The test tree's module: found by its name's suffix. */
public class ModuleInfo {

    public static String moduleName() {
        return "权限测试";
    }
}
