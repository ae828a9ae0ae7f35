/*
 * Shows an update notice with optional HTML notes and two buttons. newInstance stores the notes in
 * the arguments. initViews reads them back and renders them with Html.fromHtml. The OK button
 * calls the listener registered through setOnClickListener, and cancel dismisses the dialog.
 */
package com.quatetix.cpsreader.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.view.base.dialog.BaseDialogFragment;

/**
 * Shows what is new in the update. "立即更新" is reported to the listener, "以后再说" closes the
 * dialog.
 */
public class NewVersionDialogFragment extends BaseDialogFragment {

    public interface OnClickListener {
        void onOkClick();
    }

    /**
     * Held only in this field, not in the arguments, so a fragment the system recreates has no
     * listener until it is set again. Until then, tapping OK does nothing.
     */
    private OnClickListener mOnClickListener;

    /**
     * @param detailHtml the update notes as HTML, or null for none
     */
    public static NewVersionDialogFragment newInstance(String detailHtml) {
        NewVersionDialogFragment dialog = new NewVersionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail", detailHtml);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_version;
    }

    /**
     * The default dialog window is kept.
     */
    @Override
    protected void setUp() {
    }

    @Override
    protected void initViews(View v) {
        String detail = getArguments().getString("detail");
        TextView messageTv = v.findViewById(R.id.tv_message);
        // Only null hides the notes; an empty string leaves the view visible with no text.
        if (detail == null) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setText(Html.fromHtml(detail));
        }
        // OK does not dismiss the dialog itself; it only calls the listener when one is set.
        v.findViewById(R.id.tv_ok).setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onOkClick();
            }
        });
        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
    }
}
