/*
 * Builds two dialogs in the NetworkDialog style: the agreement dialog of the first start and a
 * permission explanation. Both are made non-cancelable, so only their buttons close them, and both
 * are returned unshown. Each button dismisses its dialog before doing anything else. The
 * permission dialog also finishes the activity on either button, whether the user goes to the
 * settings page or quits.
 */
package com.app.quba.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.app.quba.R;

public class DialogHelper {

    /**
     * Callback for the agreement dialog's link tap.
     */
    public interface OnSingleBtnClickListener {
        void onSingleBtnClick();
    }

    /**
     * The agreement dialog of the first start: its link calls the listener, "同意" dismisses it.
     * The caller sets the dismiss listener and shows it.
     */
    public static Dialog showProtectedDialog(Activity activity, final OnSingleBtnClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.NetworkDialog);
        dialog.setContentView(R.layout.dialog_protected);
        // Not cancelable: the back key and touches outside do not close it, so the user must press
        // a button.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_user_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the link does nothing.
                if (listener != null) {
                    listener.onSingleBtnClick();
                }
            }
        });
        dialog.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the dialog; anything else on agreement is up to the caller's
                // dismiss listener.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Tells why the permissions are needed: "去设置" opens the app's settings page, "退出" closes the
     * activity.
     */
    public static Dialog showPermissionTipsDialog(final Activity activity, String content) {
        final Dialog dialog = new Dialog(activity, R.style.NetworkDialog);
        dialog.setContentView(R.layout.dialog_permission_tips);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
        dialog.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog does not outlive the activity it belongs to.
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the system's details page for this app, addressed by a package: URI built
                // from the package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                // The activity also finishes after the settings page is started, so coming back
                // from settings does not return to it.
                activity.finish();
            }
        });
        return dialog;
    }
}
