/*
 * Checks that DestroyContext keeps pre and after destroy hooks in separate phases. preDestroy
 * calls only the PreDestroy hook and afterDestroy only the AfterDestroy one, and once both are
 * removed neither phase calls them, so the list stays at two entries.
 */
package io.github.zenlerix.core.destory;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class DestroyContextTest {

    @Test
    public void runsAddedHooksInTheirPhaseUntilRemoved() {
        final List<String> calls = new ArrayList<String>();
        PreDestroy pre = c -> calls.add("pre");
        AfterDestroy after = c -> calls.add("after");
        MockServletContext context = new MockServletContext();
        DestroyContext.add(pre);
        DestroyContext.add(after);
        DestroyContext.preDestroy(context);
        assertEquals(Arrays.asList("pre"), calls);
        DestroyContext.afterDestroy(context);
        assertEquals(Arrays.asList("pre", "after"), calls);
        // Removal matters because DestroyContext is used only through static methods, so hooks
        // left added would also run in other tests.
        DestroyContext.remove(pre);
        DestroyContext.remove(after);
        DestroyContext.preDestroy(context);
        DestroyContext.afterDestroy(context);
        assertEquals(Arrays.asList("pre", "after"), calls);
    }
}
