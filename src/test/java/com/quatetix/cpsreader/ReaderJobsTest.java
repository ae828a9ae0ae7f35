package com.quatetix.cpsreader;

import android.app.Activity;
import android.app.AppOpsManager;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetix.cpsreader.model.bean.ChapterPageBean;
import com.quatetix.cpsreader.model.manager.BookManager;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.view.component.readview.page.PageLoader;
import com.quatetix.cpsreader.view.component.readview.page.PageStyle;
import com.quatetix.cpsreader.view.component.readview.page.PageView;
import com.quatetix.stub.server.BackendServer;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-25: the reader, opened as a link opens it, driven by touches on its page and menus. */
public class ReaderJobsTest extends PhoneTest {

    /**
     * Screen text for the first page of a two-page chapter 1; the quote is left open so any title
     * after "第1章" matches.
     */
    private static final String CH1 = "page 1/2 of \"第1章";

    private String open(String bookChapter) throws Exception {
        launch();
        return run("view quatetix://read/" + bookChapter);
    }

    private PageLoader loader() {
        // The loader belongs to the PageView of the top activity, so call this only while the
        // reader is on top.
        return ((PageView) phone.topActivity().findViewById(R.id.readview)).getPageLoader(null);
    }

    /**
     * Sums lines over the current chapter's pages; the total stays fixed across text sizes only if
     * repaging neither drops nor repeats a line.
     */
    private static int lines(PageLoader loader) {
        int n = 0;
        for (ChapterPageBean page : loader.getCurPageList()) {
            n += page.lines.size();
        }
        return n;
    }

    /** Centre tap, then a menu item. */
    private String menu(String id) {
        // The menu must appear before the tap, otherwise the tap finds no item; expect fails early
        // here with the screen printed.
        expect("touch readview 50 50", "abl_top_menu");
        return run("tap " + id);
    }

    /** Through the contents drawer to the chapter at this index. */
    private String chapter(int index) {
        menu("tv_menu_category");
        // The index is the zero-based drawer row, so chapter(1) opens chapter 2.
        return run("item lv_category " + index);
    }

    private void pageMode(String mode) {
        menu("tv_menu_setting");
        // In these tests the flip-type icons are on the settings page reached by swiping right,
        // whichever page the pager was left on.
        run("swipe view_pager right");
        run("tap iv_read_setting_fliptype_" + mode);
        run("back");
    }

    @Test
    public void job16OpensOnTheCoverStoresFreeTextAndReloadsAFailedChapter() throws Exception {
        String screen = open("1001/1001001");
        assertTrue(screen, screen.contains(CH1) && screen.contains("tv_book [AppCompatTextView] \"剑破苍穹\""));
        // Opening the free first chapter stores it; the check takes the book id as a string and
        // the chapter id as a long.
        assertTrue(BookManager.getInstance().isChapterCached("1001", 1001001L));
        int port = phone.server().getPort();
        // With the backend down, row 2 (chapter 3) fails to load and shows the retry text.
        phone.server().stop();
        menu("tv_menu_category");
        expect("item lv_category 2", "加载失败(点击重试)");
        // The new server reuses the same port, so the app's configured address reaches it again,
        // and it reports the same versions as launch.
        BackendServer again = new BackendServer(port, "1.0.0", "1.0.0").start();
        try {
            // A touch on the failed page retries the load, which now succeeds and shows chapter
            // 3's single page.
            expect("touch readview 20 50", "page 1/1 of \"第3章");
        } finally {
            // Stopped in finally so the port is freed even when the expectation fails.
            again.stop();
        }
    }

    @Test
    public void job17TurnsPagesAcrossChapterEndsInEachPageMode() throws Exception {
        open("1001/1001001");
        // Each mode starts from chapter 1, page 1, and the final swipe returns there for the next
        // mode.
        for (String mode : new String[]{"cover", "none", "simulation"}) {
            pageMode(mode);
            // Right-side touches turn forward across the chapter end into chapter 2, which has one
            // page; the left touch turns back onto chapter 1's last page.
            expect("touch readview 90 50", "page 2/2 of \"第1章");
            expect("touch readview 90 50", "page 1/1 of \"第2章");
            expect("touch readview 10 50", "page 2/2 of \"第1章");
            expect("swipe readview right", CH1);
        }
    }

    @Test
    public void job17ScrollModeLoadsNeighbourChaptersAndVolumeKeysTurnPagesWhenOn() throws Exception {
        open("1001/1001001");
        chapter(1);
        menu("tv_menu_setting");
        run("swipe view_pager left");
        // Volume-key turning starts off in a fresh app; this tap turns it on.
        run("tap iv_read_setting_volume_flip");
        run("back");
        // From chapter 2's only page, volume down turns into chapter 3.
        expect("keydown VOLUME_DOWN", "page 1/1 of \"第3章");
        pageMode("scroll");
        // In scroll mode the volume keys are refused with this message.
        expect("keydown VOLUME_DOWN", "滑动模式不支持音量键翻页");
        // Scroll mode loads neighbouring chapters as the list is swiped past its ends.
        expect("swipe refresh_layout up", "page 1/1 of \"第4章");
        expect("swipe refresh_layout down", "page 1/1 of \"第3章");
    }

    @Test
    public void job18MenusDrawerRowsSortAndBookPage() throws Exception {
        open("1001/1001001");
        chapter(1);
        String screen = menu("tv_menu_category");
        assertTrue(screen, screen.contains("lv_category [ListView] rows=12"));
        ListView list = phone.topActivity().findViewById(R.id.lv_category);
        // Child views are indexed from the first visible row, so row 1 (chapter 2, the one open)
        // is at 1 minus that position, and it uses the selected colour.
        TextView current = list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.tv_chapter);
        assertEquals(ContextCompat.getColor(phone.topActivity(), R.color.read_category_selected), current.getCurrentTextColor());
        // The list is scrolled to its last row so that reversing the sort can be seen to bring it
        // back to the top.
        list.setSelection(11);
        run("tap iv_change_sort");
        assertEquals(0, list.getFirstVisiblePosition());
        expect("item lv_category 3", "page 1/1 of \"第4章");
        expect("touch readview 50 50", "iv_menu_to_bookcover");
        expect("tap iv_menu_to_bookcover", "== BookCoverActivity");
    }

    @Test
    public void job19RefreshDeletesTheStoredChapterAndLoadsItAgain() throws Exception {
        open("1001/1001001");
        // Writing the file where chapter 2 is stored makes the reader show this text instead of
        // the backend's.
        File file = BookManager.getInstance().getBookFile("1001", "1001002");
        try (FileWriter w = new FileWriter(file)) {
            w.write("旧的内容\n");
        }
        assertTrue(chapter(1).contains("旧的内容"));
        // Refresh deletes the stored file and fetches the chapter from the backend again.
        String screen = menu("iv_menu_refresh");
        assertTrue(screen, screen.contains("剑破苍穹，第2章") && !screen.contains("旧的内容"));
    }

    @Test
    public void job20SettingsTakeEffectAndAreKept() throws Exception {
        open("1001/1001001");
        // The baseline size, taken before the font slider moves.
        float size = loader().getTextPaint().getTextSize();
        menu("tv_menu_setting");
        run("touch sb_read_setting_font 98 50");
        assertTrue(loader().getTextPaint().getTextSize() > size);
        run("tap iv_read_setting_bg3");
        run("swipe view_pager left");
        run("tap iv_read_setting_linespace2");
        ReadSettingManager settings = ReadSettingManager.getInstance();
        // The third background icon is kept as PageStyle.BG_2 and the second line-space icon as an
        // interval of 8.
        assertEquals(PageStyle.BG_2, settings.getPageStyle());
        assertEquals(8, settings.getIntervalSize());
        assertTrue(settings.getTextSize() > 20);
        run("back");
        menu("tv_menu_setting");
        // Reopening the panel shows the chosen background selected, read back from the kept
        // settings.
        expect("swipe view_pager right", "iv_read_setting_bg3 [AppCompatImageView] selected");
    }

    @Test
    public void job21BrightnessSliderSetsTheWindowAndFollowSystemAsksForSettings() throws Exception {
        open("1001/1001001");
        menu("tv_menu_setting");
        run("touch sb_read_setting_brightness 80 50");
        Activity reader = phone.topActivity();
        float brightness = reader.getWindow().getAttributes().screenBrightness;
        // A touch 80 along the slider gives a window brightness between 0.7 and 0.9, and moving
        // the slider turns following the system off.
        assertTrue("brightness " + brightness, brightness > 0.7f && brightness < 0.9f);
        assertFalse(ReadSettingManager.getInstance().isBrightFollowSystem());
        expect("tap btn_read_setting_auto_brightness", "btn_read_setting_auto_brightness [AppCompatImageButton] selected");
        assertTrue(ReadSettingManager.getInstance().isBrightFollowSystem());
        // Without the write-settings permission the system's page for it opens.
        AppOpsManager ops = reader.getSystemService(AppOpsManager.class);
        // With the write-settings op errored, the app sees the permission as missing.
        shadowOf(ops).setMode("android:write_settings", reader.getApplicationInfo().uid, reader.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        // The printed screen then shows the outgoing intent for the system's write-settings page.
        expect("tap btn_read_setting_auto_brightness", "MANAGE_WRITE_SETTINGS");
    }

    @Test
    public void job22NightModeFromReaderAndSettings() throws Exception {
        open("1001/1001001");
        // Once night mode is on, the menu item's label offers the day mode instead.
        assertTrue(menu("tv_menu_night_mode").contains("\"日间\""));
        assertTrue(ReadSettingManager.getInstance().isNightMode());
        expect("back", "== MainActivity");
        run("tap ll_mine");
        run("tap cl_setting");
        String screen = run("tap switch_nightmode");
        // The settings switch turns off the same kept setting that the reader turned on.
        assertFalse(screen, ReadSettingManager.getInstance().isNightMode());
    }

    @Test
    public void job23PaywallBuysTheChapterWithSignedCoins() throws Exception {
        launch();
        login();
        run("view quatetix://read/1001/1001001");
        String screen = chapter(4);
        // Row 4, chapter 5, is paid: 10 coins, with a new user's balance of 0.
        assertTrue(screen, screen.contains("价格：10书币") && screen.contains("余额：0书币"));
        run("touch readview tv_sign");
        expect("tap btn_sign", "== SignActivity");
        run("back");
        expect("touch readview btn_operate", "== ChargeActivity");
        screen = run("back");
        // Back from charge, the paywall shows a balance of 20 coins, at least the price, so the
        // button offers to subscribe.
        assertTrue(screen, screen.contains("余额：20书币") && screen.contains("订阅本章"));
        run("touch readview btn_auto_subscribe");
        // Buying opens the chapter at its first page and the paywall text goes away.
        expect("touch readview btn_operate", "page 1/");
        screen = run("screen");
        assertFalse(screen, screen.contains("价格："));
        assertTrue(screen, screen.contains("剑破苍穹，第5章"));
    }

    @Test
    public void job24LeavingSavesProgressAsksToFollowAndReopensThere() throws Exception {
        launch();
        login();
        run("view quatetix://read/1001/1001001");
        // Turning to page 2 makes the saved position differ from the chapter start.
        run("touch readview 90 50");
        menu("tv_menu_category");
        // The first back only closes the contents drawer.
        expect("back", "== ReadBookActivity");
        // The book is not on the shelf, so leaving asks whether to add it.
        expect("back", "追书方便下次阅读，确定追书吗？");
        expect("tap tv_ok", "== MainActivity");
        expect("view quatetix://book/1001", "已在书架");
        // Reopening the same chapter resumes on the saved page 2, not page 1.
        expect("view quatetix://read/1001/1001001", "page 2/2 of \"第1章");
    }

    @Test
    public void job25RecommendationOnTheLastPageOpensItsLink() throws Exception {
        open("1001/1001001");
        // The second page, chapter 1's last, carries a recommendation whose link opens another
        // book's page.
        expect("touch readview 90 50", "tv_click1 [AppCompatTextView] \"点击阅读\"");
        expect("touch readview tv_click1", "== BookCoverActivity");
        expect("screen", "灵武神帝");
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void pagingKeepsEveryLineSplitsByTextSizeAndStopsAtBookEnds() throws Exception {
        open("1004/1004001");
        // A left touch on the book's first page stays there.
        expect("touch readview 10 50", CH1);
        StringBuilder text = new StringBuilder();
        // 40 paragraphs, each ending in a newline; the loader splits the file into 41 lines in
        // total at either text size.
        for (int i = 0; i < 40; i++) {
            text.append("第").append(i).append("段。\n");
        }
        // Written before chapter(1) opens chapter 2, so the loader reads this file.
        try (FileWriter w = new FileWriter(BookManager.getInstance().getBookFile("1004", "1004002"))) {
            w.write(text.toString());
        }
        PageLoader loader = loader();
        chapter(1);
        loader.setTextSize(14);
        int pages = loader.getCurPageList().size();
        assertEquals(41, lines(loader));
        loader.setTextSize(26);
        assertEquals(41, lines(loader));
        assertTrue(pages > 1 && loader.getCurPageList().size() > pages);
        // The page at the old last index still begins with paragraph text, so repaging at the
        // larger size left no empty page there.
        assertTrue(loader.getCurPageList().get(pages - 1).lines.get(0).contains("段"));
        // Row 7 opens the book's eighth chapter, zero-based position 7; turning one page more than
        // it has tries to go past the book's end.
        chapter(7);
        int last = loader.getCurPageList().size();
        for (int i = 0; i < last + 1; i++) {
            run("touch readview 90 50");
        }
        assertEquals(7, loader.getChapterPos());
        assertTrue(loader.getCurPage().isLastPage);
        // A left touch from the last page goes to the page before it, or, when the chapter has one
        // page, back into chapter 7.
        expect("touch readview 10 50", last > 1 ? "page " + (last - 1) : "第7章");
    }

    @Test
    public void paywallSendsGuestsToLoginAndShortCoinsToCharge() throws Exception {
        open("1002/1002001");
        String screen = chapter(3);
        // This chapter of book 1002 offers only a whole-book purchase, with no auto-subscribe
        // toggle.
        assertTrue(screen, screen.contains("订阅全本") && !screen.contains("btn_auto_subscribe"));
        // A guest pressing the purchase button is sent to login, and logging in returns to the
        // reader.
        expect("touch readview btn_operate", "== LoginActivity");
        expect("tap ll_qq_login", "== ReadBookActivity");
        // Refresh reloads the paywall with the logged-in user's balance, 0, too little for the
        // price.
        screen = menu("iv_menu_refresh");
        assertTrue(screen, screen.contains("余额：0书币") && screen.contains("余额不足，去充值"));
        // The centre touch closes the menu opened by the refresh.
        run("touch readview 50 50");
        expect("touch readview btn_operate", "== ChargeActivity");
        screen = run("back");
        // Back from charge with the balance unchanged, the paywall is still shown.
        assertTrue(screen, screen.contains("价格："));
    }
}
