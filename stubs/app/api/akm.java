// Stand-in for the virtualization engine's log (obfuscated akm; the engine is not rebuilt).
package app.api;

import android.util.Log;

public class akm {
    private static final String TAG = "VirtualEngine";

    /** A debug line. */
    public static void b(String message) {
        Log.d(TAG, message);
    }
}
