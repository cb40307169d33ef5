/*
 * Builds and shows alert dialogs on a given activity: a plain message, an OK-only dialog, and an
 * OK/Cancel confirmation. Callers learn which button was chosen through GameAlertDialogInterface.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The app's message dialogs.
 */
public class GameDialog {

    /**
     * The dialogs' listeners call these methods on the UI thread.
     */
    public interface GameAlertDialogInterface {
        void onClickOkHandler();

        void onClickCancelHandler();
    }

    public static void showAlertDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    /** One OK button; dismissing the dialog any other way counts as cancel. */
    public static void showAlertDialogOnlyOk(Activity activity, String message, GameAlertDialogInterface handler) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> handler.onClickOkHandler())
                .setOnCancelListener(dialog -> handler.onClickCancelHandler())
                .show();
    }

    /**
     * OK and Cancel each report to the handler. Dismissing with back or an outside touch calls
     * neither, since no cancel listener is set.
     */
    public static void showConfirmDialog(Activity activity, String message, GameAlertDialogInterface handler) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> handler.onClickOkHandler())
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> handler.onClickCancelHandler())
                .show();
    }
}
