/*
 * Example hook for the phases after Spring starts and after it stops; each method only writes one
 * info line to the SLF4J logger.
 */
package io.github.zenlerix.example;

import io.github.zenlerix.core.destory.AfterDestroy;
import io.github.zenlerix.core.initialize.AfterInitialize;
import io.github.zenlerix.core.initialize.InitializeState;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在Spring启动后、关闭后执行
 */
public class AfterHook implements AfterInitialize, AfterDestroy {

    private static final Logger LOGGER = LoggerFactory.getLogger(AfterHook.class);

    @Override
    public InitializeState doInit(ServletContext initContext) {
        LOGGER.info("example AfterInitialize: Spring is up");
        // LOADED is the state this hook reports back to the init phase.
        return InitializeState.LOADED;
    }

    @Override
    public void doDestroy(ServletContext destroyContext) {
        LOGGER.info("example AfterDestroy: Spring has stopped");
    }
}
