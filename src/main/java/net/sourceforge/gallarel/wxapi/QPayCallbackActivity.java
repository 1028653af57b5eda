/*
 * Receives the QQ wallet payment callback, hands the intent to the SDK's IOpenApi and, in
 * onOpenResponse, starts PayResultActivity with payType PAY_TYPE_QPAY and an errorCode. The codes
 * are -1000 for a null response, 0 for success with outTradeNo taken from "sp_billno" in spData,
 * -1001 for retCode -1, the SDK's retCode for other failures, and -1002 for a response that is not
 * a PayResponse.
 */
package net.sourceforge.gallarel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrlConfig;

public class QPayCallbackActivity extends Activity implements IOpenApiListener {
    private static final String TAG = QPayCallbackActivity.class.getSimpleName();

    IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpaycallback);
        // The SDK instance is keyed by the QQ app id from ApiUrlConfig.
        api = OpenApiFactory.getInstance(this, ApiUrlConfig.getInstance().qqAppId);
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        Intent i = new Intent(this, PayResultActivity.class);
        i.putExtra("payType", PayResultActivity.PAY_TYPE_QPAY);
        if (response == null) {
            i.putExtra("errorCode", -1000);
            startActivity(i);
        } else if (response instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) response;
            if (payResponse.isSuccess()) {
                // 解析 spData 中的 key=value 参数
                Map<String, String> map = new HashMap<>();
                try {
                    // spData is URL-decoded, then split on "&" and "=". Example:
                    // "sp_billno=42&x=y" gives the map {sp_billno=42, x=y}.
                    String split = URLDecoder.decode(payResponse.spData, "utf-8");
                    String[] split1 = split.split("&");
                    for (int y = 0; y < split1.length; y++) {
                        String[] split2 = split1[y].split("=");
                        map.put(split2[0], split2[1]);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                i.putExtra("errorCode", 0); // 0代表成功
                i.putExtra("prepayId", 0);
                // null when decoding failed or spData has no "sp_billno" pair.
                i.putExtra("outTradeNo", map.get("sp_billno"));
            } else if (response.retCode == -1) {
                i.putExtra("errorCode", -1001); // 当用户点击取消时 ret_code=-1
            } else {
                // PayResultActivity shows failure for every code other than 0 and -1001.
                i.putExtra("errorCode", payResponse.retCode);
            }
            startActivity(i);
            finish();
        } else {
            i.putExtra("errorCode", -1002);
            startActivity(i);
            finish();
        }
    }
}
