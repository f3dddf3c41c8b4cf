// Stand-in for Alibaba Triver (the Baichuan 5 mini-app runtime, not served). Mini-app packages are
// never downloaded here, so allowing downloads over mobile data changes nothing.
package com.alibaba.triver.open;

public class TriverSDK {
    public static void enable4GDownload() {
    }
}
