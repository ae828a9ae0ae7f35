/*
 * Drives the app through the phone shell to check the launch gate and the main shell: each test
 * starts the app, issues shell commands such as tap, back, grant, deny or launch with extras, and
 * asserts on the screen text they print. The permission test pre-grants one permission so the
 * denial dialog must name only the other. The last test drives MainActivity directly under
 * Robolectric to check the tab state across recreation.
 */
package com.quatetix.cpsreader;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.quatetix.cpsreader.view.activity.MainActivity;
import com.quatetix.cpsreader.view.fragment.BookshelfFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launch gate and the main shell. */
public class ShellJobsTest extends PhoneTest {

    @Test
    public void grantedLaunchOpensMainAndBackTwiceExits() throws Exception {
        String screen = launch();
        assertTrue(screen, screen.contains("== MainActivity"));
        // Keys other than back go on to the system (volume and the like).
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // A false return from onKeyDown means the activity left the key unconsumed.
        assertFalse(phone.topActivity().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        // The launch page has left the stack: two backs leave the app.
        expect("back", "再按一次退出程序");
        // With the stack empty, the shell prints its "no activity" screen.
        expect("back", "no activity");
    }

    @Test
    public void deniedPermissionListsOnlyWhatIsMissingAndRechecksOnReturn() throws Exception {
        // Only the phone-state permission is granted beforehand, so the denial dialog below must
        // name storage alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String screen = launch(true, "1.0.0", "1.0.0");
        // The true argument leaves permissions ungranted, which is why the system permission
        // dialog is on top.
        assertTrue(screen, screen.contains("permission dialog"));
        String dialog = expect("deny", "修改或删除您的SD卡中的内容");
        assertFalse(dialog, dialog.contains("读取手机状态和身份"));
        expect("tap tv_ok", "APPLICATION_DETAILS_SETTINGS");
        // Back from the settings page without granting: the check runs again.
        expect("back", "tv_message");
        expect("tap tv_ok", "APPLICATION_DETAILS_SETTINGS");
        // On the settings page, grant turns on every permission the app requests.
        run("grant");
        // Leaving settings with the permissions now granted lets the recheck pass through to
        // MainActivity.
        expect("back", "== MainActivity");
    }

    @Test
    public void backDoesNothingOnTheLaunchPage() throws Exception {
        launch(true, "1.0.0", "1.0.0");
        // The first back's output is ignored; the second must still show LaunchActivity.
        run("back");
        expect("back", "== LaunchActivity");
    }

    @Test
    public void tabsShowOneFragmentAndANotificationReachesSchemeRouting() throws Exception {
        launch();
        expect("tap ll_bookshelf", "rl_login");
        String mine = expect("tap ll_mine", "tv_banlance_value");
        // The bookshelf's login row must be gone once the mine tab is shown.
        assertFalse(mine, mine.contains("rl_login"));
        // The launch command passes notification_extra_data as a string extra to the launcher
        // activity.
        expect("launch notification_extra_data=quatetix://book/1001", "== BookCoverActivity");
    }

    @Test
    public void selectedTabSurvivesRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.ll_mine).performClick();
        controller.recreate();
        FragmentActivity main = controller.get();
        assertTrue(main.findViewById(R.id.ll_mine).isSelected());
        main.findViewById(R.id.ll_bookshelf).performClick();
        // Idling the looper lets the pending fragment transaction commit before the fragments are
        // counted.
        shadowOf(main.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only added, visible fragments in the content frame count, so a duplicate restored
            // after recreation would make the size 2.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.frame_content) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof BookshelfFragment);
    }
}
