package com.quatetix.cpsreader.view.base.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quatetix.cpsreader.R;

/**
 * OK/Cancel dialog: the subclass's layoutId (set in onCreate after super) is placed above a row
 * with the two buttons. OK only reports the click, the caller dismisses; Cancel dismisses, then
 * reports.
 */
public abstract class BaseCommonDialogFragment extends DialogFragment {

    public interface OnBtnClickListener {
        void onOkClick();

        void onCancelClick();
    }

    protected int layoutId;
    private OnBtnClickListener mOnBtnClickListener;
    private Unbinder mUnbinder;

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_common, container, false);
        ViewGroup contentLayout = root.findViewById(R.id.fl_dialog_content);
        inflater.inflate(layoutId, contentLayout, true);
        // Bound after the content is in place, so the subclass's views are found.
        mUnbinder = ButterKnife.bind(this, root);

        root.setBackgroundColor(ContextCompat.getColor(getActivity(), getBackgroundColorRes()));
        root.findViewById(R.id.v_dialog_divider).setBackgroundColor(ContextCompat.getColor(getActivity(), getDividerColorRes()));
        root.findViewById(R.id.v_dialog_button_divider).setBackgroundColor(ContextCompat.getColor(getActivity(), getDividerColorRes()));

        TextView okTv = root.findViewById(R.id.tv_ok);
        okTv.setText(getPositiveText());
        okTv.setTextColor(ContextCompat.getColor(getActivity(), getPrimaryColorRes()));
        okTv.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onOkClick();
            }
        });
        TextView cancelTv = root.findViewById(R.id.tv_cancel);
        cancelTv.setText(getNegativeText());
        cancelTv.setTextColor(ContextCompat.getColor(getActivity(), getTextColorRes()));
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onCancelClick();
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * Like show, but the commit is allowed after the activity state has been saved, so a dialog
     * asked for by a late callback does not throw.
     */
    public void showDialog(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    protected String getPositiveText() {
        return getString(R.string.string_ok);
    }

    protected String getNegativeText() {
        return getString(R.string.string_cancel);
    }

    /**
     * Colour of the OK text.
     */
    protected int getPrimaryColorRes() {
        return R.color.colorPrimary;
    }

    protected int getBackgroundColorRes() {
        return android.R.color.white;
    }

    /**
     * Colour of the Cancel text.
     */
    protected int getTextColorRes() {
        return R.color.black_text;
    }

    protected int getDividerColorRes() {
        return R.color.colorLine;
    }
}
