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
        assertNull(LoginUser.getUser(1));
        assertNull(LoginUser.getUserList());
        assertFalse(LoginUser.checkRbacOfModule("orders"));
        final User bob = user("bob", 1000L);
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
            LoginUser.setUserService(null);
        }
    }

    @Test
    public void addRunsANamedTaskOnce() throws Exception {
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
        assertEquals("login-user-test", threadName[0]);
    }

    static User user(String username, long loginTime) {
        User user = new User();
        user.setUsername(username);
        user.setLoginTime(new Date(loginTime));
        return user;
    }
}
