/*
 * Finds classes under a fixed list of root packages using ClassUtil. It can filter by annotation,
 * by superclass, by name suffix or by exact class. Each public scan repeats the same loop: it
 * queries each root package in turn and appends the matches in order into one list, with no
 * removal of duplicates. getBasePackages can be overridden to change the roots, while the scan
 * methods are final.
 */
package io.github.zenlerix.core.util;

import io.github.zenlerix.commons.ClassUtil;
import io.github.zenlerix.commons.Log;
import io.github.zenlerix.commons.collection.CollectionUtil;
import io.github.zenlerix.commons.log.LogWrapper;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 扫描指定的包下面的类和接口
 */
public class CoreClassScanner {

    /**
     * 日志
     */
    private static final LogWrapper LOGGER = Log.get(CoreClassScanner.class);

    /**
     * 获取扫描的根路径.
     *
     * @return
     */
    public List<String> getBasePackages() {
        List<String> basePackages = new ArrayList<String>();
        basePackages.add("io.github.zenlerix");
        basePackages.add("com.yiyun");
        basePackages.add("com.yiyun369");
        basePackages.add("com.xinyunlian");
        basePackages.add("cn.baiwandian");
        // The list is filled just above, so this empty-list fallback to the root package "" is not
        // reached unless an override changes the method.
        if (CollectionUtil.isEmpty(basePackages)) {
            LOGGER.warn("The value of basePackages is empty, so scan classes in basePackages by default. "
                + "In order to improve the startup speed, must be set it.");
            basePackages.add("");
        }
        return basePackages;
    }

    public final List<Class<?>> findClasses() {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        List<String> basePackages = getBasePackages();
        if (CollectionUtil.isNotEmpty(basePackages)) {
            for (String basePackage : basePackages) {
                // Root packages that yield no classes are skipped, and the others are appended in
                // the order of getBasePackages.
                Set<Class<?>> clsSet = ClassUtil.scanPackage(basePackage);
                if (CollectionUtil.isEmpty(clsSet)) {
                    continue;
                }
                for (Class<?> cls : clsSet) {
                    classes.add(cls);
                }
            }
        }
        return classes;
    }

    /**
     * Applies to each root package the annotation filter that ClassUtil provides;
     * PermissionScanner uses this to find classes with PermissionConst.
     */
    public final List<Class<?>> scanByAnnotation(final Class<? extends Annotation> annotationClass) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        List<String> basePackages = getBasePackages();
        if (CollectionUtil.isNotEmpty(basePackages)) {
            for (String basePackage : basePackages) {
                Set<Class<?>> clsSet = ClassUtil.scanPackageByAnnotation(basePackage, annotationClass);
                if (CollectionUtil.isEmpty(clsSet)) {
                    continue;
                }
                for (Class<?> cls : clsSet) {
                    classes.add(cls);
                }
            }
        }
        return classes;
    }

    /**
     * Collects classes that ClassUtil reports as subtypes of superClass under each root package.
     */
    public final List<Class<?>> scanBySuper(final Class<?> superClass) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        List<String> basePackages = getBasePackages();
        if (CollectionUtil.isNotEmpty(basePackages)) {
            for (String basePackage : basePackages) {
                Set<Class<?>> clsSet = ClassUtil.scanPackageBySuper(basePackage, superClass);
                if (CollectionUtil.isEmpty(clsSet)) {
                    continue;
                }
                for (Class<?> cls : clsSet) {
                    classes.add(cls);
                }
            }
        }
        return classes;
    }

    /**
     * 获取basePackages下面含有指定的后缀的类.
     *
     * @param classNameKeyWord
     * @return
     */
    public final List<Class<?>> scan(final String classNameKeyWord) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        List<String> basePackages = getBasePackages();
        if (CollectionUtil.isNotEmpty(basePackages)) {
            for (String basePackage : basePackages) {
                Set<Class<?>> clsSet = scan(basePackage, classNameKeyWord);
                if (CollectionUtil.isEmpty(clsSet)) {
                    continue;
                }
                for (Class<?> cls : clsSet) {
                    classes.add(cls);
                }
            }
        }
        return classes;
    }

    public Set<Class<?>> scan(final String packageName, final String classNameKeyWord) {
        return ClassUtil.scanPackage(packageName, new ClassUtil.ClassFilter() {
            @Override
            public boolean accept(Class<?> clazz) {
                // endsWith does a plain suffix match, so a class named "FooModuleInfo" does not
                // match ".ModuleInfo" but "a.b.ModuleInfo" does.
                return ClassUtil.getClassName(clazz).endsWith(classNameKeyWord);
            }
        });
    }

    /**
     * The result is either empty or holds clazz itself once for each root package under which it
     * was found, so this works as a check that the class lies under a root package.
     */
    public final List<Class<?>> scan(final Class<?> clazz) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        List<String> basePackages = getBasePackages();
        if (CollectionUtil.isNotEmpty(basePackages)) {
            for (String basePackage : basePackages) {
                Set<Class<?>> clsSet = scan(basePackage, clazz);
                if (CollectionUtil.isEmpty(clsSet)) {
                    continue;
                }
                for (Class<?> cls : clsSet) {
                    classes.add(cls);
                }
            }
        }
        return classes;
    }

    public Set<Class<?>> scan(final String packageName, final Class<?> cls) {
        return ClassUtil.scanPackage(packageName, new ClassUtil.ClassFilter() {
            @Override
            public boolean accept(Class<?> clazz) {
                return clazz.equals(cls);
            }
        });
    }
}
