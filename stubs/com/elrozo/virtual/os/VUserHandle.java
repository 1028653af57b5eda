// Stand-in for the virtualization engine's user handle (com.elrozo.virtual.os.VUserHandle; the engine is
// not rebuilt): a single virtual user, 0.
package com.elrozo.virtual.os;

public class VUserHandle {
    /** The calling virtual user's id. */
    public static int c() {
        return 0;
    }
}
