// Stand-in for the virtualization engine's launcher-badge change (com.elrozo.virtual.remote.BadgerInfo; the
// engine is not rebuilt; field names are obfuscated, kept as the app uses them).
package com.elrozo.virtual.remote;

public class BadgerInfo {
    /** Virtual user id. */
    public int a;
    /** Package name. */
    public String b;
    /** Badge count. */
    public int c;
    /** Class name of the launcher activity. */
    public String d;
}
