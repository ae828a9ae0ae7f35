/*
 * Shows the signed-in user's profile screen through a presenter: onResume asks MinePresenter for
 * user info only when LoginManager reports a login, and the result comes back in
 * onUserInfoSuccess, which fills in the name, ID, balance and avatar. An RxBus subscription made
 * in initData resets the same four views to a placeholder state, and addDisposable hands that
 * subscription to the base class. Taps on the profile, sign-in, charge and record entries all go
 * through onViewClicked. That handler sends a logged-out user to LoginActivity before it checks
 * which view was tapped. The settings entry has its own handler and opens without a login check.
 */
package com.quatetix.cpsreader.view.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.UserBean;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.MinePresenter;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.utils.TypefaceUtils;
import com.quatetix.cpsreader.view.activity.AutoSubscribeManageActivity;
import com.quatetix.cpsreader.view.activity.ChargeActivity;
import com.quatetix.cpsreader.view.activity.EasyWebviewActivity;
import com.quatetix.cpsreader.view.activity.HistroyRecordActivity;
import com.quatetix.cpsreader.view.activity.LoginActivity;
import com.quatetix.cpsreader.view.activity.ReadHistroyRecordActivity;
import com.quatetix.cpsreader.view.activity.SettingActivity;
import com.quatetix.cpsreader.view.base.BaseMvpFragment;
import com.quatetix.cpsreader.view.contract.MineView;
import com.quatetix.cpsreader.widget.CircleImageView;

/**
 * Description:我的
 */

public class MineFragment extends BaseMvpFragment<MineView, MinePresenter> implements MineView {

    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_user_id)
    TextView mUserIdTv;
    @BindView(R.id.iv_user_head)
    CircleImageView mUserHeadIv;
    @BindView(R.id.tv_banlance_value)
    TextView mBanlanceValueTv;

    @NonNull
    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    protected void initData() {
        // Event 9 resets the view to the logged-out state
        addDisposable(RxBus.getInstance().toObservable(9).subscribe(event -> {
            loginOut();
        }));
    }

    /**
     * User info is requested again on every resume, so name and balance update after the user
     * comes back from another screen; when logged out, nothing is requested and the views keep
     * what they last showed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginManager.sharedInstance().isLogin()) {
            getPresenter().getUserInfo();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View rootView) {
        // The custom font is loaded from the app's assets and applied only to the balance text.
        TypefaceUtils.setTypeface(mBanlanceValueTv,"fonts/DIN-Bold.otf");
    }


    @OnClick({R.id.cl_user, R.id.btn_sign, R.id.btn_charge, R.id.cl_read_histroy, R.id.cl_charge_histroy, R.id.cl_subscribe_histroy, R.id.cl_reward_histroy, R.id.cl_auto_subscribe_manage})
    public void onViewClicked(View view) {
        // The login check runs before the switch, so every id in the list, including cl_user whose
        // case does nothing, opens LoginActivity for a logged-out user.
        if (!LoginManager.sharedInstance().isLogin()) {
            ActivityNavigator.navigateTo(LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.cl_user:
                break;
            case R.id.btn_sign:
                // The intent declared in this case stays in scope for the later cases, which
                // reassign it instead of declaring a new one.
                Intent intent = new Intent(getActivity(), EasyWebviewActivity.class);
                intent.putExtra("url", "https://h5.novels.example/sign/index");
                ActivityNavigator.navigateTo(intent);
                break;
            case R.id.btn_charge:
                ActivityNavigator.navigateTo(ChargeActivity.class);
                break;
            case R.id.cl_read_histroy:
                ActivityNavigator.navigateTo(ReadHistroyRecordActivity.class);
                break;
            case R.id.cl_charge_histroy:
                // The three record entries open the same HistroyRecordActivity and differ only in
                // the "title" extra they pass.
                intent = new Intent(getActivity(), HistroyRecordActivity.class);
                intent.putExtra("title", "充值记录");
                ActivityNavigator.navigateTo(intent);
                break;
            case R.id.cl_subscribe_histroy:
                intent = new Intent(getActivity(), HistroyRecordActivity.class);
                intent.putExtra("title", "订阅记录");
                ActivityNavigator.navigateTo(intent);
                break;
            case R.id.cl_reward_histroy:
                intent = new Intent(getActivity(), HistroyRecordActivity.class);
                intent.putExtra("title", "打赏记录");
                ActivityNavigator.navigateTo(intent);
                break;
            case R.id.cl_auto_subscribe_manage:
                ActivityNavigator.navigateTo(AutoSubscribeManageActivity.class);
                break;
        }
    }

    /**
     * Settings is bound separately so it skips the login check in onViewClicked.
     */
    @OnClick(R.id.cl_setting)
    public void onSettingClicked(View view) {
        ActivityNavigator.navigateTo(SettingActivity.class);

    }

    @Override
    public void onUserInfoSuccess(UserBean userBean) {
        // A null bean leaves whatever the views already show.
        if (userBean == null) {
            return;
        }
        mNameTv.setText(userBean.getUser_name());
        mUserIdTv.setText("ID：" + userBean.getUser_id());
        mBanlanceValueTv.setText(userBean.getUser_account());
        // Glide is tied to this fragment, and the avatar URL from the bean is loaded into the
        // circular image view.
        Glide.with(this).load(userBean.getUser_avatar()).into(mUserHeadIv);
    }


    /**
     * Resets exactly the four views that onUserInfoSuccess fills, without changing the login state
     * in LoginManager.
     */
    private void loginOut() {
        mNameTv.setText(getString(R.string.string_login_label));
        mUserIdTv.setText("");
        mUserHeadIv.setImageResource(R.mipmap.img_avatar_default);
        mBanlanceValueTv.setText("0");
    }

}
