package io.github.zenlerix.core.initialize;

/**
 *<p>
 * 初始化配置状态枚举类
 */
public enum InitializeState {
    
    /** 预加载配置 */
    CHECK,
    /** 预读入配置 */
    READ,
    /** 正在加载配置 */
    LOADING,
    /** 已经加载完配置 */
    LOADED,
    /** 重启spring */
    RESTART
}
