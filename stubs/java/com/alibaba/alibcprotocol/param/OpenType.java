// Stand-in for Alibaba Baichuan protocol (part of the Baichuan trade SDK 4.x, not served): how a
// trade page is opened.
package com.alibaba.alibcprotocol.param;

public enum OpenType {
    Native
}
