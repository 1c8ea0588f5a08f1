/*
 * Tests the startup and shutdown order driven by ContextListener and the state rule of
 * InitializeContext.preInit. Nested hook classes append to the shared EVENTS list. Through state()
 * they record whether Spring's web context, a property from the test properties file and the
 * permission module map are present when each hook runs. The first test expects each hook to run
 * once before anything is loaded and once after, with Spring still up before stopping and gone
 * after. The second test registers lambda hooks directly and checks the state preInit returns.
 */
package io.github.zenlerix.core.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import io.github.zenlerix.core.destory.AfterDestroy;
import io.github.zenlerix.core.destory.PreDestroy;
import io.github.zenlerix.core.initialize.AfterInitialize;
import io.github.zenlerix.core.initialize.InitializeContext;
import io.github.zenlerix.core.initialize.InitializeState;
import io.github.zenlerix.core.initialize.PreInitialize;
import io.github.zenlerix.core.tools.PermissionScanner;
import io.github.zenlerix.core.util.PropertiesSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ContextListenerTest {

    /**
     * Static so hooks the listener finds by scanning can write into it; tests clear it first
     * because it outlives each test.
     */
    static final List<String> EVENTS = new ArrayList<String>();

    /** Found by the scan through its base class; runs once in each phase. */
    public static class Hook extends BaseHook implements AfterInitialize {
        /**
         * Hook is a PreInitialize through BaseHook and an AfterInitialize itself, so it is called
         * in both phases: first with nothing loaded, then with everything loaded.
         */
        @Override
        public InitializeState doInit(ServletContext context) {
            EVENTS.add("init " + state(context));
            return InitializeState.LOADED;
        }
    }

    /**
     * CoreClassScannerTest shows the super-type scan returns this abstract class alongside Hook.
     */
    public abstract static class BaseHook implements PreInitialize {
    }

    /**
     * Same pattern for shutdown: a PreDestroy through its base and an AfterDestroy itself, so it
     * records once before Spring stops and once after.
     */
    public static class DestroyHook extends BaseDestroyHook implements AfterDestroy {
        @Override
        public void doDestroy(ServletContext context) {
            EVENTS.add("destroy spring=" + (WebApplicationContextUtils.getWebApplicationContext(context) != null));
        }
    }

    public abstract static class BaseDestroyHook implements PreDestroy {
    }

    /**
     * Summarises three facts as one string, e.g. "spring=true properties=true modules=true" once
     * the listener has loaded everything.
     */
    static String state(ServletContext context) {
        return "spring=" + (WebApplicationContextUtils.getWebApplicationContext(context) != null)
            + " properties=" + (PropertiesSupport.get("test.name") != null)
            + " modules=" + !PermissionScanner.MODULE_MAP.isEmpty();
    }

    @Test
    public void startsAndStopsHooksPropertiesPermissionsAndSpringInOrder() {
        MockServletContext context = new MockServletContext();
        // Spring config and properties pattern the listener reads; without propertiesIncludes,
        // test.name would stay null and the second event would show properties=false.
        context.addInitParameter("contextConfigLocation", "classpath:test-context.xml");
        context.addInitParameter("propertiesIncludes", "classpath*:esm-test.properties");
        EVENTS.clear();
        // Cleared so that modules=false in the first event reflects this run, not a scan left over
        // from another test.
        PermissionScanner.MODULE_MAP.clear();
        ContextListener listener = new ContextListener();
        ServletContextEvent event = new ServletContextEvent(context);
        listener.contextInitialized(event);
        try {
            // Exactly two init events prove the order: pre hooks run with nothing loaded, and
            // after hooks run only once Spring, properties and permissions are all in place.
            assertEquals(Arrays.asList("init spring=false properties=false modules=false",
                "init spring=true properties=true modules=true"), EVENTS);
            assertEquals("core", PropertiesSupport.get("test.name"));
            assertNotNull(WebApplicationContextUtils.getWebApplicationContext(context));
        } finally {
            // Cleared so that only destroy events are compared below.
            EVENTS.clear();
            // returns instead of ending the JVM
            listener.contextDestroyed(event);
        }
        // The before-destroy call sees Spring present; the after-destroy call finds it no longer
        // in the context.
        assertEquals(Arrays.asList("destroy spring=true", "destroy spring=false"), EVENTS);
    }

    @Test
    public void preInitRestartSticksOtherwiseLastStateWins() {
        // Registered by hand rather than found by scanning; preInit combines their returned
        // states.
        PreInitialize restart = c -> InitializeState.RESTART;
        PreInitialize check = c -> InitializeState.CHECK;
        MockServletContext context = new MockServletContext();
        InitializeContext.add(restart);
        InitializeContext.add(check);
        try {
            // RESTART from the first hook sticks even though the later hook returns CHECK.
            assertEquals(InitializeState.RESTART, InitializeContext.preInit(context));
            InitializeContext.remove(restart);
            // With only CHECK left, the last state wins.
            assertEquals(InitializeState.CHECK, InitializeContext.preInit(context));
            InitializeContext.remove(check);
            // With no hooks at all, the result is LOADED.
            assertEquals(InitializeState.LOADED, InitializeContext.preInit(context));
        } finally {
            // Repeated removal keeps the static registry clean if an assertion fails early; the
            // normal path shows removing an absent hook does not throw.
            InitializeContext.remove(restart);
            InitializeContext.remove(check);
        }
    }
}
