/*
 * Static helpers that build and show AlertDialogs immediately. The shorter overloads fill in
 * defaults and delegate to one of two full builders. One has a single confirm button and an
 * optional custom view; the other has confirm and cancel buttons. Default button texts come from
 * Android's ok and cancel strings.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The family dialogs: information with one button, choices with two, and a custom view.
 */
public class FamilyDialogUtils {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public static void showConfirmDialog(Activity activity, String title, ConfirmListener listener) {
        // Passes null content, so the dialog shows only a title.
        showConfirmDialog(activity, title, null, listener);
    }

    public static void showConfirmDialog(Activity activity, int title, int content, ConfirmListener listener) {
        // Both ids are resolved through the activity, so each must be a valid string resource.
        showConfirmDialog(activity, activity.getString(title), activity.getString(content), listener);
    }

    public static void showConfirmDialog(Activity activity, String title, String content, ConfirmListener listener) {
        // No custom view is added here; the listener may still be null.
        showConfirmDialog(activity, title, content, activity.getString(android.R.string.ok), null, listener);
    }

    public static void showConfirmAndCancelDialog(Activity activity, String title, String content, String confirmText,
                                                 String cancelText, final ConfirmAndCancelListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the single-button dialog, there is no null check here, so the
                        // listener must not be null.
                        listener.onConfirmClick();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only for the negative button. Closing with the back key or an
                        // outside tap calls neither listener method.
                        listener.onCancelClick();
                    }
                }).show();
    }

    public static void showConfirmAndCancelDialog(Activity activity, String title, String message,
                                                 ConfirmAndCancelListener listener) {
        showConfirmAndCancelDialog(activity, title, message, activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), listener);
    }

    public static void showConfirmDialog(Activity activity, String title, String content, String confirmText, View view,
                                         final ConfirmListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setView(view)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; the button still closes the dialog.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }).show();
    }
}
