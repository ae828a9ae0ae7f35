/*
 * Shows a permission notice with an optional title and a message. newInstance stores both in the
 * arguments, and onViewCreated reads them back once the base class has supplied the view. The
 * layout is picked through the inherited layoutId field in onCreate. The button actions are
 * handled by the base class and the caller's listener, not here.
 */
package com.quatetix.cpsreader.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.view.base.dialog.BaseCommonDialogFragment;

/**
 * Tells the user which permissions are missing; OK/Cancel are handled by the caller's listener.
 */
public class PermissionDialogFragment extends BaseCommonDialogFragment {

    /**
     * @param title hidden when empty
     */
    public static PermissionDialogFragment newInstance(String title, String message) {
        PermissionDialogFragment dialog = new PermissionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the layout choice is in place before the view is created.
        layoutId = R.layout.dialog_permission;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getArguments().getString("title");
        TextView titleTv = view.findViewById(R.id.tv_title);
        // TextUtils.isEmpty is true for both null and "", so either value hides the title view
        // instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        ((TextView) view.findViewById(R.id.tv_message)).setText(getArguments().getString("message"));
    }
}
