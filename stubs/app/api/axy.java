// Stand-in for RxJava 2's io.reactivex.disposables.Disposable (obfuscated name axy), handing on to the
// Disposable that RxJava 2.2.21 returns from subscribe. The app's ApiObservable extends it.
package app.api;

import io.reactivex.disposables.Disposable;

public class axy implements Disposable {
    private final Disposable disposable;

    protected axy(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void dispose() {
        disposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposable.isDisposed();
    }
}
