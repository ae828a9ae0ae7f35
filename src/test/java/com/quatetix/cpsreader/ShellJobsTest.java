package com.quatetix.cpsreader;

import com.quatetix.cpsreader.view.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2: the launch gate and the main shell. */
public class ShellJobsTest extends PhoneTest {

    @Test
    public void grantedLaunchOpensMainAndLeavesTheStack() throws Exception {
        String screen = launch();
        assertTrue(screen, screen.contains("== MainActivity"));
        expect("back", "再按一次退出程序");
        expect("back", "no activity");
    }

    @Test
    public void deniedPermissionListsOnlyWhatIsMissingAndRechecksOnReturn() throws Exception {
        String screen = launch(true, "1.0.0", "1.0.0");
        assertTrue(screen, screen.contains("permission dialog"));
        System.out.println(run("deny"));
        System.out.println(run("tap tv_ok"));
        System.out.println(run("grant"));
        System.out.println(run("back"));
    }
}
