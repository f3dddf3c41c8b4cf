// Stand-in for OkGo 3.0.4 (not served): download progress; fraction runs from 0 to 1.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
    public long totalSize;
}
