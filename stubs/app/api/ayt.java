// Stand-in for RxJava 2's io.reactivex.functions.Consumer (obfuscated name ayt), which the app uses raw:
// accept(Object) throws Exception. It is RxJava 2.2.21's own Consumer.
package app.api;

import io.reactivex.functions.Consumer;

public interface ayt extends Consumer<Object> {
}
