/*
 * Stand-in for io.github.zenlerix.commons, written from its callers in this project; not the maker's code.
 */
package io.github.zenlerix.commons;

import java.lang.annotation.Annotation;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.classreading.SimpleMetadataReaderFactory;

/**
 * 扫描线程上下文ClassLoader中指定包(含子包)下的类, 目录与jar都会扫描; 类只加载不初始化, 无法加载的跳过
 */
public class ClassUtil {

    /**
     * 类过滤器
     */
    public interface ClassFilter {
        boolean accept(Class<?> clazz);
    }

    public static Set<Class<?>> scanPackage(String packageName) {
        return scanPackage(packageName, null);
    }

    public static Set<Class<?>> scanPackage(String packageName, ClassFilter filter) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(loader);
        MetadataReaderFactory readerFactory = new SimpleMetadataReaderFactory(resolver);
        Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
        Resource[] resources;
        try {
            resources = resolver.getResources("classpath*:" + packageName.replace('.', '/') + "/**/*.class");
        } catch (Exception e) {
            return classes;
        }
        for (Resource resource : resources) {
            try {
                String className = readerFactory.getMetadataReader(resource).getClassMetadata().getClassName();
                Class<?> clazz = Class.forName(className, false, loader);
                if (filter == null || filter.accept(clazz)) {
                    classes.add(clazz);
                }
            } catch (Throwable e) {
                // not loadable here: skipped
            }
        }
        return classes;
    }

    public static Set<Class<?>> scanPackageByAnnotation(String packageName,
            final Class<? extends Annotation> annotationClass) {
        return scanPackage(packageName, new ClassFilter() {
            @Override
            public boolean accept(Class<?> clazz) {
                return clazz.isAnnotationPresent(annotationClass);
            }
        });
    }

    /**
     * 可赋值给superClass的类, superClass本身除外
     */
    public static Set<Class<?>> scanPackageBySuper(String packageName, final Class<?> superClass) {
        return scanPackage(packageName, new ClassFilter() {
            @Override
            public boolean accept(Class<?> clazz) {
                return superClass.isAssignableFrom(clazz) && !superClass.equals(clazz);
            }
        });
    }

    /**
     * 类的全限定名
     */
    public static String getClassName(Class<?> clazz) {
        return clazz.getName();
    }
}
