package app.api;

import io.reactivex.functions.Consumer;

/**
 * The Rx Consumer, typed (ayt is the raw one): the onNext or onError handler of subscribe.
 */
public interface ApiConsumer<T> extends Consumer<T> {
}
