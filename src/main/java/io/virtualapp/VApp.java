package io.virtualapp;

import android.app.Application;
import android.content.Context;

import io.virtualapp.home.net.bean.CheckStatusInfo;
import jonathanfinerty.once.Once;

/**
 * The app's own Application: WrapperApp (Tinker) starts it as its delegate.
 */
public class VApp extends Application {

    /** 1 once the splash screen has run in this process; VActivity sends a logged-out user back to it otherwise. */
    public static int APP_STATUS = 0;

    private static VApp gApp;

    private CheckStatusInfo chckStatus = new CheckStatusInfo();

    /** The running application. */
    public static Context getApp() {
        return gApp.getApplicationContext();
    }

    public static VApp getVApp() {
        return gApp;
    }

    public CheckStatusInfo getChckStatus() {
        return chckStatus;
    }

    public void setChckStatus(CheckStatusInfo chckStatus) {
        this.chckStatus = chckStatus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gApp = this;
        Once.initialise(this);
    }
}
