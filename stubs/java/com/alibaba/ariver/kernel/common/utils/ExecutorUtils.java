// Stand-in for Alibaba Ariver kernel (part of the Baichuan 5 mini-app runtime, not served): runs a
// task on a background thread pool.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {
    private static final ExecutorService URGENT = Executors.newCachedThreadPool();

    public static void execute(ExecutorType type, Runnable runnable) {
        URGENT.execute(runnable);
    }
}
