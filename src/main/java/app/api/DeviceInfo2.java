/*
 * Collects device, app, network and install-channel details through one process-wide instance that
 * holds the application context. getUdid keeps a stable identifier in a per-package file under
 * /sdcard. When that file has no line, it derives a new id from an MD5 of the device id (only
 * while external storage is not mounted) or from a random UUID, then writes it back. readChannel
 * prefers a raw resource and falls back to scanning the APK's META-INF entries through
 * getApkChannel. buildDeviceInfoJson combines several getters into a JSON string once and caches
 * it in infoJson, so later calls return that first snapshot.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 设备相关信息
 */
public class DeviceInfo2 {

    /** 渠道 */
    public String channel;
    /**
     * Returned by getApkChannel when no matching APK entry is found, and by readChannel when the
     * raw resource has no first line or cannot be read.
     */
    private static final String defaultChannel = "99999";
	private static final String fallbackChannel = "99999";
    /**
     * getUdidFilePath appends the package name to this prefix, so each app reads and writes its
     * own id file at a fixed path.
     */
    private static final String udidFilePrefix = "/sdcard/.udid.";

    private static final String TAG = DeviceInfo2.class.getSimpleName();

    /**
     * The annotation silences the lint warning about a static field holding a Context; getInstance
     * only ever stores the application context here.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DeviceInfo2 instance = null;
	private Context context;
	/**
	 * Filled on the first buildDeviceInfoJson call and returned unchanged while non-null, so
	 * values such as the network type are not refreshed; setting it to null forces a rebuild.
	 */
	public String infoJson = null;

    private DeviceInfo2(Context ctx) {
        this.context = ctx;
    }

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists, and
     * the second check inside the lock stops two racing threads from each creating one. Only the
     * first caller's context is kept; later arguments are ignored.
     */
    public static DeviceInfo2 getInstance(Context app) {
        if (instance == null) {
            synchronized (DeviceInfo2.class) {
                if (instance == null) {
                    // Storing the application context rather than the caller's keeps an activity
                    // from being held by the static field.
                    instance = new DeviceInfo2(app.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 唯一标识
     * 外部存储未挂载时取设备号的MD5，否则使用随机UUID
	 */
	public final synchronized String getUdid(Context context) {
		// The method is synchronized so two threads cannot both miss the file and write different
		// ids. Only a null read triggers generation, so a file whose first line is empty still
		// yields an empty id.
		String udid = readUdidFile(context);
		if (udid == null) {

			// isValidId rejects empty ids and ids that look like placeholders, so those fall
			// through to the UUID branch below.
			if (!isExternalStorageMounted()) {
				String imei = getDeviceId();
				if (isValidId(imei))
					udid = md5(imei);
			}

			// Reached when storage is mounted or the device id failed validation; the 32 hex
			// digits of a dashless UUID match the length of the MD5 hex form.
			if (udid == null)
				udid = UUID.randomUUID().toString().replace("-", "");

			// Write errors are swallowed, so where the file cannot be created no id persists and
			// the next call generates again.
			writeUdidFile(context, udid);
		}
		return udid;
	}

    /*
     * 包名
     */
    public final String getPackageName() {
        String pn = context.getPackageName();
        return pn == null ? "" : pn;
    }

    /*
     * 版本号
     */
    public final String getVersionCode() {
        // versionCode is an int concatenated with an empty string, giving its decimal text; any
        // lookup failure returns an empty string.
        try {
            // 版本
            String version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode
                    + "";
            if (version != null) {
                return version;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /*
     * 系统SDK版本
     */
    public static String getSdkVersion() {
        // Gives the API level as decimal text, for example "28".
        String sdkVersion = Build.VERSION.SDK_INT + "";
        if (sdkVersion == null) {
            sdkVersion = "";
        }
        return sdkVersion;
    }

    /*
	 * 品牌 例如：htc
	 */
	public static String getBrand() {
		String brand = Build.BRAND;
		if (brand == null) {
			brand = "";
		}
		return brand;
	}

	/*
	 * 型号 例如：Nexus S
	 */
	public static String getModel() {
		String model = Build.MODEL;
		if (model == null) {
			model = "";
		}
		return model;
	}

	/*
     * 设备id
     */
    public final String getDeviceId() {
        // Stays null if the telephony lookup throws, and is a fixed all-zero string when the
        // service is absent; isValidId rejects both before getUdid hashes anything.
        String deviceId = null;
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                deviceId = "000000000000000";
            } else {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Tests the debuggable bit in the application flags; a non-zero masked result means the flag
     * is set.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // Any failure reports false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }

        return debuggable;
    }

    /*
     * 运营商
     */
    public final String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 运营商
        String carrierName = tm.getNetworkOperatorName();
        if (carrierName == null) {
            carrierName = "";
        }
        return carrierName;
    }

    /**
     * Each missing link in the chain (service, connection info, address) gives an empty string
     * instead of null.
     */
    public final String getMacAddress() {
        WifiManager wm = null;
        try {
            wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        } catch (Throwable e) {
            e.getMessage();
        }
        String macAddress = "";
        if (wm == null) {
            macAddress = "";
        } else {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi == null) {
                macAddress = "";
            } else {
                macAddress = wi.getMacAddress();
                if (macAddress == null) {
                    macAddress = "";
                }
            }
        }
        return macAddress;
    }

	/*
     * subscriberId
     */
    public final String getSubscriberId() {
        // Gives an empty string when there is no context, no telephony service, or the call
        // throws.
        TelephonyManager tm = null;
        if (context == null) {
            return "";
        } else {
            try {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Throwable e) {
                e.getMessage();
            }
            if (tm != null) {
                String subscriberId = "";
                try {
                    subscriberId = String.valueOf(tm.getSubscriberId());
                    if (subscriberId != null) {
                        return subscriberId;
                    }
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        }
        return "";
    }

    /*
     * sim serial
     */
    private String getSimSerial() {
        // Follows the same fallback pattern as getSubscriberId, but reads the SIM serial number.
        TelephonyManager tm = null;
        if (context == null) {
            return "";
        } else {
            try {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Throwable e) {
                e.getMessage();
            }
            if (tm != null) {
                String simSerial = "";
                try {
                    simSerial = String.valueOf(tm.getSimSerialNumber());
                    if (simSerial != null) {
                        return simSerial;
                    }
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        }
        return "";
    }

    private static boolean isExternalStorageMounted() {
        // Only the exact mounted state counts, so read-only mounted storage is treated as not
        // mounted and enables the device-id branch in getUdid.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the first line of the id file, or null when the file is missing, empty or
     * unreadable; getUdid treats null as the signal to generate an id.
     */
    private static String readUdidFile(Context context) {
        String udid = null;
        try {
            BufferedReader nBufferedReader = new BufferedReader(new FileReader(getUdidFilePath(context)));
            udid = nBufferedReader.readLine();
            nBufferedReader.close();
        } catch (Exception e) {
        }
        return udid;
    }

    private static void writeUdidFile(Context context, String udid) {
        try {
            // FileWriter truncates any existing file, so the new id replaces the old content. No
            // newline is written, and readLine returns the id without one.
            FileWriter writerStream = new FileWriter(getUdidFilePath(context));
            try {
                writerStream.append(udid);
                writerStream.flush();
            } finally {
                writerStream.close();
            }
        } catch (Exception e) {
        }
    }

    private static String getUdidFilePath(Context context) {
        return udidFilePrefix + context.getPackageName();
    }

    private static String md5(String str) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes("UTF-8"));
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < b.length; ++i) {
                // Masking with 0xFF turns the signed byte into 0..255. Values up to 0xF get a
                // leading zero so every byte gives two hex digits, for example 0x0A becomes "0a",
                // and a successful result has 32 characters.
                int mi = 0xFF & b[i];
                if (mi <= 0xF)
                    buf.append("0").append(Integer.toHexString(mi));
                else
                    buf.append(Integer.toHexString(mi));
            }
            result = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	public final String getNetworkType2() {
		String str = "";
		ConnectivityManager localConnectivityManager = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo mobile = localConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is checked first, so when both links are connected the result is "wifi"; with
		// neither connected the result stays an empty string.
		if ((wifi != null) && (NetworkInfo.State.CONNECTED == wifi.getState())) {
			str = "wifi";
		} else if ((mobile != null) && (NetworkInfo.State.CONNECTED == mobile.getState())) {
			TelephonyManager localTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Maps the telephony network type code to a label; codes not listed give "other".
			switch (localTelephonyManager.getNetworkType()) {
				case 0:
					str = "unknow";
					break;
				case 7:
					str = "1xrtt";
					break;
				case 4:
					str = "cdma";
					break;
				case 2:
					str = "edge";
					break;
				case 5:
					str = "evdo_0";
					break;
				case 6:
					str = "evdo_A";
					break;
				case 1:
					str = "gprs";
					break;
				case 8:
					str = "hsdpa";
					break;
				case 10:
					str = "hspa";
					break;
				case 9:
					str = "hsupa";
					break;
				case 11:
					str = "iden";
					break;
				case 3:
					str = "umts";
					break;
				default:
					str = "other";
					break;
			}
		}
		return str;
	}

	public final String getApkChannel(boolean first) {
		String channel = defaultChannel;
		
		// 获取META-INF目录下kkchannel开头的文件
		ZipFile jar = null;
		try {
			// Opens the installed APK as a zip and keeps the full name of the first entry under
			// the marker prefix; the split below then cuts it down.
			jar = new ZipFile(context.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> enumeration = jar.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry e = (ZipEntry) enumeration.nextElement();
				String name = e.getName();
				if (name.startsWith("META-INF/kkchannel")) {
					channel = name;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (jar != null) {
				try {
					jar.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// 按下划线拆分，取对应的段
		String[] tmpArrs = channel.split("_");
		if (tmpArrs != null) {
			if (tmpArrs.length == 2) {
				if (!first) {
					channel = tmpArrs[1];
				}
			} else if (tmpArrs.length == 3) {
				channel = tmpArrs[first ? 2 : 1];
			}
		}
		return channel;
	}
	
    private static String getOsName() {
        return "Android";
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getDevice() {
        String device = Build.DEVICE;
        if (device == null) {
            device = "";
        }
        return device;
    }

    private String getResolution() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Puts the smaller dimension first, so a 1080 by 1920 screen gives "1080x1920" in both
        // portrait and landscape.
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            return displayMetrics.widthPixels + "x"
                    + displayMetrics.heightPixels;
        } else {
            return displayMetrics.heightPixels + "x"
                    + displayMetrics.widthPixels;
        }
    }

    private String getVersionName() {
        try {
            // Missing package info or a null versionName both give an empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            if (packageInfo.versionName != null) {
                return packageInfo.versionName;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getLocale() {
        Locale locale = Locale.getDefault();
        // Joins language and country with an underscore, for example "en_US"; an empty country
        // leaves a trailing underscore such as "en_".
        return new StringBuilder().append(locale.getLanguage()).append("_")
                .append(locale.getCountry()).toString();
    }

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Rejects null or empty ids, the all-zero fallback from getDeviceId, and any id containing a
     * run of nine zeros or the ascending digit run.
     */
    private static boolean isValidId(String id) {
        return !TextUtils.isEmpty(id) && !"000000000000000".equals(id)
                && !id.contains("000000000")
                && !id.contains("123456789");
    }

    private static String getEmptyValue() {
        return "";
    }

    private static String getCpuAbi() {
        String abi = Build.CPU_ABI;

        // When Build.CPU_ABI is empty, the joined text of /proc/cpuinfo is searched instead; a
        // read error leaves it empty.
        if (TextUtils.isEmpty(abi)) {
            try {
                abi = IoUtils2.readFileText(new File("/proc/cpuinfo"));
            } catch (Throwable e) {
                e.getMessage();
            }
        }

        // Tests run in order, so the 64-bit markers must come before the broader "arm"/"aarch"
        // check. Text containing "aarch64" maps to lib/arm64-v8a, and text matching nothing falls
        // back to lib/armeabi.
        if (TextUtils.isEmpty(abi)) {
            return "lib/armeabi";
        } else if (abi.toLowerCase().contains("aarch64")
                ||
                abi.toLowerCase().contains("arm64")) {
            return "lib/arm64-v8a";
        } else if (abi.toLowerCase().contains("arm") ||
                abi.toLowerCase().contains("aarch")) {
            return "lib/armeabi";
        } else if (abi.toLowerCase().contains("x86")) {
            return "lib/x86";
        } else if (abi.toLowerCase().contains("mips")) {
            return "lib/mips";
        }

        return "lib/armeabi";
    }

    private String getChannel() {
        return channel;
    }

    private void setChannel(String channel) {
        this.channel = channel;
    }

    private String buildDeviceInfoJson() {
        // A cached value short-circuits the method, so the getters below, including network and
        // channel lookups, run only on the first call.
        if (infoJson != null) {
            return infoJson;
        } else {
            StringBuilder json = new StringBuilder();
            // Fields are written in a fixed order, and only the last one has no trailing comma.
            json.append("{");
            json.append("\"channel\":\"").append(readChannel()).append("\",");
            json.append("\"model\":\"").append(getModel()).append("\",");
            json.append("\"brand\":\"").append(getBrand()).append("\",");
            json.append("\"os_version\":\"").append(Build.VERSION.RELEASE).append("\",");
            json.append("\"app_version\":\"").append(getVersionName()).append("\",");
            json.append("\"carrier\":\"").append(getCarrierName()).append("\",");
            json.append("\"resolution\":\"").append(getResolution()).append("\",");
            json.append("\"locale\":\"").append(getLocale()).append("\",");
            json.append("\"network\":\"").append(getNetworkType2()).append("\"");
            json.append("}");
            infoJson = json.toString();
        }
        return infoJson;
    }

    public final String getSignatureHash() {
        String signature;
        try {
            Signature[] sigs = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signing certificate is hashed, giving URL-safe Base64 of its MD5; a
            // missing package gives an empty string.
            signature = HashUtils.md5Base64(sigs[0].toByteArray());
        } catch (PackageManager.NameNotFoundException ignored) {
            ignored.printStackTrace();
            signature = "";
        }
        return signature;
    }

    /*
     * 优先读取raw资源kernel中的渠道，没有该资源时取APK内的渠道
     */
    public final String readChannel() {
	    // A zero id is treated as no such raw resource, which sends the lookup to the APK entries
	    // with first=false.
	    int resInt = ResourceUtils.getResourceId(context, "kernel", "raw");
	    if (resInt == 0) {
	    	return getApkChannel(false);
	    } else {
	    	String kernel = defaultChannel;
		    InputStream in = context.getResources().openRawResource(resInt);
		    BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    try {
				// Only the first line is used. An empty resource returns the default channel, and
				// a read error leaves the default in place because kernel starts with it.
				kernel = br.readLine();
				if (kernel == null) {
					return defaultChannel;
				}
		    } catch (Exception e) {
		        e.getMessage();
		    } finally {
		        IoUtils2.closeQuietly(in);
		        IoUtils2.closeQuietly(br);
		    }
		    return kernel;
	    }
    }
    
    /**
     * Uses the same derivation as the generation step in getUdid, but never reads or writes the id
     * file. Each call with storage mounted therefore gives a new random value.
     */
    private String generateDeviceId() {
        String id = null;
        if (!isExternalStorageMounted()) {
            String imei = getDeviceId();
            id = isValidId(imei) ? md5(imei) : null;
        }
        if (id == null) {
            String uuid = UUID.randomUUID().toString();
            id = uuid.replace("-", "");
        }
        return id;
    }
    
}
