// Stand-in for the virtualization engine's hook of a content provider seen by cloned apps (obfuscated aer; the
// engine is not rebuilt): subclasses handle some calls themselves, the others go to the real provider.
package app.api;

import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;

public class aer {
    /** The real provider the calls go to. */
    protected final Object a;

    public aer(Object provider) {
        this.a = provider;
    }

    /** A call(method, arg, extras) on the provider: passed on to the real one. */
    public Bundle a(ady call, String method, String arg, Bundle extras) throws InvocationTargetException {
        return (Bundle) call.a();
    }
}
