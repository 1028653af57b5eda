/*
 * Looks up a resource id by name and type within the app's own package, returning 0 when the name
 * is unknown or the lookup throws.
 */
package app.api;

import android.content.Context;

public class ResourceUtils {
    private static final String TAG = ResourceUtils.class.getSimpleName();

    public static int getResourceId(Context context, String resourceName, String defType) {
        int resId = 0;
        try {
            resId = context.getResources().getIdentifier(resourceName, defType, context.getPackageName());
        } catch (Exception e) {
            e.getMessage();
        }
        return resId;
    }
}
