package io.github.zenlerix.core.destory;

/**
 *<p>
 * 在ServletContextListener contextDestroyed时执行方法服务接口, 此为此阶段第一个执行的方法<br/>
 * <Pre>
 * 加上此接口的类会被自动扫描加载, 不需要额外配置<br/>
 * 使用范例:
 * public class PreDestroyTest implements PreDestroy {}
 * </Pre><br/>
 */
public interface PreDestroy extends Destroy {

}
