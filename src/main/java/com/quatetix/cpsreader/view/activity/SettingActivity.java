/*
 * Settings screen that shows and stores two reading preferences through ReadSettingManager. It
 * also opens the account, network check, contact and about screens, or the device's app store.
 * initView gets the AudioManager that the volume-key checkbox listener uses later, and closes the
 * screen when RxBus delivers event code 1. initData builds the title bar with a back arrow.
 * initEvent loads the stored values into the checkbox and the switch first, and only then attaches
 * their listeners.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;
import com.quatetix.cpsreader.utils.DeviceUtils;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.base.BaseActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.cpsreader.widget.SwitchButton;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {

    /**
     * Volume-key page-turn toggle; its checked state mirrors ReadSettingManager.isVolumeTurnPage.
     */
    @BindView(R.id.cb_keyturn)
    CheckBox mCbKeyturn;
    @BindView(R.id.rl_switch_account)
    RelativeLayout mSwitchAccountView;
    @BindView(R.id.switch_nightmode)
    SwitchButton mNightModeSwitchBtn;

    /**
     * Set in initView and read only inside the checkbox listener, so it must exist before the user
     * can tap the box.
     */
    private AudioManager mAudioManager;

    @Override
    protected String getPageName() {
        return "设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The subscription is registered through addDisposable instead of being kept here. Any
        // RxBus event with code 1 closes this screen through ActivityNavigator.
        addDisposable(RxBus.getInstance().toObservable(1)
                .subscribe(event -> ActivityNavigator.finish()));
    }

    @Override
    protected void initData() {
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(view -> ActivityNavigator.finish())
                .setTitle(getString(R.string.string_setting)).show();
    }

    @Override
    protected void initEvent() {
        // The stored value is applied before the listener exists, so restoring it neither writes
        // it back nor triggers the vibration feedback.
        mCbKeyturn.setChecked(ReadSettingManager.getInstance().isVolumeTurnPage());
        mCbKeyturn.setOnCheckedChangeListener((compoundButton, checked) -> {
            ReadSettingManager.getInstance().setVolumeTurnPage(checked);
            // Turning the option on only vibrates; turning it off rings and vibrates. Both go
            // through DeviceUtils with the AudioManager.
            if (checked) {
                DeviceUtils.vibrate(mAudioManager);
            } else {
                DeviceUtils.ringAndVibrate(mAudioManager);
            }
        });

        // 夜间模式
        mNightModeSwitchBtn.setOpened(ReadSettingManager.getInstance().isNightMode());
        mNightModeSwitchBtn.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton switchButton) {
                ReadSettingManager.getInstance().setNightMode(true);
                // The flag is saved before event code 6 is posted, so a subscriber that reads
                // ReadSettingManager sees the new value. toggleSwitch then moves the switch
                // itself.
                RxBus.getInstance().post(new RxEvent(6));
                switchButton.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(SwitchButton switchButton) {
                ReadSettingManager.getInstance().setNightMode(false);
                RxBus.getInstance().post(new RxEvent(6));
                switchButton.toggleSwitch(false);
            }
        });
    }

    @OnClick({R.id.rl_switch_account, R.id.rl_check_net, R.id.rl_add_like, R.id.rl_connect, R.id.rl_about})
    public void onViewClicked(View view) {
        // Any id not listed falls through with no action. rl_add_like leaves the app instead of
        // opening one of its screens.
        switch (view.getId()) {
            case R.id.rl_switch_account:
                ActivityNavigator.navigateTo(LoginActivity.class);
                break;
            case R.id.rl_check_net:
                ActivityNavigator.navigateTo(CheckNetworkActivity.class);
                break;
            case R.id.rl_add_like:
                goToMarket();
                break;
            case R.id.rl_connect:
                ActivityNavigator.navigateTo(ContactUsActivity.class);
                break;
            case R.id.rl_about:
                ActivityNavigator.navigateTo(AboutActivity.class);
                break;
        }
    }

    private void goToMarket() {
        try {
            String packageName = getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }
}
