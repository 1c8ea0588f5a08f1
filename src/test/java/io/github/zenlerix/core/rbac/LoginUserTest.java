/*
 * Tests the static LoginUser helpers: client address resolution from proxy headers, delegation to
 * a pluggable IUserService, one-time named background tasks, and session login where a second
 * login of the same username evicts the older session. The service and userMap are static, so
 * tests restore them. The service is reset to null in finally, and the login test ends by removing
 * its user.
 */
package io.github.zenlerix.core.rbac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.github.zenlerix.core.rbac.service.IUserService;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class LoginUserTest {

    @Test
    public void remoteAddrPrefersRealIpThenFirstForwarded() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("127.0.0.2");
        request.addHeader("X-Real-IP", "unknown");
        assertEquals("127.0.0.2", LoginUser.getRemoteAddr(request));
        request.addHeader("X-Forwarded-For", "127.0.0.3, 127.0.0.4");
        assertEquals("127.0.0.3", LoginUser.getRemoteAddr(request));
        request.removeHeader("X-Real-IP");
        request.addHeader("X-Real-IP", "127.0.0.5");
        assertEquals("127.0.0.5", LoginUser.getRemoteAddr(request));
    }

    @Test
    public void userServiceAnswersOnceSet() {
        // With no service set, lookups answer null or false rather than failing.
        assertNull(LoginUser.getUser(1));
        assertNull(LoginUser.getUserList());
        assertFalse(LoginUser.checkRbacOfModule("orders"));
        final User bob = user("bob", 1000L);
        // Anonymous service that knows only id 1 and the module "orders".
        LoginUser.setUserService(new IUserService() {
            @Override
            public User getUser(int id) {
                return id == 1 ? bob : null;
            }

            @Override
            public List<User> getUserList() {
                return Collections.singletonList(bob);
            }

            @Override
            public boolean checkRbacOfModule(String reqModule) {
                return "orders".equals(reqModule);
            }
        });
        try {
            assertSame(bob, LoginUser.getUser(1));
            assertEquals(Collections.singletonList(bob), LoginUser.getUserList());
            assertTrue(LoginUser.checkRbacOfModule("orders"));
            assertFalse(LoginUser.checkRbacOfModule("users"));
        } finally {
            // Reset so that later tests again see the no-service defaults.
            LoginUser.setUserService(null);
        }
    }

    @Test
    public void addRunsANamedTaskOnce() throws Exception {
        // Both add calls use the same name. The latch waits for the first run, and the extra 100
        // ms lets a second run show up in the count if one happened.
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch ran = new CountDownLatch(1);
        final String[] threadName = new String[1];
        Runnable task = () -> {
            threadName[0] = Thread.currentThread().getName();
            runs.incrementAndGet();
            ran.countDown();
        };
        LoginUser.add("login-user-test", task);
        LoginUser.add("login-user-test", task);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals(1, runs.get());
        // The task runs on a thread named after its key, not on the caller's thread.
        assertEquals("login-user-test", threadName[0]);
    }

    @Test
    public void newerLoginReplacesTheOlderSession() {
        MockHttpServletRequest older = browserRequest();
        User first = user("alice", 1000L);
        LoginUser.setUser(older, first);
        // setUser fills the agent from the User-Agent header as OS, then browser with engine in
        // parentheses.
        assertEquals("Windows 10 Chrome(WEBKIT)", first.getAgent());
        assertSame(first, LoginUser.getUser(older));

        MockHttpServletRequest newer = browserRequest();
        User second = user("alice", 2000L);
        // A second login for alice, here with a later login time, clears the older session's
        // "user" attribute, so getUser on that session returns null.
        LoginUser.setUser(newer, second);
        assertNull(LoginUser.getUser(older));
        assertNull(older.getSession().getAttribute("user"));
        assertSame(second, LoginUser.getUser(newer));

        // removeUser clears both the session attribute and the username's entry in the static
        // userMap.
        LoginUser.removeUser(newer);
        assertNull(newer.getSession().getAttribute("user"));
        assertFalse(LoginUser.userMap.containsKey("alice"));
    }

    private static MockHttpServletRequest browserRequest() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Each request gets its own session, so the two logins come from two separate sessions.
        request.setSession(new MockHttpSession());
        request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/70.0.3538.77 Safari/537.36");
        return request;
    }

    static User user(String username, long loginTime) {
        User user = new User();
        user.setUsername(username);
        user.setLoginTime(new Date(loginTime));
        return user;
    }
}
