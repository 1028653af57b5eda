/*
 * Opens the permission detail screen named in the component string for this app's package. It
 * returns false if starting it throws, for example when no such activity is installed.
 */
package app.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class VivoPermissionOpener {

    public static boolean openPermissionDetail(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packagename", context.getPackageName());
        try {
            ComponentName comp = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
