/*
 * Runs CharacterEncodeFilter once with enableEncoding on and once with it off, both with UTF-8,
 * and compares the response content type. It is text/html;charset=UTF-8 when on, and none is set
 * at all when off.
 */
package io.github.zenlerix.core.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CharacterEncodeFilterTest {

    @Test
    public void setsTheTypeOnlyWhenEnabled() throws Exception {
        assertEquals("text/html;charset=UTF-8", filter("true"));
        assertNull(filter("false"));
    }

    /**
     * Builds a fresh filter for each call, so each init sees only its own parameters; the result
     * is the content type after one doFilter pass.
     */
    private static String filter(String enableEncoding) throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        config.addInitParameter("enableEncoding", enableEncoding);
        config.addInitParameter("characterSetName", "UTF-8");
        CharacterEncodeFilter filter = new CharacterEncodeFilter();
        filter.init(config);
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(new MockHttpServletRequest(), response, chain);
        // A non-null chain request proves the filter passed the request down the chain in both
        // modes.
        assertNotNull(chain.getRequest());
        return response.getContentType();
    }
}
