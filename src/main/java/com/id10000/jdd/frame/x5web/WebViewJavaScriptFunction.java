/*
 * Callback interface whose one method receives a string tag from JavaScript-side calls.
 */
package com.id10000.jdd.frame.x5web;

/**
 * 与js交互的接口
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
