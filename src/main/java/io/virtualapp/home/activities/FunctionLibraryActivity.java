/*
 * Shows a screen with the user's profile and VIP state, a list of basic features and a list of
 * paid features, and runs VIP purchases. onCreate binds the views, fills both lists with built-in
 * entries and appends basic features from FeatureManager's cache or a request. onResume reads the
 * cached user-detail JSON through refreshUserInfo and refreshUserDetail to update the header and
 * each paid feature's open and expiry state. A purchase goes showVipPriceDialog, then buyVip, then
 * one of the payWith methods, whose result lands in payCallback; coin purchases go through
 * getFragmentById instead. A successful payment, or a local "action_pay_success" broadcast,
 * reloads user detail and status in the background.
 */
package io.virtualapp.home.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.LoginActivity;
import io.virtualapp.home.VipOpenActivity;
import io.virtualapp.home.net.bean.AdvFeaturesInfo;
import io.virtualapp.home.net.bean.BasicFeaturesInfo;
import io.virtualapp.home.net.bean.CheckStatusInfo;
import io.virtualapp.home.net.bean.UserDetail;
import io.virtualapp.home.net.bean.VipPriceInfo;
import io.virtualapp.widgets.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.api.AdvFeatureAdapter;
import app.api.ApiUrlConfig;
import app.api.AppInstallUtil;
import app.api.BasicFeatureAdapter;
import app.api.CheckStatusCallback;
import app.api.DialogHelper;
import app.api.DialogViewAction;
import app.api.EventTracker;
import app.api.FeatureManager;
import app.api.ImageLoader2;
import app.api.ListCallback;
import app.api.PayAppChecker;
import app.api.PayManager;
import app.api.PaymentCallback;
import app.api.UserDetailManager;
import app.api.UserStatusManager;
import app.api.UserStore;
import app.api.VipPriceCallback;
import app.api.VipPriceManager;
import app.api.VipPurchasePopup;
import com.google.gson.Gson;

/**
 * Holds the list data shared with both adapters and the purchase parameters that payCallback
 * reports once an asynchronous payment finishes.
 */
public class FunctionLibraryActivity extends VActivity {

    /**
     * The same list instances are handed to the adapters, so rows change by mutating these lists
     * and calling notifyDataSetChanged; basic rows after the built-in double-open entry come from
     * FeatureManager.
     */
    List<BasicFeaturesInfo> basicFeatures = new ArrayList<>();
    /**
     * Paid feature rows; refreshFunctionStates overwrites the open, expiry, auto-fee and forever
     * values on these entries in place, matching by function id.
     */
    List<AdvFeaturesInfo> advFeatures = new ArrayList<>();

    private CircleImageView headView;
    private TextView nameView;
    private TextView expireView;
    private TextView tryoutView;
    private TextView qqServiceView;
    private View doubleOpenView;
    private View backView;
    BasicFeatureAdapter basicAdapter;
    private AdvFeatureAdapter advAdapter;
    /**
     * Set from UserDetail.isWnbsqVip in refreshUserInfo and copied into advAdapter.unlimited.
     */
    boolean vipFlag;

    /**
     * Used as the second argument of the payment events sent from payCallback.
     */
    private static final String TAG23 = "FunctionLibraryActivity";
    PayManager payManager;
    private UserStore accountManager;
    private Context activityContext;

    /**
     * vipPriceId, payCount and discount are written by buyVip before a payment starts and read
     * later by payCallback to build the event label, so they always describe the most recent
     * buyVip call.
     */
    private String vipPriceId;
    private String payCount;
    private float discount;
    /**
     * Passed to the PayManager constructor in onCreate.
     */
    private String payTag = "FunctionLibraryAct";

    /**
     * Buys the price entry with the given id using coins, through VipPriceManager.checkPayment
     * with the stored token. On success it refreshes the header and the paid-feature states from
     * the cached detail JSON and tracks "gold_1"; on error it shows the message and tracks
     * "gold_0". The isGone checks keep a callback that arrives after the screen is gone from
     * touching views or showing toasts.
     */
    private void getFragmentById(final int id) {
        final String token = accountManager.getToken();
        VipPriceManager.getInstance(getContext()).checkPayment(token, id,
                new PaymentCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isGone()) {
                            refreshUserInfo();
                            refreshUserDetail();
                            Toast.makeText(getContext(), "购买VIP功能成功", Toast.LENGTH_LONG).show();
                            EventTracker.track("1114", "FunctionLibraryActivity", String.valueOf(id), "gold_1");                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!isGone()) {
                            Toast.makeText(getContext(), "购买失败--" + error, Toast.LENGTH_LONG).show();
                            EventTracker.track("1114", "FunctionLibraryActivity", String.valueOf(id), "gold_0");
                        }
                    }
                });
    }

    /**
     * Coin balance, read from the cached user detail each time showVipPriceDialog runs; buyVip
     * derives the discount from it, so it stays 0 until that dialog has parsed a detail.
     */
    int coin;

    /**
     * 展示VIP价格表-弹窗
     *
     * @param view
     */
    private void showVipPriceDialog(final View view) {

        final String detailJson = UserStore.getInstance(getContext()).getUserDetailJson();

        if (!TextUtils.isEmpty(detailJson)) {

            final Gson parser = new Gson();
            coin = parser.fromJson(detailJson, UserDetail.class).getCoin();
            VipPriceManager.getInstance(getContext()).loadVipPrices(new VipPriceCallback() {
                @Override
                public void onSuccess(List<VipPriceInfo> priceInfoList) {
                    final ArrayList<VipPriceInfo> priceList = (ArrayList<VipPriceInfo>) priceInfoList;
                    if (priceList != null && priceList.size() > 0) {
                        VipPurchasePopup popup = new VipPurchasePopup(FunctionLibraryActivity.this, coin, priceList, new VipPurchasePopup.VipPayCallback() {
                            @Override
                            public void onPay(int index, int payType, boolean isUseCoin) {

                                // index comes from the popup built over priceList, so it follows
                                // the same ordering.
                                VipPriceInfo vipPriceInfo = priceList.get(index);
                                buyVip(vipPriceInfo, payType, isUseCoin);
                            }

                            @Override
                            public void onThinkMore() {

                            }

                            @Override
                            public void onPayWithCoins(int index) {

                                VipPriceInfo vipPriceInfo = priceList.get(index);
                                final int vipId = vipPriceInfo.getId();
                                // Coin purchases skip buyVip, so the bind-status check and the
                                // discount fields are not involved.
                                getFragmentById(vipId);
                            }

                            @Override
                            public void onGetByFree() {

                                // The free and recharge choices both open VipOpenActivity and
                                // differ only in the tracked value.
                                EventTracker.track("1113", "buyVIp", "2", null);
                                VipOpenActivity.start(getContext());
                            }

                            @Override
                            public void onGoRecharge() {

                                EventTracker.track("1113", "buyVIp", "1", null);
                                VipOpenActivity.start(getContext());
                            }
                        });
                        popup.showVipPopup(view);
                    }
                }

                @Override
                public void onError(String error) {
                    // Load errors are shown without an isGone check.
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shared by all three payWith methods. Each outcome first records an event whose label joins
     * payCount, discount and a trailing 1 or 0. For example, payType 1 with 25 coins used gives
     * "1_2.5_1" on success. Tracking runs before the isGone check, so it also happens after the
     * screen is gone. The reload calls pass null callbacks, so this callback itself redraws
     * nothing on screen.
     */
    PayManager.PayCallback payCallback = new PayManager.PayCallback() {
        @Override
        public void onSuccess() {

            EventTracker.track("1114", TAG23, String.valueOf(vipPriceId), payCount + "_" + discount + "_1");

            if (isGone()) return;
            UserDetailManager.getInstance(getContext())
                    .loadUserDetail(UserStore.getInstance(getContext()).getToken(), null);
            UserStatusManager.getInstance(getContext()).checkStatus((CheckStatusCallback) null);
        }

        @Override
        public void onFailure(final String error) {

            EventTracker.track("1114", TAG23, String.valueOf(vipPriceId), payCount + "_" + discount + "_0");

            if (isGone()) return;
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Copies server state onto matching paid-feature entries. For each entry in advFeatures it
     * scans functions for the first item with the same function id and copies that item's flags.
     * Entries with no match keep their built-in values. With a null functions list nothing is
     * copied and the adapter is not notified.
     */
    private void refreshFunctionStates(UserDetail userDetail) {

        List<UserDetail.FunctionsBeanX> functions = userDetail.getFunctions();
        if (functions != null) {
            int size = advFeatures.size();
            for (int i = 0; i < size; i++) {

                AdvFeaturesInfo info = advFeatures.get(i);
                int funId = info.getFunctionId();

                int l = functions.size();
                for (int j = 0; j < l; j++) {

                    if (funId == functions.get(j).getFunctionId()) {

                        UserDetail.FunctionsBeanX f = functions.get(j);
                        info.setOpen(f.isIsOpen());
                        info.setExpireTime(f.getExpireTime());
                        info.setAutoFee(f.getAutoFee());
                        info.setForever(f.isIsForever());
                        break;
                    }
                }
            }
            advAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the purchase parameters for payCallback, then checks the bind status before paying.
     * When bindStatus is 1 and the token is empty, a login prompt is shown instead of paying.
     * Otherwise payType picks the channel: 1 Alipay, 2 WeChat, 3 QQ; any other value does nothing.
     * The last argument passed to each channel is 2 when coins are used and 1 otherwise.
     */
    private void buyVip(VipPriceInfo vipPriceInfo, final int payType, final boolean isUseCoin) {

        final String token = accountManager.getToken();
        final int vipId = vipPriceInfo.getId();
        vipPriceId = String.valueOf(vipId);
        payCount = String.valueOf(payType);

        if (isUseCoin) {

            // Float division keeps the fraction: 25 coins give a discount of 2.5, where integer
            // division would give 2.
            discount = coin / 10.0f;
        } else {

            discount = 0.0f;
        }

        UserStatusManager.getInstance(this).checkStatus(new CheckStatusCallback() {
            @Override
            public void onSuccess(CheckStatusInfo checkStatusInfo) {

                int status = checkStatusInfo.getBindStatus();

                // Both conditions are needed to stop the purchase; a user with a token, or any
                // bindStatus other than 1, goes straight to payment.
                if (status == 1 && TextUtils.isEmpty(token)) {

		            DialogHelper.showCenteredDialog(getContext(), R.layout.dialog_un_login_app, new DialogViewAction() {
                        @Override
                        public void perform(View view, final Dialog dialog) {

                            // The dialog layout must contain views with the ids cancel and ok, or
                            // findViewById returns null here.
                            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();
                                }
                            });

                            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Starts login with a flag string and then closes the prompt.
                                    LoginActivity.startWithFlag(getContext(), "activity_flag_user_ico_login");
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                } else {

                    switch (payType) {
                        case 1:
                            if (isUseCoin) {

                                payWithAlipay(token, "BUY_VIP", vipId, 2);
                            } else {

                                payWithAlipay(token, "BUY_VIP", vipId, 1);
                            }
                            break;
                        case 2:
                            if (isUseCoin) {

                                payWithWechat(token, "BUY_VIP", vipId, 2);
                            } else {

                                payWithWechat(token, "BUY_VIP", vipId, 1);
                            }
                            break;
                        case 3:
                            if (isUseCoin) {

                                payWithQq(token, "BUY_VIP", vipId, 2);
                            } else {

                                payWithQq(token, "BUY_VIP", vipId, 1);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(String error) {

                // A failed status check ends the purchase and no payment is attempted.
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks that the package com.tencent.mm is installed before paying; when it is missing, a
     * non-cancelable alert is shown and nothing is paid. The fixed defaultPrice and two empty
     * strings are passed along with the token, vip id, type and title.
     */
    private void payWithWechat(String token, String title, int vipId, int type) {

        if (!AppInstallUtil.isAppInstalled(this, "com.tencent.mm")) {

            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("您还没有安装微信，请先安装微信...").setCancelable(false)
                    .setPositiveButton("确定", null).create();
            alertDialog.show();
        } else {

            payManager.payWithWeChat(token, vipId, type,
                    "", "", title, defaultPrice, payCallback);
        }
    }

    /**
     * Fixed amount handed to every payWith call, whichever price entry was selected.
     */
    private static final float defaultPrice = 8.8f;

    /**
     * Opens FunctionIntroductionActivity for a function id, the same target the feature rows use.
     */
    private void findView(int id) {

        FunctionIntroductionActivity.startWithFunction(this, id);
    }

    /**
     * Follows payWithWechat but checks through PayAppChecker and reports a missing app with a long
     * toast instead of a dialog.
     */
    private void payWithQq(String token, String title, int vipId, int type) {

        if (!PayAppChecker.isQqInstalled(getContext())) {

            Toast.makeText(getContext(), "您还没有安装QQ，请先安装QQ...", Toast.LENGTH_LONG).show();
        } else {

            payManager.payWithQQ(token, vipId, type,
                    "", "", title, defaultPrice, payCallback);
        }
    }

    /**
     * ApiUrlConfig.init runs before the install check, so it runs even when Alipay is missing; the
     * other two channels do not call it.
     */
    private void payWithAlipay(String token, String title, int vipId, int type) {

        ApiUrlConfig.init();
        if (!PayAppChecker.isAlipayInstalled(getContext())) {

            Toast.makeText(getContext(), "您还没有安装支付宝，请先安装支付宝...", Toast.LENGTH_LONG).show();
        } else {

            payManager.payWithAlipay(token, vipId, type,
                    "", "", title, defaultPrice, payCallback);
        }
    }

    /**
     * Binds the header views and click handlers, builds the customer-service link, and creates
     * both lists and adapters with the same built-in entries as onCreate. Calling it replaces
     * basicAdapter and advAdapter, so later notify calls and the unlimited flag go to the new
     * adapters.
     */
    private void getAccountManager() {

        backView = findViewById(R.id.backIco);
        backView.setOnClickListener(clickListener);
        headView = (CircleImageView) findViewById(R.id.headIco);
        nameView = (TextView) findViewById(R.id.name);
        expireView = (TextView) findViewById(R.id.tv_expire_time);
        tryoutView = (TextView) findViewById(R.id.tryout);
        tryoutView.setOnClickListener(clickListener);
        doubleOpenView = findViewById(R.id.rl_double_open);
        doubleOpenView.setOnClickListener(clickListener);
        qqServiceView = (TextView) findViewById(R.id.tv_qq_customService);
        String qqText = "如有疑问可联系QQ客服进行反馈";
        // For this text the span runs from index 5 to 11, end exclusive, covering the six
        // characters 联系QQ客服 between 可 and 进. If the wording changes, both markers must stay: a
        // missing 进 gives -1 and setSpan throws.
        int startIndex = qqText.indexOf("可") + 1;
        int lastIndex = qqText.indexOf("进");
        SpannableString spannableString = new SpannableString(qqText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                DialogHelper.showCustomerServiceDialog(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        qqServiceView.setText(spannableString);
        // The transparent highlight removes the default press background on the span, and
        // LinkMovementMethod routes taps to ClickableSpan.onClick.
        qqServiceView.setHighlightColor(Color.TRANSPARENT);
        qqServiceView.setMovementMethod(LinkMovementMethod.getInstance());

        RecyclerView rvFun = (RecyclerView) findViewById(R.id.id_recyclerview_basic_fun);
        rvFun.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the list moves with the enclosing scrolling page instead of
        // scrolling on its own.
        rvFun.setNestedScrollingEnabled(false);
        basicFeatures.clear();
        BasicFeaturesInfo info = new BasicFeaturesInfo();
        // extraFun 1 marks the built-in entry. The click handler sends rows with that value to
        // startWithFunction with their id, and any other row to startWithFeatures with the whole
        // object.
        info.setExtraFun(1);
        info.setTitle(getResources().getString(R.string.label_double_open));
        info.setBrief("应用、游戏自由双开，安全稳定");
        info.setExtraFunSrc(R.drawable.ic_fun_double_open);
        info.setId(1);
        basicFeatures.add(info);
        basicAdapter = new BasicFeatureAdapter(getContext(), basicFeatures, new BasicFeatureAdapter.OnBasicFeatureClickListener() {
            @Override
            public void onItemClick(int position) {

                // position indexes basicFeatures directly, so the list and the adapter must stay
                // in step.
                BasicFeaturesInfo basicFeaturesInfo = basicFeatures.get(position);
                if (1 == basicFeaturesInfo.getExtraFun()) {

                    FunctionIntroductionActivity.startWithFunction(FunctionLibraryActivity.this, basicFeaturesInfo.getId());
                } else {

                    FunctionIntroductionActivity.startWithFeatures(FunctionLibraryActivity.this, basicFeaturesInfo);
                }
            }
        });
        rvFun.setAdapter(basicAdapter);

        RecyclerView rvAdv = (RecyclerView) findViewById(R.id.id_recyclerview_adv_fun);
        rvAdv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvAdv.setNestedScrollingEnabled(false);
        // Rows are built in display order: app lock (function id 4, open), then voice change (id
        // 7, closed). refreshFunctionStates later overrides their open and expiry values by id.
        advFeatures.clear();

        // 应用锁
        AdvFeaturesInfo advFeaturesInfo = new AdvFeaturesInfo();
        advFeaturesInfo.setFunctionId(4);
        advFeaturesInfo.setName(getResources().getString(R.string.label_app_lock));
        advFeaturesInfo.setIconId(R.drawable.ic_fun_app_lock);
        advFeaturesInfo.setOpen(true);
        advFeaturesInfo.setExpireTime(0);
        advFeatures.add(advFeaturesInfo);

        // 变声器
        AdvFeaturesInfo adv1 = new AdvFeaturesInfo();
        adv1.setFunctionId(7);
        adv1.setName(getResources().getString(R.string.label_voice_change));
        adv1.setIconId(R.drawable.ic_fun_voice_change);
        adv1.setOpen(false);
        adv1.setExpireTime(0);
        advFeatures.add(adv1);

        // Every paid row opens the introduction for its function id, whatever its open state.
        advAdapter = new AdvFeatureAdapter(getContext(), advFeatures, new AdvFeatureAdapter.OnFeatureClickListener() {
            @Override
            public void onItemClick(int position) {

                AdvFeaturesInfo featuresInfo = advFeatures.get(position);
                FunctionIntroductionActivity.startWithFunction(FunctionLibraryActivity.this, featuresInfo.getFunctionId());
            }
        });
        rvAdv.setAdapter(advAdapter);
    }

    /**
     * Rebinds only the header views and the tryout click; the back button, the double-open row and
     * the lists are left as they are.
     */
    private void initActionBar() {

        headView = (CircleImageView) findViewById(R.id.headIco);
        nameView = (TextView) findViewById(R.id.name);
        expireView = (TextView) findViewById(R.id.tv_expire_time);
        tryoutView = (TextView) findViewById(R.id.tryout);
        tryoutView.setOnClickListener(clickListener);
    }

    /**
     * Rebuilds only the paid-feature list and its adapter, replacing advAdapter.
     */
    private void getLoadingDialog() {

        RecyclerView rvAdv = (RecyclerView) findViewById(R.id.id_recyclerview_adv_fun);
        rvAdv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvAdv.setNestedScrollingEnabled(false);
        advFeatures.clear();

        AdvFeaturesInfo advFeaturesInfo = new AdvFeaturesInfo();
        advFeaturesInfo.setFunctionId(4);
        advFeaturesInfo.setName(getResources().getString(R.string.label_app_lock));
        advFeaturesInfo.setIconId(R.drawable.ic_fun_app_lock);
        advFeaturesInfo.setOpen(true);
        advFeaturesInfo.setExpireTime(0);
        advFeatures.add(advFeaturesInfo);

        AdvFeaturesInfo adv1 = new AdvFeaturesInfo();
        adv1.setFunctionId(7);
        adv1.setName(getResources().getString(R.string.label_voice_change));
        adv1.setIconId(R.drawable.ic_fun_voice_change);
        adv1.setOpen(false);
        adv1.setExpireTime(0);
        advFeatures.add(adv1);

        advAdapter = new AdvFeatureAdapter(getContext(), advFeatures, new AdvFeatureAdapter.OnFeatureClickListener() {
            @Override
            public void onItemClick(int position) {

                AdvFeaturesInfo featuresInfo = advFeatures.get(position);
                FunctionIntroductionActivity.startWithFunction(FunctionLibraryActivity.this, featuresInfo.getFunctionId());
            }
        });
        rvAdv.setAdapter(advAdapter);
    }

    /**
     * One listener serves the back icon, the tryout button and the double-open row. The tryout
     * branch is debounced by isFastClick and uses activityContext, which onCreate sets. The
     * double-open row opens the introduction for function id 1, the id given to the built-in basic
     * entry.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tryout:

                    if (!isFastClick()) {
                        EventTracker.track("2300", null, null, null);
                        VipOpenActivity.start(activityContext);
                    }
                    break;
                case R.id.rl_double_open:
                    FunctionIntroductionActivity.startWithFunction(FunctionLibraryActivity.this, 1);
                    break;
                case R.id.backIco:
                    finish();
                    break;
                default:
            }
        }
    };

    /**
     * Time of the last tryout click in milliseconds; it starts at 0, so the first click always
     * passes.
     */
    private long lastClickTime;

    /**
     * 是否是快速点击
     *
     * @return 是否是快速点击
     */
    private boolean isFastClick() {

        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastClickTime) > 500) {

            lastClickTime = nowTime;
            return false;
        } else {

            lastClickTime = nowTime;
            return true;
        }
    }

    /**
     * Rebuilds the basic list with only the built-in double-open entry and sets a new basicAdapter
     * on its RecyclerView.
     */
    private void showAddShortcutDialog() {

        RecyclerView rvFun = (RecyclerView) findViewById(R.id.id_recyclerview_basic_fun);
        rvFun.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvFun.setNestedScrollingEnabled(false);
        basicFeatures.clear();
        BasicFeaturesInfo info = new BasicFeaturesInfo();
        info.setExtraFun(1);
        info.setTitle(getResources().getString(R.string.label_double_open));
        info.setBrief("应用、游戏自由双开，安全稳定");
        info.setExtraFunSrc(R.drawable.ic_fun_double_open);
        info.setId(1);
        basicFeatures.add(info);
        basicAdapter = new BasicFeatureAdapter(getContext(), basicFeatures, new BasicFeatureAdapter.OnBasicFeatureClickListener() {
            @Override
            public void onItemClick(int position) {

                BasicFeaturesInfo basicFeaturesInfo = basicFeatures.get(position);
                if (1 == basicFeaturesInfo.getExtraFun()) {

                    FunctionIntroductionActivity.startWithFunction(FunctionLibraryActivity.this, basicFeaturesInfo.getId());
                } else {

                    FunctionIntroductionActivity.startWithFeatures(FunctionLibraryActivity.this, basicFeaturesInfo);
                }
            }
        });
        rvFun.setAdapter(basicAdapter);
    }

    /**
     * Appends FeatureManager's basic features to basicFeatures and notifies basicAdapter, skipping
     * null or empty results. Because it appends, basicFeatures must have been cleared first or the
     * entries repeat. Elements of the raw List must be BasicFeaturesInfo, since the click handler
     * reads them as that type.
     */
    private void loadFeatureList() {

        FeatureManager featureManager = FeatureManager.getInstance(getContext());
        ListCallback callback = new ListCallback() {
            @Override
            public void onSuccess() { }

            @Override
            public void onResult(List list) {

                if (list != null && list.size() > 0) {

                    basicFeatures.addAll(list);
                    basicAdapter.notifyDataSetChanged();
                }
            }
        };
        // use the cached list when present, otherwise request it
        if (featureManager.cachedFeatures != null) {

            // onResult runs synchronously here, so the cached features appear right after the
            // double-open entry before this method returns.
            callback.onResult(featureManager.cachedFeatures);
        } else {

            // On a cache miss the result arrives later through CachingListCallback, which is given
            // both featureManager and this callback.
            featureManager.service.fetchVoiceConfig(new FeatureManager.CachingListCallback(featureManager, callback));
        }
    }

    /**
     * Resets basicFeatures to only the built-in double-open entry without touching the adapter, so
     * a notifyDataSetChanged is needed before the change shows.
     */
    private void addDoubleOpenFeature() {

        basicFeatures.clear();
        BasicFeaturesInfo info = new BasicFeaturesInfo();
        info.setExtraFun(1);
        info.setTitle(getResources().getString(R.string.label_double_open));
        info.setBrief("应用、游戏自由双开，安全稳定");
        info.setExtraFunSrc(R.drawable.ic_fun_double_open);
        info.setId(1);
        basicFeatures.add(info);
    }

    /**
     * Resets advFeatures to the two built-in entries, app lock then voice change, without
     * notifying advAdapter.
     */
    private void addAdvFeatures() {

        advFeatures.clear();
        // 应用锁
        AdvFeaturesInfo advFeaturesInfo = new AdvFeaturesInfo();
        advFeaturesInfo.setFunctionId(4);
        advFeaturesInfo.setName(getResources().getString(R.string.label_app_lock));
        advFeaturesInfo.setIconId(R.drawable.ic_fun_app_lock);
        advFeaturesInfo.setOpen(true);
        advFeaturesInfo.setExpireTime(0);
        advFeatures.add(advFeaturesInfo);

        // 变声器
        AdvFeaturesInfo adv1 = new AdvFeaturesInfo();
        adv1.setFunctionId(7);
        adv1.setName(getResources().getString(R.string.label_voice_change));
        adv1.setIconId(R.drawable.ic_fun_voice_change);
        adv1.setOpen(false);
        adv1.setExpireTime(0);
        advFeatures.add(adv1);
    }

    /**
     * Builds the same clickable customer-service text as onCreate on qqServiceView, which must
     * already be bound.
     */
    private void setupCustomerServiceLink() {

        String qqText = "如有疑问可联系QQ客服进行反馈";
        int startIndex = qqText.indexOf("可") + 1;
        int lastIndex = qqText.indexOf("进");
        SpannableString spannableString = new SpannableString(qqText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                DialogHelper.showCustomerServiceDialog(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        qqServiceView.setText(spannableString);
        qqServiceView.setHighlightColor(Color.TRANSPARENT);
        qqServiceView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads the cached user-detail JSON and updates the header. A VIP whose expiry time in
     * milliseconds is still ahead gets the renew label and an expiry line; an expired or non-VIP
     * user gets the open-VIP label, and expireView keeps its earlier text. It then sets the
     * nickname, loads the portrait when a URL is present, and pushes isWnbsqVip into
     * advAdapter.unlimited. With no cached JSON only the label is reset. It needs the views and
     * advAdapter from onCreate.
     */
    final void refreshUserInfo() {

        final String detailJson = UserStore.getInstance(getContext()).getUserDetailJson();
        if (!TextUtils.isEmpty(detailJson)) {

            final Gson parser = new Gson();
            UserDetail userDetail = parser.fromJson(detailJson, UserDetail.class);
            // Gson returns null for a JSON literal null, and isGone stops view updates once the
            // screen is gone.
            if (isGone() || userDetail == null) return;

            if (userDetail.isVip()) {

                if (System.currentTimeMillis() < userDetail.getVip().getExpireTime()) {

                    tryoutView.setText(getResources().getString(R.string.label_continue_pay_for_vip));
                    // The date is formatted as year.month.day in the device's default locale and
                    // time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                    String expireText = format.format(userDetail.getVip().getExpireTime());

                    expireView.setText("VIP会员" + expireText + "到期");
                } else {

                    tryoutView.setText(getResources().getString(R.string.label_open_vip));
                }
            } else {

                tryoutView.setText(getResources().getString(R.string.label_open_vip));
            }
            nameView.setText(userDetail.getNickname());
            String headIcoUrl = userDetail.getPortrait();
            if (!TextUtils.isEmpty(headIcoUrl)) {

                ImageLoader2.with(this).load(headIcoUrl).into(headView);
            }

            vipFlag = userDetail.isWnbsqVip();
            advAdapter.unlimited = vipFlag;
            advAdapter.notifyDataSetChanged();
        } else {

            if (!isGone()) {

                tryoutView.setText(getResources().getString(R.string.label_open_vip));
            }
        }
    }

    /**
     * Parses the cached JSON again and applies its function list to the paid-feature rows; it does
     * nothing when no JSON is cached.
     */
    final void refreshUserDetail() {

        final String detailJson = UserStore.getInstance(getContext()).getUserDetailJson();
        if (!TextUtils.isEmpty(detailJson)) {

            final Gson parser = new Gson();
            UserDetail userDetail = parser.fromJson(detailJson, UserDetail.class);
            refreshFunctionStates(userDetail);
        }
    }

    /**
     * Appends a virtual-phone row, function id 3, marked open. None of these add methods clears
     * the list or notifies the adapter, so the order of calls sets the row order.
     */
    private void addVirtualPhoneFeature() {

        AdvFeaturesInfo info = new AdvFeaturesInfo();
        info.setFunctionId(3);
        info.setName(getResources().getString(R.string.label_virtual_phone));
        info.setIconId(R.drawable.ic_fun_virtual_phone);
        info.setOpen(true);
        info.setExpireTime(0);
        advFeatures.add(info);
    }

    /**
     * Appends a virtual-location row, function id 5, marked open.
     */
    private void addVirtualLocationFeature() {

        AdvFeaturesInfo info = new AdvFeaturesInfo();
        info.setFunctionId(5);
        info.setName(getResources().getString(R.string.label_virtual_location));
        info.setIconId(R.drawable.ic_fun_virutal_location);
        info.setOpen(true);
        info.setExpireTime(0);
        advFeatures.add(info);
    }

    /**
     * Appends an app-lock row with the same values as the first built-in entry. Called after the
     * built-in setup, it gives two rows with id 4, and refreshFunctionStates updates both.
     */
    private void addAppLockFeature() {

        AdvFeaturesInfo info = new AdvFeaturesInfo();
        info.setFunctionId(4);
        info.setName(getResources().getString(R.string.label_app_lock));
        info.setIconId(R.drawable.ic_fun_app_lock);
        info.setOpen(true);
        info.setExpireTime(0);
        advFeatures.add(info);
    }

    /**
     * Appends a remove-ad row, function id 6, closed until refreshFunctionStates finds it in the
     * user's functions.
     */
    private void addRemoveAdFeature() {

        AdvFeaturesInfo info = new AdvFeaturesInfo();
        info.setFunctionId(6);
        info.setName(getResources().getString(R.string.label_remove_ad));
        info.setIconId(R.drawable.ic_fun_remove_ad);
        info.setOpen(false);
        info.setExpireTime(0);
        advFeatures.add(info);
    }

    /**
     * Appends a voice-change row, function id 7, closed by default.
     */
    private void addVoiceChangeFeature() {

        AdvFeaturesInfo info = new AdvFeaturesInfo();
        info.setFunctionId(7);
        info.setName(getResources().getString(R.string.label_voice_change));
        info.setIconId(R.drawable.ic_fun_voice_change);
        info.setOpen(false);
        info.setExpireTime(0);
        advFeatures.add(info);
    }

    /**
     * Runs on the local "action_pay_success" broadcast and starts the same background reload of
     * user detail and status as a successful payCallback, using the receiver's context; it touches
     * no views.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            UserDetailManager.getInstance(context).loadUserDetail(UserStore.getInstance(context).getToken(), null);
            UserStatusManager.getInstance(context).checkStatus((CheckStatusCallback) null);
        }
    };

    /**
     * Must pair with an earlier registration of the same receiver; onDestroy makes the same call
     * inline.
     */
    private void unregisterPayReceiver() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
    }

    /**
     * Listens only for "action_pay_success" on LocalBroadcastManager, so only broadcasts sent
     * inside this app's process reach payReceiver.
     */
    private void registerPayReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_pay_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, filter);
    }

    /**
     * Order matters here. setContentView must come before any findViewById. The views and adapters
     * must exist before the feature-list callback, which may run at once from the cache and notify
     * basicAdapter. accountManager and payManager must exist before any purchase flow. The
     * receiver registered at the end is removed in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_library);
        // Kept for the tryout click, which starts VipOpenActivity with it.
        activityContext = this;

        backView = findViewById(R.id.backIco);
        backView.setOnClickListener(clickListener);
        headView = (CircleImageView) findViewById(R.id.headIco);
        nameView = (TextView) findViewById(R.id.name);
        expireView = (TextView) findViewById(R.id.tv_expire_time);
        tryoutView = (TextView) findViewById(R.id.tryout);
        tryoutView.setOnClickListener(clickListener);
        doubleOpenView = findViewById(R.id.rl_double_open);
        doubleOpenView.setOnClickListener(clickListener);
        qqServiceView = (TextView) findViewById(R.id.tv_qq_customService);
        String qqText = "如有疑问可联系QQ客服进行反馈";
        int startIndex = qqText.indexOf("可") + 1;
        int lastIndex = qqText.indexOf("进");
        SpannableString spannableString = new SpannableString(qqText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                DialogHelper.showCustomerServiceDialog(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        qqServiceView.setText(spannableString);
        qqServiceView.setHighlightColor(Color.TRANSPARENT);
        qqServiceView.setMovementMethod(LinkMovementMethod.getInstance());

        RecyclerView rvFun = (RecyclerView) findViewById(R.id.id_recyclerview_basic_fun);
        rvFun.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvFun.setNestedScrollingEnabled(false);
        basicFeatures.clear();
        BasicFeaturesInfo info = new BasicFeaturesInfo();
        info.setExtraFun(1);
        info.setTitle(getResources().getString(R.string.label_double_open));
        info.setBrief("应用、游戏自由双开，安全稳定");
        info.setExtraFunSrc(R.drawable.ic_fun_double_open);
        info.setId(1);
        basicFeatures.add(info);
        basicAdapter = new BasicFeatureAdapter(getContext(), basicFeatures, new BasicFeatureAdapter.OnBasicFeatureClickListener() {
            @Override
            public void onItemClick(int position) {

                BasicFeaturesInfo basicFeaturesInfo = basicFeatures.get(position);
                if (1 == basicFeaturesInfo.getExtraFun()) {

                    FunctionIntroductionActivity.startWithFunction(FunctionLibraryActivity.this, basicFeaturesInfo.getId());
                } else {

                    FunctionIntroductionActivity.startWithFeatures(FunctionLibraryActivity.this, basicFeaturesInfo);
                }
            }
        });
        rvFun.setAdapter(basicAdapter);

        RecyclerView rvAdv = (RecyclerView) findViewById(R.id.id_recyclerview_adv_fun);
        rvAdv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvAdv.setNestedScrollingEnabled(false);
        advFeatures.clear();

        // 应用锁
        AdvFeaturesInfo advFeaturesInfo = new AdvFeaturesInfo();
        advFeaturesInfo.setFunctionId(4);
        advFeaturesInfo.setName(getResources().getString(R.string.label_app_lock));
        advFeaturesInfo.setIconId(R.drawable.ic_fun_app_lock);
        advFeaturesInfo.setOpen(true);
        advFeaturesInfo.setExpireTime(0);
        advFeatures.add(advFeaturesInfo);

        // 变声器
        AdvFeaturesInfo adv1 = new AdvFeaturesInfo();
        adv1.setFunctionId(7);
        adv1.setName(getResources().getString(R.string.label_voice_change));
        adv1.setIconId(R.drawable.ic_fun_voice_change);
        adv1.setOpen(false);
        adv1.setExpireTime(0);
        advFeatures.add(adv1);

        advAdapter = new AdvFeatureAdapter(getContext(), advFeatures, new AdvFeatureAdapter.OnFeatureClickListener() {
            @Override
            public void onItemClick(int position) {

                AdvFeaturesInfo featuresInfo = advFeatures.get(position);
                FunctionIntroductionActivity.startWithFunction(FunctionLibraryActivity.this, featuresInfo.getFunctionId());
            }
        });
        rvAdv.setAdapter(advAdapter);

        // Token source for getFragmentById and buyVip.
        accountManager = UserStore.getInstance(getContext());
        payManager = new PayManager(this, payTag);

        FeatureManager featureManager = FeatureManager.getInstance(getContext());
        ListCallback callback = new ListCallback() {
            @Override
            public void onSuccess() { }

            @Override
            public void onResult(List list) {

                if (list != null && list.size() > 0) {

                    basicFeatures.addAll(list);
                    basicAdapter.notifyDataSetChanged();
                }
            }
        };
        // use the cached list when present, otherwise request it
        if (featureManager.cachedFeatures != null) {

            // A cache hit appends the features synchronously, before the receiver below is
            // registered.
            callback.onResult(featureManager.cachedFeatures);
        } else {

            featureManager.service.fetchVoiceConfig(new FeatureManager.CachingListCallback(featureManager, callback));
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_pay_success");
        // Stays registered until onDestroy, so broadcasts also arrive while the screen is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, filter);
    }

    /**
     * Unregistering here stops broadcasts sent after destruction from reaching payReceiver.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
    }

    /**
     * Refreshes the header and paid-feature states from the cached JSON each time the screen
     * returns to the foreground, for example after VipOpenActivity or a payment app closes.
     */
    @Override
    public void onResume() {

        super.onResume();
        refreshUserInfo();
        refreshUserDetail();
    }
}
