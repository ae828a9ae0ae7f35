/*
 * Hosts the three main tabs (bookshelf, find, mine) as fragments in one container, switching
 * between them by show and hide, and checks the app version at start. initListeners creates the
 * fragments and selects index 1. Tab taps and showFragmentIndex both go through setFragments,
 * which records the index in mViewState and shows one fragment while hiding the rest. initData
 * asks the presenter for version info, which arrives in showVersionInfo: below version_limit a
 * warning offers to update or end the process, and below version an optional update dialog
 * appears, with a mobile-data confirmation when not on Wi-Fi.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.VersionBean;
import com.quatetix.cpsreader.presenter.MainPresenter;
import com.quatetix.cpsreader.utils.DeviceUtils;
import com.quatetix.cpsreader.utils.NetworkUtils;
import com.quatetix.cpsreader.utils.StatusBarUtil;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.view.base.BaseMvpViewStateActivity;
import com.quatetix.cpsreader.view.contract.MainView;
import com.quatetix.cpsreader.view.dialog.InstallApkDialogFragment;
import com.quatetix.cpsreader.view.dialog.MessageDialogFragment;
import com.quatetix.cpsreader.view.dialog.NewVersionDialogFragment;
import com.quatetix.cpsreader.view.fragment.BookshelfFragment;
import com.quatetix.cpsreader.view.fragment.FindFragment;
import com.quatetix.cpsreader.view.fragment.MineFragment;
import com.quatetix.cpsreader.view.viewstate.MainViewState;

import java.util.ArrayList;

public class MainActivity extends BaseMvpViewStateActivity<MainView, MainPresenter, MainViewState> implements MainView {
    @BindView(R.id.frame_content)
    FrameLayout mContentfl;
    @BindView(R.id.ll_bookshelf)
    LinearLayout mBookshelfView;
    @BindView(R.id.ll_find)
    LinearLayout mFindView;
    @BindView(R.id.ll_mine)
    LinearLayout mMineView;
    /**
     * List order defines the tab indices: 0 bookshelf, 1 find, 2 mine. These must match the row
     * ids in onViewClicked and showFragmentIndex.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private FragmentManager mFragmentManager;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Last index passed to setFragments, also mirrored into mViewState.
     */
    private int mIndex;
    private InstallApkDialogFragment mInstallApkDialogFragment;

    @NonNull
    @Override
    public MainViewState createViewState() {
        return new MainViewState();
    }

    @NonNull
    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.immersive(this);
    }

    @Override
    protected void initData() {
        getPresenter().getVersionInfo();
    }

    @Override
    protected void initListeners() {
        // Must be assigned before initFragments, which uses it.
        mFragmentManager = getSupportFragmentManager();
        initFragments();
        // If the launch intent carries "notification_extra_data", it is forwarded as "uri" to
        // SchemeActivity. FLAG_ACTIVITY_NEW_TASK is needed because the start uses the application
        // context.
        String message = getIntent().getStringExtra("notification_extra_data");
        if (message != null) {
            Intent intent = new Intent(this.getApplicationContext(), SchemeActivity.class);
            intent.putExtra("uri", message);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void showFragmentIndex(int index) {
        setFragments(index);
        // An index outside 0 to 2 hides every fragment and selects no row.
        mBookshelfView.setSelected(index == 0);
        mFindView.setSelected(index == 1);
        mMineView.setSelected(index == 2);
    }

    @OnClick({R.id.ll_bookshelf, R.id.ll_find, R.id.ll_mine})
    public void onViewClicked(View view) {
        // Tapping the already selected tab does nothing.
        if (view.isSelected()) {
            return;
        }
        mBookshelfView.setSelected(false);
        mFindView.setSelected(false);
        mMineView.setSelected(false);
        // Defaults to 0, so the bookshelf row, or any unmatched id, maps to index 0.
        int currentIndex = 0;
        view.setSelected(true);
        switch (view.getId()) {
            case R.id.ll_find:
                currentIndex = 1;
                break;
            case R.id.ll_mine:
                currentIndex = 2;
                break;
        }
        setFragments(currentIndex);
    }

    @Override
    public void showVersionInfo(VersionBean versionBean) {
        if (versionBean == null) {
            return;
        }
        String presentV = DeviceUtils.getVersionName(this);
        // version_limit is checked first, and the update dialog is skipped when the warning shows.
        // For example, with present "1.2", limit "1.3" and version "1.5", only the warning
        // appears.
        if (compareVersion(presentV, versionBean.getVersion_limit()) < 0) {
            //弹出警告弹窗
            showWarnDialog(versionBean);
            return;
        }
        if (compareVersion(presentV, versionBean.getVersion()) < 0) {
            //弹出更新弹窗
            showNewVersionDialog(versionBean);

        }
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.10.0 is newer than 1.9.0; a missing
     * part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // Example: "1.2" against "1.2.1" matches at parts 0 and 1, then compares 0 with 1 at part
        // 2, giving -1. A part that is not a plain integer makes parseInt throw
        // NumberFormatException.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: with mExitTime 0, a press at 10000 ms shows the toast and stores 10000; a
            // press at 11500 ms is 1500 ms later, so the process is killed. Both branches return
            // true so the default back handling never runs.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        // Cleared first so the list holds exactly the three fragments added below; fragments restored
        // after recreation are removed, so they do not show under the new ones.
        mFragments.clear();
        for (Fragment restored : mFragmentManager.getFragments()) {
            if (restored.getId() == R.id.frame_content) {
                mFragmentManager.beginTransaction().remove(restored).commitAllowingStateLoss();
            }
        }
        BookshelfFragment bookshelfFragment = new BookshelfFragment();
        FindFragment findFragment = new FindFragment();
        MineFragment mineFragment = new MineFragment();

        mFragments.add(bookshelfFragment);
        mFragments.add(findFragment);
        mFragments.add(mineFragment);

        for (Fragment fragment : mFragments) {
            // Each fragment is added hidden in its own transaction; setFragments(1) then shows
            // only the find fragment, matching the row selected just above.
            mFragmentManager.beginTransaction().add(R.id.frame_content, fragment).hide(fragment).commitAllowingStateLoss();
        }
        mFindView.setSelected(true);
        setFragments(1);
    }

    /**
     * 切换Fragment
     *
     * @param index fragment位置
     */
    private void setFragments(int index) {
        mIndex = index;
        // mViewState may still be null when this runs, so the index is then kept only in mIndex.
        if (mViewState != null) {
            mViewState.setFragmentIndex(mIndex);
        }
        FragmentTransaction transaction;
        // One transaction per fragment. commitAllowingStateLoss avoids the exception a plain
        // commit throws after the state has been saved.
        for (int i = 0; i < mFragments.size(); i++) {
            transaction = mFragmentManager.beginTransaction();
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示新版本弹窗
     */
    private void showNewVersionDialog(final VersionBean versionVo) {
        String detailInfo = null;
        if (!StringUtils.isEmpty(versionVo.getMemo())) {
            // Every newline in the memo becomes "<br>"; an empty memo passes null to the dialog.
            detailInfo = versionVo.getMemo().replaceAll("\\n", "<br>");
        }
        final NewVersionDialogFragment newVersionDialog = NewVersionDialogFragment.newInstance(detailInfo);
        newVersionDialog.showDialog(getSupportFragmentManager(), "new_version");
        newVersionDialog.setOnClickListener(new NewVersionDialogFragment.OnClickListener() {
            @Override
            public void onOkClick() {
                // On Wi-Fi the install dialog opens at once; otherwise checkNetworkDialog asks for
                // confirmation first.
                if (NetworkUtils.isWifiConnected(MainActivity.this)) {
                    newVersionDialog.dismiss();
                    mInstallApkDialogFragment = InstallApkDialogFragment.newInstance(versionVo);
                    mInstallApkDialogFragment.showDialog(getSupportFragmentManager(), "install");
                } else {
                    checkNetworkDialog(versionVo);
                }
            }
        });
    }

    /**
     * 是否下载更新Dialog
     */
    private void checkNetworkDialog(final VersionBean versionVo) {
        final MessageDialogFragment dialog = MessageDialogFragment.newInstance
                ("更新",
                        "您正在使用非wifi网络\\n" +
                                "更新将产生流量费用",
                        false, true);
        dialog.showDialog(getSupportFragmentManager(), "message");
        dialog.setOnBtnClickListener(new MessageDialogFragment.OnBtnClickListener() {
            @Override
            public void onOkClick() {
                dialog.dismiss();
                mInstallApkDialogFragment = InstallApkDialogFragment.newInstance(versionVo);
                mInstallApkDialogFragment.showDialog(getSupportFragmentManager(), "install");
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 显示警告弹窗
     */
    private void showWarnDialog(final VersionBean versionBean) {
        // Confirming opens the install dialog; cancelling ends the process, so the app does not
        // carry on below version_limit.
        final MessageDialogFragment dialog = MessageDialogFragment.newInstance("", "已不支持当前版本，请立即更新", false, true);
        dialog.showDialog(getSupportFragmentManager(), "message");
        dialog.setOnBtnClickListener(new MessageDialogFragment.OnBtnClickListener() {
            @Override
            public void onOkClick() {
                dialog.dismiss();
                mInstallApkDialogFragment = InstallApkDialogFragment.newInstance(versionBean);
                mInstallApkDialogFragment.showDialog(getSupportFragmentManager(), "install");
            }

            @Override
            public void onCancelClick() {
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                finish();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "首页";
    }
}
