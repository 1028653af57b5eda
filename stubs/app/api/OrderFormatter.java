// Stand-in for the Alipay SDK's internal order formatter (OrderFormatter), for H5PayController: it adds
// no SDK context, so the order string is passed on as it is.
package app.api;

import android.app.Activity;

public final class OrderFormatter {

    public OrderFormatter(Activity activity) {
    }

    public String format(String orderInfo) {
        return orderInfo;
    }
}
