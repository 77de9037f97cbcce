/*
 * Hands background tasks to one process-wide cached thread pool reached through getInstance, which
 * reuses idle threads and creates new ones when none is free.
 */
package com.zenlenix.MSLiveVerify.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    // 任务可能等待权限结果，所以不限线程数，互不阻塞
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
