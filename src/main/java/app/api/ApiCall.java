package app.api;

import io.reactivex.Observable;

/**
 * The readable name of the Rx Observable (awt), as the return type of the service interfaces.
 */
public class ApiCall<T> extends awt<T> {

    ApiCall(Observable<T> source) {
        super(source);
    }
}
