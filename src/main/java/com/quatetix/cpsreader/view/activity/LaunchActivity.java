/*
 * Splash screen that makes sure phone-state and external-storage write permissions are granted
 * before playing the launch animation and moving on to MainActivity. initEvent creates the
 * main-thread handler and runs checkPermission. Devices below API 23, or with both permissions
 * already granted, go straight to lanuchDefault; otherwise permissions are requested and
 * onRequestPermissionsResult either launches or shows a warning dialog. The dialog's OK button
 * opens the app's settings page with request code 100, and onActivityResult rechecks both
 * permissions, showing the dialog again until both are granted.
 */
package com.quatetix.cpsreader.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.navigation.ActivityStackManager;
import com.quatetix.cpsreader.presenter.LaunchPresenter;
import com.quatetix.cpsreader.utils.CheckPermissionUtils;
import com.quatetix.cpsreader.utils.DeviceUtils;
import com.quatetix.cpsreader.view.base.BaseMvpActivity;
import com.quatetix.cpsreader.view.component.animator.ILaunch;
import com.quatetix.cpsreader.view.component.animator.LaunchContext;
import com.quatetix.cpsreader.view.component.animator.impl.LaunchAnimator;
import com.quatetix.cpsreader.view.contract.LaunchView;
import com.quatetix.cpsreader.view.dialog.PermissionDialogFragment;
import com.umeng.analytics.MobclickAgent;

public class LaunchActivity extends BaseMvpActivity<LaunchView, LaunchPresenter> implements LaunchView {
    @BindView(R.id.rl_launch_bg)
    View mDefaultLaunchView;
    /**
     * 跟踪授权弹框
     */
    private PermissionDialogFragment mPermissionDialog;
    /**
     * Main-looper handler used to post the warning dialog out of the permission-result callback.
     */
    private Handler mHander;

    @NonNull
    @Override
    public LaunchPresenter createPresenter() {
        return new LaunchPresenter();
    }

    @Override
    protected void initView() {
        // 关闭页面监控，主要是 Launch 页面
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void initEvent() {
        // Created before checkPermission runs, because the permission-result path posts through
        // it.
        mHander = new Handler(getMainLooper());
        checkPermission();
        // One specific package name gets a different launch background; every other build keeps
        // the layout's default.
        if (getPackageName().equals("com.byread.reader")) {
            mDefaultLaunchView.setBackgroundResource(R.drawable.layer_list_launch_byreader);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        // Returns true for every key, so no key event, back included, reaches default handling on
        // this screen.
        return true;
    }

    private void lanuchDefault() {
        LaunchContext launchContext = new LaunchContext(new LaunchAnimator(), mDefaultLaunchView);
        launchContext.launch(new ILaunch.Callback() {
            @Override
            public void call() {
                // 跳转至首页
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // Any extras this activity was started with are forwarded to MainActivity before
                // this activity is popped from the stack manager.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }

                startActivity(intent);
                ActivityStackManager.popActivity(LaunchActivity.this);
            }

        });
    }

    @Override
    protected String getPageName() {
        return "启动页";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    /**
     * 跳转主页之前检查权限
     */
    private void checkPermission() {
        // Runtime permissions begin at API 23 (M), so older devices launch at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            lanuchDefault();
        } else {
            if (CheckPermissionUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE) && CheckPermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                lanuchDefault();
            } else {
                // The answer arrives in onRequestPermissionsResult, which reacts only to
                // MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE.
                CheckPermissionUtils.checkReadWritePermission(this);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGranted = true;
        if (requestCode == CheckPermissionUtils.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // A single denied entry sets isGranted to false. An empty grantResults array does
            // nothing at all, leaving the splash on screen.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGranted = false;
                    }
                }
                if (!isGranted) {
                    // The dialog is posted to mHander, so it is shown after this callback returns
                    // rather than inside it.
                    mHander.post(() -> showWarnDialog());
                } else {
                    lanuchDefault();
                }
            }
        }
    }

    /**
     * 显示权限警告对话框
     */
    private void showWarnDialog() {
        String newMsg = DeviceUtils.getAppName(this) + "需要以下权限才能正常使用\n" +
                "· 读取手机状态和身份\n" +
                "· 修改或删除您的SD卡中的内容\n" +
                "· 读取您的SD卡中的内容";

        // The message starts by listing all three permission items. If phone state is already
        // granted, it lists only the two storage items; if storage is granted, only the
        // phone-state item. When both are granted, the later check wins.
        if (CheckPermissionUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            newMsg = DeviceUtils.getAppName(this) + "需要以下权限才能正常使用\n" +
                    "· 修改或删除您的SD卡中的内容\n" +
                    "· 读取您的SD卡中的内容";

        }

        if (CheckPermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            newMsg = DeviceUtils.getAppName(this) + "需要以下权限才能正常使用\n" +
                    "· 读取手机状态和身份";
        }


        // The dialog is created with an empty title, and the listener is set after showDialog.
        mPermissionDialog = PermissionDialogFragment.newInstance("", newMsg);
        mPermissionDialog.showDialog(this.getSupportFragmentManager(), "message");
        mPermissionDialog.setOnBtnClickListener(new PermissionDialogFragment.OnBtnClickListener() {
            @Override
            public void onOkClick() {
                try {
                    mPermissionDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Request code 100 is matched in onActivityResult, which rechecks the
                    // permissions when the user returns from settings. onCancelClick does nothing.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelClick() {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Both permissions are checked again; if either is still missing, the warning dialog
            // is shown once more.
            if (CheckPermissionUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE) && CheckPermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                lanuchDefault();
            } else {
                showWarnDialog();
            }
        }
    }

}
