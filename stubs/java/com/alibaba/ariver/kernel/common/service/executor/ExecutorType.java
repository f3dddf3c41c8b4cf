// Stand-in for Alibaba Ariver kernel (part of the Baichuan 5 mini-app runtime, not served).
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    URGENT
}
