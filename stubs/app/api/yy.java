// Stand-in for com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory (obfuscated name yy):
// create(). djb's proxy always returns the Rx type the interface declares, run synchronously on the
// subscribing thread as create() does, so this carries no behaviour.
package app.api;

public final class yy {
    private yy() {
    }

    /** create() */
    public static yy a() {
        return new yy();
    }
}
