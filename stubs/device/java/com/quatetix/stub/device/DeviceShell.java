package com.quatetix.stub.device;

// Stand-in for the phone: starts the app under Robolectric from its launcher activity, as the phone's
// launcher would, against the backend stand-in, then reads typed commands on standard input and prints
// the screen after each. Runs only with -Ddevice.shell=true (stubs/device/start.sh); the class name
// keeps surefire from picking it up in `mvn test`.

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.view.component.readview.page.PageView;
import com.quatetix.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.Call;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceShell {

    /** Settling stops after this long without new work, or after SETTLE_MAX in all. */
    private static final long QUIET_MS = 300;
    private static final long SETTLE_MAX_MS = 5000;

    /** What Activity.requestPermissions starts (the system's permission dialog) and how its answer comes back. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final String PERMISSIONS_WHO = "@android:requestPermissions:";

    /**
     * One activity on the phone's back stack; an entry without controller is the system's permission
     * dialog or a screen of another app.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
        boolean permissionDialog;
        boolean resumed;
        boolean stopped;
    }

    private PrintStream out;
    private Application app;
    private final List<Entry> stack = new ArrayList<>();
    private int toastsSeen;

    private BackendServer server;

    @Test
    public void session() throws Exception {
        if (!Boolean.getBoolean("device.shell")) {
            return;
        }
        open(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"),
                Boolean.getBoolean("device.deny"), System.getProperty("device.version", "1.0.0"),
                System.getProperty("device.versionLimit", "1.0.0"));
        try {
            run("launch");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.equals("quit")) {
                    out.println("> quit");
                    break;
                }
                run(line);
            }
        } finally {
            close();
        }
    }

    /**
     * Starts the backend stand-in and points the app at it (also used by the tests, inside their own
     * Robolectric run); the phone's permissions are granted unless deny is set.
     */
    public void open(PrintStream out, boolean deny, String version, String versionLimit) throws Exception {
        this.out = out;
        app = RuntimeEnvironment.getApplication();
        // The phone's wall clock shows the real date, as a phone's does (Robolectric's starts near zero).
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        server = new BackendServer(0, version, versionLimit).start();
        // The app keeps its base URL; its own URL manager points the requests at the stand-in.
        RetrofitClient.getRetrofitClient();
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:" + server.getPort() + "/");
        if (!deny) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        out.println("backend stand-in at http://127.0.0.1:" + server.getPort() + "/");
    }

    /** Runs one command, prints it with the screen after it, and returns what was printed. */
    public String run(String line) {
        PrintStream echo = out;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        out = new PrintStream(bytes, true);
        try {
            runCommand(line);
        } finally {
            out = echo;
        }
        String screen = new String(bytes.toByteArray());
        out.print(screen);
        return screen;
    }

    /** The activity on top of the phone's back stack (null when the app is closed or another app is on top). */
    public Activity topActivity() {
        Entry e = top();
        return e == null ? null : e.activity;
    }

    public BackendServer server() {
        return server;
    }

    /** Destroys what is left on the back stack and stops the backend stand-in. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.controller != null) {
                guard(() -> destroy(e));
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    // ------------------------------------------------------------------ commands

    private void runCommand(String line) {
        out.println("> " + line);
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "tap":
                    tap(w);
                    break;
                case "type":
                    type(line, w);
                    break;
                case "ime":
                    ime(w);
                    break;
                case "item":
                    item(w);
                    break;
                case "back":
                    back();
                    break;
                case "grant":
                    answerPermission(true);
                    break;
                case "deny":
                    answerPermission(false);
                    break;
                case "view":
                    view(w);
                    break;
                case "launch":
                    launch(w);
                    break;
                case "keydown":
                    keydown(w);
                    break;
                case "swipe":
                    swipe(w);
                    break;
                case "touch":
                    touch(w);
                    break;
                case "link":
                    link(w);
                    break;
                case "screen":
                    break;
                default:
                    out.println("! unknown command: " + w[0]
                            + " (tap, touch, type, ime, item, back, grant, deny, view, launch, keydown, swipe, link, screen, quit)");
                    return;
            }
        } catch (Throwable t) {
            report(t);
        }
        settle();
        printScreen();
    }

    /** tap ID [N]: clicks the N-th (from 0) shown view with that id, or its nearest clickable ancestor. */
    private void tap(String[] w) {
        View v = findView(w, 1, w.length > 2 ? parseInt(w[2]) : 0);
        if (v == null) {
            return;
        }
        View target = v;
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            out.println("(" + w[1] + " is not clickable)");
            target = v;
        }
        target.performClick();
    }

    /**
     * touch ID X Y: a finger tap at X% of the view's width and Y% of its height (the reader's page
     * turns and menus go by where it is touched); touch ID CHILD: a tap on a view drawn on the
     * reader's page (e.g. btn_operate of the paywall).
     */
    private void touch(String[] w) {
        View v = findView(w, 1, 0);
        if (v == null) {
            return;
        }
        float x;
        float y;
        if (w.length == 3 && v instanceof PageView) {
            View child = null;
            for (View drawn : Screen.drawnOnPage((PageView) v)) {
                List<View> found = Screen.find(drawn, w[2]);
                if (!found.isEmpty()) {
                    child = found.get(0);
                }
            }
            if (child == null) {
                out.println("! no " + w[2] + " drawn on " + w[1]);
                return;
            }
            x = child.getWidth() / 2f;
            y = child.getHeight() / 2f;
            for (View p = child; p.getParent() instanceof View; p = (View) p.getParent()) {
                x += p.getLeft();
                y += p.getTop();
            }
        } else if (w.length == 4) {
            x = v.getWidth() * parseInt(w[2]) / 100f;
            y = v.getHeight() * parseInt(w[3]) / 100f;
        } else {
            out.println("! usage: touch ID X Y (percent) | touch ID CHILD");
            return;
        }
        // The finger lands on the window, which hands the touch down (an open drawer takes it first).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        long start = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /** type ID TEXT: replaces the text of an EditText; its TextWatchers see the change. */
    private void type(String line, String[] w) {
        View v = findView(w, 1, 0);
        if (v == null) {
            return;
        }
        if (!(v instanceof EditText)) {
            out.println("! " + w[1] + " is not an EditText");
            return;
        }
        String trimmed = line.trim();
        String text = trimmed.substring(trimmed.indexOf(w[1], w[0].length()) + w[1].length()).trim();
        EditText et = (EditText) v;
        et.requestFocus();
        et.setText(text);
        et.setSelection(et.getText().length());
    }

    /** ime ID: the keyboard's action key (the field's declared action, else search). */
    private void ime(String[] w) {
        View v = findView(w, 1, 0);
        if (v == null) {
            return;
        }
        if (!(v instanceof TextView)) {
            out.println("! " + w[1] + " is not a text field");
            return;
        }
        int action = ((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        if (action <= EditorInfo.IME_ACTION_NONE) {
            action = EditorInfo.IME_ACTION_SEARCH;
        }
        ((TextView) v).onEditorAction(action);
    }

    /** item ID N: taps row N of a list, grid or RecyclerView, scrolling it into view first. */
    private void item(String[] w) {
        View v = findView(w, 1, 0);
        if (v == null) {
            return;
        }
        if (w.length < 3) {
            out.println("! usage: item ID N");
            return;
        }
        int n = parseInt(w[2]);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (list.getAdapter() == null || n < 0 || n >= list.getAdapter().getCount()) {
                out.println("! " + w[1] + " has no row " + n);
                return;
            }
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            if (row == null && list instanceof AbsListView) {
                ((AbsListView) list).setSelection(n);
                settle();
                row = list.getChildAt(n - list.getFirstVisiblePosition());
            }
            list.performItemClick(row, n, list.getItemIdAtPosition(n));
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            if (rv.getAdapter() == null || n < 0 || n >= rv.getAdapter().getItemCount()) {
                out.println("! " + w[1] + " has no row " + n);
                return;
            }
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
            if (holder == null) {
                rv.scrollToPosition(n);
                settle();
                holder = rv.findViewHolderForAdapterPosition(n);
            }
            if (holder == null) {
                out.println("! row " + n + " of " + w[1] + " is not laid out");
                return;
            }
            View target = clickableIn(holder.itemView);
            (target != null ? target : holder.itemView).performClick();
        } else if (v instanceof ViewGroup && clickables((ViewGroup) v, new ArrayList<>()).size() > n && n >= 0) {
            // a tab bar: its N-th tab
            clickables((ViewGroup) v, new ArrayList<>()).get(n).performClick();
        } else {
            out.println("! " + w[1] + " is not a list or has no tab " + n + " (" + Screen.typeName(v) + ")");
        }
    }

    /** The shown descendants of g that listen for clicks, in drawing order. */
    private static List<View> clickables(ViewGroup g, List<View> found) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.isShown() && c.hasOnClickListeners()) {
                found.add(c);
            } else if (c instanceof ViewGroup) {
                clickables((ViewGroup) c, found);
            }
        }
        return found;
    }

    /** The row itself if it listens for clicks, else its first descendant that does. */
    private static View clickableIn(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = clickableIn(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** back: the back key goes to the focused window: a popup, a dialog, or the top activity. */
    private void back() {
        PopupWindow popup = topPopup();
        if (popup != null && popup.isFocusable()) {
            popup.dismiss();
            return;
        }
        Entry top = top();
        if (top == null) {
            out.println("! no app on screen");
            return;
        }
        if (top.permissionDialog) {
            // A cancelled permission dialog answers with empty arrays.
            closeOver(top, PERMISSIONS_WHO, Activity.RESULT_CANCELED, null);
            return;
        }
        if (top.controller == null) {
            // Leaving another app's screen returns to the app, with no result.
            closeOver(top, null, Activity.RESULT_CANCELED, null);
            return;
        }
        sendKey(KeyEvent.KEYCODE_BACK);
    }

    /** keydown CODE: a hardware key (e.g. VOLUME_DOWN or 25), pressed and released. */
    private void keydown(String[] w) {
        if (w.length < 2) {
            out.println("! usage: keydown CODE");
            return;
        }
        int code;
        if (w[1].matches("\\d+")) {
            code = Integer.parseInt(w[1]);
        } else {
            String name = w[1].toUpperCase();
            code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
        }
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            out.println("! unknown key: " + w[1]);
            return;
        }
        if (notOnApp()) {
            return;
        }
        sendKey(code);
    }

    private void sendKey(int code) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0);
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else {
            Activity activity = top().activity;
            // A phone used by touch is in touch mode: only views focusable in touch mode keep the focus.
            View focus = activity.getWindow().getDecorView().findFocus();
            if (focus != null && !focus.isFocusableInTouchMode()) {
                focus.clearFocus();
            }
            activity.dispatchKeyEvent(down);
            activity.dispatchKeyEvent(up);
        }
    }

    /** link ID: a finger on the (first) link in a text, as LinkMovementMethod hands the tap to its span. */
    private void link(String[] w) {
        View v = findView(w, 1, 0);
        if (v == null) {
            return;
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        ClickableSpan[] spans = text instanceof Spanned
                ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
        if (spans.length == 0) {
            out.println("! " + w[1] + " shows no link");
            return;
        }
        spans[0].onClick(v);
    }

    /** swipe ID left|right|down|up: a finger drag across the view (a ViewPager turns one page). */
    private void swipe(String[] w) {
        View v = findView(w, 1, 0);
        if (v == null) {
            return;
        }
        if (w.length < 3 || !w[2].matches("left|right|up|down")) {
            out.println("! usage: swipe ID left|right|up|down");
            return;
        }
        boolean left = w[2].equals("left");
        boolean vertical = w[2].equals("up") || w[2].equals("down");
        if (v instanceof ViewPager && !vertical) {
            ViewPager pager = (ViewPager) v;
            // Without drawing, a smooth scroll never runs its animation: the page is set at once.
            pager.setCurrentItem(pager.getCurrentItem() + (left ? 1 : -1), false);
            return;
        }
        // The finger lands on the window, so the view's parents (a swipe menu row) see the drag too.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        // left/right drag across the middle of the view, down/up along it (down pulls to refresh)
        boolean back = left || w[2].equals("up");
        int size = vertical ? v.getHeight() : v.getWidth();
        float from = (vertical ? at[1] : at[0]) + size * (back ? 0.8f : 0.2f);
        float to = (vertical ? at[1] : at[0]) + size * (back ? 0.2f : 0.8f);
        float mid = vertical ? at[0] + v.getWidth() / 2f : at[1] + v.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float p = from + (to - from) * Math.min(i, 10) / 10f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, action,
                    vertical ? mid : p, vertical ? p : mid, 0));
        }
    }

    /** grant / deny: the user's answer in the permission dialog, or a toggle in the app's settings page. */
    private void answerPermission(boolean grant) {
        Entry top = top();
        if (top != null && top.permissionDialog) {
            String[] perms = top.intent.getStringArrayExtra(PERMISSION_NAMES);
            if (perms == null) {
                perms = new String[0];
            }
            int[] results = new int[perms.length];
            // Denying leaves what was granted before granted, as the system does.
            for (int i = 0; i < perms.length; i++) {
                results[i] = grant ? PackageManager.PERMISSION_GRANTED : app.checkSelfPermission(perms[i]);
            }
            if (grant) {
                setPermissions(perms, true);
            }
            Intent answer = new Intent(REQUEST_PERMISSIONS);
            answer.putExtra(PERMISSION_NAMES, perms);
            answer.putExtra(PERMISSION_RESULTS, results);
            closeOver(top, PERMISSIONS_WHO, Activity.RESULT_OK, answer);
        } else if (top != null && top.controller == null
                && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(top.intent.getAction())) {
            setPermissions(requestedPermissions(), grant);
            out.println("(app settings: permissions " + (grant ? "granted" : "denied") + ")");
        } else {
            out.println("! no permission request on screen");
        }
    }

    private void setPermissions(String[] perms, boolean grant) {
        if (grant) {
            shadowOf(app).grantPermissions(perms);
        } else {
            shadowOf(app).denyPermissions(perms);
        }
    }

    private String[] requestedPermissions() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to none
        }
        return new String[0];
    }

    /** view URI: an ACTION_VIEW intent as a link sends it, started in a new task. */
    private void view(String[] w) {
        if (w.length < 2) {
            out.println("! usage: view URI");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(w[1]));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (app.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            // Not a browsable link for any activity: sent as another app's plain VIEW intent.
            intent.removeCategory(Intent.CATEGORY_BROWSABLE);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /** launch [KEY=VALUE...]: the launcher icon (or a notification) starts the launcher activity with string extras. */
    private void launch(String[] w) {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        main.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            out.println("! the manifest declares no MAIN/LAUNCHER activity");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        for (int i = 1; i < w.length; i++) {
            int eq = w[i].indexOf('=');
            if (eq <= 0) {
                out.println("! extra without '=': " + w[i]);
                return;
            }
            intent.putExtra(w[i].substring(0, eq), w[i].substring(eq + 1));
        }
        app.startActivity(intent);
    }

    // ------------------------------------------------------------------ activities

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Starts what the app asked to start and finishes what it finished, as the phone's activity
     * manager would. Returns whether anything changed.
     */
    private boolean followActivities() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            started.add(next);
        }
        if (!started.isEmpty()) {
            shadowOf(app).clearNextStartedActivities();
            Collections.reverse(started);
            for (ShadowActivity.IntentForResult s : started) {
                startActivity(s.intent, s.requestCode);
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.activity == null || !e.activity.isFinishing()) {
                continue;
            }
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop) {
                guard(() -> pause(e));
                Entry below = top();
                if (below != null && below.controller != null) {
                    if (e.requestCode >= 0) {
                        ShadowActivity finished = shadowOf(e.activity);
                        guard(() -> shadowOf(below.activity).internalCallDispatchActivityResult(null,
                                e.requestCode, finished.getResultCode(), finished.getResultIntent()));
                    }
                    guard(() -> resume(below));
                }
            }
            guard(() -> destroy(e));
        }
        return changed;
    }

    private void startActivity(Intent intent, int requestCode) {
        Entry caller = top();
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The permission dialog covers the caller only partly: it is paused, not stopped.
            e.permissionDialog = true;
            if (caller != null && caller.controller != null) {
                guard(() -> pause(caller));
            }
            stack.add(e);
            return;
        }
        Class<? extends Activity> cls = resolve(intent);
        if (caller != null && caller.controller != null) {
            guard(() -> pause(caller));
        }
        if (cls != null) {
            if (intent.getComponent() == null) {
                intent.setComponent(new ComponentName(app, cls));
            }
            try {
                e.controller = Robolectric.buildActivity(cls, intent);
                e.activity = e.controller.get();
                e.controller.setup();
                e.resumed = true;
            } catch (Throwable t) {
                report(t);
                if (e.activity == null || e.activity.isFinishing()) {
                    if (caller != null && caller.controller != null) {
                        guard(() -> resume(caller));
                    }
                    return;
                }
            }
        }
        stack.add(e);
        if (caller != null && caller.controller != null) {
            guard(() -> stop(caller));
        }
    }

    /** The app's activity class an intent starts, or null when it leaves the app. */
    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        String name = null;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            for (ResolveInfo ri : app.getPackageManager().queryIntentActivities(intent, 0)) {
                if (app.getPackageName().equals(ri.activityInfo.packageName)) {
                    name = ri.activityInfo.name;
                    break;
                }
            }
        }
        if (name == null) {
            return null;
        }
        try {
            Class<?> c = Class.forName(name, false, getClass().getClassLoader());
            return Activity.class.isAssignableFrom(c) ? (Class<? extends Activity>) c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Takes a dialog or another app's screen off the top and hands its answer to the activity below. */
    private void closeOver(Entry e, String who, int resultCode, Intent data) {
        stack.remove(e);
        Entry below = top();
        if (below != null && below.controller != null) {
            if (e.requestCode >= 0) {
                guard(() -> shadowOf(below.activity).internalCallDispatchActivityResult(who, e.requestCode,
                        resultCode, data));
            }
            guard(() -> resume(below));
        }
    }

    private void pause(Entry e) {
        if (e.resumed) {
            e.resumed = false;
            e.controller.pause();
        }
    }

    private void stop(Entry e) {
        if (!e.stopped) {
            e.stopped = true;
            e.controller.stop();
        }
    }

    private void resume(Entry e) {
        if (e.controller == null) {
            return;
        }
        if (e.stopped) {
            e.stopped = false;
            e.controller.restart();
        }
        if (!e.resumed) {
            e.resumed = true;
            e.controller.resume();
        }
    }

    private void destroy(Entry e) {
        pause(e);
        stop(e);
        e.controller.destroy();
    }

    // ------------------------------------------------------------------ waiting

    /**
     * Runs the main looper until background work has settled: time on the looper's clock passes
     * (animations, delayed posts) up to SETTLE_MAX, and the shell waits while requests or Rx work
     * are still running, until nothing new has come for QUIET_MS.
     */
    private Bitmap frame;

    /**
     * The screen draws a frame of the top activity and its dialog: views scrolling or sliding (a
     * drawer, a pager) move on.
     */
    private void drawFrame() {
        Entry top = top();
        if (top == null || top.activity == null) {
            return;
        }
        Dialog dialog = topDialog();
        for (View decor : new View[]{top.activity.getWindow().getDecorView(),
                dialog == null ? null : dialog.getWindow().getDecorView()}) {
            if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0) {
                continue;
            }
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            decor.draw(new Canvas(frame));
        }
    }

    private void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long clockEnd = SystemClock.uptimeMillis() + SETTLE_MAX_MS;
        long start = System.nanoTime();
        long lastWork = start;
        long waitedMs = 0;
        while (true) {
            boolean work = false;
            if (!looper.isIdle()) {
                guard(looper::idle);
                guard(this::drawFrame);
                work = true;
            }
            if (followActivities()) {
                work = true;
            }
            boolean background = backgroundBusy();
            if (!work && !background) {
                Duration next = looper.getNextScheduledTaskTime();
                long at = next.toMillis();
                if (at > 0 && at <= clockEnd) {
                    long now = SystemClock.uptimeMillis();
                    guard(() -> looper.idleFor(Math.max(0, at - now), TimeUnit.MILLISECONDS));
                    work = true;
                }
            }
            long now = System.nanoTime();
            if (work || background) {
                lastWork = now;
            } else if (now - lastWork > TimeUnit.MILLISECONDS.toNanos(QUIET_MS)) {
                break;
            }
            // The limit counts time spent waiting (the app's own work, e.g. a first start, is slow
            // here), with a hard stop for a looper that never goes quiet.
            if (waitedMs > SETTLE_MAX_MS || now - start > TimeUnit.MILLISECONDS.toNanos(6 * SETTLE_MAX_MS)) {
                break;
            }
            if (!work) {
                waitedMs += 20;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** True while OkHttp has calls running or an Rx/Glide worker thread is running. */
    private static boolean backgroundBusy() {
        Call.Factory factory = RetrofitClient.getRetrofitClient().callFactory();
        if (factory instanceof OkHttpClient && ((OkHttpClient) factory).dispatcher().runningCallsCount() > 0) {
            return true;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if ((name.startsWith("Rx") || name.startsWith("glide")) && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ screen

    private void printScreen() {
        StringBuilder sb = new StringBuilder();
        Entry top = top();
        if (top == null) {
            sb.append("== (no activity: the app is closed; `launch` starts it)\n");
        } else if (top.permissionDialog) {
            Entry below = stack.size() > 1 ? stack.get(stack.size() - 2) : null;
            sb.append("== permission dialog");
            if (below != null && below.activity != null) {
                sb.append(" over ").append(below.activity.getClass().getSimpleName());
            }
            sb.append(':');
            String[] perms = top.intent.getStringArrayExtra(PERMISSION_NAMES);
            for (String p : perms != null ? perms : new String[0]) {
                sb.append(' ').append(p.substring(p.lastIndexOf('.') + 1));
            }
            sb.append(" (answer: grant / deny)\n");
        } else if (top.controller == null) {
            sb.append("== outside the app: ").append(top.intent.getAction());
            if (top.intent.getData() != null) {
                sb.append(' ').append(top.intent.getData());
            }
            sb.append(" (back returns to the app)\n");
        } else {
            sb.append("== ").append(top.activity.getClass().getSimpleName()).append('\n');
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            sb.append("toast: \"").append(toastText(toasts.get(i))).append("\"\n");
        }
        toastsSeen = toasts.size();
        if (top != null && top.controller != null) {
            Screen.print(top.activity.findViewById(android.R.id.content), 0, sb);
            Set<Dialog> printed = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && ownedByTop(d) && printed.add(d)) {
                    CharSequence title = shadowOf(d).getTitle();
                    sb.append("-- dialog").append(title != null && title.length() > 0 ? ": " + title : "").append('\n');
                    Screen.print(dialogContent(d), 1, sb);
                }
            }
            PopupWindow popup = topPopup();
            if (popup != null) {
                sb.append("-- popup\n");
                Screen.print(popup.getContentView(), 1, sb);
            }
        }
        out.print(sb);
        out.flush();
    }

    private static String toastText(Toast toast) {
        if (toast.getView() != null) {
            StringBuilder sb = new StringBuilder();
            collectTexts(toast.getView(), sb);
            if (sb.length() > 0) {
                return sb.toString();
            }
        }
        try {
            Object shadow = Shadow.extract(toast);
            Field f = shadow.getClass().getDeclaredField("text");
            f.setAccessible(true);
            Object text = f.get(shadow);
            return text == null ? "" : text.toString();
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    private static void collectTexts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    // ------------------------------------------------------------------ finding views

    private boolean ownedByTop(Dialog d) {
        Activity owner = d.getOwnerActivity();
        Entry top = top();
        return top != null && (owner == null || owner == top.activity);
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && ownedByTop(d)) {
                return d;
            }
        }
        return null;
    }

    private static View dialogContent(Dialog d) {
        View decor = d.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        return content != null ? content : decor;
    }

    private PopupWindow topPopup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /**
     * The index-th shown view with the id name w[at], looked for where a finger would land: a popup,
     * else the top dialog (which covers the activity), else the activity. Prints an error when absent.
     */
    private View findView(String[] w, int at, int index) {
        if (w.length <= at) {
            out.println("! missing view id");
            return null;
        }
        if (notOnApp()) {
            return null;
        }
        Entry top = top();
        if (index < 0) {
            out.println("! bad index: " + w[at + 1]);
            return null;
        }
        List<View> found = new ArrayList<>();
        PopupWindow popup = topPopup();
        if (popup != null) {
            found.addAll(Screen.find(popup.getContentView(), w[at]));
        }
        Dialog dialog = topDialog();
        if (found.isEmpty()) {
            found.addAll(Screen.find(dialog != null ? dialogContent(dialog)
                    : top.activity.getWindow().getDecorView(), w[at]));
        }
        if (found.size() <= index) {
            out.println("! no shown view with id " + w[at] + (index > 0 ? " #" + index : "")
                    + (dialog != null ? " on the dialog" : ""));
            return null;
        }
        return found.get(index);
    }

    /** Prints why commands for the app's views cannot reach it, if the app's activity is not on top. */
    private boolean notOnApp() {
        Entry top = top();
        if (top == null) {
            out.println("! no app on screen");
        } else if (top.permissionDialog) {
            out.println("! the permission dialog is on screen (grant / deny / back)");
        } else if (top.controller == null) {
            out.println("! another app is on screen (back returns)");
        } else {
            return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ errors

    private interface Step {
        void run() throws Throwable;
    }

    /** Runs one step of the app; an exception is printed and the shell goes on. */
    private void guard(Step step) {
        try {
            step.run();
        } catch (Throwable t) {
            report(t);
        }
    }

    private void report(Throwable t) {
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        out.println("! app exception: " + t);
        printTrace(t);
        if (root != t) {
            out.println("! caused by: " + root);
            printTrace(root);
        }
    }

    private void printTrace(Throwable t) {
        StackTraceElement[] trace = t.getStackTrace();
        for (int i = 0; i < Math.min(6, trace.length); i++) {
            out.println("!     at " + trace[i]);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
