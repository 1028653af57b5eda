package app.api;

import io.reactivex.Observable;

public interface ReportService {

    /**
     * Carries only the URL, the shared device fields and the sign, which goes under "s".
     */
    @djm
    Observable<wm> postReport(@dkd String url,
                       @dka(a = "imei") String imei, @dka(a = "versionCode") String versionCode,
                       @dka(a = "channelId") String channelId, @dka(a = "fromId") String fromId,
                       @dka(a = "packageName") String packageName,
                       @dka(a = "network") String network, @dka(a = "imsi") String imsi,
                       @dka(a = "carrierId") String carrierId,
                       @dka(a = "macAddress") String macAddress, @dka(a = "brand") String brand,
                       @dka(a = "model") String model, @dka(a = "asdk") String asdk,
                       @dka(a = "uuid") String uuid, @dka(a = "openid") String openid,
                       @dka(a = "s") String sign);

    /**
     * Same shared fields and sign as postReport, but with different annotations and a gzip
     * Content-Encoding header. It adds r and evalOptionId at the end; r is a boolean where every
     * other field here is a String.
     */
    @djl
    @djr(a = "Content-Encoding:gzip")
    @djv
    Observable<wm> postReportWithOption(@dkd String url,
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
                                 @djj(a = "openid") String openid,
                                 @djj(a = "s") String sign,
                                 @djj(a = "r") boolean r,
                                 @djj(a = "evalOptionId") int evalOptionId);
}
