/*
 * Tracks which user each HTTP session belongs to, with a static map from username to the most
 * recent login; a newer login for the same username ends older sessions. setUser stores the user
 * in the session and registers it in the map. getUser then checks the session user against the map
 * on every call and drops the session attribute when the two no longer agree. User lookups and
 * module permission checks go to the IUserService given to setUserService. The class also starts
 * named background threads once per key and finds the client IP from proxy headers.
 */
package io.github.zenlerix.core.rbac;

import eu.bitwalker.useragentutils.Browser;
import eu.bitwalker.useragentutils.OperatingSystem;
import eu.bitwalker.useragentutils.UserAgent;

import io.github.zenlerix.commons.Log;
import io.github.zenlerix.commons.log.LogWrapper;
import io.github.zenlerix.core.rbac.service.IUserService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 进行了是否登录验证
 */
public class LoginUser {
    /**
     * 日志.
     */
    private static LogWrapper log = Log.get(LoginUser.class);
    /**
     * 在线用户
     */
    public static Map<String, User> userMap = new ConcurrentHashMap<String, User>();

    /**
     * Keys are thread names; add starts each Runnable under its key at most once.
     */
    public static Map<String, Runnable> attrMap = new ConcurrentHashMap<String, Runnable>();
    /**
     * user service
     */
    private static IUserService userService;

    /**
     * The session user is returned only when userMap holds the same username with the same login
     * time in milliseconds. For example, if the session login time is 1000 and the map holds 2000,
     * a later login replaced this one, so the session attribute is removed and null is returned.
     */
    public static User getUser(HttpServletRequest request) {
        if (request == null) {
            return null;
        }
        User user = (User) request.getSession().getAttribute("user");
        if (user != null) {
            if (LoginUser.userMap.containsKey(user.getUsername())) {// 用在线用户,判断是否被踢
                User userTmp = LoginUser.userMap.get(user.getUsername());
                if (userTmp == null) {// 在线用户被剔除
                    request.getSession().removeAttribute("user");
                    return null;
                }
                if (user.getLoginTime().getTime() != userTmp.getLoginTime().getTime()) {// 和最新的登录信息不一致.被踢
                    request.getSession().removeAttribute("user");
                    return null;
                }
            } else {// 在线用户里找不到
                request.getSession().removeAttribute("user");
                return null;
            }
        }
        return user;
    }

    /**
     * The user goes into the session before addUser runs. The agent text has the form "OS
     * Browser(ENGINE)", built from the parsed User-Agent header.
     */
    public static void setUser(HttpServletRequest request, User user) {
        if (request == null) {
            return;
        }
        request.getSession().setAttribute("user", user);
        UserAgent userAgent = UserAgent.parseUserAgentString(request.getHeader("User-Agent"));
        Browser browser = userAgent.getBrowser();
        OperatingSystem os = userAgent.getOperatingSystem();
        user.setAgent(os.getName() + " " + browser.getName() + "(" + browser.getRenderingEngine().name() + ")");
        LoginUser.addUser(user);
    }

    /**
     * This goes through getUser, so a session that a newer login has already replaced returns
     * early and leaves that newer login's map entry in place.
     */
    public static void removeUser(HttpServletRequest request) {
        if (request == null) {
            return;
        }
        User user = LoginUser.getUser(request);
        if (user == null) {
            return;
        }
        request.getSession().removeAttribute("user");
        LoginUser.removeUser(user);
    }

    /**
     * The first login for a username is stored, and a login with another login time replaces the
     * entry, which ends the older sessions. An existing entry with the same login time is left as is.
     */
    private static void addUser(User user) {
        if (userMap == null) {
            return;
        }
        if (!userMap.containsKey(user.getUsername())) {
            userMap.put(user.getUsername(), user);
        } else {
            User userTmp = userMap.get(user.getUsername());
            if (userTmp == null) {// 在线用户被剔除
                return;
            }
            if (user.getLoginTime().getTime() != userTmp.getLoginTime().getTime()) {// 和最新的登录信息不一致.被踢
                userMap.put(user.getUsername(), user);
                return;
            }
        }
    }

    /**
     * Removes the entry by username alone, whatever its login time, so every session of that
     * username fails its next getUser check.
     */
    public static void removeUser(User user) {
        if (userMap == null) {
            return;
        }
        if (userMap.containsKey(user.getUsername())) {
            userMap.remove(user.getUsername());
        }
    }

    /**
     * Synchronized so that the check, the put and the thread start happen together for each key.
     * Entries are not removed here, so a later call with the same key is ignored even after its
     * thread has ended.
     */
    public static synchronized void add(String attr, Runnable run) {
        if (attrMap.containsKey(attr)) {
            return;
        }
        attrMap.put(attr, run);
        Thread thread = new Thread(run, attr);
        thread.start();
    }

    /**
     * Returns null, with a debug log, while no IUserService has been set.
     */
    public static User getUser(int id) {
        if (userService == null) {
            log.debug("userService is null");
            return null;
        }
        return userService.getUser(id);
    }

    public static List<User> getUserList() {
        if (userService == null) {
            log.debug("userService is null");
            return null;
        }
        return userService.getUserList();
    }

    /**
     * Without a service every module check is denied.
     */
    public static boolean checkRbacOfModule(String reqModule) {
        if (userService == null) {
            return false;
        }
        return userService.checkRbacOfModule(reqModule);
    }

    public static String getRemoteAddr(HttpServletRequest request) {
        String ip = request.getHeader("X-Real-IP");
        if (!StringUtils.isBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            return ip;
        }
        ip = request.getHeader("X-Forwarded-For");
        if (!StringUtils.isBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            // 多次反向代理后会有多个ip值，第一个ip才是真实ip
            int index = ip.indexOf(',');
            if (index != -1) {
                return ip.substring(0, index);
            } else {
                return ip;
            }
        }
        return request.getRemoteAddr();
    }

    /**
     * Must run before getUser(int), getUserList or checkRbacOfModule can return data.
     */
    public static void setUserService(IUserService userService) {
        log.debug("setUserService");
        LoginUser.userService = userService;
    }
}
