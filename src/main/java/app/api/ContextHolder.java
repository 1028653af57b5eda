package app.api;

import android.app.Activity;
import android.content.Context;

/**
 * The constructor is private, so only code inside this class can create an instance.
 */
public final class ContextHolder {
    private static ContextHolder instance;
    private Context context;

    private ContextHolder(Context context) {
        this.context = context;
    }

    public static synchronized ContextHolder getInstance() {
        if (instance == null) {
            instance = new ContextHolder(null);
        }
        return instance;
    }

    /**
     * Keeps the activity as the context the pay helpers read; a later call replaces it.
     */
    public void attach(Activity activity) {
        this.context = activity;
    }
}
