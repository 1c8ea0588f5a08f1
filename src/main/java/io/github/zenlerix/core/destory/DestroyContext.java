/*
 * Collects and runs the shutdown hooks. A static initializer scans for implementations of
 * PreDestroy and AfterDestroy, creates one instance per class with its no-argument constructor,
 * and keeps them in two static lists sorted by simple class name. ContextListener calls preDestroy
 * before Spring's shutdown and afterDestroy after it. add and remove change the same shared lists
 * at run time, and the first call to any static method triggers the scan.
 */
package io.github.zenlerix.core.destory;

import io.github.zenlerix.commons.Log;
import io.github.zenlerix.commons.collection.CollectionUtil;
import io.github.zenlerix.commons.log.LogWrapper;
import io.github.zenlerix.core.util.CoreClassScanner;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletContext;

/**
 *<p>
 * 在ServletContextListener contextDestroyed时执行方法服务类, 分PreDestroy、AfterDestroy两个阶段<br/>
 * <Pre>
 * </Pre><br/>
 */
public class DestroyContext {
    
    private static final LogWrapper LOGGER = Log.get(DestroyContext.class);
    
    /** 前置销毁方法容器 */
    private static List<Destroy> preList = new LinkedList<Destroy>();
    
    /** 后置销毁方法容器 */
    private static List<Destroy> afterList = new LinkedList<Destroy>();
    
    /**
     * 加载实现了PreDestroy、AfterDestroy的类
     *
     */
    static {
        // Runs once, when the class is first initialized. The list fields are declared above this
        // block, so they already exist when load adds to them. Both lists are sorted at the end of
        // each pass, so this call order does not decide run order.
        load(PreDestroy.class);
        load(AfterDestroy.class);
    }
    
    /**
     * 加载实现了clazz的类
     * @param clazz Destroy
     */
    private static void load(Class<? extends Destroy> clazz) {
        LOGGER.info("DestroyContext load " + clazz.getCanonicalName() + " begin.");
        
        CoreClassScanner coreScanner = new CoreClassScanner();
        List<Class<?>> classList = coreScanner.scanBySuper(clazz);
        // An empty scan result ends the method early, skipping the sort and the closing log line;
        // the other phase still loads on its own call.
        if (CollectionUtil.isEmpty(classList)) {
            return;
        }
        
        for (Class<?> cl : classList) {
            // The PreDestroy check comes first, so a class implementing both interfaces is handled
            // here. add puts that one instance into both lists, and when the AfterDestroy pass
            // finds the class again this branch sees it already in preList and skips it.
            if (PreDestroy.class.isAssignableFrom(cl)) {
                if (preList.stream().noneMatch(loaded -> loaded.getClass() == cl)) {
                    // 创建一个实现了Destroy的类
                    try {
                        // Needs a public no-argument constructor. Any Exception from creating the
                        // object is caught below and logged without its cause; that class is left
                        // out while the rest keep loading.
                        Destroy obj = (Destroy) cl.newInstance();
                        // 转到父类,添加到preList或者afterList
                        add(obj);
                    } catch (Exception e) {
                        LOGGER.error("DestroyContext load " + cl.getCanonicalName() + " failed.");
                    }
                }
            } else if (AfterDestroy.class.isAssignableFrom(cl)) {
                // The duplicate check is by exact runtime class, so a class already in afterList,
                // for example one added earlier through add, gets no second instance.
                if (afterList.stream().noneMatch(loaded -> loaded.getClass() == cl)) {
                    try {
                        Destroy obj = (Destroy) cl.newInstance();
                        // 转到父类,添加到preList或者afterList
                        add(obj);
                    } catch (Exception e) {
                        LOGGER.error("DestroyContext load " + cl.getCanonicalName() + " failed.");
                    }
                }
            }
        }
        // 排序
        sort(preList);
        // Example: simple names CacheCleanup, AuditFlush and auditLog run as AuditFlush,
        // CacheCleanup, auditLog, because String.compareTo puts uppercase letters before
        // lowercase.
        sort(afterList);
        
        LOGGER.info("DestroyContext load " + clazz.getCanonicalName() + " end.");
    }
    
    /**
     * 执行PreDestroy类的销毁方法
     * @param context ServletContext
     */
    public static void preDestroy(ServletContext context) {
        
        // The empty check only chooses the log message; the loop below simply runs nothing when
        // the list is empty.
        if (CollectionUtil.isEmpty(preList)) {
            LOGGER.debug("Not found PreDestroy class.");
        } else {
            LOGGER.debug("Found PreDestroy class count {}.", preList.size());
        }
        
        // Runs in sorted order on the caller's thread. An exception from one doDestroy is not
        // caught, so it skips the hooks after it and reaches the caller.
        for (Destroy destroy : preList) {
            destroy.doDestroy(context);
        }
        
    }
    
    /**
     * 执行AfterDestroy类的销毁方法
     * @param context ServletContext
     */
    public static boolean afterDestroy(ServletContext context) {
        
        for (Destroy destroy : afterList) {
            destroy.doDestroy(context);
        }
        
        // The only result is true; failure shows up only as a thrown exception.
        return true;
    }
    
    /**
     * 添加Destroy对象的销毁方法
     * @param destroy Destroy对象
     */
    public static void add(Destroy destroy) {
        
        // The two checks are independent, so an object implementing both interfaces goes into both
        // lists. There is no duplicate check, so adding the same object twice runs it twice.
        if (destroy instanceof PreDestroy) {
            preList.add(destroy);
        }
        if (destroy instanceof AfterDestroy) {
            afterList.add(destroy);
        }
    }
    
    /**
     * 减去Destroy对象的销毁方法
     * @param destroy Destroy对象
     */
    public static void remove(Destroy destroy) {
        
        if (destroy instanceof PreDestroy) {
            // List.remove drops just the first element equal to the argument, so an object added
            // twice still runs once; removing an object that is not listed does nothing.
            preList.remove(destroy);
        }
        if (destroy instanceof AfterDestroy) {
            afterList.remove(destroy);
        }
    }
    
    /**
     * 排序
     */
    private static void sort(List<Destroy> list) {
        CollectionUtil.sort(list, new Comparator<Destroy>() {
            @Override
            public int compare(Destroy c1, Destroy c2) {
                String c1Name = c1.getClass().getSimpleName();
                String c2Name = c2.getClass().getSimpleName();
                // Names are compared without their package, so two classes with the same simple
                // name in different packages compare as equal.
                return c1Name.compareTo(c2Name);
            }
        });
    }
}
