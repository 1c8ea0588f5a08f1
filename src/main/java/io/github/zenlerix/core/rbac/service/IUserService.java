package io.github.zenlerix.core.rbac.service;

import io.github.zenlerix.core.rbac.User;

import java.util.List;

/**
 * 用户和权限的查询信息.
 */
public interface IUserService {
	/**
	 * 根据ID获取用户的详细信息用于session记录
	 *
	 * @param id 用户ID
	 * @return
	 */
	User getUser(int id);

	/**
	 * 当刷新了用户信息的时候获取需要刷新的用户列表
	 *
	 * @return
	 */
	List<User> getUserList();

	/**
	 * 检查当前用户是否拥有访问权限
	 *
	 * @param reqModule
	 * @return
	 */
	boolean checkRbacOfModule(String reqModule);
}
