package app.api;

import io.reactivex.Scheduler;

/**
 * The readable name of the RxAndroid schedulers (axm): mainThread() is where results are observed.
 */
public class AndroidSchedulers extends axm {

    public static Scheduler mainThread() {
        return a();
    }
}
