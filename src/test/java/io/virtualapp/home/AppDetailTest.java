/*
 * Tests the screen for an app the backend recommends. Home lists the recommended tile, and tapping
 * it starts the detail screen for that package. The detail screen loads the backend's app info,
 * downloads the APK from the backend's file store and installs it into the virtual space. The
 * download button's label moves from 下载 to 安装 to 打开 as each step completes. Other cases cover a
 * package the backend has no info for, which shows the server's message as a toast, and a download
 * whose bytes are not an APK, which is not installed.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.api.VirtualAppManager;
import backend.AppRoutes;
import backend.HomeRoutes;
import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.widgets.DownloadProgressButton;

/** A recommended app's details, its download from the backend, its install into the space. */
public class AppDetailTest extends AppTest {

    /** A real APK of the package, made by aapt (which the build needs anyway). */
    static byte[] apk(String packageName) throws Exception {
        // Writes a minimal manifest for the package into a fresh temp directory and has aapt build
        // an APK from it against the framework resources at a fixed path. aapt's output goes to
        // the test's console through inheritIO.
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\"><application android:label=\"Demo\"/></manifest>").getBytes("UTF-8"));
        File out = new File(dir, "demo.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath()).inheritIO().start();
        // A nonzero aapt exit fails the test here, before a missing or partial file could reach
        // the install step.
        assertEquals(0, aapt.waitFor());
        return Files.readAllBytes(out.toPath());
    }

    @Test
    public void recommendedAppDownloadsAndJoinsTheSpace() throws Exception {
        HomeRoutes.RecommendedApp tile = new HomeRoutes.RecommendedApp();
        tile.packageName = "com.example.demo";
        tile.name = "Demo";
        backend.recommendDownloadApps.add(tile);
        AppRoutes.AppInfo info = new AppRoutes.AppInfo();
        info.packageName = "com.example.demo";
        info.name = "Demo";
        info.title = "A demo app";
        info.description = "Shows what the space can do";
        info.downloadLink = AppRoutes.downloadLink(backend, "demo.apk");
        backend.appInfos.add(info);
        backend.apkFiles.put("demo.apk", apk("com.example.demo"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.adapter.items.size() == 2); // Demo, then the tutorial tile
        tap(LaunchAppTest.tile(home, 0));
        // Home starts the detail screen for a result, with the package under the extra
        // "packageName"; that same intent builds the detail screen below.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.example.demo", open.getStringExtra("packageName"));

        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        DownloadProgressButton button = (DownloadProgressButton) detail.findViewById(R.id.download);
        waitFor(() -> "A demo app".contentEquals(((android.widget.TextView) detail.findViewById(R.id.appFlag)).getText())
                && "下载".equals(button.currentText));

        // The first tap downloads, turning the label to 安装, and the second installs, turning it to
        // 打开. Each waitFor holds the test until that step has finished in the background.
        tap(button);
        waitFor(() -> "安装".equals(button.currentText));
        tap(button);
        waitFor(() -> "打开".equals(button.currentText));
        assertTrue(VirtualAppManager.get().isInstalled("com.example.demo"));
        // After install the test expects the button's numeric state 5 alongside the 打开 label.
        assertEquals(5, button.getState());
    }

    @Test
    public void unknownAppShowsTheServersMessage() throws Exception {
        Intent open = new Intent().putExtra("packageName", "com.example.nothing");
        Robolectric.buildActivity(AppDetailActivity.class, open).setup();
        // The toast text is the backend's reply for a package it has no info for.
        waitFor(() -> "应用不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDownloadThatIsNoApkIsNotInstalled() throws Exception {
        AppRoutes.AppInfo info = new AppRoutes.AppInfo();
        info.packageName = "com.example.broken";
        info.downloadLink = AppRoutes.downloadLink(backend, "broken.apk");
        backend.appInfos.add(info);
        // The stored file is plain text, so the install step must refuse it: a 数据异常 toast and no
        // installed package.
        backend.apkFiles.put("broken.apk", "not an apk".getBytes("UTF-8"));

        Intent open = new Intent().putExtra("packageName", "com.example.broken");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        DownloadProgressButton button = (DownloadProgressButton) detail.findViewById(R.id.download);
        waitFor(() -> "下载".equals(button.currentText));
        tap(button);
        waitFor(() -> "安装".equals(button.currentText));
        tap(button);
        // This check has no waitFor, so the toast must already be there right after the second
        // tap.
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertFalse(VirtualAppManager.get().isInstalled("com.example.broken"));
    }
}
