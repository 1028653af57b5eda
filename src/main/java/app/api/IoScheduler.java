package app.api;

import io.reactivex.Scheduler;

/**
 * The readable name of the Rx Schedulers (bxd): io() is the background scheduler requests subscribe on.
 */
public class IoScheduler extends bxd {

    public static Scheduler io() {
        return b();
    }
}
