// Stand-in for RxAndroid 2's io.reactivex.android.schedulers.AndroidSchedulers (obfuscated name axm), handing on
// to RxAndroid 2.1.1. The app's AndroidSchedulers extends it.
package app.api;

import io.reactivex.Scheduler;

public class axm {
    protected axm() {
    }

    /** mainThread() */
    public static Scheduler a() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
