package io.virtualapp.home.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app picked for cloning, as it travels from the picker (extra "va.extra.APP_INFO_LIST") to the
 * home screen, which installs it into the virtual space. path is the APK; fastOpen means the APK
 * is the one installed on the device.
 */
public class AppInfoLite implements Parcelable {
    public String packageName;
    public String path;
    public String label;
    public boolean fastOpen;
    public String[] requestedPermissions;

    public AppInfoLite(String packageName, String path, String label, boolean fastOpen, String[] requestedPermissions) {
        this.packageName = packageName;
        this.path = path;
        this.label = label;
        this.fastOpen = fastOpen;
        this.requestedPermissions = requestedPermissions;
    }

    protected AppInfoLite(Parcel in) {
        this.packageName = in.readString();
        this.path = in.readString();
        this.label = in.readString();
        this.fastOpen = in.readByte() != 0;
        this.requestedPermissions = in.createStringArray();
    }

    public static final Creator<AppInfoLite> CREATOR = new Creator<AppInfoLite>() {
        @Override
        public AppInfoLite createFromParcel(Parcel source) {
            return new AppInfoLite(source);
        }

        @Override
        public AppInfoLite[] newArray(int size) {
            return new AppInfoLite[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.path);
        dest.writeString(this.label);
        dest.writeByte(this.fastOpen ? (byte) 1 : (byte) 0);
        dest.writeStringArray(this.requestedPermissions);
    }
}
