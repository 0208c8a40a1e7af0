/*
 * Builds a two-button dialog from the NetworkDialog style and the network_type_1 layout, fills in
 * a message and two button labels, and attaches any listeners the caller passes.
 */
package com.app.quba.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.app.quba.R;

public class DialogUtil {
    /**
     * The dialog is returned without being shown, so the caller must call show(). A null listener
     * is not attached, so that button or the dismiss event keeps the default behaviour.
     */
    public static Dialog getNetworkDialogType(Context context, String content, String left, String right,
                                              DialogInterface.OnDismissListener onDismissListener, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        Dialog dialog = new Dialog(context, R.style.NetworkDialog);
        dialog.setContentView(R.layout.network_type_1);
        // A tap outside the dialog does not close it, so the user has to use a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        TextView headTv = (TextView)dialog.findViewById(R.id.dialog_content);
        headTv.setText(content);
        TextView leftTv = (TextView)dialog.findViewById(R.id.btn_left);
        TextView rightTv = (TextView)dialog.findViewById(R.id.btn_right);
        leftTv.setText(left);
        rightTv.setText(right);
        if (null != onDismissListener) {
            dialog.setOnDismissListener(onDismissListener);
        }
        if (null != leftClickListener)
            leftTv.setOnClickListener(leftClickListener);
        if (null != rightClickListener)
            rightTv.setOnClickListener(rightClickListener);
        return dialog;
    }
}
