// Stand-in for the QQ wallet pay SDK's answer base (com.tencent.mobileqq.openpay.data.base.BaseResponse).
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    /** 0 means success. */
    public int retCode = -1;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
