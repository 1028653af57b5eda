/*
 * Delivers a CouponInfo on success, or an error message string.
 */
package app.api;

import com.soltara.yuyinshipinyulebox.home.models.gsonbean.CouponInfo;

public interface CouponCallback {
    void onSuccess(CouponInfo info);

    void onError(String error);
}
