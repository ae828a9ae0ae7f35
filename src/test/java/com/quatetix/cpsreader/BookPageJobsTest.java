/*
 * Checks the book page of 大唐长歌 and what it opens: details and similar books, follow with login,
 * the share targets, rewards, the reward log and the catalogue. openBook launches the app and taps
 * row index 5 of the find list. The reward tests instead log in and sign through SignModel first,
 * so the account holds 20 coins to spend. Share results are read from ShadowLog under tag UMShare,
 * and the web view's URL comes from Robolectric's shadow.
 */
package com.quatetix.cpsreader;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.quatetix.cpsreader.model.BookCoverModel;
import com.quatetix.cpsreader.model.SignModel;
import com.quatetix.cpsreader.view.activity.ReadBookActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-15: the book page and what it opens, reached from the find tab's 主编推荐 card 大唐长歌 (1003). */
public class BookPageJobsTest extends PhoneTest {

    private String openBook() throws Exception {
        launch();
        // Row index 5 of the find tab's list is the card that opens this book page.
        return expect("item recycler_view 5", "== BookCoverActivity");
    }

    @Test
    public void bookPageShowsTheBookAndOpensSimilarBooks() throws Exception {
        String page = openBook();
        for (String shown : new String[]{"\"大唐长歌\"", "\"李慕白\"", "\"42.0万字 | 连载中\"", "tv_tag [AppCompatTextView] \"历史\"",
                "tv_intro [", "tv_expand", "\"最新章节：第10章 破局\"", "gv_reward_list [GridView] rows=0", "\"加入书架\""}) {
            assertTrue(shown + " in:\n" + page, page.contains(shown));
        }
        // The intro runs over three lines: the short view and the toggle show, the toggle opens the full one.
        assertTrue(run("tap tv_expand").contains("tv_intro_long ["));
        // The first similar book opens another book page (三国谋士), and back returns to 大唐长歌.
        expect("item gv_samework 0", "tv_bookname [AppCompatTextView] \"三国谋士\"");
        expect("back", "\"大唐长歌\"");
        expect("tap iv_back", "== MainActivity");
    }

    @Test
    public void followAsksForLoginThenShelvesTheBook() throws Exception {
        openBook();
        expect("tap tv_follow", "== LoginActivity");
        // Logging in from the follow prompt returns to the book page, where the next tap shelves
        // the book and disables the button.
        expect("tap ll_qq_login", "== BookCoverActivity");
        expect("tap tv_follow", "tv_follow [AppCompatTextView] \"已在书架\" disabled");
        run("back");
        expect("tap ll_bookshelf", "tv_bookname [AppCompatTextView] \"大唐长歌\"");
    }

    @Test
    public void shareSendsTheBookToEachTarget() throws Exception {
        openBook();
        expect("tap iv_share", "tv_wechat");
        for (String target : new String[]{"tv_qzone", "tv_qq", "tv_pyq", "tv_wechat", "tv_weibo", "tv_collect"}) {
            expect("tap " + target, "toast: \"分享成功\"");
        }
        // One log line is written per target in tapping order, so index 5 is tv_collect, sent as
        // WEIXIN_FAVORITE.
        assertEquals(6, ShadowLog.getLogsForTag("UMShare").size());
        String shared = ShadowLog.getLogsForTag("UMShare").get(5).msg;
        // The thumbnail is served from a local address, so only its prefix is fixed.
        assertTrue(shared, shared.startsWith("share to WEIXIN_FAVORITE: https://h5.app.example/book/1003 \"大唐长歌\" thumb=http://127.0.0.1:"));
        assertTrue(shared, shared.contains("/img/") && shared.contains("\"长安城下，一介书生卷入盛世风云。<br>"));
        // Tapping the background rl_bg must close the share dialog.
        assertFalse(run("tap rl_bg").contains("-- dialog"));
    }

    @Test
    public void rewardSpendsCoinsAndShowsInTheLatestRewards() throws Exception {
        launch();
        login();
        // Errors are ignored here; signing is what gives the 20 coins the reward spends.
        new SignModel().sign().subscribe(r -> { }, t -> { });
        run("tap ll_find");
        expect("item recycler_view 5", "== BookCoverActivity");
        String dialog = expect("tap tv_reward", "\"已有0人打赏了本书\"");
        assertTrue(dialog, dialog.contains("ll_reward_product [LinearLayout] selected") && dialog.contains("\"鲜花\""));
        assertTrue(dialog, dialog.contains("tv_ticket [AppCompatTextView] \"20书币\""));
        run("item gv_reward_product 0");
        String after = expect("tap tv_reward", "toast: \"打赏成功\"");
        // The first product is selected by default, and its price takes the balance from 20 to 0.
        assertTrue(after, after.contains("\"0书币\""));
        expect("tap tv_recharge", "== ChargeActivity");
        run("back");
        run("tap rl_dialog_bg");
        run("back");
        // Reopening the book reloads it, and the reward list now holds the new reward.
        expect("item recycler_view 5", "gv_reward_list [GridView] rows=1");
        expect("tap tv_reward", "\"已有1人打赏了本书\"");
    }

    @Test
    public void rewardLogOpensTheBooksWebPage() throws Exception {
        openBook();
        expect("tap tv_reward_histroy", "== EasyWebviewActivity");
        WebView web = phone.topActivity().findViewById(R.id.wv_content);
        // The log URL carries the book id 1003 as its book parameter.
        assertEquals("https://h5.app.example/reward/rewardlog?book=1003", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void catalogueListsSortsAndOpensTheReaderAtARow() throws Exception {
        openBook();
        String list = expect("tap rl_category", "\"共10章\"");
        assertTrue(list, list.indexOf("\"第1章 初入江湖\"") < list.indexOf("\"第2章"));
        // Chapters from 6 on are VIP (seed "vip": 6): the lock follows their names.
        assertTrue(list, list.contains("\"第6章 旧人重逢\"\n          iv_lock") && !list.contains("\"第5章 柳暗花明\"\n          iv_lock"));
        String reversed = expect("tap tv_switch_sort", "\"倒序\" selected");
        // After the switch, 第10章 must come before 第9章.
        assertTrue(reversed, reversed.indexOf("\"第10章 破局\"") < reversed.indexOf("\"第9章"));
        expect("item recycler_view 2", "== ReadBookActivity");
        // Row index 2 of the reversed list is expected to open the reader at chapter 1003003.
        assertEquals(1003003L, phone.topActivity().getIntent().getLongExtra(ReadBookActivity.EXTRA_CHAPTER, 0));
        expect("back", "== BookCategoryActivity");
        RecyclerView rows = phone.topActivity().findViewById(R.id.recycler_view);
        TextView read = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_chapter);
        // Back from the reader, the row just read is drawn in read_category_selected.
        assertEquals(ContextCompat.getColor(read.getContext(), R.color.read_category_selected), read.getCurrentTextColor());
    }

    /** Rules: follow_book toggles (the shelf's delete sends it again); a reward beyond the balance spends nothing. */
    @Test
    public void followTogglesAndShortCoinsRefuseTheReward() throws Exception {
        launch();
        login();
        new SignModel().sign().subscribe(r -> { }, t -> { });
        run("tap ll_find");
        expect("item recycler_view 5", "\"加入书架\"");
        expect("tap tv_follow", "\"已在书架\" disabled");
        // A second followBook call for 1003 through the model toggles it off again, so the
        // reopened page offers 加入书架.
        new BookCoverModel().followBook("1003").subscribe(r -> { }, t -> { });
        run("back");
        expect("item recycler_view 5", "tv_follow [AppCompatTextView] \"加入书架\"\n");

        expect("tap tv_reward", "\"20书币\"");
        String picked = run("item gv_reward_product 1");
        // The second product, 咖啡, becomes the selected one.
        assertTrue(picked, picked.contains("selected\n            tv_product_name [AppCompatTextView] \"咖啡\""));
        String refused = expect("tap tv_reward", "toast: \"书币不足，请充值\"");
        // The refusal leaves the balance at 20书币.
        assertTrue(refused, refused.contains("\"20书币\""));
        run("tap rl_dialog_bg");
        run("back");
        // Nothing was rewarded, so the list stays at rows=0.
        expect("item recycler_view 5", "gv_reward_list [GridView] rows=0");
    }
}
