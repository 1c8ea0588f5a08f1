package io.github.zenlerix.core.initialize;

import javax.servlet.ServletContext;

/**
 *<p>
 * 在ServletContextListener contextInit时执行初始化方法服务接口, 分PreInitialize、AfterInitialize两个阶段<br/>
 * <Pre>
 * 加上此接口的类会被自动扫描加载, 不需要额外配置<br/>
 * 使用范例:
 * public class AfterInitializeTest implements AfterInitialize {}
 * </Pre><br/>
 */
public interface Initialize {
    
    /**
     * 根据状态InitializeState决定后续操作
     * 
     * @param initContext servlet上下文
     * @return InitializeState 初始化状态
     */
    InitializeState doInit(ServletContext initContext);
    
}
