/*
 * Collects device and app facts for reporting: hardware, OS, locale, network, screen size,
 * telephony and Wi-Fi identifiers, channel id, signature hash and a lasting unique id. getInstance
 * creates one instance per process on first use and keeps the application context. Most getters
 * turn a null or failed lookup into an empty string. getUuid reads the unique id from a file on
 * external storage, or creates one with generateUDID and saves it, so later calls return the same
 * value while that file remains. getMetrics builds a JSON string once and caches it.
 */
package io.virtualapp.home.net.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import app.api.FileUtils;
import app.api.HashUtils;
import app.api.ResourceUtils;

public class DeviceInfo {
  /**
   * Same value as the literal fallback that getChannel and getChannelId use.
   */
  private static final String DEF_FROM_ID = "99999";
  @SuppressLint("StaticFieldLeak")
  private static volatile DeviceInfo mInstance;
  private static final String DEFAULT_CHANNEL = "99999";
  /**
   * Same prefix that getUuidFilePath uses, with the package name added, so each app gets its own
   * hidden file.
   */
  private static final String UDID_FILE = "/sdcard/.udid.";
  private static final String TAG = DeviceInfo.class.getSimpleName();

  private String openId;
  /**
   * The application context, set once in the constructor and used by the instance getters.
   */
  private Context mContext;
  /**
   * Cache for getMetrics, null until the first call. Because the field is public, setting it back
   * to null forces a rebuild.
   */
  public String mertics = null;

  private DeviceInfo(Context context) {
    mContext = context;
  }

  /**
   * Double-checked locking on the volatile field. The outer check skips the lock after the first
   * call, and the inner check stops two threads from each creating an instance. Only the first
   * caller's context is kept.
   */
  public static DeviceInfo getInstance(Context context) {
    if (mInstance == null) {
      synchronized (DeviceInfo.class) {
        if (mInstance == null) {
          mInstance = new DeviceInfo(context.getApplicationContext());
        }
      }
    }

    return mInstance;
  }

  private static String getUuidFilePath(Context context) {
    return "/sdcard/.udid." + context.getPackageName();
  }

  /**
   * Maps the CPU description to an APK native library folder. Build.CPU_ABI is tried first, and
   * /proc/cpuinfo is read only when it is empty. The tests run in order: arm64 or aarch64, then
   * any other arm or aarch, then x86, then mips, with lib/armeabi as the fallback. For example,
   * armeabi-v7a contains arm but not arm64, so it gives lib/armeabi, and x86_64 gives lib/x86.
   */
  public static String getCpuInfo() {
    String cpuInfo = Build.CPU_ABI;
    if (TextUtils.isEmpty(cpuInfo)) {
      try {
        cpuInfo = FileUtils.readFile(new File("/proc/cpuinfo"));
      } catch (Throwable e) {
        e.getMessage();
      }
    }

    if (TextUtils.isEmpty(cpuInfo)) {
      return "lib/armeabi";
    } else if (!cpuInfo.toLowerCase().contains("aarch64") && !cpuInfo.toLowerCase().contains("arm64")) {
      if (!cpuInfo.toLowerCase().contains("arm") && !cpuInfo.toLowerCase().contains("aarch")) {
        return cpuInfo.toLowerCase().contains("x86") ? "lib/x86" : (cpuInfo.toLowerCase().contains("mips") ? "lib/mips" : "lib/armeabi");
      } else {
        return "lib/armeabi";
      }
    } else {
      return "lib/arm64-v8a";
    }
  }

  /**
   * True when the app's flags mark it debuggable. Any exception counts as not debuggable.
   */
  public static boolean isApkInDebug(Context context) {
    try {
      ApplicationInfo info = context.getApplicationInfo();
      return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Rejects null or empty values, the all-zero value and any value containing nine zeros in a row
   * or the run 123456789. For example, 350000000001234 holds nine zeros and is rejected.
   */
  public static boolean isValidImei(String imei) {
    return !TextUtils.isEmpty(imei) && !"000000000000000".equals(imei) && !imei.contains("000000000") && !imei.contains("123456789");
  }

  /**
   * Only the first line of the file is used. A missing or unreadable file gives null, which makes
   * getUuid create a new id.
   */
  private String readUDIDFromSdcard(Context context) {
    String udid = null;

    try {
      BufferedReader br = new BufferedReader(new FileReader(getUuidFilePath(context)));
      udid = br.readLine();
      br.close();
    } catch (Exception e) {
      udid = null;
    }

    return udid;
  }

  /**
   * All failures are swallowed, such as no mounted storage or no write permission. getUuid still
   * returns its id, but a later call may generate a different one.
   */
  private void saveUDIDToSdcard(Context context, String udid) {
    try {
      FileWriter fw = new FileWriter(getUuidFilePath(context));
      try {
        fw.append(udid);
        fw.flush();
      } finally {
        fw.close();
      }
    } catch (Exception e) {
      ;
    }

  }

  /**
   * The IMEI is used only when external storage is not mounted. Otherwise, or when the IMEI is
   * null or a placeholder, the result is a random UUID without dashes, which is 32 hex characters.
   */
  public String generateUDID() {
    String udid = null;
    if (!this.isSdcardExists()) {
      String imei = this.getImei();
      if (isValidImei(imei)) {
        // An MD5 hex string of the IMEI, so the same device gives the same id each time.
        udid = this.getMd5(imei);
      }
    }

    if (udid == null) {
      udid = UUID.randomUUID().toString().replace("-", "");
    }

    return udid;
  }

  /**
   * SDK_INT as a decimal string, for example "28".
   */
  public String getAsdk() {
    String sdk = "" + Build.VERSION.SDK_INT;
    return sdk == null ? "" : sdk;
  }

  public String getBrand() {
    return Build.BRAND == null ? "" : Build.BRAND;
  }

  /**
   * Returns the registered network operator's name, or an empty string when the manager reports
   * null.
   */
  public String getCarrierId() {
    TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    String networkOperatorName = manager.getNetworkOperatorName();
    return networkOperatorName == null ? "" : networkOperatorName;
  }

  // The channel is encoded in the name of a META-INF/kkchannel entry of the installed APK.
  public String getChannel(boolean backup) {
    // Scans the installed APK's zip entries and takes the first name starting with
    // META-INF/kkchannel. If there is no such entry or the APK cannot be opened, the channel stays
    // 99999.
    String apkPath = this.mContext.getApplicationInfo().sourceDir;
    String channel = "99999";
    ZipFile apkZip = null;

    try {
      apkZip = new ZipFile(apkPath);
      Enumeration entries = apkZip.entries();

      while (entries.hasMoreElements()) {
        String entryName = ((ZipEntry) entries.nextElement()).getName();
        if (entryName.startsWith("META-INF/kkchannel")) {
          channel = entryName;
          break;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (apkZip != null) {
        try {
          apkZip.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

    // Splits on underscores. With two parts, the second part is the channel, but when backup is
    // set the whole name is kept. With three parts, backup picks the third part and otherwise the
    // second. For example, META-INF/kkchannel_12_34 gives 12, or 34 with backup. Any other count,
    // including the 99999 default, is returned unsplit.
    String[] parts = channel.split("_");
    if (parts != null) {
      if (parts.length == 2) {
        if (!backup) {
          channel = parts[1];
        }
      } else if (parts.length == 3) {
        if (backup) {
          channel = parts[2];
        } else {
          channel = parts[1];
        }
      }
    }

    return channel;
  }

  public String getChannelId() {
    // A raw resource named kernel takes priority, and its first line is the channel. An empty
    // resource or a read error gives 99999. When the lookup returns 0, the APK entry is read
    // through getChannel(false).
    int rawResourceId = ResourceUtils.getResourceId(mContext, "kernel", "raw");
    String channel;
    if (rawResourceId == 0) {
      channel = this.getChannel(false);
    } else {
      InputStream inputStream = mContext.getResources().openRawResource(rawResourceId);
      BufferedReader buf = new BufferedReader(new InputStreamReader(inputStream));

      try {
        channel = buf.readLine();
        if (channel == null) {
          channel = "99999";
        }
      } catch (Exception e) {
        e.getMessage();
        channel = "99999";
      } finally {
        FileUtils.closeQuietly(inputStream);
        FileUtils.closeQuietly(buf);
      }
    }

    return channel;
  }

  public String getDevice() {
    return Build.DEVICE == null ? "" : Build.DEVICE;
  }

  public String getGuId() {
    return "";
  }

  public String getImei() {
    String retImei = null;

    try {
      // A missing manager yields the fixed zero string. A
      // thrown exception leaves null, which generateUDID treats as no IMEI.
      TelephonyManager telManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
      if (telManager == null) {
        retImei = "000000000000000";
      } else {
        // Without the phone-state permission this throws a SecurityException, so the catch leaves
        // null.
        retImei = telManager.getDeviceId();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return retImei;
  }

  public String getImsi() {
    String imsi = "";
    if (this.mContext == null) {
      return imsi;
    } else {
      TelephonyManager telManager = null;

      try {
        telManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
      } catch (Throwable e) {
        e.getMessage();
      }

      if (telManager != null) {
        try {
          // If the subscriber id is null, String.valueOf gives the four-letter text null, and that
          // text is returned.
          imsi = String.valueOf(telManager.getSubscriberId());
          if (imsi != null) {
            return imsi;
          }
        } catch (Throwable e) {
          e.getMessage();
        }
      }

      // Reached when the manager is missing or the call throws.
      imsi = "";
      return imsi;
    }
  }

  public String getLocale() {
    Locale locale = Locale.getDefault();
    // Language and country joined by an underscore, for example en_US. A locale with no country
    // gives en_.
    return locale.getLanguage() + "_" + locale.getCountry();
  }

  public String getMacAddress() {
    String mac = "";
    WifiManager wifi = null;

    try {
      wifi = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
    } catch (Throwable e) {
      e.getMessage();
    }

    // Returns empty when the Wi-Fi service or its connection info is unavailable or the address is
    // null.
    if (wifi == null) {
      return mac;
    } else {
      WifiInfo info = wifi.getConnectionInfo();
      if (info == null) {
        return mac;
      } else {
        mac = info.getMacAddress();
        if (mac == null) {
          mac = "";
        }

        return mac;
      }
    }
  }

  public String getManufacturer() {
    return Build.MANUFACTURER;
  }

  /**
   * Hashes the UTF-8 bytes with MD5 and writes each of the 16 bytes as two lowercase hex digits,
   * giving 32 characters. Any exception, including one from a null input, is printed and an empty
   * string is returned.
   */
  public String getMd5(String input) {
    String md5 = "";

    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.reset();
      digest.update(input.getBytes("UTF-8"));
      byte[] md = digest.digest();
      StringBuffer sb = new StringBuffer();

      for (int i = 0; i < md.length; ++i) {
        // Masking with 255 turns the signed byte into 0 to 255. For example, -1 becomes 255 (ff),
        // and a value such as 10 is padded to 0a.
        int val = md[i] & 255;
        if (val <= 15) {
          sb.append("0").append(Integer.toHexString(val));
        } else {
          sb.append(Integer.toHexString(val));
        }
      }

      md5 = sb.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return md5;
  }

  public String getMetrics() {
    // After the first build, the cached text is returned even if the network or locale has since
    // changed.
    if (this.mertics != null) {
      return this.mertics;
    }
    StringBuilder sb = new StringBuilder();
    // The channel and carrier keys both hold getCarrierId, and app_version is always empty.
    sb.append("{").append("\"channel\":\"").append(getCarrierId()).append("\",").append("\"model\":\"").append(getModel()).append("\",").append("\"brand\":\"").append(getBrand()).append("\",").append("\"os_version\":\"").append(getOSVersion()).append("\",").append("\"app_version\":\"").append("\",").append("\"carrier\":\"").append(getCarrierId()).append("\",").append("\"resolution\":\"").append(getResolution()).append("\",").append("\"locale\":\"").append(getLocale()).append("\",").append("\"network\":\"").append(getNetwork()).append("\"}");
    this.mertics = sb.toString();
    return this.mertics;
  }

  public String getModel() {
    return Build.MODEL == null ? "" : Build.MODEL;
  }

  /**
   * Wi-Fi wins. If connectivity type 1 (Wi-Fi) is connected the result is wifi. Otherwise, if type
   * 0 (mobile) is connected, the telephony network code is named for codes 0 to 11, and any higher
   * code, such as LTE's 13, gives other. With neither connected the result is empty.
   */
  public String getNetwork() {
    ConnectivityManager cm = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getNetworkInfo(0);
    NetworkInfo wifi = cm.getNetworkInfo(1);
    String result = "";
    if (wifi != null && NetworkInfo.State.CONNECTED == wifi.getState()) {
      result = "wifi";
    } else if (network != null && NetworkInfo.State.CONNECTED == network.getState()) {
      switch (((TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
        case 0:
          result = "unknow";
          break;
        case 1:
          result = "gprs";
          break;
        case 2:
          result = "edge";
          break;
        case 3:
          result = "umts";
          break;
        case 4:
          result = "cdma";
          break;
        case 5:
          result = "evdo_0";
          break;
        case 6:
          result = "evdo_A";
          break;
        case 7:
          result = "1xrtt";
          break;
        case 8:
          result = "hsdpa";
          break;
        case 9:
          result = "hsupa";
          break;
        case 10:
          result = "hspa";
          break;
        case 11:
          result = "iden";
          break;
        default:
          result = "other";
      }
    }

    return result;
  }

  public String getOS() {
    return "Android";
  }

  public String getOSVersion() {
    return Build.VERSION.RELEASE;
  }

  public String getOpenId() {
    return this.openId;
  }

  public String getPackageName() {
    String packageName = this.mContext.getPackageName();
    return packageName == null ? "" : packageName;
  }

  public String getResolution() {
    String resolution = null;
    Display display = ((WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);
    int height = displayMetrics.heightPixels;
    int width = displayMetrics.widthPixels;
    // The shorter side always comes first, so a 1080 by 1920 screen reads 1080x1920 in portrait
    // and in landscape.
    if (height > width) {
      resolution = width + "x" + height;
    } else {
      resolution = height + "x" + width;
    }

    return resolution;
  }

  public String getSignMd5Str() {
    String signMd5Str = "";

    try {
      // Only the first signature is hashed.
      PackageInfo packageInfo = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), PackageManager.GET_SIGNATURES);
      byte[] cert = packageInfo.signatures[0].toByteArray();
      signMd5Str = HashUtils.md5Base64(cert);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return signMd5Str;
  }

  public String getSimno() {
    String simno = "";
    if (this.mContext == null) {
      return simno;
    } else {
      TelephonyManager telManager = null;

      try {
        telManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
      } catch (Throwable e) {
        e.getMessage();
      }

      if (telManager != null) {
        try {
          // Same pattern as getImsi: a null serial comes back as the text null.
          simno = String.valueOf(telManager.getSimSerialNumber());
          if (simno != null) {
            return simno;
          }
        } catch (Throwable e) {
          e.getMessage();
        }
      }

      simno = "";
      return simno;
    }
  }

  public String getSsid() {
    String ssid = "";
    WifiManager wifi = null;

    try {
      wifi = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
    } catch (Throwable e) {
      e.getMessage();
    }

    if (wifi == null) {
      return ssid;
    } else {
      WifiInfo info = wifi.getConnectionInfo();
      if (info == null) {
        return ssid;
      } else {
        // Android usually returns the name wrapped in double quotes, and that form is passed on
        // unchanged.
        ssid = info.getSSID();
        if (ssid == null) {
          ssid = "";
        }

        return ssid;
      }
    }
  }

  /**
   * Synchronized so two threads cannot both find the file missing and save different ids. The
   * context argument only selects the file path; generation uses the stored application context.
   */
  public synchronized String getUuid(Context context) {
    String udid = this.readUDIDFromSdcard(context);
    if (udid == null) {
      udid = this.generateUDID();
      this.saveUDIDToSdcard(context, udid);
    }

    return udid;
  }

  public String getVersionCode() {
    String strVersion = "";

    // Any lookup failure leaves an empty string.
    try {
      strVersion = "" + this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0).versionCode;
      if (strVersion == null) {
        strVersion = "";
      }
    } catch (Exception e) {
      ;
    }

    return strVersion;
  }

  public String getVersionName() {
    String strVersion = "";
    try {
      strVersion = this.mContext.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
      if (strVersion == null) {
        strVersion = "";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return strVersion;
  }

  public boolean isSdcardExists() {
    // True only for the mounted state. Read-only or shared storage counts as absent, and then
    // generateUDID tries the IMEI.
    return Environment.getExternalStorageState().equals("mounted");
  }

  /**
   * Kept only in memory. getOpenId returns null until this is called.
   */
  public void setOpenId(String mOpenId) {
    this.openId = mOpenId;
  }
}
