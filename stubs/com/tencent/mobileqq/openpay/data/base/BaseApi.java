// Stand-in for the QQ wallet pay SDK's request base (com.tencent.mobileqq.openpay.data.base.BaseApi).
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public abstract boolean checkParams();
}
