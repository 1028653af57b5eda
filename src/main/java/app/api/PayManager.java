/*
 * Starts in-app payments through three SDKs. Each pay method first asks the server to create an
 * order through a requester object built on the application context, passing that platform's app
 * ID and the stored openId. It then turns the order data in the JSON reply into an SDK request.
 * The WeChat and QQ paths hand a signed request to their SDKs inside the reply callback and report
 * onSuccess at once. The Alipay path runs the payment on a new thread and posts the result map to
 * a Handler, which opens PayResultActivity with an error code. A reply with ret 200 skips the SDK
 * and the caller's callback: it only shows a toast and sends a local success broadcast.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.sourceforge.gallarel.wxapi.PayResultActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PayManager {
	static final String TAG = PayManager.class.getSimpleName();
	/**
	 * The what value that ties a message from the Alipay worker thread to the MSG_PAY_RESULT case
	 * in PayResultHandler, so the sender and the handler must both use this constant.
	 */
	private static final int MSG_PAY_RESULT = 1;
	/**
	 * Static, so the count is shared by every PayManager in the process. Each QQ payment takes the
	 * current value and then increments it, giving serial numbers "1", "2", "3" and so on.
	 */
	private static int serialCounter = 1;
	/**
	 * Used as the context for the SDK calls, the toasts and LocalBroadcastManager. It is held by a
	 * strong reference for the life of this object.
	 */
	Activity activity;
	/**
	 * Receives the Alipay result messages. It is created in the constructor on the thread that
	 * builds this object.
	 */
	Handler handler;
	/**
	 * Sent as openid with every order request, through getOpenId.
	 */
	private String openId;

	public PayManager(Activity paramActivity, String openId) {
		this.activity = paramActivity;
		// Handler() binds to the Looper of the current thread, so Alipay results come back on the
		// thread that called this constructor. On a thread without a Looper this line throws.
		this.handler = new PayResultHandler(paramActivity);
		this.openId = openId;
	}

	/**
	 * Returns the openId given to the constructor. Each of the three pay methods passes it to its
	 * order requester.
	 */
	private String getOpenId() {
		return openId;
	}

	/**
	 * Reports the outcome of a pay call. onSuccess means the request was handed to a payment SDK,
	 * not that payment finished. onFailure carries the server's msg text or an empty string.
	 */
	public static abstract interface PayCallback {
		public abstract void onSuccess();

		public abstract void onFailure(String paramString);
	}

	/**
	 * Turns the Alipay result map into a launch of PayResultActivity with payType 2 and an
	 * errorCode extra. The activity is held through a WeakReference, so a queued message does not
	 * keep a finished activity from being collected.
	 */
	static final class PayResultHandler extends Handler {
		WeakReference<Activity> activityRef;

		PayResultHandler(Activity paramActivity) {
			this.activityRef = new WeakReference(paramActivity);
		}

		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAY_RESULT:
				// Drops the message if the activity has been collected, because no Intent can be
				// started without it.
				if (activityRef.get() == null) {
					return;
				}

				// PayResult wraps the map posted by the worker thread. Its result field is the
				// text parsed as JSON below, and resultStatus is the status string compared below.
				PayResult payResult = new PayResult((Map) msg.obj);
				String payResultStr = payResult.result;
				String resultCode = payResult.resultStatus;

				// Status "6001" opens the result screen with errorCode -2 and no trade number.
				if (TextUtils.equals(resultCode, "6001")) {
					Intent i = new Intent(activityRef.get(),
							PayResultActivity.class);
					i.putExtra("payType", 2);
					i.putExtra("errorCode", -2);
					// The reference is read again here, because the activity can be collected
					// after the Intent was built.
					if (activityRef.get() != null) {
						(activityRef.get()).startActivity(i);
					}
					break;
				}

				// Status "9000" expects the result text to be a JSON object whose
				// alipay_trade_app_pay_response object holds out_trade_no. For example,
				// {"alipay_trade_app_pay_response":{"out_trade_no":"T1"}} sends outTradeNo "T1"
				// along with errorCode 9000.
				if (TextUtils.equals(resultCode, "9000")) {
					String outTradeNo;

					try {
						JsonObject addrResponse = com.google.gson.JsonParser
								.parseString(payResultStr).getAsJsonObject();
						outTradeNo = addrResponse
								.get("alipay_trade_app_pay_response").getAsJsonObject()
								.get("out_trade_no").getAsString();
						Intent i = new Intent(activityRef.get(),
								PayResultActivity.class);
						i.putExtra("payType", 2);
						i.putExtra("errorCode", 9000);
						i.putExtra("outTradeNo", outTradeNo);

						if (activityRef.get() != null) {
							(activityRef.get()).startActivity(i);
						}
					} catch (IllegalStateException e) {
						// getAsJsonObject throws IllegalStateException when the text or the nested
						// member is not an object. In that case the screen opens with errorCode
						// -998.
						Intent i = new Intent(activityRef.get(),
								PayResultActivity.class);
						i.putExtra("payType", 2);
						i.putExtra("errorCode", -998);
						if (activityRef.get() != null) {
							(activityRef.get()).startActivity(i);
						}
					}
					break;
				} else {
					// Any other status, including null, opens the screen with errorCode -999.
					Intent i = new Intent(activityRef.get(),
							PayResultActivity.class);
					i.putExtra("payType", 2);
					i.putExtra("errorCode", -999);
					if (activityRef.get() != null) {
						(activityRef.get()).startActivity(i);
					}
				}
			}
		}
	}

	/**
	 * Sends action_pay_success through LocalBroadcastManager, so only receivers registered with it
	 * in this process see it. It runs when the server answers an order request with ret 200.
	 */
	private void sendPaySuccessBroadcast() {
		Intent intent = new Intent("action_pay_success");
		LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
	}

	private Context getAppContext() {
		return this.activity.getApplicationContext();
	}

	/**
	 * Registers the app with the WeChat SDK, asks the server for an order, and from the order's
	 * data object builds and sends a PayReq. The SDK call happens inside the request callback,
	 * which captures the IWXAPI created here.
	 */
	public final void payWithWeChat(final String priceType,
			final int paramQueueID, final int usingInviteCoin,
			final String lotteryCode, final String inviteCode, String token,
			final float price, final PayCallback callback) {
		ApiUrlConfig.getInstance();
		final IWXAPI api = WXAPIFactory.createWXAPI(
				PayManager.this.activity, ApiUrlConfig.getInstance().weChatAppId);
		// Registration happens before the order request, so the api is ready by the time sendReq
		// runs in the callback.
		api.registerApp(ApiUrlConfig.getInstance().weChatAppId);

		// The order is created with the WeChat app ID and the openId, and the reply is handled by
		// the anonymous ApiCallback below.
		new OrderPayRequester(PayManager.this.activity
				.getApplicationContext()).createOrder(priceType,
				paramQueueID, usingInviteCoin, lotteryCode, inviteCode, token,
				price, ApiUrlConfig.getInstance().weChatAppId, getOpenId(),
				new ApiCallback<JsonElement>() {
					// Repeats the steps of onSuccess below, one for one.
					private void handleResponse(JsonElement addrResponse) {
						JsonObject orderInfo = new JsonObject();
						try {
							orderInfo = addrResponse.getAsJsonObject().get("result").getAsJsonObject();

						} catch (IllegalStateException e) {
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}

							return;
						}
						if ((addrResponse.getAsJsonObject().get("ret").getAsInt() == 200)) {
							Toast.makeText(PayManager.this.activity, "",
									Toast.LENGTH_SHORT).show();

							PayManager.this.sendPaySuccessBroadcast();

							return;
						}
						if ((addrResponse.getAsJsonObject().get("ret").getAsInt() != 0)
								|| (!orderInfo.has("data"))) {

							addrResponse.getAsJsonObject().get("msg").getAsString();
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}
							return;
						}
						JsonObject outTradeNo;
						try {
							outTradeNo = orderInfo.get("data").getAsJsonObject();
						} catch (IllegalStateException e) {
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}
							return;
						}

						PayReq localPayReq = new PayReq();
						localPayReq.appId = ApiUrlConfig.getInstance().weChatAppId;
						localPayReq.partnerId = outTradeNo.get("partnerid").getAsString();
						localPayReq.prepayId = outTradeNo.get("prepayid").getAsString();
						localPayReq.nonceStr = outTradeNo.get("noncestr").getAsString();
						localPayReq.timeStamp = outTradeNo
								.get("timestamp").getAsString();
						localPayReq.packageValue = outTradeNo.get("package").getAsString();
						localPayReq.sign = outTradeNo.get("sign").getAsString();
						String outT = outTradeNo.get("out_trade_no").getAsString();
						localPayReq.extData = localPayReq.prepayId + "#"
								+ price + "#" + outT;
						localPayReq.checkArgs();
						api.sendReq(localPayReq);
						
						if (callback != null) {
							callback.onSuccess();
						}
					}

					// Nothing is done when the request starts.
					public final void onStart() {
					}

					// Reads the reply's result object first, and fails with the reply's msg if
					// result is not a JSON object. Because of this order, even a ret 200 reply
					// needs an object result. After that, ret 200 ends in a toast and the success
					// broadcast. A ret other than 0, or a result without data, fails with msg.
					// Only ret 0 with a data object reaches the SDK.
					public final void onSuccess(JsonElement addrResponse) {
						JsonObject orderInfo = new JsonObject();
						try {
							orderInfo = addrResponse.getAsJsonObject().get("result").getAsJsonObject();

						} catch (IllegalStateException e) {
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}

							return;
						}
						// This is checked before the ret != 0 test, so 200 never reaches the
						// failure branch.
						if ((addrResponse.getAsJsonObject().get("ret").getAsInt() == 200)) {
							Toast.makeText(PayManager.this.activity, "",
									Toast.LENGTH_SHORT).show();

							PayManager.this.sendPaySuccessBroadcast();

							return;
						}
						if ((addrResponse.getAsJsonObject().get("ret").getAsInt() != 0)
								|| (!orderInfo.has("data"))) {

							addrResponse.getAsJsonObject().get("msg").getAsString();
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}
							return;
						}
						JsonObject outTradeNo;
						try {
							// data must be an object here; a string or an array fails with msg.
							outTradeNo = orderInfo.get("data").getAsJsonObject();
						} catch (IllegalStateException e) {
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}
							return;
						}

						// Every PayReq field except appId is copied from data: partnerid,
						// prepayid, noncestr, timestamp, package and sign. Each of these keys must
						// be present.
						PayReq localPayReq = new PayReq();
						localPayReq.appId = ApiUrlConfig.getInstance().weChatAppId;
						localPayReq.partnerId = outTradeNo.get("partnerid").getAsString();
						localPayReq.prepayId = outTradeNo.get("prepayid").getAsString();
						localPayReq.nonceStr = outTradeNo.get("noncestr").getAsString();
						localPayReq.timeStamp = outTradeNo
								.get("timestamp").getAsString();
						localPayReq.packageValue = outTradeNo.get("package").getAsString();
						localPayReq.sign = outTradeNo.get("sign").getAsString();
						String outT = outTradeNo.get("out_trade_no").getAsString();
						// extData joins prepayId, price and out_trade_no with '#'. For prepayid
						// "wx1", price 6f and out_trade_no "T9" it becomes "wx1#6.0#T9".
						localPayReq.extData = localPayReq.prepayId + "#"
								+ price + "#" + outT;
						localPayReq.checkArgs();
						// sendReq hands the request to the WeChat app. onSuccess follows right
						// after, before any payment outcome is known.
						api.sendReq(localPayReq);
						
						if (callback != null) {
							callback.onSuccess();
						}
					}

					// A failed order request is reported with an empty message.
					public final void onFailure() {
						if (callback != null) {
							callback.onFailure("");
						}
					}
				});
	}

	/**
	 * Creates an order through PayOrderRequester with the QQ app ID. It then builds a PayApi from
	 * the reply's data object and runs it through the QQ open pay SDK when the parameters pass
	 * checkParams.
	 */
	public final void payWithQQ(final String priceType, final int objectId,
			final int usingInviteCoin, final String lotteryCode,
			final String inviteCode, String token, final float price,
			final PayCallback callback) {
		final String appId = ApiUrlConfig.getInstance().qqAppId;

		new PayOrderRequester(PayManager.this.activity
				.getApplicationContext()).createOrder(priceType,
				objectId, usingInviteCoin, lotteryCode, inviteCode, token,
				price, appId, getOpenId(), new ApiCallback<JsonElement>() {
					// Repeats the steps of onSuccess below, one for one.
					private void handleResponse(JsonElement addrResponse) {
						JsonObject orderInfo = null;
						try {
							orderInfo = addrResponse.getAsJsonObject().get("result").getAsJsonObject();

						} catch (IllegalStateException e) {
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}

							return;
						}
						if ((addrResponse.getAsJsonObject().get("ret").getAsInt() == 200)) {
							Toast.makeText(PayManager.this.activity, "",
									Toast.LENGTH_SHORT).show();

							PayManager.this.sendPaySuccessBroadcast();

							return;
						}
						if ((addrResponse.getAsJsonObject().get("ret").getAsInt() != 0)
								|| (!orderInfo.has("data"))) {

							addrResponse.getAsJsonObject().get("msg").getAsString();
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}
							return;
						}
						JsonObject outTradeNo;
						try {
							outTradeNo = orderInfo.get("data").getAsJsonObject();
						} catch (IllegalStateException e) {
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}
							return;
						}

						PayApi localPayApi = new PayApi();
						localPayApi.appId = appId;
						localPayApi.serialNumber = ""
								+ (PayManager.serialCounter++);
						localPayApi.callbackScheme = PayManager.this.callbackScheme;
						localPayApi.tokenId = outTradeNo.get("tokenId").getAsString();
						localPayApi.pubAcc = outTradeNo.get("pubAcc").getAsString();
						localPayApi.pubAccHint = "更多有趣的玩法请关注微信公众号:示例公众号";
						localPayApi.nonce = outTradeNo.get("nonce").getAsString();
						localPayApi.timeStamp = (System.currentTimeMillis() / 1000L);
						localPayApi.bargainorId = outTradeNo.get("bargainorId").getAsString();
						localPayApi.sig = outTradeNo.get("sign").getAsString();
						localPayApi.sigType = "HMAC-SHA1";

						if (localPayApi.checkParams()) {
							OpenApiFactory.getInstance(PayManager.this.activity,
									appId).execApi(localPayApi);
							
							if (callback != null) {
								callback.onSuccess();
							}

						} else {
							if (callback != null) {
								callback.onFailure("");
							}
						}
					}

					// Nothing is done when the request starts.
					public final void onStart() {
					}

					// Applies the same reply checks as the WeChat path. result must be an object;
					// ret 200 shows a toast and broadcasts success without calling back; a ret
					// other than 0, or no data key, fails with msg.
					public final void onSuccess(JsonElement addrResponse) {
						JsonObject orderInfo = null;
						try {
							orderInfo = addrResponse.getAsJsonObject().get("result").getAsJsonObject();

						} catch (IllegalStateException e) {
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}

							return;
						}
						if ((addrResponse.getAsJsonObject().get("ret").getAsInt() == 200)) {
							Toast.makeText(PayManager.this.activity, "",
									Toast.LENGTH_SHORT).show();

							PayManager.this.sendPaySuccessBroadcast();

							return;
						}
						if ((addrResponse.getAsJsonObject().get("ret").getAsInt() != 0)
								|| (!orderInfo.has("data"))) {

							addrResponse.getAsJsonObject().get("msg").getAsString();
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}
							return;
						}
						JsonObject outTradeNo;
						try {
							outTradeNo = orderInfo.get("data").getAsJsonObject();
						} catch (IllegalStateException e) {
							if (callback != null) {
								callback.onFailure(""
										+ addrResponse.getAsJsonObject().get("msg").getAsString());
							}
							return;
						}

						// The signing fields tokenId, pubAcc, nonce, bargainorId and sign come
						// from data. The serial number, callback scheme, timestamp and signature
						// type are set here.
						PayApi localPayApi = new PayApi();
						localPayApi.appId = appId;
						// Post-increment: the first QQ payment in the process sends "1" and leaves
						// the counter at 2.
						localPayApi.serialNumber = ""
								+ (PayManager.serialCounter++);
						// Uses the callbackScheme field at the end of this class.
						localPayApi.callbackScheme = PayManager.this.callbackScheme;
						localPayApi.tokenId = outTradeNo.get("tokenId").getAsString();
						localPayApi.pubAcc = outTradeNo.get("pubAcc").getAsString();
						localPayApi.pubAccHint = "更多有趣的玩法请关注微信公众号:示例公众号";
						localPayApi.nonce = outTradeNo.get("nonce").getAsString();
						// Seconds since the epoch: 1700000000123 ms becomes 1700000000.
						localPayApi.timeStamp = (System.currentTimeMillis() / 1000L);
						localPayApi.bargainorId = outTradeNo.get("bargainorId").getAsString();
						localPayApi.sig = outTradeNo.get("sign").getAsString();
						// Declares sig as an HMAC-SHA1 signature.
						localPayApi.sigType = "HMAC-SHA1";

						// execApi runs only when checkParams passes. Otherwise nothing is sent and
						// the caller gets onFailure with an empty message.
						if (localPayApi.checkParams()) {
							OpenApiFactory.getInstance(PayManager.this.activity,
									appId).execApi(localPayApi);
							
							if (callback != null) {
								callback.onSuccess();
							}

						} else {
							if (callback != null) {
								callback.onFailure("");
							}
						}
					}

					// A failed order request is reported with an empty message.
					@Override
					public void onFailure() {
						if (callback != null) {
							callback.onFailure("");
						}
					}
				});
	}

	/**
	 * Creates an order through OrderCreateRequester with the Alipay app ID. For any ret other than
	 * 200, the result's data string is the order info handed to AlipayTask on a new thread. The
	 * result map from that thread returns through handler as MSG_PAY_RESULT.
	 */
	public final void payWithAlipay(String priceType, int objectId,
			int usingInviteCoin, String lotteryCode, String inviteCode,
			String token, final float price, final PayCallback callback) {
		new OrderCreateRequester(PayManager.this.activity
				.getApplicationContext()).createOrder(priceType,
				objectId, usingInviteCoin, lotteryCode, inviteCode, token,
				price, ApiUrlConfig.getInstance().alipayAppId, getOpenId(),
				new ApiCallback<JsonElement>() {
					// Repeats the steps of onSuccess below, one for one.
					private void handleResponse(JsonElement json) {
						try {
							final JsonObject jo = json.getAsJsonObject().get("result").getAsJsonObject();

							if ((json.getAsJsonObject().get("ret").getAsInt() == 200)) {
								Toast.makeText(PayManager.this.activity, "",
										Toast.LENGTH_SHORT).show();
								PayManager.this.sendPaySuccessBroadcast();

							} else {
								final String orderInfo = jo.get("data").getAsString();
								Runnable payRunnable = new Runnable() {
									public void run() {
										AlipayTask alipay = new AlipayTask(PayManager.this.activity);
										Map result = alipay.pay(orderInfo);

										Message msg = new Message();
										msg.what = PayManager.MSG_PAY_RESULT;
										msg.obj = result;

										PayManager.this.handler.sendMessage(msg);
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
								
								if (callback != null) {
									callback.onSuccess();
								}
							}

						} catch (Exception e) {
							if (callback != null) {
								callback.onFailure("");
							}
						}
					}

					// Nothing is done when the request starts.
					public final void onStart() {
					}

					// Any exception while reading the reply, such as a non-object result or an
					// absent data key, becomes onFailure with an empty message. Unlike the other
					// two paths, ret is not compared with 0 here.
					public final void onSuccess(JsonElement json) {
						try {
							final JsonObject jo = json.getAsJsonObject().get("result").getAsJsonObject();

							if ((json.getAsJsonObject().get("ret").getAsInt() == 200)) {
								Toast.makeText(PayManager.this.activity, "",
										Toast.LENGTH_SHORT).show();
								PayManager.this.sendPaySuccessBroadcast();

							} else {
								// data must be a string here, unlike the object the other two
								// paths expect.
								final String orderInfo = jo.get("data").getAsString();
								Runnable payRunnable = new Runnable() {
									// Runs on payThread, off the thread that delivered the reply.
									// The map from pay is posted so that PayResultHandler handles
									// it on the handler's thread.
									public void run() {
										AlipayTask alipay = new AlipayTask(PayManager.this.activity);
										Map result = alipay.pay(orderInfo);

										Message msg = new Message();
										msg.what = PayManager.MSG_PAY_RESULT;
										msg.obj = result;

										// Queues the result for PayResultHandler.handleMessage.
										PayManager.this.handler.sendMessage(msg);
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
								
								// Called right after the thread starts, so success here means only
								// that payment was launched. The outcome arrives later through
								// PayResultActivity.
								if (callback != null) {
									callback.onSuccess();
								}
							}

						} catch (Exception e) {
							if (callback != null) {
								callback.onFailure("");
							}
						}
					}

					// A failed order request is reported with an empty message.
					public final void onFailure() {
						if (callback != null) {
							callback.onFailure("");
						}
					}
				});
	}

	/**
	 * Set on each QQ PayApi as its callbackScheme. It is package-private and not final, so code in
	 * app.api can replace it before payWithQQ runs.
	 */
	String callbackScheme = "qwalletYOUR_QQ_APP_ID";
}
