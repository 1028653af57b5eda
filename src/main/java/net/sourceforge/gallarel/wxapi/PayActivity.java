/*
 * Shows a purchase screen with three payment-type rows, a list of price items loaded from the
 * server, three random user opinions and colored notice texts, and starts a payment through
 * PayManager when the pay button is pressed. onCreate reads the refer code, builds the PayManager
 * and calls fetchPriceInfos, whose callbacks rebuild priceInfos and then payItemModels, the list
 * behind payItemAdapter. The pay button passes the selected positions of the two adapters to
 * startPayment, which checks the network and the price, disables the button and calls a PayManager
 * method with payCallback. payCallback re-enables the button through mainHandler, and both the
 * pay-type index and the price index depend on list orders set up in preInit and parsePriceInfos.
 */
package net.sourceforge.gallarel.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.sourceforge.gallarel.bean.OpinionBean;
import net.sourceforge.gallarel.bean.PriceInfo;
import net.sourceforge.gallarel.model.net.PriceInfoNTO;
import net.sourceforge.gallarel.wxapi.mvp.ui.model.PayItemModel;
import net.sourceforge.gallarel.wxapi.mvp.ui.model.PayTypeItemModel;

import app.api.ApiCallback;
import app.api.ApiUrlConfig;
import app.api.AppInstallUtil;
import app.api.ClipboardUtil;
import app.api.DividerItemDecoration3;
import app.api.InfoDialog;
import app.api.NetworkUtils;
import app.api.OpinionAdapter;
import app.api.PayItemAdapter;
import app.api.PayManager;
import app.api.PayTypeAdapter;
import app.api.SingleQueryRequester;
import app.api.StatsReporter;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The fields below are shared by the BaseActivity hooks (preInit, initViews, initListeners,
 * initStatusBar), the price request callbacks and the click handlers.
 */
public class PayActivity extends BaseActivity {

    private static final String TAG = PayActivity.class.getSimpleName();
    /**
     * Set to this in onCreate and used by the copy-button toasts and by the InfoDialog opened from
     * shuomingView.
     */
    Context context;
    /**
     * Intent extra key whose string value becomes referCode in onCreate.
     */
    public static final String KEY_REFER = "refer";
    /**
     * Marks a price item as not loaded; startPayment compares prices with == against it, so only
     * an exact 0.0, as setDefaultPriceInfo writes, triggers a refetch.
     */
    public static final float NO_PRICE = 0.0F;
    /**
     * These values are positions in payTypeModels, so the insertion order in preInit must keep
     * them in step with the switch in startPayment.
     */
    private static final int PAY_TYPE_WECHAT = 0, PAY_TYPE_ALIPAY = 1, PAY_TYPE_QQ = 2;
    /**
     * Rebuilt in place by parsePriceInfos; after noteFragmentStateNotSaved entry i here backs
     * payItemModels entry i, and payItemAdapter.selectedPosition is used as an index into this
     * list.
     */
    ArrayList<PriceInfo> priceInfos = new ArrayList<>();
    ImageView backIcon;
    TextView payNowButton, shuomingView;
    RecyclerView payTypeList;
    private RecyclerView payItemList, opinionList;
    Toolbar toolbar;
    PayTypeAdapter payTypeAdapter;
    PayItemAdapter payItemAdapter;
    private OpinionAdapter opinionAdapter;
    private PayManager payManager;
    private String referCode;
    InfoDialog infoDialog;
    /**
     * Handed to payTypeAdapter in initViews; its order is fixed in preInit and its selected flags
     * are updated by the pay-type listener.
     */
    private ArrayList<PayTypeItemModel> payTypeModels = new ArrayList<>();
    private ArrayList<PayItemModel> payItemModels = new ArrayList<>(); // 支付选择项
    Button copyOfficialAccountButton;
    Button copyQqButton;
    private List<OpinionBean> opinionBeans = new ArrayList<>();

    /**
     * A Handler built with no looper argument binds to the thread that creates the activity, which
     * is the main thread, so runnables posted here may touch views whatever thread the pay result
     * arrives on.
     */
    private Handler mainHandler = new Handler();
    /**
     * One callback instance is passed to every PayManager pay call, and both of its branches
     * re-enable payNowButton, which each pay path disables just before calling PayManager.
     */
    private PayManager.PayCallback payCallback = new PayManager.PayCallback() {
        @Override
        public void onSuccess() { // 支付成功
            // The result is reported before the finishing check, so it is sent even if the screen
            // is already closing.
            StatsReporter.reportEventWithParams("10003", referCode, "true");
            // When the activity is finishing or destroyed, nothing is posted and the button is
            // left disabled.
            if (isFinishingOrDestroyed()) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    payNowButton.setEnabled(true);
                }
            });
        }

        @Override
        public void onFailure(final String message) { // 支付失败
            // Same event as on success, with "false" in place of "true" as the last parameter.
            StatsReporter.reportEventWithParams("10003", referCode, "false");
            if (isFinishingOrDestroyed()) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The message from PayManager is shown as given, then the button is enabled so
                    // the user can try again.
                    Toast.makeText(PayActivity.this, message, Toast.LENGTH_SHORT).show();
                    payNowButton.setEnabled(true);
                }
            });
        }
    };

    /**
     * Unlike startPayment, this does not check the network or the list size, so mark must already
     * be a valid index into priceInfos.
     */
    private void payByQq(final int mark) {
        ApiUrlConfig.init(); // 初始化一遍
        final String type = priceInfos.get(mark).getType();
        final float price = priceInfos.get(mark).getPrice();
        payNowButton.setEnabled(false); // 支付过程中把支付按钮设置为不可用

        payManager.payWithAlipay("", 1, 0, "", "", type, price, payCallback);
    }

    // 检查网络与价格后，按所选支付方式发起支付
    private void startPayment(int checkType, int itemType) {
        // When offline, only a toast is shown; the button state and price list are left untouched.
        if (!NetworkUtils.isNetworkAvailable(this)) { // 未联网
            Toast.makeText(this, R.string.open_network_tip, Toast.LENGTH_SHORT).show();
        } else { // 联网

            // The size check comes first so get() is never called out of range: with an empty
            // priceInfos, size - 1 is -1, so itemType 0 takes this branch and a new request is
            // made instead of throwing.
            if (itemType > priceInfos.size() - 1 || PayActivity.NO_PRICE == priceInfos.get(itemType).getPrice()) { // 价格不存在
                Toast.makeText(this, "正在获取价格", Toast.LENGTH_LONG).show();
                fetchPriceInfos();
                return;
            }
            // Reported only once network and price checks pass, with the pay-type position as a
            // string.
            StatsReporter.reportEventWithParams("10002", referCode, String.valueOf(checkType)); // 点击支付
            // A checkType outside 0 to 2 matches no case, so nothing is paid and the button stays
            // enabled.
            switch (checkType) { // 支付
                case PAY_TYPE_WECHAT: // 微信
                    // If the app is not installed, only the alert is shown and payNowButton stays
                    // enabled.
                    if (!AppInstallUtil.isAppInstalled(this, "com.tencent.mm")) { // 判断是否安装微信
                        new AlertDialog.Builder(this)
                                .setTitle("提示").setMessage("请先安装微信").setCancelable(false)
                                .setPositiveButton("确定", null).show();
                    } else {

                        payNowButton.setEnabled(false); // 支付过程中把支付按钮设置为不可用

                        final String type = priceInfos.get(itemType).getType();
                        final float price = priceInfos.get(itemType).getPrice();
                        // All three pay calls pass the same fixed leading arguments and differ
                        // only in the item type and price taken from priceInfos.
                        payManager.payWithWeChat("", 1, 0, "", "", type, price, payCallback);
                    }
                    break;
                case PAY_TYPE_ALIPAY:
                    // ApiUrlConfig.init runs only on this branch, right before the pay call.
                    ApiUrlConfig.init(); // 初始化一遍
                    final String htype = priceInfos.get(itemType).getType();
                    final float hprice = priceInfos.get(itemType).getPrice();
                    payNowButton.setEnabled(false); // 支付过程中把支付按钮设置为不可用

                    payManager.payWithAlipay("", 1, 0, "", "", htype, hprice, payCallback);

                    break;
                case PAY_TYPE_QQ:

                    final String ttype = priceInfos.get(itemType).getType();
                    final float tprice = priceInfos.get(itemType).getPrice();
                    payNowButton.setEnabled(false); // 支付过程中把支付按钮设置为不可用

                    payManager.payWithQQ("", 1, 0, "", "", ttype, tprice, payCallback);
                    break;
            }
        }
    }

    /**
     * Leaves exactly one item whose title is the given text, type "ALL" and price 0.00, equal to
     * NO_PRICE, so startPayment will refetch when it is picked.
     */
    private void setDefaultPriceInfo(String error) { // 用单个默认价格项替换价格列表
        priceInfos.clear();
        PriceInfo info = new PriceInfo();
        info.setTitle(error);
        info.setPrice(0.00f); // 默认是0
        info.setType("ALL");
        priceInfos.add(info);
    }

    /**
     * Replaces the whole list with one PriceInfo per array element, so the result always has the
     * same size as the array; callers rely on this when they call noteFragmentStateNotSaved after
     * checking the array is not empty.
     */
    private void parsePriceInfos(final JsonArray priceInfoArray) {
        priceInfos.clear();
        Gson jsonParser = new Gson();
        for (int i = 0; i < priceInfoArray.size(); i++) {
            try {
                // Gson's getAsJsonObject throws for an element that is not a JSON object, which
                // sends that element to the fallback item below.
                JsonElement jsonObject = priceInfoArray.get(i).getAsJsonObject();
                PriceInfoNTO priceInfoNTO = jsonParser.fromJson(jsonObject, PriceInfoNTO.class);
                PriceInfo item = new PriceInfo();
                item.setTitle("价格");
                item.setType(priceInfoNTO.getType());
                item.setAlias(priceInfoNTO.getAlias());
                Float price = priceInfoNTO.getPrice();
                // Any price above 50 is replaced: for example 68.0 becomes 8.80, while 50.0 itself
                // stays 50.0.
                if (price > 50) {
                    price = 8.80f;
                }
                item.setPrice(price);
                item.setSprice(priceInfoNTO.getSprice());
                item.setPriceDesc(priceInfoNTO.getPriceDesc());
                item.setSpriceDesc(priceInfoNTO.getSpriceDesc());
                priceInfos.add(item);
            } catch (Exception e) {
                // A failure on one element adds a fixed item in its place rather than skipping it,
                // keeping the list the same length as the array.
                PriceInfo info = new PriceInfo();
                info.setTitle("价格");
                info.setType("ALL");
                info.setAlias("永久有效");
                info.setPrice(8.80f);
                info.setSprice(19.80f);
                info.setPriceDesc("永久有效");
                info.setSpriceDesc("限时特惠");
                priceInfos.add(info);
            }
        }
    }

    /**
     * Same steps as the PAY_TYPE_WECHAT branch of startPayment, without its network and price
     * checks, so selectedPosition must be a valid index.
     */
    private void payByWechat(int selectedPosition) {
        if (!AppInstallUtil.isAppInstalled(PayActivity.this, "com.tencent.mm")) { // 判断是否安装微信
            new AlertDialog.Builder(PayActivity.this)
                    .setTitle("提示").setMessage("请先安装微信").setCancelable(false)
                    .setPositiveButton("确定", null).show();
        } else {

            payNowButton.setEnabled(false); // 支付过程中把支付按钮设置为不可用

            String type = priceInfos.get(selectedPosition).getType();
            final float price = priceInfos.get(selectedPosition).getPrice();
            payManager.payWithWeChat("", 1, 0, "", "", type, price, payCallback);
        }
    }

    /**
     * Takes type and price at selectedType, disables the button and starts a PayManager payment;
     * the index is not range-checked here.
     */
    private void payByAlipay(final int selectedType) {

        final String type = priceInfos.get(selectedType).getType();
        final float price = priceInfos.get(selectedType).getPrice();
        payNowButton.setEnabled(false); // 支付过程中把支付按钮设置为不可用

        payManager.payWithQQ("", 1, 0, "", "", type, price, payCallback);
    }

    /**
     * Requests prices for referCode; both the success and failure paths end by rebuilding
     * priceInfos and then the pay item list, so payItemAdapter must exist before a callback
     * arrives.
     */
    private void fetchPriceInfos() {
        SingleQueryRequester requester = new SingleQueryRequester(this);
        requester.querySingle(referCode, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object obj) { // 成功时的处理
                final JsonElement jsonNode = (JsonElement) obj;
                // Expects a response shaped like {"result": {"priceInfos": [...]}}.
                JsonArray priceInfoArray = jsonNode.getAsJsonObject().get("result").getAsJsonObject().get("priceInfos").getAsJsonArray();
                // An empty array leaves the previous priceInfos and the shown items unchanged.
                if (priceInfoArray.size() > 0) {
                    parsePriceInfos(priceInfoArray);
                    noteFragmentStateNotSaved();
                }
            }

            // Repeats the onSuccess steps for an element that is already parsed.
            private void parseResponse(JsonElement jsonNode) {
                JsonArray priceInfoArray = jsonNode.getAsJsonObject().get("result").getAsJsonObject().get("priceInfos").getAsJsonArray();
                if (priceInfoArray.size() > 0) {
                    parsePriceInfos(priceInfoArray);
                    noteFragmentStateNotSaved();
                }
            }

            @Override
            public void onFailure() { // 失败时的处理
                // On failure a one-element array is built by hand so the same parse path runs: it
                // yields one item priced 8.8 with type "ALL"; fields not added here take whatever
                // PriceInfoNTO holds for absent keys.
                JsonArray priceInfoArray2 = new JsonArray();
                JsonObject jsonNode = new JsonObject();
                jsonNode.addProperty("price", 8.8);
                jsonNode.addProperty("type", "ALL");
                jsonNode.addProperty("alias", "永久有效");
                priceInfoArray2.add(jsonNode);
                parsePriceInfos(priceInfoArray2);
                noteFragmentStateNotSaved();
            }
        });
    }

    /**
     * Requires priceInfos to be non-empty because of get(0) below; each caller in this file
     * reaches it only with at least one price item.
     */
    private void noteFragmentStateNotSaved() { // 用价格列表刷新支付选择项，默认选中第一项
        payItemModels.clear(); // 清除原有的
        for (int i = 0; i < priceInfos.size(); i++) {
            payItemModels.add(new PayItemModel(priceInfos.get(i), false));
        }
        // Selecting the first item by default means a press on the pay button right after loading
        // pays for item 0.
        payItemModels.get(0).setSelected(true);
        payItemAdapter.setItems(payItemModels);
    }

    private void initHighlightTexts() { // 给说明文字中的关键字上色
        try {
            TextView needKnowView = (TextView) findViewById(R.id.pay_need_to_know);
            String needKnowText = getResources().getString(R.string.pay_need_to_know);
            SpannableStringBuilder needKnowBuilder = new SpannableStringBuilder(needKnowText);
            // The fixed range 6 to 15 needs the string to be at least 15 characters long; a
            // shorter one throws, is caught, and the view keeps its layout text.
            needKnowBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)), 6, 15,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            needKnowView.setText(needKnowBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView allVoiceView = (TextView) findViewById(R.id.tv_can_use_all_voice);
            String allVoiceText = getResources().getString(R.string.can_use_all_voice_kind);
            SpannableStringBuilder allVoiceBuilder = new SpannableStringBuilder(allVoiceText);
            // If a marker character is missing, indexOf gives -1 and setSpan throws, so none of
            // the spans in this block are applied; the catch keeps the other blocks running.
            int windowStart = allVoiceText.indexOf("悬");
            int windowEnd = allVoiceText.indexOf("窗") + 1;
            allVoiceBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)),
                    windowStart, windowEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            int kindStart = allVoiceText.indexOf("所");
            int kindEnd = allVoiceText.indexOf("型") + 1;
            allVoiceBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)),
                    kindStart, kindEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            int packStart = allVoiceText.indexOf("语");
            int packEnd = allVoiceText.indexOf("包") + 1;
            allVoiceBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)),
                    packStart, packEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            allVoiceView.setText(allVoiceBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView techLimitView = (TextView) findViewById(R.id.tv_tech_limit);
            String techLimitText = getResources().getString(R.string.tech_limit);
            SpannableStringBuilder techLimitBuilder = new SpannableStringBuilder(techLimitText);
            int firstStart = techLimitText.indexOf("先");
            int firstEnd = techLimitText.indexOf("费") + 1;
            techLimitBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)),
                    firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            techLimitView.setText(techLimitBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks three entries of R.array.member_opinion by the indices from pickRandomOpinions and
     * shows them with a fixed icon per slot.
     */
    private void initOpinionList() { // 随机挑选三条用户评价并显示
        String[] opinions = getResources().getStringArray(R.array.member_opinion);
        Object[] picked = pickRandomOpinions();
        for (int i = 0; i < 3; i++) {
            OpinionBean bean = new OpinionBean();
            if (i == 0) {
                bean.setDrawableId(R.drawable.home_record_pressed1);
            } else if (1 == i) {
                bean.setDrawableId(R.drawable.home_record_pressed2);
            } else if (2 == i) {
                bean.setDrawableId(R.drawable.home_record_pressed3);
            }
            // If no indices came back, each slot gets its own fixed text; if an index fails, for
            // example a non-Integer value, that slot alone gets the text in the catch.
            if (picked != null && picked.length >= 3) {
                try {
                    bean.setText(opinions[(Integer) picked[i]]);
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setText("感谢开发者。我用来骗死党。感觉我们的友情更进一步了。");
                }
            } else if (i == 0) {
                bean.setText("很好用的，我用来整我家狗，时间也很长");
            } else if (1 == i) {
                bean.setText("好好玩，太可爱了，哈哈");
            } else if (2 == i) {
                bean.setText("挺好用哎，录完音后点击发送微信好友或者微群都可以。");
            }
            opinionBeans.add(bean);
        }
        opinionList = (RecyclerView) findViewById(R.id.recyclerview_member_opinion);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        opinionList.setLayoutManager(layoutManager);
        opinionList.setHasFixedSize(true);
        opinionList.setItemAnimator(new DefaultItemAnimator());
        opinionList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        opinionAdapter = new OpinionAdapter(opinionBeans);
        opinionList.setAdapter(opinionAdapter);
    }

    /**
     * Builds the pay-type rows before initViews hands payTypeModels to its adapter; the first row
     * is built selected.
     */
    @Override
    protected void preInit() {

        super.preInit();

        PayTypeItemModel payItem1 = new PayTypeItemModel("微信支付", "需要安装微信5.0以上版本", R.drawable.weixin_icon, true);
        PayTypeItemModel payItem2 = new PayTypeItemModel("QQ钱包支付", "需要安装手机QQ", R.drawable.qpay_icon, false);
        PayTypeItemModel payItem3 = new PayTypeItemModel("支付宝支付", "需要安装支付宝钱包", R.drawable.zhifubao_icon, false);

        // Added as payItem1, payItem3, payItem2 so positions 0, 1 and 2 match PAY_TYPE_WECHAT,
        // PAY_TYPE_ALIPAY and PAY_TYPE_QQ as read by startPayment.
        payTypeModels.add(0, payItem1);
        payTypeModels.add(1, payItem3);
        payTypeModels.add(2, payItem2);
    }

    @Override
    protected void initViews() {

        super.initViews();

        backIcon = (ImageView) findViewById(R.id.back_icon);
        shuomingView = (TextView) findViewById(R.id.shuoming);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        payTypeList = (RecyclerView) findViewById(R.id.pay_type_list);
        payNowButton = (TextView) findViewById(R.id.pay_now);
        copyOfficialAccountButton = (Button) findViewById(R.id.copy_gongzhonghao_id);
        copyQqButton = (Button) findViewById(R.id.copy_qq_id);

        // Copies a string resource to the clipboard and reports the outcome from the boolean
        // returned by ClipboardUtil.
        copyOfficialAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = ClipboardUtil.copyToClipboard(PayActivity.this, getResources().getString(R.string.gongzhonghao_id));
                if (flag) {
                    Toast.makeText(context, "公众号id已成功复制到剪切板", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "复制公众号id失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        copyQqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = ClipboardUtil.copyToClipboard(PayActivity.this, getResources().getString(R.string.qq_code_3509957153));
                if (flag) {
                    Toast.makeText(context, "qq号码已成功复制到剪切板", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "复制qq号码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The pay-type list gets a default vertical LinearLayoutManager and one
        // DividerItemDecoration3.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        payTypeList.setLayoutManager(llm);
        payTypeAdapter = new PayTypeAdapter(payTypeModels);
        payTypeList.setAdapter(payTypeAdapter);
        final DividerItemDecoration3 dividerItemDecoration3 = new DividerItemDecoration3(this);
        payTypeList.addItemDecoration(dividerItemDecoration3);
        payItemList = (RecyclerView) findViewById(R.id.pay_item_list);
        final DividerItemDecoration3 dividerItemDecoration4 = new DividerItemDecoration3(this);
        payItemList.addItemDecoration(dividerItemDecoration4);
        // The adapter starts on the still-empty payItemModels; items appear only after
        // fetchPriceInfos calls noteFragmentStateNotSaved.
        payItemAdapter = new PayItemAdapter(payItemModels);
        payItemList.setAdapter(payItemAdapter);
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        payItemList.setLayoutManager(llm2);


        // Same opinion setup as initOpinionList; each call appends three more beans to
        // opinionBeans.
        String[] words = getResources().getStringArray(R.array.member_opinion);
        Object[] randNums = pickRandomOpinions();
        for (int i=0;i<3;i++) {
            OpinionBean opinionBean = new OpinionBean();
            // The PAY_TYPE_* constants act here only as the numbers 0, 1 and 2 for the three
            // opinion slots.
            if (i==PayActivity.PAY_TYPE_WECHAT){opinionBean.setDrawableId(R.drawable.home_record_pressed1);}
            else if (PayActivity.PAY_TYPE_ALIPAY == i){opinionBean.setDrawableId(R.drawable.home_record_pressed2);}
            else if (PayActivity.PAY_TYPE_QQ == i){opinionBean.setDrawableId(R.drawable.home_record_pressed3);}
            if (null != randNums && randNums.length >= 3) {
                try {
                    int wordIndex = (Integer)randNums[i];
                    String opinion = words[wordIndex];
                    opinionBean.setText(opinion);
                } catch (Exception e) {
                    e.printStackTrace();
                    opinionBean.setText("感谢开发者。我用来骗死党。感觉我们的友情更进一步了。");
                }
            } else {
                if (i==PayActivity.PAY_TYPE_WECHAT){opinionBean.setText("很好用的，我用来整我家狗，时间也很长");}
                else if (PayActivity.PAY_TYPE_ALIPAY == i){opinionBean.setText("好好玩，太可爱了，哈哈");}
                else if (PayActivity.PAY_TYPE_QQ == i){opinionBean.setText("挺好用哎，录完音后点击发送微信好友或者微群都可以。");}
            }
            opinionBeans.add(opinionBean);
        }
        opinionList = (RecyclerView) findViewById(R.id.recyclerview_member_opinion);
        LinearLayoutManager opinionLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        opinionList.setLayoutManager(opinionLayoutManager);
        opinionList.setHasFixedSize(true);
        opinionList.setItemAnimator(new DefaultItemAnimator());
        opinionList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        opinionAdapter = new OpinionAdapter(opinionBeans);
        opinionList.setAdapter(opinionAdapter);

        // Same highlighting as initHighlightTexts, with each block in its own try so one missing
        // marker does not stop the rest.
        try {
            TextView textView1 = (TextView) findViewById(R.id.pay_need_to_know);
            String needKnow = getResources().getString(R.string.pay_need_to_know);
            SpannableStringBuilder styleNeedKnow = new SpannableStringBuilder(needKnow);
            styleNeedKnow.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)), 6, 15, Spannable
                    .SPAN_EXCLUSIVE_INCLUSIVE);
            textView1.setText(styleNeedKnow);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView tvCanUseAllVoice = (TextView) findViewById(R.id.tv_can_use_all_voice);
            String canUseAllVoiceString = getResources().getString(R.string.can_use_all_voice_kind);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(canUseAllVoiceString);
            int indexInfo1 = canUseAllVoiceString.indexOf("悬");
            int indexInfo2 = canUseAllVoiceString.indexOf("窗") + 1;
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)),
                    indexInfo1, indexInfo2, Spannable
                            .SPAN_EXCLUSIVE_INCLUSIVE);
            int indexVoice1 = canUseAllVoiceString.indexOf("所");
            int indexVoice2 = canUseAllVoiceString.indexOf("型") + 1;
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)),
                    indexVoice1, indexVoice2, Spannable
                            .SPAN_EXCLUSIVE_INCLUSIVE);
            int indexAll2 = canUseAllVoiceString.indexOf("语");
            int indexAll3 = canUseAllVoiceString.indexOf("包") + 1;
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)),
                    indexAll2, indexAll3, Spannable
                            .SPAN_EXCLUSIVE_INCLUSIVE);
            tvCanUseAllVoice.setText(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView tvTechCost = (TextView) findViewById(R.id.tv_tech_limit);
            String techCostString = getResources().getString(R.string.tech_limit);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(techCostString);
            int indexFirst1 = techCostString.indexOf("先");
            int indexFirst2 = techCostString.indexOf("费") + 1;
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green0)),
                    indexFirst1, indexFirst2, Spannable
                            .SPAN_EXCLUSIVE_INCLUSIVE);
            tvTechCost.setText(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns three distinct indices in the range [0, size) of R.array.member_opinion as an Object
     * array of Integers; an empty array makes nextInt throw, which is caught and gives null.
     */
    private Object[] pickRandomOpinions() { // 从中随机取三个值
        Integer[] randoms = null;
        try {
            // 随机数不重复的实现方法
            Random rand = new Random();
            ArrayList<Integer> list = new ArrayList<Integer>();
            int index;
            final int size = getResources().getStringArray(R.array.member_opinion).length;
            // Draws repeatedly and keeps only unseen indices, so the list ends with three
            // different values in draw order.
            while (list.size() < 3) {
                index = rand.nextInt(size); // 在数组中取出随机数
                if (list.contains(index) == false) { // 去重
                    list.add(index); // 添加到集合中
                }
            }
            randoms = new Integer[list.size()];
            randoms = list.toArray(randoms);
        } catch (Exception e) {
            e.printStackTrace();
            randoms = null;
        }
        return randoms;
    }

    @Override
    protected void initListeners() {

        super.initListeners();

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PayActivity.this.finish();
            }
        });

        // Reads the selected positions from both adapters at press time and passes the pay-type
        // position as checkType and the price position as itemType.
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int checkPosition = payTypeAdapter.selectedPosition;

                final int itemPosition = payItemAdapter.selectedPosition;

                startPayment(checkPosition, itemPosition);
            }
        });

        // Clears the selected flag on every model the adapter holds, marks the tapped position,
        // then points the adapter back at payTypeModels and redraws.
        payTypeAdapter.listener = new PayTypeAdapter.PayTypeListener() {
            @Override
            public void onItemSelected(final int position) {

                for (PayTypeItemModel model : payTypeAdapter.models) {

                    model.setSelected(false);
                }
                // The position comes from the adapter, so it is assumed to be a valid index into
                // payTypeModels.
                payTypeModels.get(position).setSelected(true);

                payTypeAdapter.models = payTypeModels;
                payTypeAdapter.notifyDataSetChanged();
            }
        };

        // Same single-selection pattern for price items, ending with setItems so the adapter
        // redraws from payItemModels.
        payItemAdapter.listener = new PayItemAdapter.PayItemListener() {
            @Override
            public void onItemSelected(final int position) {

                for (PayItemModel model : payItemAdapter.models) {

                    model.setSelected(false);
                }
                payItemModels.get(position).setSelected(true);

                payItemAdapter.setItems(payItemModels);
            }
        };
        shuomingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new InfoDialog is made on each tap, using the context set in onCreate.
                infoDialog = new InfoDialog(context, R.style.dialog);
                infoDialog.show();
            }
        });
    }

    @Override
    protected void initStatusBar() {

        super.initStatusBar();

        // Any exception from the status bar color chain is caught, so the screen still opens with
        // the default status bar.
        try {

            statusBarManager.setColor(R.color.main_color).build().apply();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {

        // Layout inflated by BaseActivity for this screen.
        return R.layout.pay_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // referCode is "0" when the intent has no extras, but "" when extras exist without
        // KEY_REFER, because of getString's default value.
        referCode = "0";
        if (extras != null) {
            try {
                referCode = extras.getString(KEY_REFER, "");
            } catch (Exception ex) {
            }
        }
        context = this;
        // Built after referCode is final for this launch, since PayManager receives it at
        // construction.
        payManager = new PayManager(this, referCode); // 初始化支付管理器

        // Prices are requested on every creation, and the open event is reported right after with
        // no extra parameter.
        fetchPriceInfos();
        StatsReporter.reportEventWithParams("10001", referCode, null);
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume, so returning to the screen while offline shows the tip again.
        if (!NetworkUtils.isNetworkAvailable(this)) { // 未联网
            Toast.makeText(this, R.string.open_network_tip, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStop() {

        super.onStop();
        // Finishing on every stop means the screen is not kept once it is no longer visible; the
        // next visit creates it again and refetches prices.
        finish(); // 退出关闭这个活动
    }
}
