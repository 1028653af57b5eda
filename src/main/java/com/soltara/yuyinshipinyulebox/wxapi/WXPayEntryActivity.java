/*
 * Receives WeChat pay results and forwards them to PayResultActivity. onCreate parses order
 * details from the response extra and then hands the intent to the WeChat API, which calls back
 * onResp. onResp builds the result intent and finishes this activity.
 */
package com.soltara.yuyinshipinyulebox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.sourceforge.gallarel.wxapi.PayResultActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI        wxApi;

    /**
     * 预支付id
     */
    private String prepayId;
    /**
     * 订单金额
     */
    private float amount;
    /**
     * 外层订单ID
     */
    private String outTradeNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extData = getIntent().getStringExtra("_wxapi_payresp_extdata");
        if (extData != null) {
            // Expects prepayId#amount#outTradeNo; "p1#9.9#o1" gives prepayId p1, amount 9.9 and
            // outTradeNo o1, while fewer than three parts leave the fields null and 0.
            String arrStr[] = extData.split("#");
            if (arrStr != null && arrStr.length >= 3) {
                prepayId = arrStr[0];
                amount = Float.valueOf(arrStr[1]);
                outTradeNo = arrStr[2];
            }
        }

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Dispatches the intent to onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one; the order
        // fields keep the values parsed in onCreate.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int resCode = resp.getType();
        // Other response types skip straight to finish.
        if (resCode == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) { // 正确返回
                Intent intent = new Intent(WXPayEntryActivity.this,PayResultActivity.class);
                intent.putExtra("payType",1);//支付类型
                intent.putExtra("errorCode",0);//支付结果
                intent.putExtra("prepayId",prepayId);
                // Only a successful result carries the order identifiers; the failure branch
                // passes just payType and the error code.
                intent.putExtra("outTradeNo",outTradeNo);
                startActivity(intent);
            } else { //用户主动取消支付或支付失败
                Intent intent = new Intent(WXPayEntryActivity.this,PayResultActivity.class);
                intent.putExtra("payType",1);//支付类型
                intent.putExtra("errorCode",resp.errCode);//支付结果
                startActivity(intent);
            }
        }

        // Runs for every response, so this screen never stays open after a callback.
        finish();
    }
}
