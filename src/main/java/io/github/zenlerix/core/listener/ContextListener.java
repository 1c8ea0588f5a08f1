/*
 * Extends Spring's context listener so that startup and shutdown are wrapped in the hook phases
 * held by InitializeContext and DestroyContext. On startup it can first redirect System.out and
 * System.err into a log, then runs the PreInitialize hooks. Their combined state decides whether
 * to run the shutdown sequence and stop the JVM, or whether to load properties and method
 * permissions. Spring's own startup then runs, followed by the AfterInitialize hooks, but only
 * when a web application context exists and the state was LOADED. On shutdown the PreDestroy
 * hooks, Spring's shutdown and the AfterDestroy hooks run in that order.
 */
package io.github.zenlerix.core.listener;

import io.github.zenlerix.commons.Log;
import io.github.zenlerix.commons.log.LogWrapper;
import io.github.zenlerix.core.destory.DestroyContext;
import io.github.zenlerix.core.initialize.InitializeContext;
import io.github.zenlerix.core.initialize.InitializeState;
import io.github.zenlerix.core.tools.MethodPermissionScanner;
import io.github.zenlerix.core.tools.PermissionScanner;
import io.github.zenlerix.core.util.PropertiesLoadConfigurer;

import java.io.PrintStream;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

/**
 *<p>
 * 基于Spring的ContextLoaderListener的扩展类, 增加contextInit、contextDestroy阶段的自定义扩展<br/>
 */
public class ContextListener extends ContextLoaderListener {
    
    /**
     * 日志 LogWrapper
     */
    private static final LogWrapper LOGGER = Log.get(ContextListener.class);
    
    // 系统日志对象
    private static final LogWrapper SYS_LOGGER = Log.get(System.class);
    
    /**
     * 销毁监听,销毁顺序: 先执行DestroyContext的PreDestroy接口的方法, 再执行Spring执行销毁方法, 最后执行AfterDestroy接口的方法
     * @see ContextLoaderListener#contextDestroyed(ServletContextEvent)
     */
    @Override
    public void contextDestroyed(ServletContextEvent event) {
        
        LOGGER.info("------------------------------------------------------");
        LOGGER.info("io.github.zenlerix.core.listener.ContextListener contextDestroyed begin.");
        
        // 执行前置destroy方法
        DestroyContext.preDestroy(event.getServletContext());
        
        // Spring's shutdown sits between the two hook phases, so the PreDestroy hooks run before
        // Spring closes its context and the AfterDestroy hooks run after it.
        LOGGER.info("spring ContextLoaderListener contextDestroyed begin.");
        
        // 运行spring内部的destroy方法
        super.contextDestroyed(event);
        
        // 执行后置destroy方法
        DestroyContext.afterDestroy(event.getServletContext());
    }
    
    /**
     * 初始化监听，初始化顺序: 先执行InitializeContext的PreInitialize接口的方法, 再执行Spring执行加载方法, 最后执行AfterInitialize接口的方法
     * @see ContextLoaderListener#contextInitialized(ServletContextEvent)
     */
    @Override
    public void contextInitialized(ServletContextEvent event) {
        
        // Redirection is opt-in. Only the exact value 1 turns it on, and an absent property
        // defaults to 0.
        String printHook = System.getProperty("system.print.hook", "0");
        if ("1".equals(printHook)) {
            resetPrintStream();
        }
        
        LOGGER.info("------------------------------------------------------");
        LOGGER.info("io.github.zenlerix.core.listener.ContextListener contextInitialized begin.");
        
        // 执行前置initialize方法
        InitializeState state = InitializeContext.preInit(event.getServletContext());
        // On RESTART the whole destroy sequence runs here, then System.exit(0) stops the JVM
        // before Spring starts.
        if (state.compareTo(InitializeState.RESTART) == 0) {
            contextDestroyed(event);
            System.exit(0);
        }
        
        // Only LOADED loads properties and scans permissions. CHECK, READ or LOADING skip that
        // step and still start Spring below, but they also skip the AfterInitialize phase.
        if (state.compareTo(InitializeState.LOADED) == 0) {
            
            // 加载properties
            PropertiesLoadConfigurer.configureAndWatch(event.getServletContext());
            
            // 扫描方法权限信息
            PermissionScanner permissionScanner = new MethodPermissionScanner();
            permissionScanner.initialize();
        }
        
        LOGGER.info("spring ContextLoaderListener contextInitialized begin.");
        
        // 运行spring内部的initialize方法
        super.contextInitialized(event);
        
        // The context is looked up through the current thread's context class loader; a null
        // result skips the AfterInitialize phase below.
        WebApplicationContext context = getCurrentWebApplicationContext();
        
        LOGGER.info("spring ContextLoaderListener getCurrentWebApplicationContext sccuessful.");
        
        if (context != null && state.compareTo(InitializeState.LOADED) == 0) {
            // 执行后置initialize方法
            InitializeContext.afterInit(event.getServletContext());
        }
    }
    
    /**
     * Each redirected println ends here as one info entry on the logger named after System, with
     * the value filled into the {} placeholder.
     */
    private void log(Object info) {
        // 输出至系统日志
        SYS_LOGGER.info("[系统]：{}", info);
    }
    
    /**
     * 重置System.out及System.err, 将println输出转到日志
     */
    private void resetPrintStream() {
        
        // This wraps the original System.out, so only the overridden println variants are logged.
        // print, printf, write and the no-argument println still write straight to the original
        // standard output.
        PrintStream printStream = new PrintStream(System.out) {
            
            /**
             * print one line log
             */
            @Override
            public void println(boolean x) {
                log(x);
            }
            
            /**
             * print one line log
             */
            @Override
            public void println(char x) {
                log(x);
            }
            
            /**
             * print one line log
             */
            @Override
            public void println(char x[]) {
                // A null array is logged as null instead of being passed to new String, which
                // would throw a NullPointerException.
                log(x == null ? null : new String(x));
            }
            
            /**
             * print one line log
             */
            @Override
            public void println(double x) {
                log(x);
            }
            
            /**
             * print one line log
             */
            @Override
            public void println(float x) {
                log(x);
            }
            
            /**
             * print one line log
             */
            @Override
            public void println(int x) {
                log(x);
            }
            
            /**
             * print one line log
             */
            @Override
            public void println(long x) {
                log(x);
            }
            
            /**
             * print one line log
             */
            @Override
            public void println(Object x) {
                log(x);
            }
            
            /**
             * print one line log
             */
            @Override
            public void println(String x) {
                log(x);
            }
            
        };
        
        // System.err gets the same stream, so println on it is also logged at info level. Its
        // other writes go to the original standard output, not the original error stream.
        System.setOut(printStream);
        System.setErr(printStream);
    }
    
}
