package io.virtualapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests: one backend stand-in for the whole run (the app's clients keep the first base URL
 * they are given), and a fresh start of the app's singletons before each test, as a new process would have.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void startBackendAndForgetSingletons() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        // An installed APK is signed; the app sends its signature's hash with every request.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoaded.setAccessible(true);
        ClassLoader loader = getClass().getClassLoader();
        File classes = new File("target/classes");
        for (String dir : new String[] {"app/api", "io/virtualapp", "com/soltara/yuyinshipinyulebox"}) {
            resetSingletons(new File(classes, dir), dir.replace('/', '.'), loader, findLoaded);
        }
    }

    private static void resetSingletons(File dir, String pkg, ClassLoader loader, Method findLoaded) throws Exception {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                resetSingletons(file, pkg + "." + name, loader, findLoaded);
                continue;
            }
            Class<?> type = name.endsWith(".class") ? (Class<?>) findLoaded.invoke(loader, pkg + "." + name.substring(0, name.length() - 6)) : null;
            if (type == null || Application.class.isAssignableFrom(type)) {
                continue; // the Application is the test's own, started before each test
            }
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Taps a control as a user does: once the screen is laid out, it must be shown with a size, or no user could
     * see or tap it.
     */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not shown with a size, so a user can't tap it: " + view,
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** Runs the main looper until the condition holds (network answers arrive on the main thread). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
