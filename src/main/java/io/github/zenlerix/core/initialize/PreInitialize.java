package io.github.zenlerix.core.initialize;

/**
 *<p>
 * 在ServletContextListener contextInit时执行初始化方法服务接口, 此为此阶段第一个执行的方法<br/>
 * <Pre>
 * 加上此接口的类会被自动扫描加载, 不需要额外配置<br/>
 * 使用范例:
 * public class PreInitializeTest implements PreInitialize {}
 * </Pre><br/>
 */
public interface PreInitialize extends Initialize {
    
}
