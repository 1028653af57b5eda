// Stand-in for RxJava 2's io.reactivex.Observable (obfuscated name awt): a wrapper that hands on to RxJava 2.2.21.
// It has both name sets the app calls: the obfuscated b/a/a and the real subscribeOn/observeOn/subscribe.
// It wraps rather than extends Observable because the app keeps subscribe's result as its ApiObservable, and
// Observable.subscribe(Consumer, Consumer) is final. The app's ApiCall extends it.
package app.api;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

public class awt<T> {
    final Observable<T> source;

    public awt(Observable<T> source) {
        this.source = source;
    }

    /** subscribeOn(Scheduler) */
    public awt<T> b(Scheduler scheduler) {
        return subscribeOn(scheduler);
    }

    /** observeOn(Scheduler) */
    public awt<T> a(Scheduler scheduler) {
        return observeOn(scheduler);
    }

    /** subscribe(Consumer onNext, Consumer onError) */
    public axy a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    public awt<T> subscribeOn(Scheduler scheduler) {
        return new awt<T>(source.subscribeOn(scheduler));
    }

    public awt<T> observeOn(Scheduler scheduler) {
        return new awt<T>(source.observeOn(scheduler));
    }

    public ApiObservable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return new ApiObservable(source.subscribe(onNext, onError));
    }
}
