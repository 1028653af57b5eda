// Stand-in for the virtualization engine's fake location (com.elrozo.virtual.remote.vloc.VLocation; the
// engine is not rebuilt): a position the cloned app is shown.
package com.elrozo.virtual.remote.vloc;

import android.os.Parcel;
import android.os.Parcelable;

public class VLocation implements Parcelable {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;

    public VLocation() {
    }

    public VLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "VLocation{latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude
                + ", accuracy=" + accuracy + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(accuracy);
    }

    public static final Creator<VLocation> CREATOR = new Creator<VLocation>() {
        @Override
        public VLocation createFromParcel(Parcel in) {
            VLocation location = new VLocation(in.readDouble(), in.readDouble());
            location.altitude = in.readDouble();
            location.accuracy = in.readFloat();
            return location;
        }

        @Override
        public VLocation[] newArray(int size) {
            return new VLocation[size];
        }
    };
}
