/*
 * Serializable bean with a logged-in user's name, login time and client description. LoginUser
 * keeps it in the session and, as LoginUserTest shows, fills the agent as an OS plus
 * browser(engine) string such as "Windows 10 Chrome(WEBKIT)".
 */
package io.github.zenlerix.core.rbac;

import java.io.Serializable;
import java.util.Date;

/**
 * 登录用户, 保存在session中
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户名 */
    private String username;

    /** 登录时间 */
    private Date loginTime;

    /** 客户端信息: 操作系统 浏览器(引擎) */
    private String agent;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }
}
