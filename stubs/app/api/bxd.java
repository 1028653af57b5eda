// Stand-in for RxJava 2's io.reactivex.schedulers.Schedulers (obfuscated name bxd), handing on to RxJava 2.2.21.
// The app's IoScheduler extends it.
package app.api;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class bxd {
    protected bxd() {
    }

    /** io() */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
