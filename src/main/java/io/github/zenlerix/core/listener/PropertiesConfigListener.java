/*
 * Standalone listener that only loads the properties configuration through
 * PropertiesLoadConfigurer when the servlet context starts; its shutdown callback does nothing.
 */
package io.github.zenlerix.core.listener;

import io.github.zenlerix.core.util.PropertiesLoadConfigurer;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 在容器初始化时加载properties配置
 */
public class PropertiesConfigListener implements ServletContextListener {
            
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        
        // 加载properties
        PropertiesLoadConfigurer.configureAndWatch(sce.getServletContext());
    }
    
    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        
    }
}
