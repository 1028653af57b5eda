/*
 * Converts Parcelable objects to and from Base64 text by marshalling them through the raw bytes of
 * a pooled Parcel. Each conversion obtains its own Parcel and recycles it when done, so no state
 * is shared between calls.
 */
package app.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public final class ParcelUtils {

    private static Parcel toParcel(byte[] bytes) {
        final Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data; rewinding to 0 lets the
        // creator read fields from the start.
        parcel.setDataPosition(0);
        return parcel;
    }

    public static <T> T fromBase64(String content, Parcelable.Creator<T> creator) {
        final Parcel parcel = toParcel(Base64.decode(content, Base64.DEFAULT));
        try {
            return creator.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the Parcel to the pool even when createFromParcel
            // throws.
            parcel.recycle();
        }
    }

    private static String toBase64(Parcelable parcelable) {
        final Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] marshall = parcel.marshall();
        parcel.recycle();
        return Base64.encodeToString(marshall, Base64.DEFAULT);
    }
}
