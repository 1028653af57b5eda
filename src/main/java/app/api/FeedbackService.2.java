package app.api;

public interface FeedbackService {
    /**
     * Requests are marked with a gzip Content-Encoding header. The number parameter goes out under
     * "contact", and no "s" sign field is sent, unlike the order and vip calls.
     */
    @djr(a = "Content-Encoding:gzip")
    @djv
    @djl
    awt<wm> submitFeedback(@dkd String url,
                           @djj(a = "content") String content,
                           @djj(a = "contact") String number,
                           @djj(a = "imei") String imei,
                           @djj(a = "versionCode") String versionCode,
                           @djj(a = "channelId") String channelId,
                           @djj(a = "fromId") String fromId,
                           @djj(a = "packageName") String packageName,
                           @djj(a = "network") String network,
                           @djj(a = "imsi") String imsi,
                           @djj(a = "carrierId") String carrierId,
                           @djj(a = "macAddress") String macAddress,
                           @djj(a = "brand") String brand,
                           @djj(a = "model") String model,
                           @djj(a = "asdk") String asdk,
                           @djj(a = "uuid") String uuid,
                           @djj(a = "openid") String openid);
}
