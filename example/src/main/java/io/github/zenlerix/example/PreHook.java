/*
 * Example hook for the phases before Spring starts and before it stops; each method only logs one
 * info line.
 */
package io.github.zenlerix.example;

import io.github.zenlerix.core.destory.PreDestroy;
import io.github.zenlerix.core.initialize.InitializeState;
import io.github.zenlerix.core.initialize.PreInitialize;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在Spring启动前、关闭前执行
 */
public class PreHook implements PreInitialize, PreDestroy {

    private static final Logger LOGGER = LoggerFactory.getLogger(PreHook.class);

    @Override
    public InitializeState doInit(ServletContext initContext) {
        LOGGER.info("example PreInitialize: before Spring starts");
        // ContextListenerTest shows preInit keeps RESTART from any hook and otherwise returns the
        // last hook's state, so LOADED here never forces a restart.
        return InitializeState.LOADED;
    }

    @Override
    public void doDestroy(ServletContext destroyContext) {
        LOGGER.info("example PreDestroy: before Spring stops");
    }
}
