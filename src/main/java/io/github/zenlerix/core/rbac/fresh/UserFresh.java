package io.github.zenlerix.core.rbac.fresh;

/**
 * 用户数据信息或者权限信息更新后的处理.
 */
public interface UserFresh {
	
	/**
	 * 刷新用户数据
	 */
	void freshUser();
	
}
