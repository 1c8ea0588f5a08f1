/*
 * Stand-in for io.github.zenlerix.commons, written from its callers in this project; not the maker's code.
 */
package io.github.zenlerix.commons.io;

import java.io.File;

/**
 * 监控文件变化的守护线程: 每隔delay毫秒检查一次, 有文件的最后修改时间变化时调用一次doOnChange.
 * 数组或其中的元素可以为null, 为null的不监控.
 */
public abstract class DirWatchdog extends Thread {

    /** 默认检查间隔60秒 */
    private static final long DEFAULT_DELAY = 60000;

    private final File[] files;

    private final long[] lastModified;

    private long delay = DEFAULT_DELAY;

    protected DirWatchdog(File[] files) {
        this.files = files == null ? new File[0] : files;
        this.lastModified = new long[this.files.length];
        checkModified();
        setDaemon(true);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * 文件变化时执行
     */
    public abstract void doOnChange();

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            if (checkModified()) {
                doOnChange();
            }
        }
    }

    /**
     * 记录各文件的最后修改时间, 有变化时返回true
     */
    private boolean checkModified() {
        boolean changed = false;
        for (int i = 0; i < files.length; i++) {
            long time = files[i] == null ? 0 : files[i].lastModified();
            if (time != lastModified[i]) {
                lastModified[i] = time;
                changed = true;
            }
        }
        return changed;
    }
}
