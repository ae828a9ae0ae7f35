/*
 * A full-screen share sheet that sends a web link with title, description and thumbnail to one of
 * several social platforms through the UMShareAPI library. newInstance stores the link data in the
 * fragment arguments and onCreate reads it back. initViews configures sharing and creates a single
 * ShareAction. Each tap in onViewClicked builds fresh media, picks the platform from the tapped
 * view's id, and reports the outcome as a toast through mShareListener. Tapping the background
 * view dismisses the sheet instead of sharing.
 */
package com.quatetix.cpsreader.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.StatusBarUtil;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.base.dialog.BaseDialogFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialogFragment extends BaseDialogFragment {

    @BindView(R.id.rl_dialog_bg)
    View mContentView;

    private String mContent;

    private String mUrl;

    private String mCoverUrl;

    private String mTitle;

    private UMWeb mWeb;
    private UMImage mImage;
    private ShareAction mShareAction;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    /**
     * Create instances only through this method: onCreate reads getArguments() without a null
     * check. Note that desc is stored under the key "content".
     */
    public static final ShareDialogFragment newInstance(String url, String coverUrl, String title, String desc) {
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("coverUrl", coverUrl);
        bundle.putString("title", title);
        bundle.putString("content", desc);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for the no-title
        // window to take effect.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialog);
        mUrl = getArguments().getString("url");
        mCoverUrl = getArguments().getString("coverUrl");
        mTitle = getArguments().getString("title");
        mContent = getArguments().getString("content");
    }

    @Override
    protected void setUp() {
        // The window is made immersive and full-screen with no decor padding, so the layout's own
        // background covers the whole screen and can catch taps that dismiss.
        Window window = this.getDialog().getWindow();
        StatusBarUtil.immersive(window);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void initViews(View v) {
        // Because the window is full height and immersive, the content is lifted by the navigation
        // bar height so the share buttons are not drawn under it.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        params.bottomMargin = ScreenUtils.getNavigationBarHeight();
        mContentView.setLayoutParams(params);
        // The share configuration is applied before the ShareAction is created, so every share
        // from this sheet skips the share-edit screen.
        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(false);
        config.setSinaAuthType(2);
        UMShareAPI.get(getActivity()).setShareConfig(config);
        mShareAction = new ShareAction(getActivity());
    }

    /**
     * A single listener is reused for every platform. Start is ignored, and an error toast appends
     * the exception's message.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(" 分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("取消分享");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share API held for this activity when the fragment is destroyed.
        UMShareAPI.get(getActivity()).release();
    }

    @OnClick({R.id.rl_bg, R.id.tv_qzone, R.id.tv_qq, R.id.tv_pyq, R.id.tv_wechat, R.id.tv_weibo, R.id.tv_collect})
    public void onViewClicked(View view) {
        // The media is rebuilt on every click, including a background tap that only dismisses.
        // When StringUtils.isEmpty reports the cover URL empty, the bundled default image is used
        // as the thumbnail instead.
        mWeb = new UMWeb(mUrl);
        mWeb.setTitle(mTitle);
        if(!StringUtils.isEmpty(mCoverUrl)){
            mImage = new UMImage(getActivity(), mCoverUrl);
            mWeb.setThumb(mImage);
        }else{
            mImage = new UMImage(getActivity(),R.mipmap.img_default);
            mWeb.setThumb(mImage);
        }
        mWeb.setDescription(mContent);

        mShareAction.withMedia(mWeb);


        // Each platform case attaches the callback and starts the share on the shared ShareAction,
        // which already carries the media set above. An id not listed here does nothing.
        switch (view.getId()) {
            case R.id.tv_qzone:
                mShareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(mShareListener).share();
                break;
            case R.id.tv_qq:
                mShareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(mShareListener).share();
                break;
            case R.id.tv_pyq:
                mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mShareListener).share();
                break;
            case R.id.tv_wechat:
                mShareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mShareListener).share();
                break;
            case R.id.tv_weibo:
                mShareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(mShareListener).share();
                break;
            case R.id.tv_collect:
                mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(mShareListener).share();
                break;
            case R.id.rl_bg:
                this.dismiss();
                break;

        }
    }
}
