/*
 * Hosts a WebView that loads the URL from the "url" extra, sending headers with the user token and
 * device, version and channel data. Page script calls back through a JavaScript object registered
 * as "App", which can set the title and the right-hand option button, open a share dialog, or open
 * the charge screen. Title and option changes reach the views on the main thread through
 * InnerHandler message 1. MyWebClient routes custom-scheme links, and MyChromeClient drives the
 * progress bar and the image picker, whose result comes back in onActivityResult.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.QuateTixApp;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.DeviceUtils;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.utils.ViewClickUtils;
import com.quatetix.cpsreader.view.base.BaseActivity;
import com.quatetix.cpsreader.view.dialog.ShareDialogFragment;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EasyWebviewActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    View mBackIv;

    @BindView(R.id.wv_content)
    WebView mContentWv;
    @BindView(R.id.tv_option)
    TextView mOptionTv;
    @BindView(R.id.progressbar_updown)
    ProgressBar mProgressBar; // WebView加载网页时的进度条
    @BindView(R.id.contentView)
    RelativeLayout mContentView;
    @BindView(R.id.errorView)
    LinearLayout mErrorView;

    /**
     * Read from the intent in initView; when it is empty, nothing is loaded.
     */
    private String mUrl;
    /**
     * These three values are written by page script and onPageStarted, then read by InnerHandler
     * when it applies them on the main thread.
     */
    private String mTitleName;
    private String mOptionName;
    private String mOptionFunc;

    private Handler mShareHander;
    /**
     * Holds the page's pending file-input callback from openFileChooser until onActivityResult
     * answers it once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ShareDialogFragment mShareDialogFragment;

    /**
     * This request code tags the chooser launch and is matched again in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Built during activity construction, so the handler is tied to that thread's looper and its
     * messages run on the main thread.
     */
    private InnerHandler mHandler = new InnerHandler(this);

    /**
     * The activity is held weakly, so a message still waiting in the queue does not keep a
     * finished activity alive.
     */
    private static class InnerHandler extends Handler {
        private WeakReference mReference;

        public InnerHandler(Context context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            EasyWebviewActivity activity = (EasyWebviewActivity) mReference.get();
            // Message 1 is the only one handled; it applies the stored title and option values to
            // the views.
            switch (msg.what) {
                case 1:
                    // An empty title leaves the current title in place, so a new page keeps the
                    // old title until script sends one.
                    if (!StringUtils.isEmpty(activity.mTitleName)) {
                        activity.setTitleText(activity.mTitleName);
                    }
                    // After unbind, the option view field is null, so the option update is
                    // skipped.
                    if (activity.mOptionTv == null)
                        return;
                    // An empty option name hides the button, and a non-empty one shows it with
                    // that text.
                    if (!StringUtils.isEmpty(activity.mOptionName)) {
                        activity.mOptionTv.setVisibility(View.VISIBLE);
                        activity.mOptionTv.setText(activity.mOptionName);
                    } else {
                        activity.mOptionTv.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With mHandler null, plugin and onPageStarted stop posting title updates.
        mHandler = null;
        mShareHander = null;
    }

    @Override
    protected String getPageName() {
        return "网页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        mShareHander = new Handler(getMainLooper());
    }

    @Override
    protected void initView() {
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initEvent() {
        mBackIv.setVisibility(View.VISIBLE);
        // JavaScript must be on for the "App" bridge and the option-button calls; DOM storage
        // serves pages that keep data in the browser.
        mContentWv.getSettings().setJavaScriptEnabled(true);
        mContentWv.getSettings().setDomStorageEnabled(true);
        String accessToken = LoginManager.sharedInstance().accessToken();

        String versionName = DeviceUtils.getVersionName(QuateTixApp.getInstance());
        String channelId = DeviceUtils.getChannelId(QuateTixApp.getInstance());
        // These headers go only with the first load in initEvent; links that MyWebClient reloads
        // through view.loadUrl(url) are sent without them.
        Map<String,String> headerParam = new HashMap<>();
        headerParam.put("user-token", accessToken);
        headerParam.put("platform", "android");
        headerParam.put("device-uuid", DeviceUtils.getUniqueUUID());
        headerParam.put("version",versionName);
        headerParam.put("channel",channelId);
        headerParam.put("adu",DeviceUtils.getChannelId(this));
        // Builds a User-Agent of the form prefix/version(Android;model;release); for example,
        // version 2.1 on model X with release 9 gives ".../2.1(Android;X;9)".
        headerParam.put("User-Agent","InkpageCps/" + versionName + "(Android;" + Build.MODEL + ";" + Build.VERSION.RELEASE + ")");

        mContentWv.setWebViewClient(new MyWebClient());
        mContentWv.setWebChromeClient(new MyChromeClient());
        mContentWv.setDownloadListener(new MyWebViewDownLoadListener());
        // Page script reaches the @JavascriptInterface methods under the name "App".
        mContentWv.addJavascriptInterface(new JavaScriptObject(this), "App");

        if (!StringUtils.isEmpty(mUrl)) {
            mContentWv.loadUrl(mUrl, headerParam);
        }
    }

    @OnClick({R.id.tv_option, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back first walks the page history, and closes the screen only when there is no
            // earlier page.
            case R.id.iv_back: {
                if (mContentWv.canGoBack())    // 查看网页是否有上一页
                {
                    mContentWv.goBack();    // 返回上一页
                } else {
                    ActivityNavigator.finish();
                }
            }
            break;
            case R.id.tv_option: {
                // An empty function name, or the text "null", falls back to the page's default
                // AppPlugin.page_do_next() hook.
                if (!StringUtils.isEmpty(mOptionFunc) && !mOptionFunc.equals("null")) {
                    mContentWv.loadUrl("javascript:" + mOptionFunc);
                } else {
                    mContentWv.loadUrl("javascript:" + "AppPlugin.page_do_next()");
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result first goes to the share library, so its share and login flows can finish
        // before the file-chooser check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        // The file input gets the picked file, or null when the pick was cancelled.
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(intent == null || resultCode != RESULT_OK ? null : intent.getData());
            // Clearing the callback means a later result cannot answer the same file input twice.
            mUploadMessage = null;
        }
    }

    /**
     * WebView 提供了js访问的接口
     */
    public class JavaScriptObject {
        Context context;

        public JavaScriptObject(Context context) {
            this.context = context;
        }

        /**
         * 设置导航栏标题和最右侧按钮
         *
         * @param title      导航栏标题
         * @param subtitle   副标题
         * @param option     最右侧按钮的文字
         * @param optionFunc 最右侧按钮调用的js函数
         */
        @JavascriptInterface
        public void plugin(String title, String subtitle, String option, String optionFunc) {
            // Bridge calls run off the main thread, so the values are only stored here and the
            // views are updated through the handler.
            mTitleName = title;
            mOptionName = option;
            mOptionFunc = optionFunc;
            // After onDestroy the handler is null, and the update is dropped.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1);
            }
        }

        @JavascriptInterface
        public void shareFunc(String url, String title, String summary, String img) {
            // Each request shares its own link and title.
            mShareDialogFragment = ShareDialogFragment.newInstance(url, img, title, summary);
            // A call that comes too soon after the previous one returns without showing the
            // dialog, though the new fragment is already stored.
            if (ViewClickUtils.isFastDoubleClick())
                return;
            mShareDialogFragment.showDialog(getSupportFragmentManager(), "share");
        }

        @JavascriptInterface
        public void recharge() {
            // Lets page script open the charge screen.
            ActivityNavigator.navigateTo(ChargeActivity.class);
        }

    }

    protected void setTitleText(String titleTxt) {
        // The title view is looked up on each call, and the text goes through Html.fromHtml; for
        // example, "<b>Book</b>" shows a bold "Book".
        TextView text = findViewById(R.id.tv_title);
        if (titleTxt != null && text != null) {
            text.setText(Html.fromHtml(titleTxt));
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // A download is not handled in the app; its URL is passed to whatever app handles
            // ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class MyChromeClient extends WebChromeClient {
        /**
         * 改写WebChromeClient设置网页加载的进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; below 100 it is shown again if hidden and set to the new
            // value. A null bar after unbind returns early.
            if (newProgress == 100 && mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar == null) {
                    return;
                }
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        //The undocumented magic method override
        //Eclipse will swear at you if you try to put @Override here
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // A null callback is ignored, and mUploadMessage keeps any earlier value.
            if (null == uploadMsg)
                return;
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered; the chosen file's URI is handed to the page in
            // onActivityResult.
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * 注意在 WebView 中，类 WebViewClient 有回调方法，如果要启用 webview 控件加载连接的时候，遇到需要处理的连接需要写代码，那么这就需要重写此类
     */
    public class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("tmast://")) {
                return false;
            } else if (url != null && url.startsWith("quatetix://")) {
                Intent intent = new Intent();
                intent.setClass(EasyWebviewActivity.this, SchemeActivity.class);
                intent.putExtra("uri", url);
                ActivityNavigator.navigateTo(intent);
                return true;
            } else {
                // Web links are loaded in this same WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                } else {
                    try {
                        // Any other scheme is handed to an outside app; if starting it throws, the
                        // link is still consumed so the WebView shows no error page.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                    }
                    return true;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clearing the title name makes the handler keep the current title, and the handler
            // also redraws the option button from the stored option values.
            mTitleName = "";
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A failed image or script leaves the page as it is; only the page's own request shows
            // the error view.
            if (!request.isForMainFrame()) {
                return;
            }
            // A main-frame failure stops the load and shows the error view.
            if (mContentWv != null) {
                mContentWv.stopLoading();
            }
            if (mErrorView != null) {
                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
