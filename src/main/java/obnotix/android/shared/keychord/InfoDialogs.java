/*
 * Shows a help dialog chosen by the exact runtime class of a Dictionary screen, optionally only
 * once. showInfoDialog picks a title and message pair for that class. When oneTimeOnly is set, it
 * reads a matching flag in GlobalData before showing and sets it afterwards. buildDialog supplies
 * the shared cancelable dialog with a single button that closes it. Both reverse dictionaries
 * share one flag and one text.
 */
package obnotix.android.shared.keychord;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import obnotix.android.shared.keychord.modes.Dictionary;
import obnotix.android.shared.keychord.modes.NormalDictionary;
import obnotix.android.shared.keychord.modes.ReverseChordDictionary;
import obnotix.android.shared.keychord.modes.ReverseScaleDictionary;
import obnotix.android.shared.keychord.modes.ScaleDictionary;
import obnotix.android.shared.keychord.modes.StaffDictionary;

public final class InfoDialogs {

    public static void showInfoDialog(Dictionary dictionary, boolean oneTimeOnly) {
        // Uses exact class equality, so a subclass of any listed dictionary matches no branch, and
        // an unlisted class shows no dialog at all.
        if(dictionary.getClass() == NormalDictionary.class) {
            if(oneTimeOnly) {
                // The flag is read before showing and set right after show() returns, so the
                // dialog counts as seen once it is displayed, however the user then closes it.
                if(!GlobalData.isNormalInfoShown()) {
                    InfoDialogs.buildDialog(dictionary)
                            .setTitle(R.string.d)
                            .setMessage(dictionary.getString(R.string.e))
                            .create()
                            .show();
                    GlobalData.markNormalInfoShown();
                }
            } else { // just show w/o preference
                InfoDialogs.buildDialog(dictionary)
                        .setTitle(R.string.d)
                        .setMessage(dictionary.getString(R.string.e))
                        .create()
                        .show();
            }

        } else if (dictionary.getClass() == ReverseChordDictionary.class
                || dictionary.getClass() == ReverseScaleDictionary.class) {
            // Reverse chord and reverse scale use the same flag, so once either one has shown its
            // help, the other skips it too.
            if(oneTimeOnly) {
                if(!GlobalData.isReverseInfoShown()) {
                    InfoDialogs.buildDialog(dictionary)
                            .setTitle(R.string.C)
                            .setMessage(dictionary.getString(R.string.D))
                            .create()
                            .show();
                    GlobalData.markReverseInfoShown();
                }
            } else { // just show w/o preference
                InfoDialogs.buildDialog(dictionary)
                        .setTitle(R.string.C)
                        .setMessage(dictionary.getString(R.string.D))
                        .create()
                        .show();
            }

        } else if(dictionary.getClass() == ScaleDictionary.class) {
            if(oneTimeOnly) {
                if(!GlobalData.isScaleHelpShown()) {
                    InfoDialogs.buildDialog(dictionary)
                            .setTitle(R.string.G)
                            .setMessage(dictionary.getString(R.string.H))
                            .create()
                            .show();
                    GlobalData.markScaleHelpShown();
                }
            } else { // just show w/o preference
                // With oneTimeOnly false the flag is neither read nor changed, so a later one-time
                // call still shows the dialog if it has never been marked.
                InfoDialogs.buildDialog(dictionary)
                        .setTitle(R.string.G)
                        .setMessage(dictionary.getString(R.string.H))
                        .create()
                        .show();
            }

        } else if(dictionary.getClass() == StaffDictionary.class) {
            if(oneTimeOnly) {
                if(!GlobalData.isStaffHelpShown()) {
                    InfoDialogs.buildDialog(dictionary)
                            .setTitle(R.string.J)
                            .setMessage(dictionary.getString(R.string.K))
                            .create()
                            .show();
                    GlobalData.markStaffHelpShown();
                }
            } else { // just show w/o preference
                InfoDialogs.buildDialog(dictionary)
                        .setTitle(R.string.J)
                        .setMessage(dictionary.getString(R.string.K))
                        .create()
                        .show();
            }

        }
    }

    /**
     * The Dictionary is passed straight to AlertDialog.Builder as its Context, so the dialog
     * belongs to that Dictionary.
     */
    private static AlertDialog.Builder buildDialog(
            Dictionary context
    ) {
        // Cancelling and the positive button both only dismiss the dialog, so closing it has no
        // other effect.
        return new AlertDialog.Builder(context)
                .setCancelable(true) // allow cancel
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.v, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

}
