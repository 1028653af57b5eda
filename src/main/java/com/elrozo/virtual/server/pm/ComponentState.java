/*
 * Holds one integer state for one component and carries it across a Parcel as exactly one int:
 * writeToParcel writes it, and the protected Parcel constructor, reached through CREATOR, reads it
 * back from the same position.
 */
package com.elrozo.virtual.server.pm;

import android.os.Parcel;
import android.os.Parcelable;

public class ComponentState implements Parcelable {
    public static final Creator<ComponentState> CREATOR = new Creator<ComponentState>() {
        @Override
        public final ComponentState createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final ComponentState[] newArray(int size) {
            return createArray(size);
        }

        private ComponentState create(final Parcel source) {
            return new ComponentState(source);
        }

        private ComponentState[] createArray(final int size) {
            return new ComponentState[size];
        }
    };
    /**
     * Defaults to 0, so a component that was never given a state reports 0.
     */
    public int state = 0;

    public ComponentState() {
    }

    protected ComponentState(final Parcel in) {
        state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(state);
    }
}
