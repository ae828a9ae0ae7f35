package com.quatetix.cpsreader;

import com.quatetix.cpsreader.config.Constant;
import com.quatetix.cpsreader.utils.FileUtils;
import com.quatetix.stub.device.DeviceShell;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Collection;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: the app runs as the start command runs it, on the phone stand-in against the
 * backend stand-in, and each step is a device command whose printed screen is returned.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    protected final DeviceShell phone = new DeviceShell();

    /**
     * Robolectric keeps the app's classes (and so their static singletons) from test to test while
     * the app's files are new each time: the singletons holding preferences, the database, files and
     * the activity stack are dropped and chapter files go to the new cache folder, so each test starts as a freshly installed app.
     */
    @Before
    public void freshApp() throws Exception {
        String[] singletons = {"model.manager.ConfigureManager", "model.manager.ReadSettingManager",
                "model.manager.BookManager", "model.local.LocalRepository", "model.local.BookRepository",
                "model.local.DaoDbHelper", "utils.SharedPrefUtil", "rx.RxBus"};
        for (String name : singletons) {
            Field f = Class.forName("com.quatetix.cpsreader." + name).getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field stack = Class.forName("com.quatetix.cpsreader.navigation.ActivityStackManager")
                .getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((Collection<?>) stack.get(null)).clear();
        // Chapter files go under the new app's cache folder.
        Constant.BOOK_CACHE_PATH = FileUtils.getCachePath() + File.separator + "book_cache" + File.separator;
    }

    /** Opens the phone (permissions granted, backend at version 1.0.0) and launches the app. */
    protected String launch() throws Exception {
        return launch(false, "1.0.0", "1.0.0");
    }

    protected String launch(boolean deny, String version, String versionLimit) throws Exception {
        phone.open(new PrintStream(new ByteArrayOutputStream()), deny, version, versionLimit);
        return phone.run("launch");
    }

    protected String run(String command) {
        return phone.run(command);
    }

    /** Runs the command and checks the screen after it shows the text. */
    protected String expect(String command, String text) {
        String screen = phone.run(command);
        assertTrue("after `" + command + "` expected " + text + " in:\n" + screen, screen.contains(text));
        return screen;
    }

    /** Logs in through the login screen with the sign-in stand-in (QQ) and comes back. */
    protected void login() {
        expect("tap ll_mine", "tv_name");
        expect("tap cl_user", "== LoginActivity");
        expect("tap ll_qq_login", "== MainActivity");
    }

    @After
    public void closePhone() {
        phone.close();
    }
}
