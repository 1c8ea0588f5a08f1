/*
 * Implements UserFresh; freshUser has an empty body and does nothing.
 */
package io.github.zenlerix.core.rbac.fresh;

/**
 * 角色做了变动的时候刷新用户权限设置.
 */
public class RoleChangeUserFresh implements UserFresh {

	@Override
	public void freshUser() {

	}

}
