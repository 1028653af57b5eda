/*
 * Keeps a table of integer component states for each user and persists it through PersistenceLayer
 * as a Parcel. A lookup goes from userId to a UserComponentState through a SparseArray, then from
 * ComponentName to a ComponentState through a HashMap. Both levels insert an empty entry on a
 * miss, so every lookup returns a non-null state that starts at 0. setState and getComponentState
 * hold the manager's monitor around the whole lookup. writePersistenceData and readPersistenceData
 * move the whole table to and from the Parcel.
 */
package com.elrozo.virtual.server.pm;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.api.PersistenceLayer;
import app.api.VirtualEnvironment;

public final class ComponentStateManager extends PersistenceLayer {
    /**
     * The shared instance is built when the class loads, and its constructor reads the state file
     * path from VirtualEnvironment at that moment.
     */
    private static final ComponentStateManager instance = new ComponentStateManager();

    private SparseArray<UserComponentState> userStates = new SparseArray<>();

    public ComponentStateManager() {
        super(VirtualEnvironment.getComponentStateFile());
    }

    public static ComponentStateManager getInstance() {
        return instance;
    }

    @Override
    public final int getCurrentVersion() {
        return 1;
    }

    private void setState(final ComponentName cn, final int state, final int userId) {
        synchronized (this) {
            final UserComponentState us = getUserState(userId);
            final ComponentState cs = us.getComponentState(cn);
            cs.state = state;
            // Saves the whole table after each single change, while the lock is still held.
            save();
        }
    }

    public final int getComponentState(final ComponentName cn, final int userId) {
        synchronized (this) {
            final UserComponentState us = getUserState(userId);
            // A miss here inserts a new entry with state 0 but does not save it, so reading an
            // unknown component only grows the in-memory table.
            final ComponentState cs = us.getComponentState(cn);
            return cs.state;
        }
    }

    /**
     * Has no lock of its own; both callers in this class hold the manager's monitor when they
     * reach it.
     */
    public final UserComponentState getUserState(final int userId) {
        UserComponentState us = userStates.get(userId);
        if (us == null) {
            us = new UserComponentState();
            userStates.put(userId, us);
        }
        return us;
    }

    @Override
    public final void readPersistenceData(final Parcel in, final int version) {
        // The version argument is not consulted, so every stored version is read with this one
        // layout, and the table read back replaces the current one.
        userStates = in.readSparseArray(UserComponentState.class.getClassLoader());
    }

    @Override
    public final void writePersistenceData(final Parcel out) {
        out.writeSparseArray(userStates);
    }


    public static class UserComponentState implements Parcelable {
        public static final Creator<UserComponentState> CREATOR = new Creator<UserComponentState>() {
            @Override
            public final UserComponentState createFromParcel(final Parcel source) {
                return create(source);
            }

            @Override
            public final UserComponentState[] newArray(final int size) {
                return createArray(size);
            }

            private UserComponentState create(final Parcel source) {
                return new UserComponentState(source);
            }

            private UserComponentState[] createArray(final int size) {
                return new UserComponentState[size];
            }
        };

        /**
         * Keyed by ComponentName, whose equals compares package and class name, so each distinct
         * component has one entry.
         */
        Map<ComponentName, ComponentState> componentStates = new HashMap<>();

        UserComponentState() {
        }

        protected UserComponentState(final Parcel in) {
            // Skip the entry count written ahead of the map.
            in.readInt();
            // Fills the existing empty map; the count read just before is dropped because readMap
            // reads the size that writeMap stored with the entries.
            in.readMap(componentStates, ComponentState.class.getClassLoader());
        }

        public final ComponentState getComponentState(final ComponentName cn) {
            ComponentState cs = componentStates.get(cn);
            if (cs == null) {
                cs = new ComponentState();
                componentStates.put(cn, cs);
            }
            return cs;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The count is written ahead of the map so the layout matches the Parcel constructor,
            // which reads one int before calling readMap.
            dest.writeInt(componentStates.size());
            dest.writeMap(componentStates);
        }
    }
}
