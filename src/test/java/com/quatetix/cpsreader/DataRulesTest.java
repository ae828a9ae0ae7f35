/*
 * Calls the models and local repositories directly, without the screens, and checks the rules they
 * keep. These are how a failed envelope becomes an error and a refresh request on RxBus, how the
 * shelf and search-word tables hold no duplicates and survive an upgrade, and how coins are spent.
 * Each Single goes through settle, which dumps the screen so the request and main thread finish
 * before the observer is read. value and error then pull out the single result or the error
 * message, and loginAs and coins switch identity and read the balance.
 */
package com.quatetix.cpsreader;

import com.quatetix.cpsreader.model.LoginModel;
import com.quatetix.cpsreader.model.ReadBookModel;
import com.quatetix.cpsreader.model.SignModel;
import com.quatetix.cpsreader.model.UserModel;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.bean.SearchWordBean;
import com.quatetix.cpsreader.model.gen.DaoMaster;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.local.DaoDbHelper;
import com.quatetix.cpsreader.model.local.LocalRepository;
import com.quatetix.cpsreader.model.local.MySQLiteOpenHelper;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules jobs 3 and 4 and the paying screens rest on: the envelope, the local tables, the backend's coins. */
public class DataRulesTest extends PhoneTest {

    /** The phone with the backend, the app not launched: the models are called as the presenters call them. */
    private void open() throws Exception {
        // Phone output is written into a buffer that nothing reads.
        phone.open(new PrintStream(new ByteArrayOutputStream()), false, "1.0.0", "1.0.0");
    }

    /** Subscribes, lets the request and the main thread settle, and returns the observer. */
    private <T> TestObserver<T> settle(Single<T> single) {
        TestObserver<T> observer = single.test();
        run("screen");
        return observer;
    }

    private <T> T value(Single<T> single) {
        // Fails the test on any error, then takes the first emitted value; an empty result would
        // throw IndexOutOfBoundsException.
        return settle(single).assertNoErrors().values().get(0);
    }

    private String error(Single<?> single) {
        // Requires a RuntimeException and returns its message, which carries the server's text.
        return settle(single).assertError(RuntimeException.class).errors().get(0).getMessage();
    }

    private void loginAs(String identity) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", identity);
        // Reads the reply as a raw map holding user_token and refresh_token, which become the
        // current login.
        Map<?, ?> tokens = (Map<?, ?>) value(new LoginModel().login("qq/app_login", params));
        LoginManager.sharedInstance().updateToken((String) tokens.get("user_token"), (String) tokens.get("refresh_token"));
    }

    private String coins() {
        // user_account holds the balance as a string, e.g. "20" after one sign.
        return value(new UserModel().getUserInfo().firstOrError()).getUser_account();
    }

    @Test
    public void failedEnvelopeFailsWithTheServerMessageAndOnlyAnExpiredTokenAsksForRefresh() throws Exception {
        open();
        // With empty tokens the server answers 请先登录, and no refresh is requested on bus code 2.
        LoginManager.sharedInstance().updateToken("", "");
        TestObserver<RxEvent> refreshAsked = RxBus.getInstance().toObservable(2).test();
        assertEquals("请先登录", error(new UserModel().getUserInfo().firstOrError()));
        refreshAsked.assertNoValues();
        LoginManager.sharedInstance().updateToken("unknown", "unknown");
        // An unknown token counts as expired: its message comes back, and exactly one event 2 is
        // posted.
        assertEquals("登录已过期，请重新登录", error(new UserModel().getUserInfo().firstOrError()));
        refreshAsked.assertValueCount(1);
        // The bus comes from getInstance, so the observer is disposed to keep it from watching
        // later tests.
        refreshAsked.dispose();
    }

    @Test
    public void shelfKeepsOneRowPerBookNewestReadFirstAndSearchWordsAreStoredOnce() throws Exception {
        open();
        BookRepository shelf = BookRepository.getInstance();
        // Emptied first so that rows left by earlier saves do not count.
        shelf.deleteFollowBooks();
        shelf.saveFollowBooks(Arrays.asList(book("1", "2024-01-01 10:00:00"), book("2", "2024-03-01 10:00:00")));
        // Saving book 1 again replaces its row: two rows remain, and the newer lastRead puts book
        // 1 first.
        shelf.saveFollowBook(book("1", "2024-05-01 10:00:00"));
        List<FollowBookBean> books = shelf.getFollowBooks();
        assertEquals(2, books.size());
        assertEquals("1", books.get(0).getBook_id());
        assertEquals("2024-05-01 10:00:00", books.get(0).getLastRead());

        LocalRepository local = LocalRepository.getInstance();
        local.saveSearchKeywordWithAsync(new SearchWordBean(null, "剑破"));
        // The save runs asynchronously, so waitForWord polls until the word is stored.
        waitForWord("剑破");
        local.saveSearchKeywordWithAsync(new SearchWordBean(null, "剑破"));
        local.saveSearchKeywordWithAsync(new SearchWordBean(null, "星海"));
        waitForWord("星海");
        // The repeated 剑破 has no new row to wait for, so a fixed pause gives it time before
        // counting.
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(words(), "剑破"));

        // A schema upgrade keeps the shelf too, not only the search words.
        new MySQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null)
                .onUpgrade(DaoDbHelper.getInstance().getSession().getDatabase(), DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);
        assertEquals(2, shelf.getFollowBooks().size());
    }

    private static FollowBookBean book(String id, String lastRead) {
        FollowBookBean b = new FollowBookBean();
        b.setBook_id(id);
        b.setLastRead(lastRead);
        return b;
    }

    private static List<String> words() {
        List<String> words = new ArrayList<>();
        for (SearchWordBean w : LocalRepository.getInstance().getKeywordRecord()) {
            words.add(w.getSearch_word());
        }
        return words;
    }

    private static void waitForWord(String word) throws InterruptedException {
        // Makes up to 100 checks 20 ms apart, about two seconds, and returns quietly on timeout,
        // leaving the failure to the later assertion.
        for (int i = 0; i < 100 && !words().contains(word); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void buyingNeedsTheCoinsAndVipTextGoesOnlyToTheBuyer() throws Exception {
        open();
        loginAs("buyer");
        value(new SignModel().sign());
        // One sign gives 20 coins.
        assertEquals("20", coins());
        ReadBookModel read = new ReadBookModel();
        // 1002 sells whole at 60 coins.
        assertEquals("书币不足，请充值", error(read.subscribeBook("1002")));
        // 60 exceeds 20, so the purchase is refused and nothing is taken.
        assertEquals("20", coins());
        // Chapter 5 of 1001 is the first VIP one, at 10 coins.
        assertEquals("", value(read.getChapterContent("1001", "1001005", "m")).getContent());
        value(read.subscribeChapter("1001", 1001005L));
        // Buying the chapter leaves 20 − 10 = 10 coins, and its text now comes back non-empty.
        assertEquals("10", coins());
        assertFalse(value(read.getChapterContent("1001", "1001005", "m")).getContent().isEmpty());

        loginAs("another reader");
        // Purchases belong to one user: a second identity gets the chapter text empty again.
        assertEquals("", value(read.getChapterContent("1001", "1001005", "m")).getContent());
    }
}
