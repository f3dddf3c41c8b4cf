// Stand-in for OkGo 3.0.4 (not served): cache modes. Only NO_CACHE is used, and nothing is cached.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
