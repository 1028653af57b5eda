/*
 * Intercepts calls to a launcher content provider. A "change_badge" call is turned into a
 * BadgerInfo, handed to ahy.get().notifyBadgerChange and answered with success=true without
 * reaching the real provider. Every other method is passed unchanged to super.a.
 */
package app.api;

import android.os.Bundle;

import com.elrozo.virtual.os.VUserHandle;
import com.elrozo.virtual.remote.BadgerInfo;

import java.lang.reflect.InvocationTargetException;

public final class HuaweiLauncherHook extends aer {

    public static final String KEY = "example_user";

    public HuaweiLauncherHook(Object o) {
        super(o);
    }

    // Handles the launcher's "change_badge" call locally; everything else goes to the real provider.
    @Override
    public final Bundle a(ady ady, String method, String arg, Bundle extra) throws InvocationTargetException {
        akm.b("HuaWeiLauncherProviderHook call: ".concat(String.valueOf(method)));
        akm.b("HuaWeiLauncherProviderHook arg: ".concat(String.valueOf(arg)));
        akm.b("HuaWeiLauncherProviderHook extras: ".concat(String.valueOf(extra)));

        if ("change_badge".equals(method)) {

            // A missing "package" or "class" key leaves that field null, and a missing
            // "badgenumber" gives 0, following Bundle's defaults. A null extra throws at the first
            // getString.
            BadgerInfo badgerInfo = new BadgerInfo();
            badgerInfo.a = VUserHandle.c();
            badgerInfo.b = extra.getString("package");
            badgerInfo.d = extra.getString("class");
            badgerInfo.c = extra.getInt("badgenumber");
            ahy.get().notifyBadgerChange(badgerInfo);

            Bundle bundle = new Bundle();
            bundle.putBoolean("success", true);

            return bundle;
        } else {
            return super.a(ady, method, arg, extra);
        }
    }
}
