/*
 * Starts the app through Tinker's loader, naming the real application class io.virtualapp.VApp and
 * the loader class.
 */
package io.virtualapp;

import com.tencent.tinker.loader.app.TinkerApplication;

public class WrapperApp extends TinkerApplication {
    public WrapperApp() {
        super(7,
                "io.virtualapp.VApp",
                "com.tencent.tinker.loader.TinkerLoader",
                false);

    }
}
