/*
 * Screen for buying a VIP plan: it shows plan features and the price, lets the user pick a payment
 * channel (Alipay, WeChat or QQ), apply a coupon, enter an invite code and opt to deduct invite
 * coins, then hands the order to PayManager. onCreate builds the views and listeners, then loads
 * prices. Each price or coupon result feeds updateDeductTip, which combines the selected price,
 * the coupon scale held by the price adapter and the user's invite coins. User data comes from
 * UserStore's stored JSON or from the presenter and is reloaded on every resume. A local
 * "action_pay_success" broadcast reloads the user, broadcasts a floating-window refresh and closes
 * the screen once the new detail arrives.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.net.bean.UserDetail;
import io.virtualapp.home.net.bean.VipFeaturesInfo;
import io.virtualapp.home.net.bean.VipPriceInfo;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import app.api.ApiUrlConfig;
import app.api.AppInstallChecker;
import app.api.AppInstallUtil;
import app.api.ClipboardUtil;
import app.api.CouponCommitClickListener;
import app.api.CouponDialog;
import app.api.CouponDialogHelper;
import app.api.CouponPopupCloseListener;
import app.api.CouponPopupDismissListener;
import app.api.CouponPopupHelper;
import app.api.CouponExchangeListener;
import app.api.CouponTextWatcher;
import app.api.DateUtils;
import app.api.EventTracker;
import app.api.FreeTrialPresenter;
import app.api.PayManager;
import app.api.ProgressDialogHelper;
import app.api.SpaceItemDecoration;
import app.api.UserDetailCallback;
import app.api.UserDetailContract;
import app.api.UserDetailManager;
import app.api.UserStatusManager;
import app.api.UserStore;
import app.api.VipFeaturesAdapter;
import app.api.VipPriceAdapter2;
import app.api.VipPriceCallback;
import app.api.VipPriceManager;

import com.soltara.yuyinshipinyulebox.home.models.gsonbean.CouponInfo;
import com.google.gson.Gson;

/**
 * Handles clicks for the header views and acts as the View2 side of the user-detail contract; the
 * payment tabs and the pay button go through the separate clickListener field instead.
 */
public class VipOpenActivity extends VActivity implements View.OnClickListener, UserDetailContract.View2 {

    private static final String TAG = VipOpenActivity.class.getSimpleName();
    public static final int PAY_TYPE_DEFAULT = 1;
    /**
     * Values of payType; pay() dispatches on them, and the number also goes into the tracking
     * label as payTypeCode.
     */
    private static final int TYPE_ALIPAY = 1;
    private static final int TYPE_WECHAT = 2;
    private static final int TYPE_QQ = 3;
    /**
     * 默认抵扣金额
     */
    private static final float DEFAULT_DEDUCT_PRICE = 8.8f;
    /**
     * After a load it holds at most one plan: the first server entry or the 88.8 fallback. Once
     * refreshPriceSelection runs, the adapter's items point at this same list.
     */
    ArrayList<VipPriceInfo> prices = new ArrayList<>();
    private TextView questionText;
    private ImageView copyQqIcon;
    /**
     * config and userConfig both come from UserStore.getInstance; pay() reads the login token from
     * config.
     */
    private UserStore config;
    private UserStore userConfig;
    /**
     * Set through setPresenter or assignPresenter; onClick uses its token to decide whether to
     * open login, and refreshUserDetail uses it to reload the user.
     */
    private UserDetailContract.Presenter presenter;
    /**
     * Last known user; refreshUserInfo replaces it with the stored JSON whenever that is
     * non-empty.
     */
    private UserDetail user;
    private View backIco;
    private String tag = "vipOpenAct";
    RecyclerView priceList;
    VipPriceAdapter2 priceAdapter;
    private List<VipFeaturesInfo> features = new ArrayList<>();
    VipFeaturesAdapter featureAdapter;
    TextView payButton;
    /**
     * Set by refreshPriceSelection and by the price list listener; updateDeductTip and pay() both
     * read it, so a price load must finish before either can run.
     */
    VipPriceInfo selectedPrice;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the pay callback uses it to touch views from there.
     */
    private Handler mHandler = new Handler();
    FrameLayout couponLayout; //使用优惠券Container
    RelativeLayout couponSelectLayout; //未选择优惠券时
    RelativeLayout couponUsedLayout; //有优惠券可用时
    TextView couponName, couponTime;
    /**
     * Empty or null means no coupon: a tap on the coupon area then opens the exchange dialog
     * instead of the selection popup. The value is sent with every payment.
     */
    String couponCode;
    /**
     * Invite coins parsed from the user in updateDeductTip; 0 when no user is loaded.
     */
    float inviteCoin;
    LinearLayout zhifubaoLayout, weixinLayout, qqLayout;
    private String serviceQq;
    CouponDialogHelper couponHelper;
    CouponPopupHelper couponPopup;
    CheckBox deductibleCheck;
    TextView deductibleText;
    EditText inviteCodeInput;


    private String unusedText;
    private int unusedIndex;
    private boolean unusedFlag;
    private String productId, payTypeCode;
    /**
     * discountRate is copied from the adapter's priceScale in pay(); deductAmount is set by
     * updateDeductTip and zeroed in pay() when the checkbox is off. Both only feed the tracking
     * label.
     */
    private float discountRate, deductAmount = 0.0f; //折扣率，抵扣金额
    private PayManager payManager;
    /**
     * initViews sets this to TYPE_WECHAT through getFragmentById, so a pay tap before any tab is
     * chosen uses WeChat.
     */
    private int payType; //微信=2 qq=3 支付宝=1

    /**
     * Runs on the local "action_pay_success" broadcast. The progress shown here is dismissed by
     * refreshUserDetail when the new detail arrives, and that same step closes the activity.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProgressDialogHelper.showProgress(VipOpenActivity.this, "正在更新...");
            refreshUserDetail();
            UserStatusManager.getInstance(context).checkStatus(null);

            //通知刷新悬浮窗数据
            Intent intent1 = new Intent();
            intent1.setAction("FLOAT_WINDOW_DATA_REFRESH_ACTION");
            LocalBroadcastManager.getInstance(VipOpenActivity.this.context).sendBroadcast(intent1);
        }
    };

    /**
     * Forces a fresh user load after a purchase or login. On success the detail replaces user, the
     * screen is refreshed, the progress dialog is dismissed and the activity finishes; onError
     * does nothing.
     */
    private void refreshUserDetail() {
        // Clears the manager's detailLoaded flag before asking it to load again.
        UserDetailManager.getInstance(VipOpenActivity.this).detailLoaded = false;
        UserDetailManager.getInstance(VipOpenActivity.this)
                .loadUserDetail(presenter.getToken(), new UserDetailCallback() {
                    @Override
                    public void onSuccess(UserDetail detail) {
                        user = detail;
                        refreshUserInfo();
                        ProgressDialogHelper.dismissProgress();

                        finish();
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                });
    }

    /**
     * Counterpart of registerPayReceiver; onDestroy calls it so the receiver does not outlive the
     * activity.
     */
    private void unregisterPayReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
    }

    /**
     * Listens only for "action_pay_success" through LocalBroadcastManager, so only broadcasts sent
     * inside this app reach it.
     */
    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_pay_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, filter);
    }


    /**
     * Selects a payment tab rather than a fragment: it clears all three tabs, marks the chosen one
     * and sets payType. Any other id leaves both selection and payType unchanged.
     */
    private void getFragmentById(@IdRes int id) {
        switch (id) {
            case R.id.ll_weixin: {
                // Clearing first keeps exactly one tab selected after each known id.
                clearPayTabSelection();
                weixinLayout.setSelected(true);
                payType = TYPE_WECHAT;
            }
            break;
            case R.id.ll_qq: {
                clearPayTabSelection();
                qqLayout.setSelected(true);
                payType = TYPE_QQ;
            }
            break;
            case R.id.ll_zhifubao: {
                clearPayTabSelection();
                zhifubaoLayout.setSelected(true);
                payType = TYPE_ALIPAY;
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens the screen with no extras; the user then comes from stored JSON or from the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VipOpenActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds the detail under the "detail" extra; putExtra compiles only because UserDetail fits one
     * of its Parcelable or Serializable overloads.
     */
    public static void startWithDetail(Context context, UserDetail detail) {
        Intent intent = new Intent(context, VipOpenActivity.class);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
    }

    public interface ViewRefreshListener {
        void onRefresh();
    }

    /**
     * Same effect as setPresenter, but typed, so it needs no cast.
     */
    private void assignPresenter(UserDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Uses backIco, questionText, copyQqIcon and couponLayout, which initViews assigns, so it must
     * run after initViews.
     */
    private void bindListeners() {
        backIco.setOnClickListener(this);
        questionText.setOnClickListener(this);
        findViewById(R.id.name).setOnClickListener(this);
        findViewById(R.id.headIco).setOnClickListener(this);
        findViewById(R.id.tryout).setOnClickListener(this);
        copyQqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the number from UserStore again instead of reusing serviceQq, so the copy
                // matches the stored value at tap time.
                boolean suc = ClipboardUtil.copyToClipboard(context, UserStore.getInstance(context).getQq());
                if (suc) {
                    Toast.makeText(context, "qq号码已成功复制到剪切板", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "复制qq号码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No coupon applied yet: open the code exchange dialog. With a coupon applied,
                // open the popup that lets the user drop it or exchange another.
                if (TextUtils.isEmpty(couponCode)) {
                    showCouponDialog();
                } else {
                    CouponPopupHelper popupHelper = couponPopup;
                    View decorView = getWindow().getDecorView();
                    View contentView = LayoutInflater.from(popupHelper.activity).inflate(R.layout.dialog_coupon_select, null);
                    // The popup spans the full width, fits its content in height and is focusable,
                    // so it takes key input and the soft keyboard.
                    PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    window.setBackgroundDrawable(new BitmapDrawable(popupHelper.activity.getResources(), (Bitmap) null));
                    // Resizes the popup when the keyboard opens instead of letting the keyboard
                    // cover it.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    window.setAnimationStyle(R.style.myAnimationstyle);
                    window.setOnDismissListener(new CouponPopupDismissListener(popupHelper));
                    // Stored on the helper so its close and dismiss listeners can reach this
                    // window.
                    popupHelper.popupWindow = window;
                    contentView.findViewById(R.id.view_dissmiss).setOnClickListener(new CouponPopupCloseListener(popupHelper, window));
                    contentView.getContext().getResources();
                    popupHelper.noCouponLayout = (LinearLayout) contentView.findViewById(R.id.ll_no_coupon);
                    popupHelper.noCouponButton = (RadioButton) contentView.findViewById(R.id.selectBtn_no_coupon);
                    popupHelper.exchangeOtherLayout = (LinearLayout) contentView.findViewById(R.id.ll_exchange_other);
                    popupHelper.exchangeOtherButton = (RadioButton) contentView.findViewById(R.id.selectBtn_exchane_other);
                    popupHelper.useNowText = (TextView) contentView.findViewById(R.id.tv_use_right_now);
                    // The use-now, no-coupon, exchange-other and OK views all share the helper's
                    // clickListener, which tells them apart by view.
                    popupHelper.useNowText.setOnClickListener(popupHelper.clickListener);
                    popupHelper.okText = (TextView) contentView.findViewById(R.id.tv_ok);
                    popupHelper.noCouponLayout.setOnClickListener(popupHelper.clickListener);
                    popupHelper.exchangeOtherLayout.setOnClickListener(popupHelper.clickListener);
                    popupHelper.okText.setOnClickListener(popupHelper.clickListener);
                    // Centered over the decor view, so it shows no matter which view was tapped.
                    window.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * Builds the whole screen. It also does the work of initFeatures, initPriceList, initPayTabs,
     * initNotice and initQqService inline. The `context` field must be set before it runs, because
     * the span colors read resources through it.
     */
    private void initViews() {
        backIco = findViewById(R.id.backIco);
        questionText = (TextView) findViewById(R.id.question);
        priceList = (RecyclerView) findViewById(R.id.vipType);

        RecyclerView funRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_fun);
        // Two-column grid for the feature tiles.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        funRecyclerView.setLayoutManager(layoutManager);
        // Clearing first keeps repeated calls from stacking the four default tiles;
        // refreshUserInfo later replaces them with the user's VIP functions.
        features.clear();
        features.add(new VipFeaturesInfo("实时变声畅聊", "#a27d55", "2130838078"));
        features.add(new VipFeaturesInfo("悬浮窗调音", "#bb365f", "2130837735"));
        features.add(new VipFeaturesInfo("虚拟声卡直播", "#1a6b6c", "2130838084"));
        features.add(new VipFeaturesInfo("多样音效和混响", "#43522c", "2130838076"));

        featureAdapter = new VipFeaturesAdapter(getContext(), features);
        funRecyclerView.setAdapter(featureAdapter);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this);
        funRecyclerView.addItemDecoration(itemDecoration);

        priceAdapter = new VipPriceAdapter2(prices);
        priceList.setAdapter(priceAdapter);
        // A one-column vertical grid, so the plans show as a plain list.
        GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        priceList.setLayoutManager(manager);
        // Tapping a plan clears every selected flag, marks the tapped one and records it as
        // selectedPrice. It does not recompute the deduction tip.
        priceAdapter.listener = new VipPriceAdapter2.OnPriceSelectListener() {
            @Override
            public void onSelected(int position) {
                // After refreshPriceSelection, priceAdapter.items and prices are the same list, so
                // the position indexes both alike.
                for (VipPriceInfo price : priceAdapter.items) {
                    price.setSelected(false);
                }
                prices.get(position).setSelected(true);
                priceAdapter.notifyDataSetChanged();
                selectedPrice = prices.get(position);
            }
        };

        zhifubaoLayout = (LinearLayout) findViewById(R.id.ll_zhifubao);
        zhifubaoLayout.setOnClickListener(clickListener);

        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        weixinLayout.setOnClickListener(clickListener);

        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        qqLayout.setOnClickListener(clickListener);

        payButton = (TextView) findViewById(R.id.tv_to_pay);
        payButton.setOnClickListener(clickListener);

        // WeChat is the preselected channel.
        getFragmentById(R.id.ll_weixin);

        TextView noticeTextView = (TextView) findViewById(R.id.tv_notice);
        SpannableString str = new SpannableString("购买VIP即代表同意示例应用须知");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                EventTracker.track("2402", null, null, null);
                PayNoticeActivity.startNotice(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The clickable part starts after the 10-char prefix "购买VIP即代表同意" and ends at the 16-char
        // full length, so only the 6 trailing chars open the notice page.
        str.setSpan(span, "购买VIP即代表同意".length(), "购买VIP即代表同意示例应用须知".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), "购买VIP即代表同意".length(), "购买VIP即代表同意示例应用须知".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        noticeTextView.setText(str);
        // A transparent highlight keeps a tap on the link from painting a colored background.
        noticeTextView.setHighlightColor(Color.TRANSPARENT);//设置高亮时的颜色
        // Without LinkMovementMethod the TextView never routes touches to the ClickableSpan.
        noticeTextView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView qqTextView = (TextView) findViewById(R.id.tv_qq_customService);
        serviceQq = UserStore.getInstance(this).getQq();
        // The prefix is 12 chars, so the span below covers only the appended number, from index 12
        // to the end.
        String text = "如有疑问可联系QQ客服:" + serviceQq;
        SpannableString spanString = new SpannableString(text);
        //对TextView设置不同样式
        span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        spanString.setSpan(span, "如有疑问可联系QQ客服:".length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), "如有疑问可联系QQ客服:".length(),
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        qqTextView.setText(spanString);
        qqTextView.setHighlightColor(Color.TRANSPARENT);//设置高亮时的颜色
        qqTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Must be assigned before bindListeners sets its click handler.
        copyQqIcon = (ImageView) findViewById(R.id.copy_qq);

        //Coupon
        couponLayout = (FrameLayout) findViewById(R.id.fl_you_hui);
        couponSelectLayout = (RelativeLayout) findViewById(R.id.rl_you_hui);
        couponUsedLayout = (RelativeLayout) findViewById(R.id.ll_you_hui);
        couponName = (TextView) findViewById(R.id.tv_you_hui_name);
        couponTime = (TextView) findViewById(R.id.tv_you_hui_time);
        inviteCodeInput = (EditText) findViewById(R.id.inputInviteCode);
        deductibleCheck = (CheckBox) findViewById(R.id.checkbox_deductible);
        deductibleText = (TextView) findViewById(R.id.tv_deductible);

        couponHelper = new CouponDialogHelper(this);
        // onCleared drops the coupon: an empty couponCode makes the next tap open the exchange
        // dialog, and a priceScale of 10 means full price (scale / 10 = 1).
        couponPopup = new CouponPopupHelper(VipOpenActivity.this, new CouponPopupHelper.PopupCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onCleared() {
                couponCode = "";
                priceAdapter.priceScale = 10.0f;
                priceAdapter.notifyDataSetChanged();
                couponSelectLayout.setVisibility(View.VISIBLE);
                couponUsedLayout.setVisibility(View.GONE);
            }

            @Override
            public void onExchangeRequested() {
                showCouponDialog();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Builds the same QQ service line that initViews builds: an underlined, blue, non-clickable
     * number after a 12-char prefix.
     */
    private void initQqService() {
        TextView qqTextView = (TextView) findViewById(R.id.tv_qq_customService);
        serviceQq = UserStore.getInstance(this).getQq();
        String text = "如有疑问可联系QQ客服:" + serviceQq;
        SpannableString spanString = new SpannableString(text);
        //对TextView设置不同样式
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        spanString.setSpan(span, "如有疑问可联系QQ客服:".length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), "如有疑问可联系QQ客服:".length(),
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        qqTextView.setText(spanString);
        qqTextView.setHighlightColor(Color.TRANSPARENT);//设置高亮时的颜色
        qqTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the same notice link that initViews builds: chars 10 to 16 open
     * PayNoticeActivity.startNotice after tracking the tap.
     */
    private void initNotice() {
        TextView noticeTextView = (TextView) findViewById(R.id.tv_notice);
        SpannableString str = new SpannableString("购买VIP即代表同意示例应用须知");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                EventTracker.track("2402", null, null, null);
                PayNoticeActivity.startNotice(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        str.setSpan(span, "购买VIP即代表同意".length(), "购买VIP即代表同意示例应用须知".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)),
                "购买VIP即代表同意".length(), "购买VIP即代表同意示例应用须知".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        noticeTextView.setText(str);
        noticeTextView.setHighlightColor(Color.TRANSPARENT);//设置高亮时的颜色
        noticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same two-column feature grid with four default tiles that initViews sets up.
     */
    private void initFeatures() {
        RecyclerView funRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_fun);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        funRecyclerView.setLayoutManager(layoutManager);
        features.clear();
        features.add(new VipFeaturesInfo("实时变声畅聊", "#a27d55", "2130838078"));
        features.add(new VipFeaturesInfo("悬浮窗调音", "#bb365f", "2130837735"));
        features.add(new VipFeaturesInfo("虚拟声卡直播", "#1a6b6c", "2130838084"));
        features.add(new VipFeaturesInfo("多样音效和混响", "#43522c", "2130838076"));

        featureAdapter = new VipFeaturesAdapter(getContext(), features);
        funRecyclerView.setAdapter(featureAdapter);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this);
        funRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Refills the four default tiles without notifying the adapter, so a shown list only changes
     * on its next notify.
     */
    private void fillFeatureList() {
        features.clear();
        features.add(new VipFeaturesInfo("实时变声畅聊", "#a27d55", "2130838078"));
        features.add(new VipFeaturesInfo("悬浮窗调音", "#bb365f", "2130837735"));
        features.add(new VipFeaturesInfo("虚拟声卡直播", "#1a6b6c", "2130838084"));
        features.add(new VipFeaturesInfo("多样音效和混响", "#43522c", "2130838076"));
    }

    /**
     * Finds the three payment tabs and routes their taps to clickListener, as initViews also does.
     */
    private void initPayTabs() {
        zhifubaoLayout = (LinearLayout) findViewById(R.id.ll_zhifubao);
        zhifubaoLayout.setOnClickListener(clickListener);

        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        weixinLayout.setOnClickListener(clickListener);

        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        qqLayout.setOnClickListener(clickListener);
    }

    /**
     * Called by getFragmentById before it marks the chosen tab.
     */
    private void clearPayTabSelection() {
        zhifubaoLayout.setSelected(false);
        weixinLayout.setSelected(false);
        qqLayout.setSelected(false);
    }

    /**
     * Same adapter, one-column layout and selection listener that initViews sets up.
     */
    private void initPriceList() {
        priceAdapter = new VipPriceAdapter2(prices);
        priceList.setAdapter(priceAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        priceList.setLayoutManager(manager);
        priceAdapter.listener = new VipPriceAdapter2.OnPriceSelectListener() {
            @Override
            public void onSelected(int position) {
                for (VipPriceInfo price : priceAdapter.items) {
                    price.setSelected(false);
                }
                prices.get(position).setSelected(true);
                priceAdapter.notifyDataSetChanged();
                selectedPrice = prices.get(position);
            }
        };
    }

    /**
     * Same price load that onCreate runs inline. Success keeps only the first entry; an empty or
     * null result leaves prices as it was. Failure shows a toast and substitutes a single fallback
     * plan.
     */
    private void loadPriceInfo() {
        VipPriceManager.getInstance(getContext()).loadVipPrices(new VipPriceCallback() {
            @Override public void onSuccess(List<VipPriceInfo> datas) {
                ArrayList<VipPriceInfo> result = (ArrayList<VipPriceInfo>) datas;
                if (result != null && result.size() > 0) {
                    prices.clear();
                    prices.add(result.get(0));
                }
                refreshPriceSelection();
            }

            @Override public void onError(String errorMessage) {
                Toast.makeText(context, "网络异常，无法获取最新价格信息", Toast.LENGTH_SHORT).show();
                prices.clear();
                // The fallback plan uses id -1 and a "3个月" label, and that id is what pay() would
                // send for it.
                VipPriceInfo vipPriceInfo = new VipPriceInfo();
                vipPriceInfo.setId(-1);
                vipPriceInfo.setPrice(88.8f); //用于没获取到价格时，默认展示
                vipPriceInfo.setAlias("3个月");
                prices.add(vipPriceInfo);
                refreshPriceSelection();
            }
        });
    }


    /**
     * Worked example: with the fallback price 88.8 and no coupon (scale 10), the estimate is 88.8
     * / 100 × 10 / 10 = 0.888. With inviteCoin 0.5 the tip shows 0.5; with a coupon scale of 8 the
     * estimate is 0.7104.
     */
    final void updateDeductTip() {
        // Float.parseFloat throws if the coin string is null or not numeric. This runs on every
        // price load and coupon result; with no one logged in there is no user and no coin.
        inviteCoin = user == null ? 0.0f : Float.parseFloat(user.getInviteCoin());
        float estimatedDeduction = (selectedPrice.getPrice() / 100.0f) * priceAdapter.priceScale / 10.0f;
        // Caps the deduction at the coins the user has. Written as a negated >=, so a NaN estimate
        // also falls back to inviteCoin.
        if (!(inviteCoin >= estimatedDeduction)) {
            estimatedDeduction = inviteCoin;
        }
        deductAmount = estimatedDeduction;
        // The string resource deduct_tip_str is formatted with this one float argument.
        String tip = String.format(getResources().getString(R.string.deduct_tip_str), estimatedDeduction);
        deductibleText.setText(tip);
    }

    /**
     * Precondition: prices holds at least one entry. It always selects the first plan, makes the
     * adapter show prices, and recomputes the tip for that plan.
     */
    private void refreshPriceSelection() {
        prices.get(0).setSelected(true);
        priceAdapter.items = prices;
        priceAdapter.notifyDataSetChanged();
        selectedPrice = prices.get(0);
        updateDeductTip();
    }

    /**
     * Refreshes the header, feature tiles and invite field from the current user. showUserDetail,
     * onLoadFinished, onResume and refreshUserDetail all call it.
     */
    private void refreshUserInfo() {
        String jsonData = UserStore.getInstance(this).getUserDetailJson();
        // Stored JSON, when present, overrides any detail just passed in through showUserDetail or
        // refreshUserDetail.
        if(!TextUtils.isEmpty(jsonData)){
            user = new Gson().fromJson(jsonData, UserDetail.class);
        }
        if (user != null) {
            // The header names the logged-in user (the nickname, else the phone); logged out it
            // keeps the layout's "点击登录".
            ((TextView) findViewById(R.id.name)).setText(TextUtils.isEmpty(user.getNickname()) ? user.getBindMobile() : user.getNickname());
            UserDetail.VIP vip = user.getVip();

            // The server's VIP function list replaces the four default tiles, keeping each
            // function's name, color and cover.
            features.clear();
            List<UserDetail.Function> functions = vip.getFunctions();
            for (UserDetail.Function function : functions) {
                features.add(new VipFeaturesInfo(function.getName(), function.getColor(), function.getCover()));
            }
            featureAdapter.notifyDataSetChanged();
            // The invite code field is shown only to users with no inviter who have never paid.
            if (user.isHasInviteUser() || user.isPayUser()) {
                inviteCodeInput.setVisibility(View.GONE);
            } else {
                inviteCodeInput.setVisibility(View.VISIBLE);
            }
        } else {
            // With no user available, it asks the presenter to load one; showUserDetail and
            // onLoadFinished both come back into this method.
            presenter.loadUserDetail();
        }
    }

    /**
     * Builds the coupon exchange dialog by hand around couponHelper. A successful exchange applies
     * the coupon through the callback defined here.
     */
    private void showCouponDialog() {
        CouponDialogHelper helper = couponHelper;
        CouponDialogHelper.Callback callback = new CouponDialogHelper.Callback() {
            @Override public void onResult(String coupon, CouponInfo.ResultBean result) {
                //更新订单金额显示
                couponCode = coupon;
                // The coupon's discount string becomes the scale out of 10. For example, "8.5"
                // gives 8.5, so updateDeductTip prices the plan at 85%. A non-numeric string
                // throws here.
                priceAdapter.priceScale = Float.parseFloat(result.getDiscount());
                priceAdapter.notifyDataSetChanged();

                //更新抵扣金额
                updateDeductTip();
                //更新UI
                couponName.setText(result.getName());
                // Expiry shown as "有效期：" plus the formatted expire time; the used-coupon layout
                // then replaces the select prompt.
                couponTime.setText("有效期：" + DateUtils.formatDateString(result.getExpireTime()));
                couponSelectLayout.setVisibility(View.GONE);
                couponUsedLayout.setVisibility(View.VISIBLE);
            }
        };
        CouponDialog couponDialog = new CouponDialog();
        Activity activity = helper.activity;
        // Wraps the helper and the callback; the commit listener below receives it so an exchange
        // result can reach onResult.
        CouponExchangeListener resultWrapper = new CouponExchangeListener(helper, callback);
        couponDialog.activity = activity;
        // Uses the pay_NoBackGroundDialog style, and a tap outside cancels the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.pay_NoBackGroundDialog).create();
        View dialogView = View.inflate(activity, R.layout.dialog_coupon_exchange, null);
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialogView.findViewById(R.id.tv_title);
        couponDialog.messageView = (TextView) dialogView.findViewById(R.id.tv_no_valid_result);
        EditText commentInputView = (EditText) dialogView.findViewById(R.id.et_coupon);
        // The watcher gets couponDialog before messageView and commitButton are filled in, but
        // both are set before show(), so they exist before any typing.
        commentInputView.addTextChangedListener(new CouponTextWatcher(couponDialog));
        couponDialog.commitButton = (TextView) dialogView.findViewById(R.id.iv_commit);
        // The commit tap gets the dialog, the input, the result wrapper and the dialog itself, so
        // it can read the code, report the result and close.
        couponDialog.commitButton.setOnClickListener(new CouponCommitClickListener(couponDialog, commentInputView, resultWrapper, dialog));
        dialog.show();
    }

    /**
     * Stores the detail and redraws, although refreshUserInfo prefers the stored JSON when there
     * is one.
     */
    @Override public void showUserDetail(UserDetail detail) {
        user = detail;
        refreshUserInfo();
    }

    /**
     * Casts the given object; anything other than a UserDetailContract.Presenter throws
     * ClassCastException.
     */
    @Override public void setPresenter(Object presenter) {
        this.presenter = (UserDetailContract.Presenter) presenter;
    }

    /**
     * Implements this contract method by showing a short "成功" toast.
     */
    @Override public void getAccountManager() {
        Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
    }

    @Override public void initActionBar() {

    }

    /**
     * Shows the base VActivity loading view; showAddShortcutDialog below hides it.
     */
    @Override public void getLoadingDialog() {
        super.showLoading();
    }

    @Override public void showAddShortcutDialog() {
        super.dismissLoading();
    }

    /**
     * Redraws from the stored JSON or the current user once the presenter reports the load is
     * done.
     */
    @Override public void onLoadFinished() {
        refreshUserInfo();
    }

    /**
     * Request code 1 with RESULT_OK triggers a full user reload, which also closes this screen
     * once the detail arrives. Other codes and results are ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    refreshUserDetail();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The name and avatar open login only when there is no token; once logged in, tapping them
     * does nothing.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIco:
                finish();
                break;
            case R.id.name:
                if (TextUtils.isEmpty(presenter.getToken())) {
                    LoginActivity.startWithFlag(this, "activity_flag_vipOpen_entryLogin");
                }
                break;
            case R.id.headIco:
                if (TextUtils.isEmpty(presenter.getToken())) {
                    LoginActivity.startWithFlag(this, "activity_flag_vipOpen_entryLogin");
                }
                break;
            // The free trial entry passes straight to the presenter's openActionGold.
            case R.id.tryout:
                presenter.getToken();
                presenter.openActionGold();
                break;
            case R.id.question:
                // Tracks the tap and then opens the question page through
                // PayNoticeActivity.startQuestion.
                EventTracker.track("2401", null, null, null);
                PayNoticeActivity.startQuestion(context);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the API URLs, checks that the Alipay app is installed, then disables the pay
     * button until payCallback enables it again. With no Alipay app, only a toast shows and the
     * button stays enabled.
     */
    private void payAlipay(String token, String key, int vipId, String inviteCode, int enableDeduct) {
        ApiUrlConfig.initUrls();
        if (!AppInstallChecker.isAlipayInstalled(getContext())) {
            Toast.makeText(getContext(), "您还没有安装支付宝，请先安装支付宝...", Toast.LENGTH_LONG).show();
            return;
        }
        payButton.setEnabled(false);
        payManager.payWithAlipay(token, vipId, enableDeduct, couponCode, inviteCode, key, DEFAULT_DEDUCT_PRICE, payCallback);
    }

    private void payWechat(String token, String key, int vipId, String inviteCode, int enableDeduct) {
        // Checks for WeChat by its package name; a missing app gets a modal alert that only its OK
        // button closes.
        if (!AppInstallUtil.isAppInstalled(this, "com.tencent.mm")) {
            new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage("您还没有安装微信，请先安装微信...").setCancelable(false).setPositiveButton("确定",
                    null).show();
            return;
        }
        payButton.setEnabled(false);
        payManager.payWithWeChat(token, vipId, enableDeduct, couponCode, inviteCode, key, DEFAULT_DEDUCT_PRICE, payCallback);
    }

    private void payQq(String token, String key, int vipId, String inviteCode, int enableDeduct) {
        if (!AppInstallChecker.isQqInstalled(getContext())) {
            Toast.makeText(getContext(), "您还没有安装QQ，请先安装QQ...", Toast.LENGTH_LONG).show();
            return;
        }
        // Same disable-until-callback rule as the other two channels.
        payButton.setEnabled(false);
        payManager.payWithQQ(token, vipId, enableDeduct, couponCode, inviteCode, key, DEFAULT_DEDUCT_PRICE, payCallback);
    }

    /**
     * Tracks each outcome with productId and a label made as
     * payType_deductAmount_discountRate_result. For example, WeChat with 0.5 deducted and no
     * coupon gives "2_0.5_10.0_1" on success and ends in "_0" on failure.
     */
    private PayManager.PayCallback payCallback = new PayManager.PayCallback() {
        @Override public void onSuccess() {
            EventTracker.track("1114", "VipOpenActivity",
                    String.valueOf(productId), payTypeCode + "_" + deductAmount + "_" + discountRate + "_1");
            // The button is re-enabled through mHandler on the main thread, and only while
            // isGone() is false.
            if (!isGone()) {
                mHandler.post(new Runnable() {
                    @Override public void run() {
                        payButton.setEnabled(true);
                    }
                });
            }
        }

        // The failure message from PayManager is shown as a toast before the button comes back.
        @Override public void onFailure(final String message) {
            EventTracker.track("1114", "VipOpenActivity",
                    String.valueOf(productId), payTypeCode + "_" + deductAmount + "_" + discountRate + "_0");

            if (!isGone()) {
                mHandler.post(new Runnable() {
                    @Override public void run() {
                        Toast.makeText(VipOpenActivity.this, message, Toast.LENGTH_SHORT).show();
                        payButton.setEnabled(true);
                    }
                });
            }
        }
    };

    /**
     * Order matters here. `context` must be set before initViews reads resources through it;
     * bindListeners needs the views; payManager must exist before any pay tap; and the price
     * callback uses the adapter and views built earlier.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        // Once's beenDone records this tag as done for the current install.
        Once.beenDone(Once.THIS_APP_INSTALL, "First launch new Version");
        super.onCreate(savedInstanceState);

        context = this;
        config = UserStore.getInstance(getContext());
        setContentView(R.layout.activity_open_vip);
        userConfig = UserStore.getInstance(this);

        initViews();
        bindListeners();

        // FreeTrialPresenter is built with this activity and runs before prices load.
        new FreeTrialPresenter(this).runWithShadow();

        payManager = new PayManager(this, tag);

        // Inline copy of loadPriceInfo: keep the first server plan, or fall back to one plan at
        // 88.8.
        VipPriceManager.getInstance(getContext()).loadVipPrices(new VipPriceCallback() {
            @Override public void onSuccess(List<VipPriceInfo> datas) {
                ArrayList<VipPriceInfo> result = (ArrayList<VipPriceInfo>) datas;
                if (result != null && result.size() > 0) {
                    prices.clear();
                    prices.add(result.get(0));
                }
                refreshPriceSelection();
            }

            @Override public void onError(String errorMessage) {
                Toast.makeText(context, "网络异常，无法获取最新价格信息", Toast.LENGTH_SHORT).show();
                prices.clear();
                VipPriceInfo vipPriceInfo = new VipPriceInfo();
                vipPriceInfo.setId(-1);
                vipPriceInfo.setPrice(88.8f); //用于没获取到价格时，默认展示
                vipPriceInfo.setAlias("3个月");
                prices.add(vipPriceInfo);
                refreshPriceSelection();
            }
        });

        // Registered last; onDestroy unregisters it before the base teardown.
        registerPayReceiver();
    }

    @Override public void onDestroy() {
        unregisterPayReceiver();
        super.onDestroy();
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    /**
     * Redraws user info each time the screen returns, for example after the login screen closes.
     */
    @Override public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Set to this activity in onCreate; spans, toasts and listeners read it, so it is null until
     * then.
     */
    Context context;

    /**
     * Tab taps only change the selection and payType; the pay button submits the current
     * selectedPrice with that payType.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_zhifubao:
                    getFragmentById(R.id.ll_zhifubao);
                    break;
                case R.id.ll_weixin:
                    getFragmentById(R.id.ll_weixin);
                    break;
                case R.id.ll_qq:
                    getFragmentById(R.id.ll_qq);
                    break;
                case R.id.tv_to_pay:
                    pay(selectedPrice, payType);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Needs a loaded selectedPrice. An empty token only shows a toast, and an unknown payType
     * sends nothing.
     */
    private void pay(VipPriceInfo selectedPrice, int payType) {
        String token = config.getToken();

        int vipId = selectedPrice.getId();
        // productId, payTypeCode and discountRate are stored in fields so payCallback can build
        // its tracking label later.
        productId = String.valueOf(vipId);
        payTypeCode = String.valueOf(payType);
        discountRate = priceAdapter.priceScale;
        String inviteCode = inviteCodeInput.getText().toString();
        boolean isSelected = deductibleCheck.isChecked();
        // With deduction turned off, the amount tracked is 0 even though updateDeductTip computed
        // a value.
        if (!isSelected) {
            deductAmount = 0;
        }
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(getContext(), "支付失败，请检查登录状态", Toast.LENGTH_SHORT).show();
        } else {
            switch (payType) {
                case TYPE_ALIPAY:
                    // The flag sent as enableDeduct is 1 when the deduction checkbox is checked
                    // and 0 otherwise; every channel receives the same "BUY_VIP" key.
                    if (isSelected) {
                        payAlipay(token, "BUY_VIP", vipId, inviteCode, 1);
                    } else {
                        payAlipay(token, "BUY_VIP", vipId, inviteCode, 0);
                    }
                    break;
                case TYPE_WECHAT:
                    if (isSelected) {
                        payWechat(token, "BUY_VIP", vipId, inviteCode, 1);
                    } else {
                        payWechat(token, "BUY_VIP", vipId, inviteCode, 0);
                    }
                    break;
                case TYPE_QQ:
                    if (isSelected) {
                        payQq(token, "BUY_VIP", vipId, inviteCode, 1);
                    } else {
                        payQq(token, "BUY_VIP", vipId, inviteCode, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
