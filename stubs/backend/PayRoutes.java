// Part of the backend stand-in (see Backend): VIP prices, orders and their payment status (WeChat Pay, Alipay,
// QQ Wallet), VIP bought with coins, coupons, trade and deduction records, and the free trial of real-time voice
// change. No payment channel is reachable here: every order is created unpaid and stays unpaid until a test's
// own call (markPaid) records its payment; only then does it grant what was bought. The price lists and the
// VIP's features are operator data, public and empty by default; a coupon exists only once a test registers it.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PayRoutes {

    /** A VIP plan of the VIP page (vip/priceList), in the app's VipPriceInfo shape; prices in fen. */
    public static class VipPrice {
        public int id;
        public int type;
        public float price;
        public String alias;
        public String priceDesc;
        public int sprice;
        public String spriceDesc;
        /** How long the plan makes the user VIP. */
        public int vipDays;
    }

    /** A price of the older pay page (pay/rechargeOrder), in the app's PriceInfoNTO shape; prices in yuan. */
    public static class PagePrice {
        /** The price type the app sends back with the order. */
        public String type;
        public String alias;
        public float price;
        public String priceDesc;
        public float sprice;
        public String spriceDesc;
        /** How long the purchase makes the user VIP. */
        public int vipDays;
    }

    /** A feature the VIP page lists for VIP (user/detail vip.functions): name, text colour, picture. */
    public static class VipFeature {
        public String name;
        public String color;
        public String cover;
    }

    /** A coupon: discount in tenths ("8" is 20% off), name and expiry (epoch ms); used once paid with. */
    public static class Coupon {
        public String code;
        public String name;
        public String discount;
        public long expireTime;
        public boolean used;
    }

    /** An order, as created by pay/purchaseOrder (WeChat), pay/recharge (Alipay) or pay/vipOrder (QQ). */
    public static class Order {
        public String outTradeNo;
        public String prepayId;
        public String channel;
        public int userId;
        /** What is charged, in yuan, after coupon and invite-coin deduction. */
        public float amount;
        public String priceType;
        public String alias;
        public int vipDays;
        public String couponCode;
        /** The invite coins (yuan) deducted when the order is paid. */
        public int inviteCoinDeduction;
        public String inviteCode;
        public long createTime;
        public volatile boolean paid;
    }

    /** A trade or deduction record (user/listTradeRecord), in the app's DealInfo shape. */
    public static class Trade {
        public String description;
        public long tradeTime;
        public String tradeValue;
        /** "0" and "1" coming in, "2" going out. */
        public String type;
        public String unit;
    }

    /** The features of VIP listed on the VIP page (operator data, empty by default). */
    public static final List<VipFeature> VIP_FEATURES = new CopyOnWriteArrayList<>();
    /** Records per page of user/listTradeRecord. */
    public static final int TRADE_PAGE_SIZE = 20;
    /** One coin is worth 10 fen: VIP costs price / 10 coins. */
    public static final int FEN_PER_COIN = 10;
    static final String MERCHANT_KEY = "backend-stand-in-merchant-key";
    static final String WECHAT_PARTNER_ID = "1900000109";
    static final String QQ_BARGAINOR_ID = "1900000107";

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong orderSerial = new AtomicLong(1);

    /** The VIP page's plans (operator data, empty by default). */
    public final List<VipPrice> vipPrices = new CopyOnWriteArrayList<>();
    /** The older pay page's prices (operator data, empty by default). */
    public final List<PagePrice> pagePrices = new CopyOnWriteArrayList<>();
    /** The trial time user/freeTrial gives once per account (ms). */
    public long freeTrialMillis = 10 * 60 * 1000L;
    /** The coupons, by code; only a test registers one. */
    public final Map<String, Coupon> coupons = new ConcurrentHashMap<>();
    /** Every order, by out_trade_no. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The trade and deduction records of each user, oldest first. */
    public final Map<Integer, List<Trade>> trades = new ConcurrentHashMap<>();
    /** The remaining free-trial time of each user (ms); none until the free trial is taken. */
    public final Map<Integer, Long> trials = new ConcurrentHashMap<>();
    /** The users who took the free trial. */
    public final Map<Integer, Boolean> usedFreeTrial = new ConcurrentHashMap<>();

    PayRoutes(Backend backend) {
        this.backend = backend;
    }

    // ---- what tests and the operator call ----------------------------------------------------------

    /** A coupon the user can exchange by its code (lottery/getPrizeInfo) and pay with. */
    public Coupon registerCoupon(String code, String name, String discount, long expireTime) {
        Coupon coupon = new Coupon();
        coupon.code = code;
        coupon.name = name;
        coupon.discount = discount;
        coupon.expireTime = expireTime;
        coupons.put(code, coupon);
        return coupon;
    }

    /**
     * The payment of the order arrived (what the payment channel's notice would tell the server):
     * the order is paid and grants what was bought, using up its coupon and invite coins.
     */
    public void markPaid(String outTradeNo) {
        Order order = orders.get(outTradeNo);
        if (order == null) {
            throw new IllegalArgumentException("no order " + outTradeNo);
        }
        Backend.User user = backend.users.get(order.userId);
        synchronized (order) {
            if (order.paid) {
                return;
            }
            order.paid = true;
        }
        synchronized (user) {
            user.payStatus = 1;
            extendVip(user, order.vipDays);
            if (order.couponCode != null) {
                Coupon coupon = coupons.get(order.couponCode);
                if (coupon != null) {
                    coupon.used = true;
                }
            }
            int deduction = Math.min(order.inviteCoinDeduction, user.inviteCoin);
            if (deduction > 0) {
                user.inviteCoin -= deduction;
                addTrade(user.userId, "开通VIP抵扣", "-" + deduction, "2", "元");
            }
            if (order.inviteCode != null && user.parentInviteCode == null) {
                Backend.User inviter = inviter(order.inviteCode);
                if (inviter != null && inviter != user) {
                    user.parentInviteCode = RewardRoutes.inviteCode(inviter);
                    synchronized (inviter) {
                        inviter.inviteUserCount++;
                        inviter.inviteCoin += RewardRoutes.INVITE_YUAN;
                    }
                }
            }
        }
    }

    /** The last order the user created, or null. */
    public Order lastOrder(int userId) {
        Order last = null;
        for (Order order : orders.values()) {
            if (order.userId == userId && (last == null || order.createTime >= last.createTime)) {
                last = order;
            }
        }
        return last;
    }

    /** Adds a record to the user's trade records. */
    public void addTrade(int userId, String description, String value, String type, String unit) {
        Trade trade = new Trade();
        trade.description = description;
        trade.tradeTime = System.currentTimeMillis();
        trade.tradeValue = value;
        trade.type = type;
        trade.unit = unit;
        trades.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>()).add(trade);
    }

    /** The VIP features for user/detail's vip.functions. */
    public static List<VipFeature> vipFeatures() {
        return new ArrayList<>(VIP_FEATURES);
    }

    // ---- prices --------------------------------------------------------------------------------------

    /** vip/priceList: {dataList: the VIP plans}. */
    Object vipPriceList(Backend.Request request) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("dataList", new ArrayList<>(vipPrices));
        return result;
    }

    /** pay/rechargeOrder (refer): {priceInfos: the pay page's prices}. */
    Object pagePriceList(Backend.Request request) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("priceInfos", new ArrayList<>(pagePrices));
        return result;
    }

    /**
     * vip/checkPay (token, functionVipPriceId): VIP bought with coins; the plan costs price / 10
     * coins, which must all be there.
     */
    Object buyVipWithCoins(Backend.Request request) throws Backend.Fail {
        Backend.User user = backend.accounts.requireUser(request);
        VipPrice price = vipPrice(request.get("functionVipPriceId"));
        int coins = (int) Math.ceil(price.price / FEN_PER_COIN);
        synchronized (user) {
            if (user.coin < coins) {
                throw new Backend.Fail("金币不足");
            }
            user.coin -= coins;
            extendVip(user, price.vipDays);
        }
        addTrade(user.userId, "金币开通VIP(" + price.alias + ")", "-" + coins, "2", "金币");
        return new LinkedHashMap<String, Object>();
    }

    // ---- orders --------------------------------------------------------------------------------------

    /** pay/purchaseOrder: a WeChat Pay order; {data: the fields of WeChat's PayReq, and out_trade_no}. */
    Object wechatOrder(Backend.Request request) throws Backend.Fail {
        Order order = createOrder(request, "wechat");
        Map<String, String> data = new TreeMap<>();
        data.put("appid", request.get("appid"));
        data.put("partnerid", WECHAT_PARTNER_ID);
        data.put("prepayid", order.prepayId);
        data.put("noncestr", randomHex(16));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("package", "Sign=WXPay");
        data.put("sign", sign(data));
        data.put("out_trade_no", order.outTradeNo);
        return dataResult(data);
    }

    /** pay/recharge: an Alipay order; {data: the signed order string Alipay's PayTask takes}. */
    Object alipayOrder(Backend.Request request) throws Backend.Fail {
        Order order = createOrder(request, "alipay");
        Map<String, String> fields = new TreeMap<>();
        fields.put("app_id", String.valueOf(request.get("appid")));
        fields.put("biz_content", "{\"out_trade_no\":\"" + order.outTradeNo + "\",\"total_amount\":\""
                + String.format("%.2f", order.amount) + "\",\"subject\":\"" + order.alias + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        fields.put("charset", "utf-8");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("sign_type", "RSA2");
        fields.put("timestamp", String.valueOf(order.createTime));
        fields.put("version", "1.0");
        StringBuilder orderString = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            orderString.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        orderString.append("sign=").append(sign(fields));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", orderString.toString());
        return result;
    }

    /** pay/vipOrder: a QQ Wallet order; {data: the fields of QQ's PayApi, and out_trade_no}. */
    Object qqOrder(Backend.Request request) throws Backend.Fail {
        Order order = createOrder(request, "qq");
        Map<String, String> data = new TreeMap<>();
        data.put("tokenId", order.prepayId);
        data.put("nonce", randomHex(16));
        data.put("bargainorId", QQ_BARGAINOR_ID);
        data.put("pubAcc", "");
        data.put("sign", sign(data));
        data.put("out_trade_no", order.outTradeNo);
        return dataResult(data);
    }

    /**
     * The order of priceType, total_fee, appid, refer, token, objectId, usingInviteCoin, lotteryCode
     * and inviteCode. BUY_VIP charges the VIP plan objectId; any other type the pay page's price of
     * that type. The amount is the backend's, not total_fee.
     */
    private Order createOrder(Backend.Request request, String channel) throws Backend.Fail {
        Backend.User user = backend.accounts.userByToken(request.get("token"));
        if (user == null) {
            user = backend.sessionUser(request);
        }
        if (user == null) {
            throw new Backend.Fail("请先登录");
        }
        Order order = new Order();
        order.channel = channel;
        order.userId = user.userId;
        order.priceType = request.get("priceType");
        if ("BUY_VIP".equals(order.priceType)) {
            VipPrice price = vipPrice(request.get("objectId"));
            order.amount = price.price / 100f;
            order.alias = price.alias;
            order.vipDays = price.vipDays;
        } else {
            PagePrice price = null;
            for (PagePrice candidate : pagePrices) {
                if (candidate.type != null && candidate.type.equals(order.priceType)) {
                    price = candidate;
                }
            }
            if (price == null) {
                throw new Backend.Fail("价格不存在");
            }
            order.amount = price.price;
            order.alias = price.alias;
            order.vipDays = price.vipDays;
        }
        String code = emptyToNull(request.get("lotteryCode"));
        if (code != null) {
            Coupon coupon = coupons.get(code);
            if (coupon == null) {
                throw new Backend.Fail("优惠券不存在");
            }
            if (coupon.used || coupon.expireTime < System.currentTimeMillis()) {
                throw new Backend.Fail("优惠券已失效");
            }
            order.couponCode = code;
            order.amount = order.amount * Float.parseFloat(coupon.discount) / 10f;
        }
        if ("1".equals(request.get("usingInviteCoin"))) {
            order.inviteCoinDeduction = Math.min(user.inviteCoin, (int) Math.floor(order.amount));
            order.amount -= order.inviteCoinDeduction;
        }
        // A payment channel takes no less than one fen.
        order.amount = Math.max(0.01f, Math.round(order.amount * 100) / 100f);
        String inviteCode = emptyToNull(request.get("inviteCode"));
        if (inviteCode != null && user.parentInviteCode == null) {
            Backend.User inviter = inviter(inviteCode);
            if (inviter == null) {
                throw new Backend.Fail("邀请码不存在");
            }
            if (inviter == user) {
                throw new Backend.Fail("不能填写自己的邀请码");
            }
            order.inviteCode = inviteCode.trim().toUpperCase();
        }
        order.createTime = System.currentTimeMillis();
        order.outTradeNo = String.format("%d%06d", order.createTime, orderSerial.getAndIncrement());
        // WeChat and QQ hand out a prepay id with the order; Alipay's order string stands alone.
        if (!"alipay".equals(channel)) {
            order.prepayId = channel + randomHex(14);
        }
        orders.put(order.outTradeNo, order);
        return order;
    }

    // ---- payment status ------------------------------------------------------------------------------

    /** pay/submitPrepayId (prepay_id, out_trade_no, appid): a WeChat order's {data: {trade_state}}. */
    Object wechatStatus(Backend.Request request) throws Backend.Fail {
        Order order = order(request.get("out_trade_no"));
        if (order.prepayId == null || !order.prepayId.equals(request.get("prepay_id"))) {
            throw new Backend.Fail("订单不存在");
        }
        return tradeState(order);
    }

    /** pay/submitPrepay (prepay_id, out_trade_no, appid): a QQ Wallet order's {data: {trade_state}}. */
    Object qqStatus(Backend.Request request) throws Backend.Fail {
        return tradeState(order(request.get("out_trade_no")));
    }

    /** pay/status (out_trade_no, appid): an Alipay order; answers ret 0 only once it is paid. */
    Object alipayStatus(Backend.Request request) throws Backend.Fail {
        Order order = order(request.get("out_trade_no"));
        if (!order.paid) {
            throw new Backend.Fail("订单未支付");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("out_trade_no", order.outTradeNo);
        return result;
    }

    /** pay/params: {flag: the user is VIP, hasBuyVoice: the user has paid an order}. */
    Object payParams(Backend.Request request) {
        Backend.User user = backend.sessionUser(request);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("flag", user != null && AccountRoutes.isVip(user));
        result.put("hasBuyVoice", user != null && user.payStatus == 1);
        return result;
    }

    // ---- coupons and records -------------------------------------------------------------------------

    /**
     * lottery/getPrizeInfo (token, code): the coupon of the code, status 0 usable, 1 used, -1 no
     * such code (CouponInfo.ResultBean).
     */
    Object prizeInfo(Backend.Request request) throws Backend.Fail {
        backend.accounts.requireUser(request);
        String code = request.get("code") == null ? "" : request.get("code").trim();
        Coupon coupon = coupons.get(code);
        Map<String, Object> result = new LinkedHashMap<>();
        if (coupon == null) {
            result.put("status", -1);
            return result;
        }
        result.put("status", coupon.used ? 1 : 0);
        result.put("name", coupon.name);
        result.put("discount", coupon.discount);
        result.put("expireTime", coupon.expireTime);
        return result;
    }

    /** user/listTradeRecord (token, page): {hasNext, dataList: the page of records, newest first}. */
    Object tradeRecords(Backend.Request request) throws Backend.Fail {
        Backend.User user = backend.accounts.requireUser(request);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Trade> all = new ArrayList<>(trades.getOrDefault(user.userId, Collections.emptyList()));
        Collections.reverse(all);
        int from = Math.min(all.size(), (page - 1) * TRADE_PAGE_SIZE);
        int to = Math.min(all.size(), from + TRADE_PAGE_SIZE);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("hasNext", to < all.size());
        result.put("dataList", new ArrayList<>(all.subList(from, to)));
        return result;
    }

    // ---- free trial ----------------------------------------------------------------------------------

    /** user/getTrial (userId): {trial: the remaining trial time in ms}. */
    Object getTrial(Backend.Request request) throws Backend.Fail {
        Backend.User user = userById(request.get("userId"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("trial", trials.getOrDefault(user.userId, 0L));
        return result;
    }

    /**
     * user/submitTrial (userId, trial): the trial time left after the user's use of it. The time
     * only goes down: a larger value than the one kept is not taken.
     */
    Object submitTrial(Backend.Request request) throws Backend.Fail {
        Backend.User user = userById(request.get("userId"));
        long trial;
        try {
            trial = Math.max(0L, Long.parseLong(request.get("trial")));
        } catch (NumberFormatException e) {
            throw new Backend.Fail("试用时间不正确");
        }
        final long left = trial;
        trials.compute(user.userId, (id, kept) -> kept == null ? 0L : Math.min(kept, left));
        return new LinkedHashMap<String, Object>();
    }

    /** user/freeTrial (token): the free trial, once per account: freeTrialMillis of trial time. */
    Object freeTrial(Backend.Request request) throws Backend.Fail {
        Backend.User user = backend.accounts.requireUser(request);
        if (usedFreeTrial.putIfAbsent(user.userId, Boolean.TRUE) != null) {
            throw new Backend.Fail("您已经领取过免费试用");
        }
        trials.merge(user.userId, freeTrialMillis, Long::sum);
        return new LinkedHashMap<String, Object>();
    }

    // ---- helpers -------------------------------------------------------------------------------------

    private static void extendVip(Backend.User user, int days) {
        if (days <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        long from = user.vipExpireTime > now ? user.vipExpireTime : now;
        user.vipExpireTime = from + days * 24L * 60 * 60 * 1000;
    }

    private Backend.User inviter(String code) {
        String wanted = code.trim().toUpperCase();
        for (Backend.User other : backend.users.values()) {
            if (RewardRoutes.inviteCode(other).equals(wanted)) {
                return other;
            }
        }
        return null;
    }

    private VipPrice vipPrice(String id) throws Backend.Fail {
        for (VipPrice price : vipPrices) {
            if (String.valueOf(price.id).equals(id)) {
                return price;
            }
        }
        throw new Backend.Fail("该套餐不存在");
    }

    private Order order(String outTradeNo) throws Backend.Fail {
        Order order = outTradeNo == null ? null : orders.get(outTradeNo);
        if (order == null) {
            throw new Backend.Fail("订单不存在");
        }
        return order;
    }

    private static Map<String, Object> tradeState(Order order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("out_trade_no", order.outTradeNo);
        data.put("trade_state", order.paid ? "SUCCESS" : "NOTPAY");
        return dataResult(data);
    }

    private static Map<String, Object> dataResult(Map<String, ?> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        return result;
    }

    private Backend.User userById(String userId) throws Backend.Fail {
        Backend.User user = null;
        try {
            user = backend.users.get(Integer.parseInt(userId));
        } catch (NumberFormatException | NullPointerException e) {
            // no such user
        }
        if (user == null) {
            throw new Backend.Fail("用户不存在");
        }
        return user;
    }

    /** The merchant's signature of the fields: MD5 of "k=v&...&key=" in key order, upper case. */
    private static String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (field.getValue() != null && !field.getValue().isEmpty()) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        text.append("key=").append(MERCHANT_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String emptyToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
