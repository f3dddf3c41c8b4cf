// Stand-in for Alibaba Baichuan protocol (part of the Baichuan trade SDK 4.x, not served): what to
// fall back to when the Taobao app cannot be opened.
package com.alibaba.alibcprotocol.param;

public enum AlibcDegradeType {
    H5
}
