/*
 * Process-wide singleton that reads and writes location values in one named preferences file
 * through PreferenceUtils, using the context from VApp.getApp() for every call.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.Context;

import io.virtualapp.VApp;

public class LocationPrefs {
	/**
	 * 单例模式 LocationInfo
	 */
	@SuppressLint("StaticFieldLeak")
	private static volatile LocationPrefs instance = null;

	/**
	 * 获取单例引用 只有第一次实例化的时候加同步锁
	 */
	public static LocationPrefs getInstance() {
		if (instance == null) {
			synchronized (LocationPrefs.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// each creating an instance; volatile makes the finished instance visible to all
				// threads.
				if (instance == null) {
					instance = new LocationPrefs();
				}
			}
		}
		return instance;
	}

	/**
	 * 全局Context
	 */
	private Context context;

	/**
	 * 构造方法 实例化时初始化全局Context
	 */
	private LocationPrefs() {
		this.context = VApp.getApp();
	}

	/**
	 * SP文件名
	 */
	private static final String PREFS_NAME = "SP_LOCATION_INFO";

	/**
	 * 添加SP 文件名为PREFS_NAME
	 */
	public final void put(String strKey, Object strValue) {
		PreferenceUtils.put(context, PREFS_NAME, strKey, strValue);
	}

    /**
	 * 获取SP value
	 */
	public final Object get(String strKey, Object strDefault) {
		// The caller's default is passed through, so the returned type follows what was stored or
		// the default given.
		return PreferenceUtils.get(context, PREFS_NAME, strKey, strDefault);
	}
}
