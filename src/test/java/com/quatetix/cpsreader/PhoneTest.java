package com.quatetix.cpsreader;

import com.quatetix.stub.device.DeviceShell;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: the app runs as the start command runs it, on the phone stand-in against the
 * backend stand-in, and each step is a device command whose printed screen is returned.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    protected final DeviceShell phone = new DeviceShell();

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
