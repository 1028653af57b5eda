package app.api;

import io.reactivex.disposables.Disposable;

/**
 * The readable name of the Rx Disposable (axy) that subscribe returns: a handle to dispose a request.
 */
public class ApiObservable extends axy {

    ApiObservable(Disposable disposable) {
        super(disposable);
    }
}
