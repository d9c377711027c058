package com.tencent.microblog.manager;

import com.tencent.microblog.utils.AppLog;

import java.util.Comparator;

/**
 * The Class CacheCleaner.
 */
public class CacheCleaner {

    /** File comparator */
    private static final Comparator comparator = new FileAgeComparator();

    /**
     * Logs the start and the end of a clean.
     */
    public void clean() {

        // Both lines go through logError, so they appear at error level.
        AppLog.logError("start clean...");

        AppLog.logError("clean finish...");
    }

}
