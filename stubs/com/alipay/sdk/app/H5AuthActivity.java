// Stand-in for the Alipay SDK's H5 sign-in page (com.alipay.sdk.app.H5AuthActivity): no Alipay here,
// so it closes at once.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

public class H5AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
