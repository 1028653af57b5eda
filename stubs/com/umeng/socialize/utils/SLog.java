// Stand-in for Umeng share's logger (com.umeng.socialize.utils.SLog): errors go to the Android log.
package com.umeng.socialize.utils;

import android.util.Log;

public class SLog {
    public static void error(Throwable t) {
        Log.e("UMSocial", "error", t);
    }
}
