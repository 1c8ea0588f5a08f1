/*
 * Implements UserFresh; freshUser has an empty body and does nothing.
 */
package io.github.zenlerix.core.rbac.fresh;

/**
 * 用户的状态发生改变的时候的刷新
 */
public class UserStatusChangeUserFresh implements UserFresh {

	@Override
	public void freshUser() {

	}

}
