package app.api;

import android.content.Context;

/**
 * The constructor is private, so only code inside this class can create an instance.
 */
public final class ContextHolder {
    private Context context;

    private ContextHolder(Context context) {
        this.context = context;
    }
}
