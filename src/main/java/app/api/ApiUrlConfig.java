package app.api;

/**
 * The full URLs of the calls that take a URL rather than a path, and the payment SDK app ids. The
 * URLs are the backend's base URL (BaseUrlProvider, the backend.url setting) plus a fixed path;
 * init and initUrls read the setting again.
 */
public class ApiUrlConfig {
    /**
     * A test build shows a marked version string on the about screen.
     */
    public static boolean isTestBuild = false;

    private static volatile ApiUrlConfig instance;

    public final String alipayAppId = "alipay-app-id";
    public final String qqAppId = "qq-app-id";
    public final String weChatAppId = "wechat-app-id";

    /**
     * The third-party login (AuthRequestProvider.requestLogin).
     */
    public final String loginUrl;
    /**
     * The login check of CheckLoginService (AuthRequestProvider.requestAuthCheck).
     */
    public final String authCheckUrl;
    /**
     * Feedback submit (LoginApiImpl, sent through FeedbackManager2).
     */
    public final String feedbackUrl;
    /**
     * The VIP price list (VipPriceManager.loadVipPrices).
     */
    public final String categoriesUrl;
    /**
     * The VIP payment check (VipPriceManager.checkPayment).
     */
    public final String categoryItemsUrl;
    public final String voiceListUrl;
    public final String voiceSamplesUrl;
    public final String voiceDetailUrl;
    public final String voiceConfigUrl;
    public final String payParamsUrl;
    public final String payStatusUrl;
    public final String purchaseOrderUrl;
    public final String rechargeOrderUrl;
    public final String rechargeUrl;
    public final String submitPrepayIdUrl;
    public final String submitPrepayUrl;
    public final String vipOrderUrl;

    private ApiUrlConfig(String baseUrl) {
        loginUrl = baseUrl + "/sxhzs/user/thirdPartyLogin";
        authCheckUrl = baseUrl + "/sxhzs/user/checkLogin";
        feedbackUrl = baseUrl + "/sxhzs/feedback/submit";
        categoriesUrl = baseUrl + "/sxhzs/vip/priceList";
        categoryItemsUrl = baseUrl + "/sxhzs/vip/checkPay";
        voiceListUrl = baseUrl + "/sxhzs/voice/list";
        voiceSamplesUrl = baseUrl + "/sxhzs/voice/samples";
        voiceDetailUrl = baseUrl + "/sxhzs/voice/detail";
        voiceConfigUrl = baseUrl + "/sxhzs/voice/config";
        payParamsUrl = baseUrl + "/sxhzs/pay/params";
        payStatusUrl = baseUrl + "/sxhzs/pay/status";
        purchaseOrderUrl = baseUrl + "/sxhzs/pay/purchaseOrder";
        rechargeOrderUrl = baseUrl + "/sxhzs/pay/rechargeOrder";
        rechargeUrl = baseUrl + "/sxhzs/pay/recharge";
        submitPrepayIdUrl = baseUrl + "/sxhzs/pay/submitPrepayId";
        submitPrepayUrl = baseUrl + "/sxhzs/pay/submitPrepay";
        vipOrderUrl = baseUrl + "/sxhzs/pay/vipOrder";
    }

    public static ApiUrlConfig getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /**
     * Builds the URLs from the backend.url setting as it is now.
     */
    public static synchronized void init() {
        instance = new ApiUrlConfig(BaseUrlProvider.getBaseUrl(0));
    }

    public static void initUrls() {
        init();
    }
}
