/*
 * Runs a network diagnosis against a typed domain through LDNetDiagnoService and streams its
 * progress into a text view. A single button toggles between starting and cancelling, and
 * isRunning decides which happens. The service calls back into OnNetDiagnoUpdated, which appends
 * each chunk to showInfo, and into OnNetDiagnoFinished, which shows the final log and resets the
 * controls. While a run is active, the domain field takes no input.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.DeviceUtils;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.view.base.BaseActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;

public class CheckNetworkActivity
        extends BaseActivity
        implements LDNetDiagnoListener {
    /**
     * Holds the streamed update text of the current run; it is reset at each start.
     */
    private String showInfo = "";
    /**
     * Set by a start; cleared by a manual stop or by the finish callback. The next tap reads it to
     * choose between starting and stopping.
     */
    private boolean isRunning = false;
    /**
     * Set at each start and nulled only by a manual stop. After a run finishes on its own, the
     * service is still held here.
     */
    private LDNetDiagnoService mNetDiagnoService;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.domainName)
    EditText mDomainNameEt;
    @BindView(R.id.text)
    TextView mContentTv;

    @Override
    protected String getPageName() {
        return "网络诊断";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_network;
    }

    @Override
    protected void initData() {
        // Builds the title bar on root_view; its back icon closes this screen through
        // ActivityNavigator.
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(view -> ActivityNavigator.finish())
                .setTitle(getString(R.string.string_network_diagnose)).show();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is null when no run has started or after a manual stop; a service kept after
        // a finished run is stopped here as well.
        if (mNetDiagnoService != null)
            mNetDiagnoService.stopNetDialogsis();
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        if (!isRunning) {
            // 显示过程信息
            showInfo = "";
            // The typed domain is diagnosed, the app's own when none is typed.
            String domain = mDomainNameEt.getText().toString().trim();

            // Passes the app name and version, the carrier name from getSimOperator, and this
            // activity as the listener that receives the updates and the final log.
            mNetDiagnoService = new LDNetDiagnoService(CheckNetworkActivity.this,
                    "Inkpage",
                    DeviceUtils.getAppName(this),
                    DeviceUtils.getVersionName(this),
                    "",
                    "",
                    StringUtils.isEmpty(domain) ? "app.inkpage.example" : domain, getSimOperator(CheckNetworkActivity.this),
                    "ISOCountyCode",
                    "MobilCountryCode",
                    "MobileNetCode",
                    this);
            mNetDiagnoService.setIfUseJNICTrace(true);
            // Starts the run; results arrive later through OnNetDiagnoUpdated and
            // OnNetDiagnoFinished, and cancel(true) in the stop branch ends it early.
            mNetDiagnoService.execute();
            isRunning = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mContentTv.setText("Traceroute with max 30 hops...");
            // The button stays enabled, so a second tap stops the diagnosis.
            mBtn.setText("停止诊断");
            // TYPE_NULL keeps the keyboard from editing the domain during the run; both the stop
            // branch and the finish callback restore TYPE_CLASS_TEXT.
            mDomainNameEt.setInputType(InputType.TYPE_NULL);
        } else {
            mProgressBar.setVisibility(View.GONE);
            isRunning = false;
            mBtn.setText("开始诊断");
            // Nulling the service after cancel makes the next tap build a fresh one and lets
            // onDestroy skip it.
            mNetDiagnoService.cancel(true);
            mNetDiagnoService = null;
            mBtn.setEnabled(true);
            mDomainNameEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    //返回诊断结果
    @Override
    public void OnNetDiagnoFinished(String log) {
        // The final log replaces the accumulated streamed text instead of being appended to it.
        mContentTv.setText(log);
        mProgressBar.setVisibility(View.GONE);
        mBtn.setText("开始诊断");
        mBtn.setEnabled(true);
        mDomainNameEt.setInputType(InputType.TYPE_CLASS_TEXT);
        isRunning = false;
    }

    //返回实时状态
    @Override
    public void OnNetDiagnoUpdated(String log) {

        // Each update is appended, so the view shows the whole run so far; chunks "a" then "b"
        // display "ab".
        showInfo += log;
        mContentTv.setText(showInfo);
    }

    //获取运营商信息
    private String getSimOperator(Context ctx) {
        // Maps the SIM operator code to a carrier name: 46000, 46002 and 46007 give one name,
        // while 46001 and 46003 each give another.
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();

        // A null code, or any code not listed, yields an empty string.
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")
                    || operator.equals("46007")) {
                return "中国移动";
            } else if (operator.equals("46001")) {
                return "中国联通";
            } else if (operator.equals("46003")) {
                return "中国电信";
            }
        }
        return "";
    }
}
