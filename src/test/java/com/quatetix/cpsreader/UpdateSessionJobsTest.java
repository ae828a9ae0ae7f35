package com.quatetix.cpsreader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;

import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the version check with its update, and the session refresh with the forced logout. */
public class UpdateSessionJobsTest extends PhoneTest {

    /**
     * The shell prints this line when the top entry is another app's VIEW screen, here the
     * FileProvider URI of the downloaded APK.
     */
    private static final String INSTALLER = "outside the app: android.intent.action.VIEW "
            + "content://com.quatetix.cpsreader.fileprovider/apk/update.apk";

    /**
     * FileProvider keeps the roots it parsed in a static map, which outlives the app of an earlier
     * test (each has its own cache directory); on a phone the directories never change.
     */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Sets the active network to a connected one of the given type, which picks the wifi or mobile
     * path of the update.
     */
    private static void network(int type) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void newerVersionOffWifiConfirmsThenDownloadsAndHandsTheApkToTheInstaller() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        String screen = launch(false, "1.1.0", "1.0.0");
        assertTrue(screen, screen.contains("发现新版本") && screen.contains("1.修复已知问题"));
        // Off wifi, the first OK only leads to a warning about mobile data; the second starts the
        // download.
        expect("tap tv_ok", "您正在使用非wifi网络");
        expect("tap tv_ok", INSTALLER);
        // The file handed on is what the address in the version answer serves.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        // The expected contents are the download path itself, which ties the saved bytes to the
        // 1.1.0 address.
        assertEquals("/download/quatetix-1.1.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void belowTheLimitOnlyTheForcedDialogShowsAndCancelExits() throws Exception {
        // The limit equals the newest version here, so the forced dialog replaces the ordinary
        // update offer.
        String screen = launch(false, "1.1.0", "1.1.0");
        assertTrue(screen, screen.contains("已不支持当前版本，请立即更新"));
        assertFalse(screen, screen.contains("发现新版本"));
        // Cancelling the forced update closes the app.
        expect("tap tv_cancel", "no activity");
    }

    @Test
    public void versionsCompareByNumber() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Compared as text, "1.10.0" sorts before "1.9.0"; compared by number, 10 is greater than
        // 9, so no update dialog may appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        String screen = launch(false, "1.9.0", "1.9.0");
        assertFalse(screen, screen.contains("-- dialog"));
    }

    @Test
    public void onWifiTheUpdateInstallsWithoutConfirm() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        launch(false, "1.1.0", "1.0.0");
        // On wifi, a single OK goes straight to the installer.
        expect("tap tv_ok", INSTALLER);
    }

    @Test
    public void expiredTokenIsRefreshedAndAnUnknownRefreshTokenLogsOut() throws Exception {
        String screen = launch();
        assertFalse("same version: no update dialog\n" + screen, screen.contains("-- dialog"));
        login();
        run("view quatetix://book/1001");
        // Following a book gives the bookshelf something the forced logout must later clear.
        expect("tap tv_follow", "已在书架");
        run("back");
        String oldToken = LoginManager.sharedInstance().accessToken();

        phone.server().expireTokens();
        screen = expect("tap cl_read_histroy", "登录已过期，请重新登录");
        // The successful refresh shows the expired-login message on screen but raises no toast.
        assertFalse(screen, screen.contains("toast:"));
        assertNotEquals(oldToken, LoginManager.sharedInstance().accessToken());
        run("back");
        // The next request carries the new token.
        expect("tap cl_read_histroy", "暂时还没有阅读记录");
        run("back");

        // With the session also expired, the refresh token is rejected and the app logs out.
        phone.server().expireSessions();
        expect("tap cl_read_histroy", "toast: \"登录已过期，请重新登录\"");
        assertFalse(LoginManager.sharedInstance().isLogin());
        expect("back", "点击登录");
        expect("tap ll_bookshelf", "登录后可同步书架");
        // The logout also empties the local list of followed books.
        assertTrue(BookRepository.getInstance().getFollowBooks().isEmpty());

        // A refresh that fails, here with the backend gone, changes nothing and reaches no error handler.
        List<Throwable> unhandled = new ArrayList<>();
        // Failed Rx work is collected here instead of going to the default handler, so the
        // assertion can see it.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            phone.server().stop();
            // Posting this event on the bus starts the refresh attempt against the stopped
            // backend.
            RxBus.getInstance().post(new RxEvent(2));
            // The screen command only settles the looper and prints, so the failed refresh gets
            // time to finish.
            expect("screen", "== MainActivity");
            assertTrue(unhandled.toString(), unhandled.isEmpty());
        } finally {
            // Resetting in finally keeps the collecting handler from leaking into later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
