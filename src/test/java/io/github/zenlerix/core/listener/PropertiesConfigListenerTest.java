/*
 * Starts PropertiesConfigListener against a temporary properties file, checks the lookup rules of
 * PropertiesSupport, then checks the reload after the file changes. A refreshInterval of 50 makes
 * the watch poll quickly. The test then polls for up to five seconds until the new value appears.
 */
package io.github.zenlerix.core.listener;

import static org.junit.Assert.assertEquals;

import io.github.zenlerix.core.util.PropertiesSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletContextEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

public class PropertiesConfigListenerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsIncludedFilesAndReloadsAChangedOne() throws Exception {
        File file = new File(folder.getRoot(), "esm-watch.properties");
        // watch.blank holds only spaces, which Properties loading reads as an empty string, so get
        // returns "" rather than its default while defaultIfBlank falls back.
        write(file, "watch.name=first\nwatch.blank=  \n");
        MockServletContext context = new MockServletContext();
        // A wildcard pattern under file:, so the include picks up every esm-*.properties file in
        // the folder.
        context.addInitParameter("propertiesIncludes", "file:" + folder.getRoot().getAbsolutePath() + "/esm-*.properties");
        context.addInitParameter("refreshInterval", "50");
        new PropertiesConfigListener().contextInitialized(new ServletContextEvent(context));

        assertEquals("first", PropertiesSupport.get("watch.name"));
        assertEquals("none", PropertiesSupport.get("watch.missing", "none"));
        assertEquals("", PropertiesSupport.get("watch.blank", "none"));
        assertEquals("none", PropertiesSupport.defaultIfBlank("watch.blank", "none"));
        assertEquals("first", PropertiesSupport.defaultIfBlank("watch.name", "none"));

        long modified = file.lastModified();
        write(file, "watch.name=second\n");
        // The timestamp is pushed 2 s ahead so the rewrite is seen as a change even when both
        // writes fall within the same timestamp granularity.
        file.setLastModified(modified + 2000);
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms until a 5 s deadline and then asserts, so a missed reload fails
        // instead of hanging.
        while (!"second".equals(PropertiesSupport.get("watch.name")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("second", PropertiesSupport.get("watch.name"));
    }

    private static void write(File file, String text) throws Exception {
        // The text is plain ASCII, so this charset changes no bytes.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
