/*
 * A confirm dialog built on BaseCommonDialogFragment, which this class supplies with its layout,
 * OK and Cancel labels and color resources. Callers set the message with setContentText before
 * showing the dialog, and onResume copies it into the bound text view.
 */
package com.quatetix.cpsreader.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import butterknife.BindView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.view.base.dialog.BaseCommonDialogFragment;

public class AlertDialogFragment extends BaseCommonDialogFragment {

    private String mContentText;

    @BindView(R.id.tv_content)
    TextView mContentTv;

    public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text is applied here because mContentTv is bound only after the layout exists; a
        // null message leaves the view empty.
        mContentTv.setText(mContentText);
    }

    @Override
    protected String getPositiveText() {
        return getString(R.string.string_ok);
    }

    @Override
    protected String getNegativeText() {
        return getString(R.string.string_cancel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so it is in place before the fragment creates its view.
        layoutId = R.layout.dialog_alert;
    }



    public void setContentText(String content) {
        this.mContentText = content;
    }

    @Override
    protected int getPrimaryColorRes() {
        return R.color.colorPrimary;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.transparent;
    }

    @Override
    protected int getTextColorRes() {
        return R.color.black_text;
    }


    @Override
    protected int getDividerColorRes(){
        return R.color.transparent;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
