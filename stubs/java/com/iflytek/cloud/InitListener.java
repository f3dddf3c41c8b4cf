// Stand-in for iFlytek MSC (vendor Msc.jar + libmsc.so, no Maven artifact; recognition runs on
// iFlytek's cloud): told when a local engine is ready. Only the cloud engine is used, so no one is
// told here.
package com.iflytek.cloud;

public interface InitListener {
}
