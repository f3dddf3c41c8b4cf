/*
 * Declares a single no-argument execute callback for a unit of work.
 */
package com.id10000.jdd.listener;

public interface TaskListener {
    /**
     * 任务执行方法
     */
    void execute();
}
