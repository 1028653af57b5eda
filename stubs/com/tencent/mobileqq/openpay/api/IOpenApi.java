// Stand-in for the QQ wallet pay SDK's API (com.tencent.mobileqq.openpay.api.IOpenApi).
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    /** Reads a pay answer from QQ out of the intent; false when it holds none. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);

    /** Sends a request to QQ; false when it was not sent. */
    boolean execApi(BaseApi api);
}
