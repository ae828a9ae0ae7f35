/*
 * Exercises the find tab and what it leads to. That covers the ordered home sections and
 * pull-to-refresh, switching between channels m and f, the ranking badges, the free window, the
 * library filters with paging, and search with its stored history. Tests send commands and read
 * the screen dump, and some also inspect views, fragments, ConfigureManager or the search-word
 * table directly. channel finds the ChannelFragment for a channel code among FindFragment's child
 * fragments, so a test can scroll its list or compare its data object.
 */
package com.quatetix.cpsreader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quatetix.cpsreader.model.bean.ChannelCollectionBean;
import com.quatetix.cpsreader.model.local.DaoDbHelper;
import com.quatetix.cpsreader.model.manager.ConfigureManager;
import com.quatetix.cpsreader.view.fragment.ChannelFragment;
import com.quatetix.cpsreader.view.fragment.FindFragment;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 5-9: home channels, ranking, free list, library filters and search with history, against the
 * backend stand-in's seed (m: 11 books, 5 finished; f: 7 books).
 */
public class DiscoveryJobsTest extends PhoneTest {

    // Rows of the m home list: 18 = header 热销榜, 24 = header 全本作品 (their "more" is the row's click).
    private static final int HOTSELL_HEADER = 18;
    private static final int FULLBOOK_HEADER = 24;

    @Test
    public void homeShowsSectionsInOrderRefreshesAndOpensEverything() throws Exception {
        launch();
        // The m channel's list is scrolled directly, a screen height at a time, because sections
        // lower down appear in the dump only once scrolled into view.
        RecyclerView list = channel("m").getView().findViewById(R.id.recycler_view);
        StringBuilder seen = new StringBuilder(run("screen"));
        // Makes up to 20 scrolls, keeping every dump, until 全本作品 has appeared.
        for (int i = 0; i < 20 && seen.indexOf("全本作品") < 0; i++) {
            list.scrollBy(0, list.getHeight());
            seen.append(run("screen"));
        }
        int at = -1;
        // indexOf finds each section's first appearance in the collected dumps, so each must come
        // later than the one before it.
        for (String part : new String[]{"banner [", "rl_ranking", "每日推荐", "主编推荐", "精彩专题", "热门推荐", "热销榜", "全本作品"}) {
            int next = seen.indexOf(part);
            assertTrue(part + " after the section before it:\n" + seen, next > at);
            at = next;
        }
        // Tapping the 热销榜 header opens the ranking page titled 排行, and the 全本作品 header opens 全本.
        expect("item recycler_view " + HOTSELL_HEADER, "\"排行\"");
        run("back");
        expect("item recycler_view " + FULLBOOK_HEADER, "\"全本\"");
        run("back");
        expect("item recycler_view 5", "== BookCoverActivity");
        expect("back", "== MainActivity");

        list.scrollToPosition(0);
        run("screen");
        // Held by reference: assertNotSame passes only if the pull replaced the data object, even
        // when the content is equal.
        ChannelCollectionBean before = channel("m").getData();
        run("swipe refresh_layout down");
        assertNotSame("a pull reloads home/index", before, channel("m").getData());

        String[][] nav = {{"rl_ranking", "\"排行\""}, {"rl_free", "\"免费\""}, {"rl_all_class", "\"书库\""},
                {"rl_fullbooks", "\"全本\""}, {"ll_search", "== SearchActivity"}};
        for (String[] n : nav) {
            expect("tap " + n[0], n[1]);
            expect("back", "== MainActivity");
        }
        // Swiping the pager left switches to channel f and stores f as the subsuite; swiping right
        // restores m.
        expect("swipe view_pager left", "今日甜宠推荐");
        assertEquals("f", ConfigureManager.getInstance().getSubsuite());
        expect("swipe view_pager right", "今日热血推荐");
        assertEquals("m", ConfigureManager.getInstance().getSubsuite());
    }

    @Test
    public void rankingOfTheStoredChannelMarksTheTopThree() throws Exception {
        launch();
        // Switches to f first, so the ranking page must follow the stored channel and list f
        // books.
        run("swipe view_pager left");
        String screen = expect("tap rl_ranking", "\"排行\"");
        assertTrue(screen, screen.indexOf("凤归长安") < screen.indexOf("总裁的契约恋人"));
        RecyclerView list = phone.topActivity().findViewById(R.id.recycler_view);
        for (int i = 0; i < 4; i++) {
            // Each row is scrolled into view and given a dump to bind, since
            // findViewHolderForAdapterPosition returns null for a row that is not laid out.
            list.scrollToPosition(i);
            run("screen");
            TextView index = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_index);
            if (i < 3) {
                // The first three ranks carry a left compound drawable as a badge; rank 4 has none
                // and shows the number "4." as text.
                assertNotNull("badge on rank " + (i + 1), index.getCompoundDrawables()[0]);
            } else {
                assertNull(index.getCompoundDrawables()[0]);
                assertEquals("4.", index.getText().toString());
            }
        }
        expect("item recycler_view 0", "\"凤归长安\"");
    }

    @Test
    public void freeListShowsTheFreeWindow() throws Exception {
        launch();
        LocalDate today = LocalDate.now();
        expect("tap rl_free", "\"星海远征\"");
        // The window runs from today minus 2 days to today plus 5, in LocalDate's yyyy-MM-dd form
        // joined by " - ".
        expect("screen", today.minusDays(2) + " - " + today.plusDays(5));
        expect("item recycler_view 1", "\"校园风云录\"");
    }

    @Test
    public void libraryFiltersFromPageOneAndLoadsMore() throws Exception {
        launch();
        // Row counts here run one above the books named in the notes, e.g. three 玄幻 books with
        // rows=4.
        expect("tap rl_all_class", "rows=11");
        // Tags in screen order: channel 0-1, category 2-6 (全部 玄幻 都市 历史 科幻), status 7-9, words 10-14.
        expect("tap tv_tag 3", "rows=4");           // 玄幻: 剑破苍穹 灵武神帝 万古仙尊
        expect("tap tv_tag 9", "rows=2");           // 完本: 万古仙尊
        expect("tap tv_tag 11", "rows=1");          // 30万以下: none
        expect("tap tv_tag 10", "\"万古仙尊\"");      // words 全部 again
        expect("tap tv_tag 7", "rows=4");           // status 全部 again
        expect("tap tv_tag 2", "rows=11");          // category 全部: page 1 again
        // Two swipes reach the end of the list and the third loads page 2: rows go from 11 to 12,
        // and 边关烽火 enters the dump.
        run("swipe recycler_view up");
        run("swipe recycler_view up");
        expect("swipe recycler_view up", "rows=12");
        expect("screen", "\"边关烽火\"");
    }

    @Test
    public void libraryFilterRules() throws Exception {
        launch();
        // 全本 lists finished books only, from page 1, and hides the status row.
        String screen = expect("tap rl_fullbooks", "rows=6");
        // Neither the unfinished 剑破苍穹 nor the status tag row may show.
        assertFalse(screen, screen.contains("剑破苍穹") || screen.contains("ll_tag_cloud_status"));
        expect("tap tv_tag 1", "rows=4");           // 女生: 总裁的契约恋人 锦绣医女 九尾狐的新娘
        expect("back", "== MainActivity");
        // A channel change starts the new channel from every filter's first tag, so load more goes on
        // with page 2 of that list; tapping the selected tag does nothing.
        expect("tap rl_all_class", "rows=11");
        // Switching to 女生 starts channel f from every first tag, giving rows=8.
        expect("tap tv_tag 1", "rows=8");
        expect("tap tv_tag 7", "rows=5");           // f 连载
        // 男生 again resets the m list to page 1 with 11 rows.
        expect("tap tv_tag 0", "rows=11");          // 男生: all m books again
        run("swipe recycler_view up");
        run("swipe recycler_view up");
        expect("swipe recycler_view up", "rows=12");
        run("swipe recycler_view down");
        run("swipe recycler_view down");
        // Swiping back to the top brings the channel tags into view again.
        expect("swipe recycler_view down", "tag_cloud_channel");
        // 男生 is already selected, so the tap must leave the 12 loaded rows in place.
        expect("tap tv_tag 0", "rows=12");
    }

    @Test
    public void searchLiveAndFromHistory() throws Exception {
        launch();
        expect("tap ll_search", "== SearchActivity");
        // Typing alone searches live: 风起 lists rows=2.
        expect("type et_search 风起", "rows=2");
        run("ime et_search");
        // An empty search field shows the history, where the word entered with ime is now a tag.
        expect("type et_search", "tv_tag [AppCompatTextView] \"风起\"");
        expect("tap tv_tag 0", "\"灵武神帝\"");
        expect("item recycler_search 1", "== BookCoverActivity");
        expect("back", "== SearchActivity");
        expect("tap tv_cancel", "== MainActivity");
    }

    @Test
    public void searchHistoryRules() throws Exception {
        launch();
        run("tap ll_search");
        // A word is stored once however often it is searched; an empty search stores nothing.
        for (String word : new String[]{"三国", "三国", "风起", ""}) {
            run("type et_search " + word);
            run("ime et_search");
        }
        String screen = run("type et_search");
        // Splitting on "tv_tag " and subtracting one counts the tags: "x tv_tag a tv_tag b" splits
        // into three parts, which means two tags.
        assertEquals(screen, 2, screen.split("tv_tag ").length - 1);
        // The table agrees: two rows, for 三国 and 风起, and none for the repeat or the empty entry.
        assertEquals(2, DaoDbHelper.getInstance().getSession().getSearchWordBeanDao().count());
        // The clear button empties the table and the tags.
        screen = run("tap btn_clear_his");
        assertFalse(screen, screen.contains("tv_tag"));
        assertEquals(0, DaoDbHelper.getInstance().getSession().getSearchWordBeanDao().count());
    }

    private ChannelFragment channel(String code) {
        for (Fragment f : ((FragmentActivity) phone.topActivity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    // Matches the "channel" argument each page carries, e.g. "m" or "f".
                    if (c instanceof ChannelFragment && code.equals(c.getArguments().getString("channel"))) {
                        return (ChannelFragment) c;
                    }
                }
            }
        }
        // Throws an AssertionError so that a missing page fails the test with the code named in
        // its message.
        throw new AssertionError("no channel page " + code);
    }
}
