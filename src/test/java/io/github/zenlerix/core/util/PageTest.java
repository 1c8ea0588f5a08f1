/*
 * Tests Page's derived fields: the page count rounds rows up to whole pages, previous and next
 * stay within range, and setRowCount recomputes only the count, end and next.
 */
package io.github.zenlerix.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

@SuppressWarnings("deprecation")
public class PageTest {

    @Test
    public void countRoundsUpAndNeighboursStayInRange() {
        // 21 rows at 10 per page give ceil(2.1) = 3 pages; on page 1 previous stays 1 and next is
        // 2.
        Page first = new Page(1, 10, 21);
        assertEquals(3, first.getPageCount());
        assertEquals(3, first.getPageEnd());
        assertEquals(1, first.getPagePrevious());
        assertEquals(2, first.getPageNext());
        Page last = new Page(3, 10, 21);
        assertEquals(2, last.getPagePrevious());
        assertEquals(3, last.getPageNext());
        // With no rows, next is 0. A page size of 0 gives Integer.MAX_VALUE pages when rows exist
        // and 0 when none do.
        assertEquals(0, new Page(1, 10, 0).getPageNext());
        assertEquals(Integer.MAX_VALUE, new Page(1, 0, 21).getPageCount());
        assertEquals(0, new Page(1, 0, 0).getPageCount());
    }

    @Test
    public void setRowCountRecomputesEndAndNextOnly() {
        Page page = new Page(2, 10, 0);
        page.setRowCount(35);
        assertEquals(4, page.getPageCount());
        assertEquals(4, page.getPageEnd());
        assertEquals(3, page.getPageNext());
        // Previous was set at construction from page 2 and is not touched by setRowCount.
        assertEquals(1, page.getPagePrevious());
    }
}
