package c.t.m.g;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one JSON config with an optional "data" object of named sections and a "version" string.
 * All access goes through synchronized methods on this instance.
 */
public final class z {
    public JSONObject a;

    /**
     * A dash-separated config key, matched part by part against the given values.
     * Missing parts count as "all", which acts as a wildcard.
     */
    final class a {
        public boolean b = true;
        public boolean c = false;
        public boolean d = false;
        public boolean e = false;
        public boolean f = false;
        public boolean g = false;
        public String a;
        private String[] h;

        /**
         * Part 0 is compared with i as a decimal string and parts 1 to 4 with str2 to str5. For
         * key "3-beta" with i=3 and str2="beta", c and d become true and b stays true. With i=4
         * the same key gets b=false and the caller drops it.
         */
        public a(String str, int i, String str2, String str3, String str4, String str5) {
            this.a = str;
            String[] split = str.split("-");
            if (split.length < 5) {
                this.h = new String[]{"all", "all", "all", "all", "all"};
                for (int i2 = 0; i2 < split.length; i2++) {
                    this.h[i2] = split[i2];
                }
            } else {
                this.h = split;
            }
            this.c = a(0, String.valueOf(i));
            this.d = a(1, str2);
            this.e = a(2, str3);
            this.f = a(3, str4);
            this.g = a(4, str5);
            // The parts are only needed while the flags are computed, so a(int, String) must not
            // run after this.
            this.h = null;
        }

        private boolean a(int i, String str) {
            if (this.h.length >= i + 1) {
                boolean equals = this.h[i].equals(str);
                // A part equal to "all" never clears b. A part that neither matches nor is "all"
                // rules the whole key out.
                if (equals || this.h[i].equals("all")) {
                    return equals;
                }
                this.b = false;
                return equals;
            }
            return false;
        }
    }

    /**
     * The first parsed config is stored whole. Later ones are merged only when they carry both a
     * "data" object and a non-empty "version". Empty input or unparsable JSON leaves the state as
     * it was.
     */
    public final synchronized void a(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (this.a == null) {
                    this.a = jSONObject;
                } else {
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    String optString = jSONObject.optString("version");
                    if (!(optJSONObject == null || TextUtils.isEmpty(optString))) {
                        JSONObject optJSONObject2 = this.a.optJSONObject("data");
                        if (optJSONObject2 == null) {
                            // No "data" yet, so the incoming object is stored as is.
                            this.a.putOpt("data", optJSONObject);
                        } else {
                            Iterator keys = optJSONObject.keys();
                            while (keys.hasNext()) {
                                String str2 = (String) keys.next();
                                if (!TextUtils.isEmpty(str2)) {
                                    JSONObject optJSONObject3 = optJSONObject.optJSONObject(str2);
                                    // Only object values are merged, and each one replaces the
                                    // stored section with that name entirely rather than merging
                                    // it field by field.
                                    if (optJSONObject3 != null) {
                                        optJSONObject2.putOpt(str2, optJSONObject3);
                                    }
                                }
                            }
                        }
                        // The version is overwritten only on a merge. A merge whose input lacks
                        // "version" or "data" changes nothing.
                        this.a.put("version", optString);
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    public final synchronized void b() {
        this.a = null;
    }

    /**
     * Returns "" when nothing is stored.
     */
    public final synchronized String a() {
        return this.a == null ? "" : this.a.toString();
    }

    /**
     * Returns "" when no config is stored, str is empty, or there is no "data" or no section named
     * str.
     */
    public final synchronized String a(String str, int i, String str2, String str3, String str4, String str5) {
        String str6;
        if (this.a != null) {
            if (!TextUtils.isEmpty(str)) {
                JSONObject optJSONObject = this.a.optJSONObject("data");
                if (optJSONObject == null) {
                    str6 = "";
                } else {
                    optJSONObject = optJSONObject.optJSONObject(str);
                    if (optJSONObject != null) {
                        List arrayList = new ArrayList();
                        Iterator keys = optJSONObject.keys();
                        while (keys.hasNext()) {
                            String str7 = (String) keys.next();
                            if (!TextUtils.isEmpty(str7)) {
                                if (str7.equals("deviceid")) {
                                    // A "deviceid" entry wins outright, whatever other keys the
                                    // section holds.
                                    return optJSONObject.optString("deviceid");
                                }
                                a configKey = new a(str7, i, str2, str3, str4, str5);
                                if (configKey.b) {
                                    arrayList.add(configKey);
                                }
                            }
                        }
                        // Every candidate here has b true, so each part either matched exactly or
                        // was "all".
                        if (arrayList.size() == 0) {
                            str6 = "";
                        } else if (arrayList.size() == 1) {
                            str6 = optJSONObject.optString(((a) arrayList.get(0)).a);
                        } else {
                            // Keep the candidate that matches on the first part where two candidates differ.
                            a configKey2 = (a) arrayList.get(0);
                            for (int i2 = 1; i2 < arrayList.size(); i2++) {
                                a configKey3 = (a) arrayList.get(i2);
                                boolean z = true;
                                // Always true for list entries, so the part-by-part comparison
                                // always runs.
                                if (configKey2.b) {
                                    if (configKey3.c != configKey2.c) {
                                        z = configKey3.c;
                                    } else if (configKey3.d != configKey2.d) {
                                        z = configKey3.d;
                                    } else if (configKey3.e != configKey2.e) {
                                        z = configKey3.e;
                                    } else if (configKey3.f != configKey2.f) {
                                        z = configKey3.f;
                                    } else if (configKey3.g != configKey2.g) {
                                        z = configKey3.g;
                                    }
                                }
                                // If all five flags are equal, z stays true and the candidate
                                // later in key order wins. "3" against "3-beta" with a matching
                                // str2 differs first on d, so "3-beta" wins.
                                if (!z) {
                                    configKey3 = configKey2;
                                }
                                configKey2 = configKey3;
                            }
                            str6 = optJSONObject.optString(configKey2.a);
                        }
                    } else {
                        str6 = "";
                    }
                }
            } else {
                str6 = "";
            }
        } else {
            str6 = "";
        }
        return str6;
    }

    public final synchronized String c() {
        // Returns "" when nothing is stored or the config has no "version".
        return this.a != null ? this.a.optString("version") : "";
    }
}
