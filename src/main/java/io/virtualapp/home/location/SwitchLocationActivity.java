/*
 * Shows one cloned app's virtual-location switch and, while it is on, its chosen position.
 * onCreate restores the switch from LocationPrefs under "SWITCH_LOCATION_STATE_" plus the app name
 * and sets which of the tip and the info layout shows. It then attaches the toggle and choose
 * listeners and loads the app behind a progress dialog with SwitchLocationAppLoader. Those helpers
 * get this activity and work through its public fields. applyLocation and onActivityResult both do
 * nothing until currentItem is set. A position returned from the map is stored and applied, the
 * mode is read back, and SwitchLocationRefreshTask redraws.
 */
package io.virtualapp.home.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.elrozo.virtual.remote.vloc.VLocation;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import app.api.AsyncResult;
import app.api.LocationAppItem;
import app.api.LocationModeManager;
import app.api.LocationPrefs;
import app.api.SwitchLocationAppLoader;
import app.api.SwitchLocationChooseListener;
import app.api.SwitchLocationCloseListener;
import app.api.SwitchLocationDismissCallback;
import app.api.SwitchLocationFinishCallback;
import app.api.SwitchLocationRefreshTask;
import app.api.SwitchLocationToggleListener;

/**
 * The virtual location of one cloned app (named by the "appName" extra): a switch, and while it is
 * on, the position chosen on the map (ChooseLocationActivity) with its address, building and
 * distance. The address, building and distance are kept in LocationPrefs under the user id and
 * package followed by "-address", "-building" and "-distance".
 */
public class SwitchLocationActivity extends VActivity {
    /**
     * The key that start writes and onCreate reads.
     */
    private static final String EXTRA_APP_NAME = "appName";
    /**
     * Results that carry any other request code are ignored by onActivityResult.
     */
    private static final int REQUEST_CHOOSE_LOCATION = 1001;

    public View addressLayout;
    public TextView addressText;
    public TextView buildingText;
    public TextView distanceText;
    public TextView statusText;
    public View chooseLocationLayout;
    public View chooseLocationTitle;
    public View disabledTip;
    public View locationInfoLayout;
    public Switch locationSwitch;
    public LocationPrefs locationPrefs;
    public String appName;
    public String packageName;
    public int userId;
    /**
     * Null until set from outside this class; both applyLocation and onActivityResult check for
     * it.
     */
    public LocationAppItem currentItem;

    /**
     * Only the app's name travels to the new screen.
     */
    public static void start(Context context, String appName) {
        Intent intent = new Intent(context, SwitchLocationActivity.class);
        intent.putExtra(EXTRA_APP_NAME, appName);
        context.startActivity(intent);
    }

    public static void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only forwards to dismissDialog.
     */
    public static void dismissProgressDialog(ProgressDialog dialog) {
        dismissDialog(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_location);
        appName = getIntent().getStringExtra(EXTRA_APP_NAME);
        locationPrefs = LocationPrefs.getInstance();
        findViewById(R.id.backIco).setOnClickListener(new SwitchLocationCloseListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(appName);
        locationSwitch = (Switch) findViewById(R.id.switch_location);
        disabledTip = findViewById(R.id.location_disabled_tip);
        locationInfoLayout = findViewById(R.id.location_info_layout);
        statusText = (TextView) findViewById(R.id.location_status);
        addressLayout = findViewById(R.id.location_address_layout);
        addressText = (TextView) findViewById(R.id.location_address);
        buildingText = (TextView) findViewById(R.id.location_building);
        distanceText = (TextView) findViewById(R.id.location_distance);
        chooseLocationTitle = findViewById(R.id.choose_location_title);
        chooseLocationLayout = findViewById(R.id.choose_location_layout);

        // The switch comes back as the user left it (SwitchLocationToggleListener stores it).
        boolean on = (Boolean) locationPrefs.get("SWITCH_LOCATION_STATE_" + appName, Boolean.FALSE);
        // setChecked does not fire the click listener attached below, so restoring the state here
        // sends no toggle.
        locationSwitch.setChecked(on);
        // The tip and the info layout are opposites: on shows the info, off shows the tip.
        disabledTip.setVisibility(on ? View.GONE : View.VISIBLE);
        locationInfoLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        // A click listener reacts to the user's taps only, not to the setChecked above.
        locationSwitch.setOnClickListener(new SwitchLocationToggleListener(this));
        chooseLocationLayout.setOnClickListener(new SwitchLocationChooseListener(this));

        // The same dialog goes to both callbacks, so success and failure can each close it.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("加载中请稍后...");
        dialog.show();
        AsyncResult.call(new SwitchLocationAppLoader(this))
                .then(new SwitchLocationDismissCallback(dialog))
                .onFailure(new SwitchLocationFinishCallback(dialog));
    }

    /**
     * The switch was turned on: the app is shown its chosen position again, if it has one.
     */
    public void applyLocation() {
        // With no item or no stored position, turning the switch on changes nothing here.
        if (currentItem != null && currentItem.location != null) {
            // Uses the activity's userId and packageName fields.
            LocationModeManager.get().setLocation(userId, packageName, currentItem.location);
        }
    }

    /**
     * The position chosen on the map becomes the app's virtual location.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is taken only if it answers this screen's request, is OK, carries data, and the
        // app has been loaded.
        if (requestCode != REQUEST_CHOOSE_LOCATION || resultCode != RESULT_OK || data == null || currentItem == null) {
            return;
        }
        // A result without a point leaves the stored position unchanged.
        VLocation location = data.getParcelableExtra(ChooseLocationActivity.EXTRA_LOCATION);
        if (location == null) {
            return;
        }
        // The user id and package are joined with no separator: user 0 with "com.example.app"
        // gives keys such as "0com.example.app-address".
        String keyPrefix = currentItem.userId + currentItem.packageName;
        currentItem.location = location;
        // Missing extras become "", so LocationPrefs never receives null.
        currentItem.address = stringExtra(data, ChooseLocationActivity.EXTRA_ADDRESS);
        currentItem.building = stringExtra(data, ChooseLocationActivity.EXTRA_BUILDING);
        currentItem.distance = stringExtra(data, ChooseLocationActivity.EXTRA_DISTANCE);
        locationPrefs.put(keyPrefix + "-address", currentItem.address);
        locationPrefs.put(keyPrefix + "-building", currentItem.building);
        locationPrefs.put(keyPrefix + "-distance", currentItem.distance);
        // The position is set before the mode is read back, so the mode reflects this change.
        LocationModeManager.get().setLocation(currentItem.userId, currentItem.packageName, location);
        currentItem.mode = LocationModeManager.get().getMode(currentItem.userId, currentItem.packageName);
        // run() is called directly, on the thread that delivers the result.
        new SwitchLocationRefreshTask(this).run();
    }

    private static String stringExtra(Intent data, String name) {
        String value = data.getStringExtra(name);
        return value == null ? "" : value;
    }
}
