/*
 * Covers the settings screen reached from the mine tab and the app's other entry points: push
 * message screens and receivers, the splash activity, and page reporting to Umeng analytics.
 * Results are read from the printed screen, from singletons such as ReadSettingManager, and from
 * Robolectric shadows of the Application. Private fields are fetched by reflection through field
 * and fieldOfType, and field is also used by LinkJobsTest. Each test launches the app first, and
 * openSettings adds the two taps that reach the settings screen.
 */
package com.quatetix.cpsreader;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.push.MeizuReceiver;
import com.quatetix.cpsreader.push.MiPushActivity;
import com.quatetix.cpsreader.push.SplashActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 36-43: settings and its rows, network check, push and splash entries, page analytics. */
public class SettingsJobsTest extends PhoneTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void openSettings() throws Exception {
        launch();
        expect("tap ll_mine", "tv_name");
        expect("tap cl_setting", "== SettingActivity");
    }

    @Test
    public void settingsSwitchesTakeEffectAreKeptAndSwitchAccountOpensLogin() throws Exception {
        openSettings();
        expect("tap cb_keyturn", "cb_keyturn [AppCompatCheckBox] \"\" checked");
        assertTrue(ReadSettingManager.getInstance().isVolumeTurnPage());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Turning volume-key paging on also leaves the ringer in vibrate mode.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        expect("tap switch_nightmode", "switch_nightmode [SwitchButton] on");
        // The night cover laid over the screen turns dark.
        ViewGroup decor = (ViewGroup) phone.topActivity().getWindow().getDecorView();
        // The night cover is the decor view's last child; a colour of 0 would mean fully
        // transparent.
        ColorDrawable cover = (ColorDrawable) decor.getChildAt(decor.getChildCount() - 1).getBackground();
        assertNotEquals(0, cover.getColor());
        run("back");
        // Reopening settings reads both switches back from the kept settings.
        String screen = expect("tap cl_setting", "switch_nightmode [SwitchButton] on");
        assertTrue(screen, screen.contains("\"\" checked"));
        expect("tap rl_switch_account", "== LoginActivity");
    }

    @Test
    public void networkCheckLogsTheFailedLookupAndStopsOnLeave() throws Exception {
        openSettings();
        expect("tap rl_check_net", "开始诊断");
        // The lookup of the default domain fails here, and the log says so.
        String screen = expect("tap btn", "DNS解析结果:\t解析失败");
        // The printed screen escapes newlines, so the log appears with a literal backslash-n.
        assertTrue(screen, screen.contains("开始诊断...\\n应用code:\tInkpage"));
        // When the check finishes, the button's label returns to its start text.
        assertTrue(screen, screen.contains("btn [AppCompatButton] \"开始诊断\""));
        run("type domainName localhost");
        run("tap btn");
        TextView log = phone.topActivity().findViewById(R.id.text);
        assertTrue(log.getText().toString(), log.getText().toString().contains("诊断域名 localhost..."));
        // The task is read while the diagnosis screen is still on top, before back finishes it.
        Object service = field(phone.topActivity(), "mNetDiagnoService");
        expect("back", "== SettingActivity");
        // Leaving the screen cancels the running AsyncTask.
        assertTrue(((android.os.AsyncTask<?, ?, ?>) service).isCancelled());
    }

    @Test
    public void aboutShowsTheVersionName() throws Exception {
        openSettings();
        expect("tap rl_about", "tv_version [AppCompatTextView] \"1.0.0\"");
    }

    @Test
    public void contactUsShowsItsPage() throws Exception {
        openSettings();
        expect("tap rl_connect", "如有问题或建议，欢迎联系我们");
    }

    @Test
    public void rateOpensTheMarketOrToastsWithoutOne() throws Exception {
        openSettings();
        // The printed screen reports intents that leave the app, with action and data.
        expect("tap rl_add_like", "outside the app: android.intent.action.VIEW market://details?id=com.quatetix.cpsreader");
        run("back");
        // A phone where no app answers the market link: startActivity throws, as on a real phone.
        shadowOf(app).checkActivities(true);
        expect("tap rl_add_like", "toast: \"您的手机没有安装Android应用市场\"");
    }

    @Test
    public void pushClickShowsTheBodyAndRoutesExtraData() throws Exception {
        launch();
        // FLAG_ACTIVITY_NEW_TASK is needed because the Application context starts it.
        app.startActivity(new Intent(app, MiPushActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        expect("screen", "== MiPushActivity");
        // The push SDK hands the parsed message to onMessage on its worker thread.
        ((MiPushActivity) phone.topActivity()).onMessage(new Intent().putExtra("body", "新书上架"));
        expect("screen", "tv_mipush [TextView] \"新书上架\"");
        run("back");
        // Extra data given at launch is routed like a link, here to the book page.
        expect("launch notification_extra_data=quatetix://book/1001", "剑破苍穹");
        Intent meizu = new Intent("com.meizu.flyme.push.intent.MESSAGE");
        boolean registered = false;
        // Any registered receiver for the Meizu message action that is a MeizuReceiver passes the
        // check.
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(meizu)) {
            registered |= r instanceof MeizuReceiver;
        }
        assertTrue(registered);
    }

    @Test
    public void inAppSplashOpensMain() throws Exception {
        launch();
        // Two backs leave the app before the splash is started again.
        run("back");
        run("back");
        app.startActivity(new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        expect("screen", "== MainActivity");
    }

    @Test
    public void screensReportTheirPageNamesToAnalytics() throws Exception {
        // Every page start recorded during this test must be at or after this time.
        long before = System.currentTimeMillis();
        openSettings();
        assertTrue(UMConfigure.getInitStatus());
        run("tap rl_about");
        run("back");
        run("tap rl_connect");
        run("back");
        // Umeng's page tracker (ViewPageTracker) keeps the start time of each page it was told of.
        Object agent = Class.forName("com.umeng.analytics.b").getMethod("a").invoke(null);
        Object tracker = fieldOfType(agent, Class.forName("com.umeng.analytics.pro.q"));
        Map<?, ?> pages = (Map<?, ?>) fieldOfType(tracker, Map.class);
        // Splash and home are reported during launch, the other three by the taps below them.
        for (String page : new String[]{"启动页", "首页", "设置", "关于", "联系我们"}) {
            Long started = (Long) pages.get(page);
            assertTrue(page + " in " + pages, started != null && started >= before);
        }
    }

    /**
     * Matches the exact field type, not subtypes, and skips static fields; getDeclaredFields has
     * no fixed order, so with two matching fields either may be returned.
     */
    private static Object fieldOfType(Object owner, Class<?> type) throws Exception {
        for (Field f : owner.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                f.setAccessible(true);
                return f.get(owner);
            }
        }
        throw new NoSuchFieldException(type.getName());
    }

    /**
     * Package-private so the other job tests reuse it; it searches only the object's own class.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
