// Stand-in for the Umeng share class that holds the cache path used by the in-tree cache cleaner
// com.umeng.socialize.b.b.a (both are Umeng code, decompiled).
package com.umeng.socialize.b.b;

public class c_2 {
    static String d;
}
