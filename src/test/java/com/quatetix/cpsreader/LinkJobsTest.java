/*
 * Drives the app's link handling through device commands: quatetix scheme links, given to the
 * "view" command or as a "uri" extra to SchemeActivity, route to the book, reader, charge and web
 * screens. openPage is the shared entry for the web tests. It opens PAGE through a url link and
 * returns Robolectric's shadow of the top activity's wv_content. The tests then read that
 * WebView's last loaded URL, headers and history, and call its "App" JavaScript interface and its
 * WebViewClient directly. Each test calls launch first, because the phone is only opened there.
 */
package com.quatetix.cpsreader;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.view.activity.EasyWebviewActivity;
import com.quatetix.cpsreader.view.activity.SchemeActivity;
import com.quatetix.cpsreader.view.component.readview.page.PageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 44 and 45: scheme links and the web page container with its App bridge. */
public class LinkJobsTest extends PhoneTest {

    /**
     * openPage percent-encodes the whole URL into the link path, so its slashes, "?" and "="
     * travel as one segment; the web screen must hand back exactly this string, as
     * schemeRoutesReaderChargeWebAndEmpty asserts.
     */
    private static final String PAGE = "http://127.0.0.1:9/h5/sign?from=app";

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowWebView openPage() throws Exception {
        // expect fails unless the screen after the link lists a WebView with id wv_content, so the
        // lookup below finds it on the top activity.
        expect("view quatetix://url/" + URLEncoder.encode(PAGE, "UTF-8"), "wv_content [WebView]");
        return shadowOf((WebView) phone.topActivity().findViewById(R.id.wv_content));
    }

    private void startScheme(Intent intent) {
        // setClass replaces any component already on the intent; FLAG_ACTIVITY_NEW_TASK is needed
        // because the Application context, not an activity, starts it.
        app.startActivity(intent.setClass(app, SchemeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Test
    public void bookLinkOpensTheBookPage() throws Exception {
        launch();
        expect("view quatetix://book/1001", "剑破苍穹");
    }

    @Test
    public void schemeRoutesReaderChargeWebAndEmpty() throws Exception {
        launch();
        expect("view quatetix://read/1004/1004003", "== ReadBookActivity");
        // mPageLoader is private in the reader, so SettingsJobsTest's reflection helper reads it.
        PageLoader loader = (PageLoader) SettingsJobsTest.field(phone.topActivity(), "mPageLoader");
        // Chapter 1004003 is the book's third chapter, so its zero-based position is 2.
        assertEquals(2, loader.getChapterPos());
        run("back");
        // A book not on the shelf, linked without a chapter, opens at its start; a link without its id opens nothing.
        expect("view quatetix://read/1004", "== ReadBookActivity");
        run("back");
        // With no id the link opens no new screen, and main stays on top.
        expect("view quatetix://book", "== MainActivity");
        expect("view quatetix://charge", "== ChargeActivity");
        run("back");
        // The uri extra (push, banners, web pages) takes the same routes.
        startScheme(new Intent().putExtra("uri", "quatetix://url/" + URLEncoder.encode(PAGE, "UTF-8")));
        expect("screen", "== EasyWebviewActivity");
        // The encoded link has been decoded back to PAGE before it was loaded.
        assertEquals(PAGE, shadowOf((WebView) phone.topActivity().findViewById(R.id.wv_content)).getLastLoadedUrl());
        run("back");
        // An intent with no uri extra falls back to the main screen.
        startScheme(new Intent());
        expect("screen", "== MainActivity");
    }

    @Test
    public void webPageLoadsWithTheAppHeaders() throws Exception {
        launch();
        login();
        Map<String, String> headers = openPage().getLastAdditionalHttpHeaders();
        // The token comes from the login just done, so the header must match the logged-in user's
        // current token.
        assertEquals(LoginManager.sharedInstance().accessToken(), headers.get("user-token"));
        assertEquals("android", headers.get("platform"));
        assertEquals("1.0.0", headers.get("version"));
        assertEquals("official", headers.get("channel"));
        // Only the prefix is fixed; the rest of the user agent varies with the device, and the
        // assertion message prints the actual value on failure.
        assertTrue(headers.get("User-Agent"), headers.get("User-Agent").startsWith("InkpageCps/1.0.0(Android;"));
    }

    @Test
    public void bridgeSetsTitleAndOptionSharesAndCharges() throws Exception {
        launch();
        ShadowWebView web = openPage();
        // The bridge is registered under the name "App"; the test calls its methods as page script
        // would, but from the test thread.
        EasyWebviewActivity.JavaScriptObject bridge = (EasyWebviewActivity.JavaScriptObject) web.getJavascriptInterface("App");
        // The title arrives with markup and is shown as plain text, the third argument labels
        // tv_option, and the fourth is the script that tapping it runs.
        bridge.plugin("<b>每日签到</b>", "", "规则", "showRule()");
        expect("screen", "tv_option [AppCompatTextView] \"规则\"");
        expect("tap tv_option", "tv_title [AppCompatTextView] \"每日签到\"");
        assertEquals("javascript:showRule()", web.getLastLoadedUrl());
        // An action of the literal string "null" counts as none, so the tap falls back to calling
        // AppPlugin.page_do_next() on the page.
        bridge.plugin("每日签到", "", "规则", "null");
        run("tap tv_option");
        assertEquals("javascript:AppPlugin.page_do_next()", web.getLastLoadedUrl());
        // An empty option label hides tv_option altogether.
        bridge.plugin("每日签到", "", "", "");
        assertFalse(run("screen").contains("tv_option"));
        bridge.shareFunc("http://127.0.0.1:9/h5/share", "好书", "快来读", "http://127.0.0.1:9/img/a.png");
        expect("screen", "tv_wechat");
        run("back");
        // A second share, past the double-tap guard, shares its own link.
        Thread.sleep(600);
        bridge.shareFunc("http://127.0.0.1:9/h5/share2", "好书2", "快来读", "http://127.0.0.1:9/img/a.png");
        expect("screen", "tv_wechat");
        // The share sheet is a support fragment tagged "share" whose arguments carry the link
        // being shared.
        Fragment share = ((FragmentActivity) phone.topActivity()).getSupportFragmentManager().findFragmentByTag("share");
        assertEquals("http://127.0.0.1:9/h5/share2", share.getArguments().getString("url"));
        run("back");
        bridge.recharge();
        expect("screen", "== ChargeActivity");
    }

    @Test
    public void webLinksRouteBackWalksThePageAndErrorsShow() throws Exception {
        launch();
        ShadowWebView web = openPage();
        WebView view = (WebView) phone.topActivity().findViewById(R.id.wv_content);
        WebViewClient client = web.getWebViewClient();
        // True means the client handled the link itself, here by routing the scheme link to the
        // book page instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(view, "quatetix://book/1001"));
        expect("screen", "剑破苍穹");
        run("back");
        // An http link loads in the page, which the WebView then keeps in its history.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:9/h5/rule"));
        assertEquals("http://127.0.0.1:9/h5/rule", web.getLastLoadedUrl());
        // ShadowWebView keeps no history of its own loads, so two entries are pushed by hand to
        // give back something to walk to.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory("http://127.0.0.1:9/h5/rule");
        // With history present, the back icon calls goBack and the web screen stays open.
        expect("tap iv_back", "== EasyWebviewActivity");
        assertEquals(1, web.getGoBackInvocations());
        // ERROR_CONNECT with a refused-connection description, as a WebView reports an unreachable
        // host.
        WebResourceError refused = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        };
        // A failed image leaves the page; a failed page shows the error view.
        client.onReceivedError(view, new PageRequest("http://127.0.0.1:9/img/a.png", false), refused);
        assertFalse(run("screen").contains("errorView [LinearLayout]"));
        client.onReceivedError(view, new PageRequest(PAGE, true), refused);
        expect("screen", "errorView [LinearLayout]");
        // Here the back icon finishes the web screen, leaving main on top.
        expect("tap iv_back", "== MainActivity");
    }

    /** The page's own request or one of its resources, as the WebView passes it to onReceivedError. */
    private static class PageRequest implements WebResourceRequest {
        /**
         * Only the URL and the main-frame flag vary; the other methods return fixed values for a
         * plain GET with no gesture or redirect.
         */
        private final String url;
        private final boolean mainFrame;

        PageRequest(String url, boolean mainFrame) {
            this.url = url;
            this.mainFrame = mainFrame;
        }

        @Override
        public Uri getUrl() {
            return Uri.parse(url);
        }

        @Override
        public boolean isForMainFrame() {
            return mainFrame;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            // No headers are supplied; a caller reading them gets null.
            return null;
        }
    }
}
