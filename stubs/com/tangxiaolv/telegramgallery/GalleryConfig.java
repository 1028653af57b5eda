// Stand-in for Telegram gallery's picker options (com.tangxiaolv.telegramgallery.GalleryConfig; its
// builder and fields have obfuscated names, kept as the app calls them).
package com.tangxiaolv.telegramgallery;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryConfig implements Parcelable {
    final String[] mimeFilter;
    final String hint;
    final boolean singlePhoto;
    final int limit;

    GalleryConfig(String[] mimeFilter, String hint, boolean singlePhoto, int limit) {
        this.mimeFilter = mimeFilter;
        this.hint = hint;
        this.singlePhoto = singlePhoto;
        this.limit = limit;
    }

    /** Builder: a = mime filter, b = hint text, c = single photo, d = how many at most. */
    public static class a {
        public String[] a;
        public String b;
        public boolean c;
        public int d = 9;

        public GalleryConfig a() {
            return new GalleryConfig(a, b, c, d);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(mimeFilter);
        dest.writeString(hint);
        dest.writeInt(singlePhoto ? 1 : 0);
        dest.writeInt(limit);
    }

    public static final Creator<GalleryConfig> CREATOR = new Creator<GalleryConfig>() {
        @Override
        public GalleryConfig createFromParcel(Parcel in) {
            return new GalleryConfig(in.createStringArray(), in.readString(), in.readInt() != 0, in.readInt());
        }

        @Override
        public GalleryConfig[] newArray(int size) {
            return new GalleryConfig[size];
        }
    };
}
