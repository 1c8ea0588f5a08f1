/*
 * Holds paging numbers computed from a page index, a page size and a row count, as public fields
 * with getters and setters. The constructor derives the page count and the previous, last and next
 * pages; of the setters, only setRowCount recomputes anything.
 */
package io.github.zenlerix.core.util;

/**
 * 页面辅助类
 */

@Deprecated
public class Page {

    public int pageFirst = 1;
    public int pageIndex;
    public int pageSize;
    public int rowCount;
    public int pageCount;
    public int pagePrevious;
    public int pageEnd;
    public int pageNext;

    public Page(int pageIndex, int pageSize, int rowCount) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.rowCount = rowCount;
        // Rounds up: 45 rows with a page size of 10 give 5 pages; 0 rows give 0 pages.
        this.pageCount = (int) Math.ceil((double) rowCount / pageSize);
        // Clamped at 1: page 1 gives previous 1 and page 3 gives 2.
        this.pagePrevious = pageIndex > 1 ? pageIndex - 1 : 1;
        this.pageEnd = this.pageCount;
        // Clamped at the last page: with 5 pages, index 5 gives next 5 and index 2 gives 3. With 0
        // rows, pageEnd and pageNext are both 0.
        this.pageNext = pageIndex < this.pageEnd ? pageIndex + 1 : this.pageEnd;
    }

    public int getPageFirst() {
        return pageFirst;
    }

    public void setPageFirst(int pageFirst) {
        this.pageFirst = pageFirst;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Does not update pagePrevious or pageNext; a later setRowCount refreshes pageNext only.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Recomputes pageCount, pageEnd and pageNext from the current pageIndex and pageSize but
     * leaves pagePrevious as it is, so set the index and size first.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        this.pageCount = (int) Math.ceil((double) rowCount / pageSize);
        this.pageEnd = this.pageCount;
        this.pageNext = pageIndex < this.pageEnd ? pageIndex + 1 : this.pageEnd;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPagePrevious() {
        return pagePrevious;
    }

    public void setPagePrevious(int pagePrevious) {
        this.pagePrevious = pagePrevious;
    }

    public int getPageEnd() {
        return pageEnd;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }

    public int getPageNext() {
        return pageNext;
    }

    public void setPageNext(int pageNext) {
        this.pageNext = pageNext;
    }


}
