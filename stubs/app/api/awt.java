// Stand-in for RxJava 2's io.reactivex.Observable (obfuscated name awt): a wrapper that hands on to RxJava 2.2.21.
// It wraps rather than extends Observable.
// Observable.subscribe(Consumer, Consumer) is final. The app's ApiCall extends it.
package app.api;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

public class awt<T> {
    final Observable<T> source;

    public awt(Observable<T> source) {
        this.source = source;
    }

    public awt<T> subscribeOn(Scheduler scheduler) {
        return new awt<T>(source.subscribeOn(scheduler));
    }

    public awt<T> observeOn(Scheduler scheduler) {
        return new awt<T>(source.observeOn(scheduler));
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return source.subscribe(onNext, onError);
    }
}
