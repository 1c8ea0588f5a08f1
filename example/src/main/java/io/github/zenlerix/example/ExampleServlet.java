/*
 * Demo GET handler over the session login helpers. A login parameter stores a new User in the
 * session through LoginUser, and a logout parameter removes it. Either way the response then
 * prints the current user, the client address LoginUser derives from the request, and one
 * configuration value.
 */
package io.github.zenlerix.example;

import io.github.zenlerix.core.rbac.LoginUser;
import io.github.zenlerix.core.rbac.User;
import io.github.zenlerix.core.util.PropertiesSupport;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ?login=NAME 登录, ?logout 退出; 输出当前用户、客户端地址和配置值
 */
public class ExampleServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String login = request.getParameter("login");
        if (login != null) {
            // An empty login= is rejected with 400 before the session is touched; only a missing
            // parameter falls through to the logout check.
            if (login.isEmpty()) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "login needs a name");
                return;
            }
            User user = new User();
            user.setUsername(login);
            user.setLoginTime(new Date());
            // As LoginUserTest shows, setUser also fills the agent from the User-Agent header and
            // evicts an older session of the same username.
            LoginUser.setUser(request, user);
        } else if (request.getParameter("logout") != null) {
            LoginUser.removeUser(request);
        }
        User user = LoginUser.getUser(request);
        PrintWriter out = response.getWriter();
        out.println(user == null ? "user: none" : "user: " + user.getUsername() + " (" + user.getAgent() + ")");
        out.println("remote address: " + LoginUser.getRemoteAddr(request));
        // A key that is absent prints as null, since the one-argument get returns null for it.
        out.println("example.greeting: " + PropertiesSupport.get("example.greeting"));
    }
}
