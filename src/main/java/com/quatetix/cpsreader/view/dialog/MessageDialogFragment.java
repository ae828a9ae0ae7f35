package com.quatetix.cpsreader.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.view.base.dialog.BaseCommonDialogFragment;

/**
 * Title and message above OK/Cancel. The values travel in the arguments so they survive the
 * fragment being recreated.
 */
public class MessageDialogFragment extends BaseCommonDialogFragment {

    /**
     * @param title      hidden when empty
     * @param message    a literal "\n" (backslash, n) in it starts a new line
     * @param cancelable whether back or a tap outside closes the dialog
     * @param showCancel whether the Cancel button is shown
     */
    public static MessageDialogFragment newInstance(String title, String message, boolean cancelable, boolean showCancel) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putBoolean("cancelable", cancelable);
        bundle.putBoolean("showCancel", showCancel);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.dialog_message;
        setCancelable(getArguments().getBoolean("cancelable"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getArguments().getString("title");
        TextView titleTv = view.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        String message = getArguments().getString("message");
        ((TextView) view.findViewById(R.id.tv_message)).setText(message == null ? null : message.replace("\\n", "\n"));
        if (!getArguments().getBoolean("showCancel")) {
            view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.v_dialog_button_divider).setVisibility(View.GONE);
        }
    }
}
