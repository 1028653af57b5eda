// Stand-in for the virtualization engine's activity manager (obfuscated ahy; the engine is not rebuilt): it
// takes the badge counts cloned apps set and shows them on this app's own launcher icon's place, which a plain
// stand-in cannot, so it keeps the latest count per app.
package app.api;

import com.elrozo.virtual.remote.BadgerInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ahy {
    private static final ahy INSTANCE = new ahy();

    /** The latest badge count per virtual user and package ("userId:package"). */
    private final Map<String, Integer> badges = new ConcurrentHashMap<>();

    public static ahy get() {
        return INSTANCE;
    }

    public void notifyBadgerChange(BadgerInfo info) {
        badges.put(info.a + ":" + info.b, info.c);
    }
}
