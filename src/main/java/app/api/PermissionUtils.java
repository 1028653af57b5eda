package app.api;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: the device permissions the app asks for at start (phone state for the
 * device id, the microphone for voice change, and storage where the system still grants it), and
 * the microphone check of the voice screens.
 */
public class PermissionUtils {
    private static final String TAG = PermissionUtils.class.getSimpleName();
    private static final String FRAGMENT_TAG = "app.api.PermissionUtils.RequestFragment";
    private static final int REQUEST_DEVICE = 1201;
    private static final int REQUEST_RECORD = 1202;
    private static final int SAMPLE_RATE = 44100;

    /**
     * Told the outcome of requestDevicePermissions: onGranted once all are granted, onDenied when
     * the user leaves the request with some still denied.
     */
    public interface PermissionCallback {
        void onGranted();

        default void onDenied(List<String> denied) {
        }
    }

    /**
     * Calls onGranted at once when everything is granted already. Otherwise the activity asks for
     * the rest; if the user denies any, a dialog offers to ask again or to leave (the activity then
     * finishes and the callback hears onDenied).
     */
    public void requestDevicePermissions(Activity activity, PermissionCallback callback) {
        List<String> missing = missing(activity, devicePermissions());
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            // Without a fragment host the answer cannot be heard, so only the request is made.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_DEVICE);
            callback.onDenied(missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * True when the microphone can record now: the permission is granted and a short recording
     * starts and reads. Without the permission it is asked for and false is returned, so the
     * caller sees the grant only the next time it checks.
     */
    public static boolean checkRecordAvailable(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD);
            return false;
        }
        // Some systems grant the permission but keep the microphone to another app or closed; only
        // a real recording shows it.
        AudioRecord record = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize <= 0) {
                return false;
            }
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            byte[] buffer = new byte[bufferSize];
            return record.read(buffer, 0, bufferSize) >= 0;
        } catch (Exception e) {
            Log.w(TAG, "microphone unavailable", e);
            return false;
        } finally {
            if (record != null) {
                try {
                    if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        record.stop();
                    }
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }

    private static String[] devicePermissions() {
        if (Build.VERSION.SDK_INT < 29) {
            return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // From Android 10 on the app's files need no storage permission, and newer systems no
        // longer grant it at all.
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
    }

    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * A fragment without a view that makes the request, so the answer comes back to it rather than
     * to the activity.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its caller; there is nobody to tell.
                remove();
                return;
            }
            if (savedInstanceState == null) {
                requestPermissions(permissions, REQUEST_DEVICE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_DEVICE || callback == null) {
                return;
            }
            final List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            if (denied.isEmpty()) {
                PermissionCallback granted = callback;
                remove();
                granted.onGranted();
                return;
            }
            final Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("需要权限")
                    .setMessage("请允许读取手机状态和录音" + (Build.VERSION.SDK_INT < 29 ? "、存储" : "")
                            + "权限，否则无法正常使用")
                    .setCancelable(false)
                    .setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissions = denied.toArray(new String[0]);
                            requestPermissions(permissions, REQUEST_DEVICE);
                        }
                    })
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionCallback refused = callback;
                            remove();
                            refused.onDenied(denied);
                            activity.finish();
                        }
                    })
                    .show();
        }

        private void remove() {
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
