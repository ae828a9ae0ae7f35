/*
 * Drives the app through account tasks by sending text commands to the phone and checking the
 * screen dump each one returns, which lists views by id with their text, state and row counts.
 * Most tests launch, log in, then step through the screens. Some reach into the models,
 * BookRepository, ActivityNavigator or phone.server() directly to set up a state the screens
 * cannot easily reach. follow shelves a book through its deep link, and await polls for text that
 * a background thread produces.
 */
package com.quatetix.cpsreader;

import android.widget.ImageView;

import com.quatetix.cpsreader.model.BookCoverModel;
import com.quatetix.cpsreader.model.ReadBookModel;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.view.activity.LoginActivity;
import com.quatetix.cpsreader.view.activity.SignActivity;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 26-29 and 31-35: bookshelf, login, profile, charge, sign-in, histories, auto-subscribe. */
public class AccountJobsTest extends PhoneTest {

    private void follow(String bookId) {
        expect("view quatetix://book/" + bookId, "加入书架");
        expect("tap tv_follow", "已在书架");
        run("back");
    }

    /** Runs the command, then looks again until the text shows (work on a thread of its own). */
    private String await(String command, String text) throws InterruptedException {
        // Allows up to 50 further dumps 200 ms apart, about ten seconds in all, before the
        // assertion fails with the last screen in its message.
        String screen = run(command);
        for (int i = 0; i < 50 && !screen.contains(text); i++) {
            Thread.sleep(200);
            screen = run("screen");
        }
        assertTrue("expected " + text + " in:\n" + screen, screen.contains(text));
        return screen;
    }

    @Test
    public void bookshelfSyncsOpensAndUnfollows() throws Exception {
        launch();
        // Logged out, the shelf tab asks for login (去登录) and lists no rows.
        String shelf = expect("tap ll_bookshelf", "去登录");
        assertTrue(shelf, shelf.contains("rows=0"));
        login();
        expect("tap ll_bookshelf", "暂时还没有添加书本");
        follow("1001");
        follow("1003");
        // 1003 was followed after 1001 yet is expected first, so the newest follow is listed on
        // top.
        shelf = expect("tap ll_bookshelf", "rows=2");
        assertTrue(shelf, shelf.indexOf("大唐长歌") < shelf.indexOf("剑破苍穹"));
        assertFalse(shelf, shelf.contains("v_dot"));
        // reading moves the book to the top
        expect("item recycler_view 1", "== ReadBookActivity");
        // Row 1 was 剑破苍穹; after reading it and coming back, the order is expected to flip.
        shelf = run("back");
        assertTrue(shelf, shelf.indexOf("剑破苍穹") < shelf.indexOf("大唐长歌"));
        // a stored chapter older than the backend's latest marks the book as updated on pull-down
        FollowBookBean stored = BookRepository.getInstance().getFollowBook("1003");
        stored.setChapter_id("1003001");
        BookRepository.getInstance().saveFollowBook(stored);
        // Storing chapter 1003001 for book 1003 makes the local copy lag behind the backend, so
        // the pull-down must show the update dot v_dot.
        expect("swipe refresh_layout down", "v_dot");
        run("swipe rl_content left");
        // Swiping the row content left reveals btn_delete; deleting must leave one row with 剑破苍穹
        // gone.
        shelf = expect("tap btn_delete", "rows=1");
        assertFalse(shelf, shelf.contains("剑破苍穹"));
        // the backend no longer lists it either
        shelf = expect("swipe refresh_layout down", "rows=1");
        assertFalse(shelf, shelf.contains("剑破苍穹"));
    }

    @Test
    public void eachPlatformLogsInAndTheAgreementOpens() throws Exception {
        launch();
        expect("tap ll_mine", "点击登录");
        expect("tap cl_user", "== LoginActivity");
        // Compares class identity rather than using instanceof, so only LoginActivity itself
        // passes.
        assertTrue(phone.topActivity().getClass() == LoginActivity.class);
        expect("link tv_protocol", "== EasyWebviewActivity");
        assertEquals("https://h5.novel-app.example/user/agreement", phone.topActivity().getIntent().getStringExtra("url"));
        run("back");
        // Each pair holds the button id and the nickname prefix the backend gives that platform's
        // user.
        String[][] platforms = {{"ll_qq_login", "QQ书友"}, {"ll_weichat_login", "微信书友"}, {"ll_weibo_login", "微博书友"}};
        String lastToken = "";
        for (String[] p : platforms) {
            // After a login the app sits on MainActivity, so each round after the first navigates
            // back to LoginActivity and dumps the screen to let it come up.
            if (!(phone.topActivity() instanceof LoginActivity)) {
                ActivityNavigator.navigateTo(LoginActivity.class);
                run("screen");
            }
            String screen = expect("tap " + p[0], "登录成功");
            assertTrue(screen, screen.contains("== MainActivity") && screen.contains(p[1]));
            assertTrue(LoginManager.sharedInstance().isLogin());
            // Each login must issue a different token; since lastToken starts as "", the first
            // round requires a non-empty one.
            assertFalse(LoginManager.sharedInstance().accessToken().equals(lastToken));
            lastToken = LoginManager.sharedInstance().accessToken();
        }
    }

    @Test
    public void profileShowsUserAndBalance() throws Exception {
        launch();
        login();
        String mine = expect("tap ll_mine", "ID：10001");
        assertTrue(mine, mine.contains("tv_name [AppCompatTextView] \"QQ书友10001\""));
        assertTrue(mine, mine.contains("tv_banlance_value [AppCompatTextView] \"0\""));
        assertEquals("10001", LoginManager.sharedInstance().getCurrentUser().getUser_id());
        // The drawable must be 60:80 rather than square: for 60 wide and 80 high, 3 × 80 = 240 = 4
        // × 60, while a square w × w gives 3w ≠ 4w.
        ImageView head = phone.topActivity().findViewById(R.id.iv_user_head);
        // the backend's avatar (60x80) took the place of the square default
        assertEquals(3 * head.getDrawable().getIntrinsicHeight(), 4 * head.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void chargeListsProductsAndTheOrderStaysUnpaid() throws Exception {
        launch();
        login();
        String charge = expect("tap btn_charge", "== ChargeActivity");
        // Four charge products, one of them priced ¥100.
        assertTrue(charge, charge.contains("rows=4") && charge.contains("¥100"));
        // Picking the second product is expected to show 获得：3300书币.
        expect("item gv_charge_value 1", "获得：3300书币");
        expect("tap iv_charge_weichat", "rows=4");
        // WeChat: the order goes to the WeChat SDK; with no WeChat app nothing happens
        charge = run("tap btn_charge");
        assertFalse(charge, charge.contains("toast"));
        expect("tap iv_charge_alipay", "rows=4");
        // Alipay: the real SDK answers with a status that is not paid
        await("tap btn_charge", "toast: \"支付失败\"");
        // Back on the profile, the balance is still 0 because the order was never paid.
        expect("back", "tv_banlance_value [AppCompatTextView] \"0\"");
    }

    @Test
    public void signInOnceADayAddsTheBonus() throws Exception {
        launch();
        login();
        // reached from the reader's paywall, which opens it the same way
        ActivityNavigator.navigateTo(SignActivity.class);
        // The day count starts at 0天, and the button reads 签到 with no 已签到 anywhere.
        String sign = expect("screen", "0天");
        assertTrue(sign, sign.contains("btn_sign [AppCompatButton] \"签到\"") && !sign.contains("已签到"));
        sign = expect("tap btn_sign", "1天");
        // After signing, the count is 1天, the button is disabled as 已签到, and 20 coins are
        // announced; the profile then shows a balance of 20.
        assertTrue(sign, sign.contains("btn_sign [AppCompatButton] \"已签到\" disabled") && sign.contains("今日签到获得20书币"));
        expect("tap btn_sign_detail", "== SignHistroyRecordActivity");
        run("back");
        expect("back", "tv_banlance_value [AppCompatTextView] \"20\"");
        // a second visit the same day shows it signed
        ActivityNavigator.navigateTo(SignActivity.class);
        expect("screen", "已签到");
    }

    @Test
    public void signHistoryListsEachSign() throws Exception {
        launch();
        login();
        ActivityNavigator.navigateTo(SignActivity.class);
        run("screen");
        run("tap btn_sign");
        String log = expect("tap btn_sign_detail", "20书币");
        // One sign yields exactly one row of 20书币 on the first tab, and the second tab (item
        // tab_layout 1) also lists one row.
        assertTrue(log, log.contains("rows=1"));
        log = expect("item tab_layout 1", "20书币");
        assertTrue(log, log.contains("rows=1"));
    }

    @Test
    public void readingHistoryRefreshesOnLeavingTheReaderAndReopensIt() throws Exception {
        launch();
        login();
        run("tap ll_mine");
        expect("tap cl_read_histroy", "暂时还没有阅读记录");
        // progress saved while the history is open (as the reader saves it) shows only after a reload
        new BookCoverModel().saveReadProgress("1001", 1001002L).subscribe();
        // The empty-list text must stay, which shows the open history does not watch the table.
        expect("screen", "暂时还没有阅读记录");
        // the reader opened over the history posts event 10 on leaving, and the history reloads
        expect("view quatetix://read/1003/1003001", "== ReadBookActivity");
        run("back");
        // Leaving the reader raises a dialog whose tv_cancel returns to the history. The history
        // must now show 剑破苍穹 at 第2章, the progress saved for 1001 at 1001002.
        String history = expect("tap tv_cancel", "== ReadHistroyRecordActivity");
        assertTrue(history, history.contains("剑破苍穹") && history.contains("上次阅读：第2章"));
        // its own save races the reload, so the book read last may or may not be listed yet
        Matcher rows = Pattern.compile("rows=(\\d+)").matcher(history);
        assertTrue(history, rows.find());
        // Opens the last row, e.g. item 1 when the dump says rows=2, which must reopen the reader
        // at the saved chapter 1001002.
        expect("item recycler_view " + (Integer.parseInt(rows.group(1)) - 1), "== ReadBookActivity");
        assertEquals(1001002L, phone.topActivity().getIntent().getLongExtra("extra_chapter", 0));
    }

    @Test
    public void accountRecordsListWhatWasDone() throws Exception {
        launch();
        login();
        ActivityNavigator.navigateTo(SignActivity.class);
        run("screen");
        run("tap btn_sign");
        // Buys chapter 1001006 through the model rather than the screens; the dump that follows
        // lets the request settle.
        new ReadBookModel().subscribeChapter("1001", 1001006L).subscribe();
        run("screen");
        // 20 from the sign minus 10 for the chapter leaves 10.
        expect("back", "tv_banlance_value [AppCompatTextView] \"10\"");
        expect("tap cl_charge_histroy", "暂时您还没有充值记录");
        run("back");
        expect("tap cl_reward_histroy", "暂时您还没有打赏记录");
        run("back");
        String buys = expect("tap cl_subscribe_histroy", "订阅记录");
        // The one purchase is listed with its book 剑破苍穹 and its price of 10书币.
        assertTrue(buys, buys.contains("rows=1") && buys.contains("剑破苍穹") && buys.contains("10书币"));
        expect("item tab_layout 1", "rows=1");
        expect("item recycler_view 0", "== BookCoverActivity");
        // The row must open BookCoverActivity with extra "book" set to "1001".
        assertEquals("1001", phone.topActivity().getIntent().getStringExtra("book"));
    }

    @Test
    public void autoSubscribeSwitchMovesOnlyWhenTheBackendAccepts() throws Exception {
        launch();
        login();
        run("tap ll_mine");
        expect("tap cl_auto_subscribe_manage", "暂时还没有自动订阅的书");
        run("back");
        // Turns on auto-subscribe for 1001 through the model so that the list has one entry.
        new ReadBookModel().setAutoSubscribe("1001", 1).subscribe();
        run("screen");
        String list = expect("tap cl_auto_subscribe_manage", "剑破苍穹");
        assertTrue(list, list.contains("switch_auto_subscribe [SwitchButton] on"));
        expect("tap switch_auto_subscribe", "switch_auto_subscribe [SwitchButton] off");
        // refused (token expired): the switch stays
        phone.server().expireTokens();
        // Uses run, since the dump must show both the unchanged switch and a toast.
        list = run("tap switch_auto_subscribe");
        assertTrue(list, list.contains("switch_auto_subscribe [SwitchButton] off") && list.contains("toast"));
    }

    @Test
    public void loggedOutEntriesAskForLoginFirst() throws Exception {
        launch();
        run("tap ll_mine");
        // Every profile entry needs a login: each tap must open LoginActivity, and back must
        // return to MainActivity before the next tap.
        for (String entry : new String[]{"cl_user", "btn_sign", "btn_charge", "cl_read_histroy", "cl_charge_histroy",
                "cl_subscribe_histroy", "cl_reward_histroy", "cl_auto_subscribe_manage"}) {
            expect("tap " + entry, "== LoginActivity");
            expect("back", "== MainActivity");
        }
        // The sign page itself opens while logged out; only its two buttons ask for login.
        ActivityNavigator.navigateTo(SignActivity.class);
        run("screen");
        expect("tap btn_sign", "== LoginActivity");
        run("back");
        expect("tap btn_sign_detail", "== LoginActivity");
    }
}
