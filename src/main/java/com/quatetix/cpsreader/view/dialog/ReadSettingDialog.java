/*
 * A reading-settings panel that slides up from the bottom edge and lets the reader change
 * brightness, font size, page-turn mode, page background, line spacing and volume-key paging.
 * initData copies the saved values from the ReadSettingManager singleton. setUp fills the two-page
 * ViewPager and marks the matching buttons as selected. initOthers then attaches the listeners, so
 * initData must run before setUp and setUp before initOthers, because each step uses fields the
 * one before it assigns. After that, the live state is the buttons' own selected flags; each
 * listener updates them and passes the change to the PageLoader, or for brightness and volume
 * paging straight to ReadSettingManager.
 */
package com.quatetix.cpsreader.view.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;
import com.quatetix.cpsreader.utils.BrightnessUtils;
import com.quatetix.cpsreader.view.adapter.CommonPagerAdapter;
import com.quatetix.cpsreader.view.base.dialog.BaseDialog;
import com.quatetix.cpsreader.view.component.readview.page.PageLoader;
import com.quatetix.cpsreader.view.component.readview.page.PageMode;
import com.quatetix.cpsreader.view.component.readview.page.PageStyle;
import com.quatetix.cpsreader.widget.CustomRangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读配置dialog
 */
public class ReadSettingDialog extends BaseDialog {
    private static final String TAG = "ReadSettingDialog";

    @BindView(R.id.ll_read_setting_menu) View mSettingView;
    @BindView(R.id.v_dot_one) View mDotOneView;
    @BindView(R.id.v_dot_two) View mDotTwoView;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    /**
     * Kept for changing the window brightness and for starting the write-settings screen, which
     * both need the activity rather than the dialog context.
     */
    private FragmentActivity mActivity;
    private ReadSettingManager mSettingManager;
    private PageLoader mPageLoader;
    private View mLeftView;
    private View mRightView;
    private SeekBar mBrightnessSb;
    private CustomRangeSeekBar mFontRangeSb;
    private ImageButton mAutoBrightnessBtn;

    private ImageView mFilptypeSimulationIv;
    private ImageView mFilptypeCoverIv;
    private ImageView mFilptypeScrollIv;
    private ImageView mFilptypeNoneIv;

    private ImageView mBgIv1;
    private ImageView mBgIv2;
    private ImageView mBgIv3;
    private ImageView mBgIv4;

    private ImageView mLinespaceIv1;
    private ImageView mLinespaceIv2;

    private ImageView mVolumeFlipIv;

    /**
     * These values are read once in initData and only feed the initial UI. Later only mPageMode is
     * reassigned, in setFilpType; the others keep their opening values while the dialog stays
     * open.
     */
    private boolean isBrightnessAuto;
    // values
    private int mBrightness;
    private int mTextSize;
    private PageStyle mPageStyle;
    private int mLinesapce;
    private PageMode mPageMode;
    private boolean isVolumFlip;
    /**
     * 6.0+ 动态权限申请请求码
     */
    public static final int REQUEST_CODE_WRITE_SETTINGS = 1;
    /**
     * The list order fixes the page indexes, 0 for the left layout and 1 for the right. The two
     * dot views in onPageSelected assume exactly these two pages.
     */
    private List<View> mViewList;

    /**
     * The PageLoader receives text size, spacing, page mode and page style changes made in this
     * dialog.
     */
    public ReadSettingDialog(@NonNull FragmentActivity activity, PageLoader pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        mActivity = activity;
        mPageLoader = pageLoader;
    }

    /**
     * A full-width, content-height window anchored to the bottom gravity makes the dialog sit as a
     * sheet along the lower edge of the screen.
     */
    @Override
    protected void initViews() {
        // 获取dialog对应的Window类
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 横向全屏
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置从底部弹出
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * The whole configuration is snapshotted here before setUp uses it to set the initial
     * selections.
     */
    @Override
    protected void initData() {
        // config
        mSettingManager = ReadSettingManager.getInstance();
        isBrightnessAuto = mSettingManager.isBrightFollowSystem();
        mBrightness = mSettingManager.getBrightness();
        mTextSize = mSettingManager.getTextSize();
        mPageStyle = mSettingManager.getPageStyle();
        mLinesapce = mSettingManager.getIntervalSize();
        mPageMode = mSettingManager.getPageMode();
        isVolumFlip = mSettingManager.isVolumeTurnPage();
    }

    @Override
    protected void setUp() {
        // Both layouts are inflated without a parent because the pager adapter adds them to the
        // ViewPager itself.
        LayoutInflater inflater = getLayoutInflater();
        mLeftView = inflater.inflate(R.layout.layout_read_setting_left,null);
        mRightView = inflater.inflate(R.layout.layout_read_setting_right,null);
        // left
        mBrightnessSb = mLeftView.findViewById(R.id.sb_read_setting_brightness);
        mFontRangeSb = mLeftView.findViewById(R.id.sb_read_setting_font);
        mAutoBrightnessBtn = mLeftView.findViewById(R.id.btn_read_setting_auto_brightness);
        mFilptypeSimulationIv = mLeftView.findViewById(R.id.iv_read_setting_fliptype_simulation);
        mFilptypeCoverIv = mLeftView.findViewById(R.id.iv_read_setting_fliptype_cover);
        mFilptypeScrollIv = mLeftView.findViewById(R.id.iv_read_setting_fliptype_scroll);
        mFilptypeNoneIv = mLeftView.findViewById(R.id.iv_read_setting_fliptype_none);
        mBgIv1 = mLeftView.findViewById(R.id.iv_read_setting_bg1);
        mBgIv2 = mLeftView.findViewById(R.id.iv_read_setting_bg2);
        mBgIv3 = mLeftView.findViewById(R.id.iv_read_setting_bg3);
        mBgIv4 = mLeftView.findViewById(R.id.iv_read_setting_bg4);
        // right
        mLinespaceIv1 = mRightView.findViewById(R.id.iv_read_setting_linespace1);
        mLinespaceIv2 = mRightView.findViewById(R.id.iv_read_setting_linespace2);
        mVolumeFlipIv = mRightView.findViewById(R.id.iv_read_setting_volume_flip);
        // viewpager
        mViewList = new ArrayList<>();
        mViewList.add(mLeftView);
        mViewList.add(mRightView);
        CommonPagerAdapter commonPagerAdapter = new CommonPagerAdapter(mViewList);
        mViewPager.setAdapter(commonPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mDotOneView.setSelected(position == 0);
                mDotTwoView.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // dot
        mDotOneView.setSelected(true);
        mDotTwoView.setSelected(false);

        // 初始化配置
        mBrightnessSb.setProgress(mBrightness);
        // The saved text size becomes the ruler's starting position. Later ruler moves are
        // forwarded to the PageLoader, not written back to mTextSize.
        mFontRangeSb.setProgrees(mTextSize);
        mAutoBrightnessBtn.setSelected(isBrightnessAuto);
        mVolumeFlipIv.setSelected(isVolumFlip);
        initTheme();
    }

    /**
     * Marks one option per group from the snapshot values. Only line spacings of exactly 12 or 8
     * select a button, so any other saved spacing leaves both unselected; likewise a style outside
     * BG_0 to BG_3 selects no background button. In night mode the panel takes the NIGHT colour
     * whatever the chosen style.
     */
    private void initTheme(){
        // style
        mBgIv1.setSelected(mPageStyle == PageStyle.BG_0);
        mBgIv2.setSelected(mPageStyle == PageStyle.BG_1);
        mBgIv3.setSelected(mPageStyle == PageStyle.BG_2);
        mBgIv4.setSelected(mPageStyle == PageStyle.BG_3);
        mFilptypeSimulationIv.setSelected(mPageMode == PageMode.SIMULATION);
        mFilptypeCoverIv.setSelected(mPageMode == PageMode.COVER);
        mFilptypeScrollIv.setSelected(mPageMode == PageMode.SCROLL);
        mFilptypeNoneIv.setSelected(mPageMode == PageMode.NONE);
        mLinespaceIv1.setSelected(mLinesapce == 12);
        mLinespaceIv2.setSelected(mLinesapce == 8);
        boolean isNightMode = ReadSettingManager.getInstance().isNightMode();
        int color = ContextCompat.getColor(getContext(),(isNightMode ? PageStyle.NIGHT : mPageStyle).getBgColor());
        mSettingView.setBackgroundColor(color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_read_setting;
    }

    /**
     * The auto-brightness button passes its state from before the tap to
     * requestAlertWindowPermission. Each font ruler change is sent straight to
     * mPageLoader.setTextSize without touching the local snapshot.
     */
    @Override
    protected void initOthers() {
        // 亮度调节监听
        mBrightnessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Brightness is applied and saved only when the finger lifts, so a drag produces one
            // write rather than one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // 当在非设置情况下调整进度条，自动设置非自动调整
                if (mAutoBrightnessBtn.isSelected()) {
                    mAutoBrightnessBtn.setSelected(false);
                }
                // 设置当前 Activity 的亮度
                BrightnessUtils.setBrightness(mActivity, progress);
                // 存储亮度的进度条
                ReadSettingManager.getInstance().setBrightness(progress);
                // 存储是否自动调节亮度
                ReadSettingManager.getInstance().setBrightFollowSystem(false);

            }
        });

        // 亮度自动调整监听
        mAutoBrightnessBtn.setOnClickListener(view -> requestAlertWindowPermission(view.isSelected()));
        // 字体调节监听
        mFontRangeSb.setOnRangeRulerChangeListener(rulerProgress -> {
            // 保存字体大小
            mPageLoader.setTextSize(rulerProgress);
        });

        // 翻页效果监听
        mFilptypeSimulationIv.setOnClickListener(view -> {
            // Tapping the option that is already selected returns early, so the PageLoader is not
            // asked to reapply the same mode. The background and line-spacing buttons use the same
            // guard.
            if (view.isSelected()) {
                return;
            }
            setFilpType(PageMode.SIMULATION);
        });

        mFilptypeCoverIv.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            setFilpType(PageMode.COVER);
        });

        mFilptypeScrollIv.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            setFilpType(PageMode.SCROLL);
        });

        mFilptypeNoneIv.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            setFilpType(PageMode.NONE);
        });

        // 背景颜色监听
        mBgIv1.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            setPagestyle(PageStyle.BG_0);
        });

        mBgIv2.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            setPagestyle(PageStyle.BG_1);
        });

        mBgIv3.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            setPagestyle(PageStyle.BG_2);
        });

        mBgIv4.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            setPagestyle(PageStyle.BG_3);
        });

        // 行间距
        mLinespaceIv1.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            // The two spacing buttons act as a pair. Clearing the other one before selecting this
            // one keeps exactly one selected, and the values 12 and 8 match the ones initTheme
            // checks.
            mLinespaceIv2.setSelected(false);
            view.setSelected(true);
            // 存储行间距
            mPageLoader.setIntervalSize(12);
        });
        mLinespaceIv2.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            mLinespaceIv1.setSelected(false);
            view.setSelected(true);
            // 存储行间距
            mPageLoader.setIntervalSize(8);
        });
        // 音量键翻页
        mVolumeFlipIv.setOnClickListener(view -> {
            // Unlike the other options, this is a plain toggle with no guard. Each tap flips the
            // state and saves the new value directly.
            view.setSelected(!view.isSelected());
            ReadSettingManager.getInstance().setVolumeTurnPage(view.isSelected());
        });
    }
    // 设置翻页效果
    private void setFilpType(PageMode pageMode){
        mFilptypeSimulationIv.setSelected(pageMode == PageMode.SIMULATION);
        mFilptypeCoverIv.setSelected(pageMode == PageMode.COVER);
        mFilptypeScrollIv.setSelected(pageMode == PageMode.SCROLL);
        mFilptypeNoneIv.setSelected(pageMode == PageMode.NONE);
        mPageMode = pageMode;
        mPageLoader.setPageMode(mPageMode);
    }
    // 设置页面style
    private void setPagestyle(PageStyle pageStyle){
        // Keeps exactly one background button selected, then passes the style to the PageLoader
        // before repainting the panel.
        mBgIv1.setSelected(pageStyle == PageStyle.BG_0);
        mBgIv2.setSelected(pageStyle == PageStyle.BG_1);
        mBgIv3.setSelected(pageStyle == PageStyle.BG_2);
        mBgIv4.setSelected(pageStyle == PageStyle.BG_3);
        // 存储样式
        mPageLoader.setPageStyle(pageStyle);
        // 设置设置面板的背景; in night mode the panel and menus keep the NIGHT background
        PageStyle shownStyle = ReadSettingManager.getInstance().isNightMode() ? PageStyle.NIGHT : pageStyle;
        // For example, picking BG_2 while night mode is on still stores BG_2 through the
        // PageLoader. However, the panel and the first posted event both use NIGHT.
        mSettingView.setBackgroundColor(ContextCompat.getColor(getContext(),shownStyle.getBgColor()));
        // The first event carries the style shown. The second carries no payload.
        RxBus.getInstance().post(new RxEvent(5,shownStyle));
        RxBus.getInstance().post(new RxEvent(6));
    }

    /**
     * 更新设置面板的背景
     */
    public void setBackgroundColor(int bgColor) {
        // mSettingView is null before the view bindings run and after they are cleared; a call
        // made then is simply ignored.
        if (mSettingView == null) return;
        mSettingView.setBackgroundColor(bgColor);
    }

    /**
     * 请求 权限
     *
     * @param isChecked 是否选中
     */
    private void requestAlertWindowPermission(boolean isChecked) {
        // On API 23 and later, brightness is not changed here without the system write-settings
        // grant. Instead the button is forced off and the system screen for granting this package
        // the permission is opened. The result returns to the activity with
        // REQUEST_CODE_WRITE_SETTINGS, and nothing is saved at this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            // android 6兼容
            mAutoBrightnessBtn.setSelected(false);
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            mActivity.startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
        } else {
            //开启自动调节亮度
            boolean isAutoBrightness = !isChecked;
            if (isAutoBrightness) {
                BrightnessUtils.setBrightness(mActivity, BrightnessUtils.getScreenBrightness(mActivity));
            } else {
                // 关闭自动调节亮，恢复成进度条
                BrightnessUtils.setBrightness(mActivity, mBrightnessSb.getProgress());
            }
            mAutoBrightnessBtn.setSelected(isAutoBrightness);
            // 存储亮度是否跟随系统
            ReadSettingManager.getInstance().setBrightFollowSystem(isAutoBrightness);
        }
    }
    /**
     * 亮度是否跟随系统
     */

    public boolean isBrightFollowSystem() {
        // Returns false until setUp has looked up the button; after that, the button's selected
        // flag is the current follow-system setting.
        if (mAutoBrightnessBtn == null) {
            return false;
        }
        return mAutoBrightnessBtn.isSelected();
    }
}
