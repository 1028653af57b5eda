/*
 * Entry activity for WeChat callbacks, with all handling inherited from WXCallbackActivity.
 */
package com.soltara.yuyinshipinyulebox.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
