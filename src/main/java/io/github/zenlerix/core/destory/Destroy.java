package io.github.zenlerix.core.destory;

import javax.servlet.ServletContext;

/**
 *<p>
 * 在ServletContextListener contextDestroyed时执行方法服务接口, 分PreDestroy、AfterDestroy两个阶段<br/>
 * <Pre>
 * 加上此接口的类会被自动扫描加载, 不需要额外配置<br/>
 * 使用范例:
 * public class AfterDestroyTest implements AfterDestroy {}
 * </Pre><br/>
 */
public interface Destroy {

    /**
     * <p>
     * 执行销毁方法
     * @param destroyContext servlet上下文
     * </p>
     */
    void doDestroy(ServletContext destroyContext);
}
