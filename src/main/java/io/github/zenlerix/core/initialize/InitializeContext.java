/*
 * Collects and runs the startup hooks. A static initializer scans for PreInitialize and
 * AfterInitialize implementations, makes one instance per class, and keeps them in two static
 * lists sorted by simple class name. ContextListener calls preInit before Spring starts and uses
 * the returned InitializeState to decide whether to stop, whether to load properties and
 * permissions, and whether to call afterInit later. add and remove change the same shared lists,
 * and the first call to any static method triggers the scan.
 */
package io.github.zenlerix.core.initialize;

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
 * 在ServletContextListener contextInit时执行初始化方法服务类, 分PreInitialize、AfterInitialize两个阶段<br/>
 * <Pre>
 * 实现PreInitialize、AfterInitialize接口的类会被自动扫描加载, 不需要额外配置<br/>
 * 使用范例:
 * public class AfterInitializeTest implements AfterInitialize {}
 * </Pre><br/>
 */
public class InitializeContext {
    
    private static final LogWrapper LOGGER = Log.get(InitializeContext.class);
    
    /** 前置初始化方法容器 */
    private static List<Initialize> preList = new LinkedList<Initialize>();
    
    /** 后置初始化方法容器 */
    private static List<Initialize> afterList = new LinkedList<Initialize>();
    
    /**
     * 加载实现了PreInitialize、AfterInitialize的类
     */
    static {
        // Runs once, at class initialization. The list fields above are already set when load adds
        // to them, and sorting at the end of each pass makes this call order irrelevant to run
        // order.
        load(PreInitialize.class);
        load(AfterInitialize.class);
    }
    
    /**
     * 加载实现了clazz的类
     * @param clazz Initialize
     */
    private static void load(Class<? extends Initialize> clazz) {
        LOGGER.info("InitializeContext load " + clazz.getCanonicalName() + " begin.");
        
        CoreClassScanner coreScanner = new CoreClassScanner();
        List<Class<?>> classList = coreScanner.scanBySuper(clazz);
        // An empty scan result returns before sorting and before the closing log line.
        if (CollectionUtil.isEmpty(classList)) {
            return;
        }
        
        for (Class<?> cl : classList) {
            // A class implementing both interfaces is taken here first. add places its single
            // instance in both lists, and on the AfterInitialize pass this branch finds it already
            // in preList and skips it.
            if (PreInitialize.class.isAssignableFrom(cl)) {
                if (preList.stream().noneMatch(loaded -> loaded.getClass() == cl)) {
                    
                    // 创建一个实现了Initialize的类
                    try {
                        // Needs a public no-argument constructor. Any Exception while creating it
                        // is logged without its cause, and only that class is left out.
                        Initialize obj = (Initialize) cl.newInstance();
                        // 转到父类,添加到preList或者afterList
                        add(obj);
                    } catch (Exception e) {
                        LOGGER.error("InitializeContext load " + cl.getCanonicalName() + " failed.");
                    }
                }
            } else if (AfterInitialize.class.isAssignableFrom(cl)) {
                // The duplicate check compares exact runtime classes, so a class added earlier
                // through add is not instantiated again.
                if (afterList.stream().noneMatch(loaded -> loaded.getClass() == cl)) {
                    try {
                        Initialize obj = (Initialize) cl.newInstance();
                        // 转到父类,添加到preList或者afterList
                        add(obj);
                    } catch (Exception e) {
                        LOGGER.error("InitializeContext load " + cl.getCanonicalName() + " failed.");
                    }
                }
            }
        }
        // 排序
        sort(preList);
        sort(afterList);
        
        LOGGER.info("InitializeContext load " + clazz.getCanonicalName() + " end.");
    }
    
    /**
     * 执行PreInitialize类的初始化方法
     * @param context ServletContext
     */
    public static InitializeState preInit(ServletContext context) {
        
        // Starting at LOADED means that, with no PreInitialize hooks, the listener takes the
        // normal loading path.
        InitializeState state = InitializeState.LOADED;
        
        if (CollectionUtil.isEmpty(preList)) {
            LOGGER.debug("Not found PreInitialize class.");
        } else {
            LOGGER.debug("Found PreInitialize class count {}.", preList.size());
        }
        
        for (Initialize init : preList) {
        
            // Every hook runs, even after an earlier one has returned RESTART.
            InitializeState stateTmp = init.doInit(context);
            
            // 只要有一个是RESTART，都将会执行RESTART
            if (state.compareTo(InitializeState.RESTART) != 0) {
                // Once state is RESTART it is never overwritten; before that, each newer result
                // replaces it. Results LOADING, RESTART, LOADED give LOADING, then RESTART, then
                // RESTART. Results CHECK, LOADED give LOADED, so the earlier CHECK is lost.
                state = stateTmp;
            }
            
        }
        return state;
    }
    
    /**
     * 执行AfterInitialize类的初始化方法
     * @param context ServletContext
     */
    public static boolean afterInit(ServletContext context) {
        
        for (Initialize init : afterList) {
            // doInit results are ignored in this phase; the method returns true unless a hook
            // throws.
            init.doInit(context);
        }
        
        return true;
    }
    
    /**
     * 添加Initialize对象的初始化方法
     * @param initialize Initialize
     */
    public static void add(Initialize initialize) {
        
        if (initialize instanceof PreInitialize) {
            preList.add(initialize);
        }
        if (initialize instanceof AfterInitialize) {
            afterList.add(initialize);
        }
    }
    
    /**
     * 减去Initialize对象的初始化方法
     * @param initialize Initialize
     */
    public static void remove(Initialize initialize) {
        
        if (initialize instanceof PreInitialize) {
            // List.remove takes out only the first element equal to the argument; an object not in
            // the list is ignored.
            preList.remove(initialize);
        }
        if (initialize instanceof AfterInitialize) {
            afterList.remove(initialize);
        }
    }
    
    /**
     * 排序
     */
    private static void sort(List<Initialize> list) {
        CollectionUtil.sort(list, new Comparator<Initialize>() {
            @Override
            public int compare(Initialize c1, Initialize c2) {
                String c1Name = c1.getClass().getSimpleName();
                String c2Name = c2.getClass().getSimpleName();
                // Ordering uses only the simple name, so UTF-16 code order applies; for example,
                // uppercase Z sorts before lowercase a.
                return c1Name.compareTo(c2Name);
            }
        });
    }
}
