/*
 * Shows a list of five device rows and, when one is tapped, opens a fixed web page for it in
 * WebActivity with a matching title. onCreate sets the layout and the title bar, then registers
 * this activity as the click listener of every row, so all taps arrive in onClick. onClick maps
 * the tapped view's id to a page address and a title and hands both to openWebPage, which packs
 * them into intent extras. The title bar listener closes the screen on action code 2.
 */
package io.virtualapp.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

public class NoFloatWindowActivity extends VActivity implements View.OnClickListener {

    /**
     * Extra key under which openWebPage passes the toolbar title; the receiving activity must read
     * the same key.
     */
    public static final String EXTRA_TOOLBAR_TITLE = "title";

    /**
     * Extra key for the page address passed to WebActivity.
     */
    public static final String EXTRA_URL = "url";

    /**
     * Row views looked up from the layout; each one shares this activity as its click listener.
     */
    private RelativeLayout huaweiLayout;
    private RelativeLayout xiaomiLayout;
    private RelativeLayout oppoLayout;
    private RelativeLayout vivoLayout;
    private RelativeLayout otherPhoneLayout;

    private CommonTitleBar titleBar;

    /**
     * Starts WebActivity with the address and title as extras; this screen is not finished, so it
     * stays beneath the page.
     */
    private void openWebPage(String website,String toolbarTitle) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(EXTRA_URL, website);
        intent.putExtra(EXTRA_TOOLBAR_TITLE, toolbarTitle);
        this.startActivity(intent);
    }

    /**
     * Does the same title bar setup as onCreate, but with a title chosen by the caller.
     */
    private void initTitleBar(String title) {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(title);
        titleBar.setListener(new CommonTitleBar.b() {
            @Override
            public final void a(int action) {
                // Only action code 2 closes the screen; every other code from the title bar is
                // ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    /**
     * Repeats the row lookup and listener registration done in onCreate; the layout must already
     * be set, or findViewById returns null and setOnClickListener throws.
     */
    private void initPhoneLayouts() {
        huaweiLayout = (RelativeLayout) findViewById(R.id.huawei_layout);
        xiaomiLayout = (RelativeLayout) findViewById(R.id.xiaomi_layout);
        oppoLayout = (RelativeLayout) findViewById(R.id.oppo_layout);
        vivoLayout = (RelativeLayout) findViewById(R.id.vivo_layout);
        otherPhoneLayout = (RelativeLayout) findViewById(R.id.other_phone_layout);

        huaweiLayout.setOnClickListener(this);
        xiaomiLayout.setOnClickListener(this);
        oppoLayout.setOnClickListener(this);
        vivoLayout.setOnClickListener(this);
        otherPhoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, so this one listener serves all five rows, each with its own
        // page and title.
        switch (v.getId()) {
            case R.id.huawei_layout:// 华为
                openWebPage("http://203.0.113.10:8999/yyb/1009.html", "华为手机无悬浮窗显示解决办法");
                break;
            case R.id.xiaomi_layout:// 小米
                openWebPage("http://203.0.113.10:8999/yyb/1008.html", "小米手机无悬浮窗显示解决办法");
                break;
            case R.id.oppo_layout:// oppo
                openWebPage("http://203.0.113.10:8999/yyb/1010.html", "OPPO手机无悬浮窗显示解决办法");
                break;
            case R.id.vivo_layout:// vivo
                openWebPage("http://203.0.113.10:8999/yyb/1011.html", "VIVO手机无悬浮窗显示解决办法");
                break;
            case R.id.other_phone_layout://其它手机
                openWebPage("http://203.0.113.10:8999/yyb/1012.html", "悬浮窗不显示");
                break;
            // Any other id does nothing.
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_no_floatwindow);

        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText("无悬浮窗");
        titleBar.setListener(new CommonTitleBar.b() {
            @Override
            public final void a(int action) {
                // As in initTitleBar, only action 2 finishes the screen.
                if (action == 2) {
                    finish();
                }
            }
        });

        huaweiLayout = (RelativeLayout) findViewById(R.id.huawei_layout);
        xiaomiLayout = (RelativeLayout) findViewById(R.id.xiaomi_layout);
        oppoLayout = (RelativeLayout) findViewById(R.id.oppo_layout);
        vivoLayout = (RelativeLayout) findViewById(R.id.vivo_layout);
        otherPhoneLayout = (RelativeLayout) findViewById(R.id.other_phone_layout);

        // Every row gets this activity as its listener, so taps are routed through onClick by id.
        huaweiLayout.setOnClickListener(this);
        xiaomiLayout.setOnClickListener(this);
        oppoLayout.setOnClickListener(this);
        vivoLayout.setOnClickListener(this);
        otherPhoneLayout.setOnClickListener(this);
    }

}
