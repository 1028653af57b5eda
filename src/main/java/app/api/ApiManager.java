/*
 * Holds one lazily created service interface per API area, plus the relative paths of the
 * endpoints. Each service comes from the retrofit field of the ApiClient for a fixed base-URL
 * type. The manager itself is a double-checked singleton; each getter tests its field without
 * locking, creates the service on the first call and returns the stored one afterwards. Several
 * getters share a type and so the same ApiClient: feedback and trade use 7, sms and evaluate use
 * 13, settings and login use 14.
 */
package app.api;

import android.content.Context;

public class ApiManager {
    /**
     * Relative request paths, each starting with /sxhzs; this class only declares them and does
     * not read them.
     */
    public static final String a = "/sxhzs/sms/send";
    public static final String b = "/sxhzs/register/doRegister";
    public static final String c = "/sxhzs/login";
    public static final String d = "/sxhzs/sms/check";
    public static final String e = "/sxhzs/password/reset";
    public static final String f = "/sxhzs/user/detail";
    public static final String g = "/sxhzs/user/updateNickname";
    public static final String h = "/sxhzs/user/updateGender";
    public static final String i = "/sxhzs/user/updateBirthday";
    public static final String j = "/sxhzs/password/update";
    public static final String k = "/sxhzs/user/updatePortrait";
    public static final String l = "/sxhzs/user/setInviteCode";
    public static final String m = "/sxhzs/user/freeTrial";
    public static final String n = "/sxhzs/recommendApp/list";
    public static final String o = "/sxhzs/banner/get";
    public static final String p = "/sxhzs/recommendDownloadApp/list";
    public static final String q = "/sxhzs/appInfo/get";
    public static final String r = "/sxhzs/user/listTradeRecord";
    public static final String s = "/sxhzs/user/activityList";
    public static final String t = "/sxhzs/user/uploadEvaluatePicture";
    public static final String u = "/sxhzs/user/getEvaluatePictureStatus";
    public static final String v = "/sxhzs/activity/page/2";
    public static final String w = "/sxhzs/activity/page/1";
    public static final String x = "/sxhzs/user/checkStatus";
    public static final String y = "/sxhzs/bindLogin";
    public static final String z = "/sxhzs/user/checkBindMobile";
    public static final String A = "/sxhzs/logout";
    public static final String B = "/sxhzs/password/checkPassword";
    public static final String C = "/sxhzs/feedback/listChoice";
    public static final String D = "/sxhzs/feedback/submitChoice";
    public static final String E = "/sxhzs/user/getTrial";
    public static final String F = "/sxhzs/user/submitTrial";
    public static final String G = "/sxhzs/bindLoginWithThirdPartyUser";
    public static final String H = "/sxhzs/settings";
    public static final String I = "/sxhzs/blacklistApp/list";
    public static final String J = "/sxhzs/lottery/getPrizeInfo";
    /**
     * Volatile so the double-checked getInstance never hands out a partly constructed manager.
     */
    private static volatile ApiManager instance = null;
    /**
     * Each service field is filled on first use by its getter; the public ones read before that
     * are null.
     */
    public AccountApi appInfoApi;
    public ActivityApi activityApi;
    public AppApi smsApi;
    public BannerApi bannerApi;
    private UserApi loginApi;
    public FeedbackApi feedbackApi;
    private ApiService lotteryApi;
    public RecommendApi recommendApi;
    public ApiService2 userApi;
    public TradeApi tradeApi;
    private InviteApi settingsApi;
    public UploadApi evaluateApi;

    /**
     * Private so only getInstance creates the manager.
     */
    private ApiManager() {

    }

    /**
     * The outer check avoids locking once the manager exists; the inner one stops two threads that
     * both saw null from creating two managers.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }

        return instance;
    }

    private ApiService2 getUserApi(Context context) {
        if (userApi == null) {
            // Type 5 selects the base URL; this call creates the ApiClient for 5 if no earlier
            // call did.
            userApi = ApiClient.getInstance(context.getApplicationContext(), 5).retrofit
                    .a(ApiService2.class);
        }
        return userApi;
    }

    private FeedbackApi getFeedbackApi(Context context) {
        // Type 7, also used by getTradeApi.
        if (feedbackApi == null) {
            feedbackApi = ApiClient.getInstance(context.getApplicationContext(), 7).retrofit
                    .a(FeedbackApi.class);
        }
        return feedbackApi;
    }

    private RecommendApi getRecommendApi(Context context) {
        // Type 9 is used only by this getter.
        if (recommendApi == null) {
            recommendApi = ApiClient.getInstance(context.getApplicationContext(), 9).retrofit
                    .a(RecommendApi.class);
        }
        return recommendApi;
    }

    private ActivityApi getActivityApi(Context context) {
        // Type 10 is used only by this getter.
        if (activityApi == null) {
            activityApi = ApiClient.getInstance(context.getApplicationContext(), 10).retrofit
                    .a(ActivityApi.class);
        }
        return activityApi;
    }

    private BannerApi getBannerApi(Context context) {
        // Type 11 is used only by this getter.
        if (bannerApi == null) {
            bannerApi = ApiClient.getInstance(context.getApplicationContext(), 11).retrofit
                    .a(BannerApi.class);
        }
        return bannerApi;
    }


    private AccountApi getAppInfoApi(Context context) {
    if (appInfoApi == null) {
        // Type 12 is used only by this getter.
        appInfoApi = ApiClient.getInstance(context.getApplicationContext(), 12).retrofit
                .a(AccountApi.class);
    }
    return appInfoApi;
}


    private AppApi getSmsApi(Context context) {
        if (smsApi == null) {
            // Type 13, also used by getEvaluateApi.
            smsApi = ApiClient.getInstance(context.getApplicationContext(), 13).retrofit
                    .a(AppApi.class);
        }
        return smsApi;
    }

    private TradeApi getTradeApi(Context context) {
        if (tradeApi == null) {
            // Type 7, the same ApiClient as getFeedbackApi.
            tradeApi = ApiClient.getInstance(context.getApplicationContext(), 7).retrofit
                    .a(TradeApi.class);
        }
        return tradeApi;
    }


    private UploadApi getEvaluateApi(Context context) {
        if (evaluateApi == null) {
            // Type 13, the same ApiClient as getSmsApi.
            evaluateApi = ApiClient.getInstance(context.getApplicationContext(), 13).retrofit
                    .a(UploadApi.class);
        }
        return evaluateApi;
    }


    public final InviteApi getSettingsApi(Context context) {
        if (settingsApi == null) {
            // Type 14, the same ApiClient as getLoginApi.
            settingsApi = ApiClient.getInstance(context.getApplicationContext(), 14).retrofit
                    .a(InviteApi.class);
        }
        return settingsApi;
    }

    /**
     * The caller's code picks the client only on the first call; once lotteryApi is set, later
     * calls return it whatever code they pass. For example, getLotteryApi(ctx, 5) followed by
     * getLotteryApi(ctx, 9) returns the service from type 5's client both times.
     */
    public final ApiService getLotteryApi(Context context, int code) {
        if (lotteryApi == null) {
            lotteryApi = ApiClient.getInstance(context.getApplicationContext(), code).retrofit
                    .a(ApiService.class);
        }
        return lotteryApi;
    }

    public final UserApi getLoginApi(Context context) {
        if (loginApi == null) {
            // Type 14, the same ApiClient as getSettingsApi.
            loginApi = ApiClient.getInstance(context.getApplicationContext(), 14).retrofit
                    .a(UserApi.class);
        }
        return loginApi;
    }
}
