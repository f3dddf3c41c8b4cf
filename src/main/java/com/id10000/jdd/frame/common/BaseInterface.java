/*
 * Declares setup hooks for views, data, listeners and a combined init step.
 */
package com.id10000.jdd.frame.common;

/**
 * 基础类的相关方法提取
 */
public interface BaseInterface {
	
    void initView();

    void initData();

    void initListener();
    
    void init();
}
