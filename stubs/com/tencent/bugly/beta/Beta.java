// Stand-in for Bugly's upgrade service (com.tencent.bugly.beta.Beta): there is no update server, so a
// check finds no newer version and shows nothing.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
