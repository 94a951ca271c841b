package obnotix.android.shared.keychord;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import obnotix.android.shared.keychord.modes.Dictionary;
import obnotix.android.shared.keychord.modes.NormalDictionary;
import obnotix.android.shared.keychord.modes.ReverseChordDictionary;
import obnotix.android.shared.keychord.modes.ReverseScaleDictionary;
import obnotix.android.shared.keychord.modes.ScaleDictionary;
import obnotix.android.shared.keychord.modes.StaffDictionary;

/**
 * Picks the help dialog by the exact runtime class of the dictionary. A subclass or any other
 * Dictionary matches no branch and shows nothing.
 */
public final class InfoDialogs {

    /**
     * With oneTimeOnly, the dialog opens only while its flag is unset. The flag is marked right
     * after show(), so it counts as seen even if dismissed at once. Without oneTimeOnly the flag
     * is neither read nor written.
     */
    public static void showInfoDialog(Dictionary dictionary, boolean oneTimeOnly) {
        if(dictionary.getClass() == NormalDictionary.class) {
            if(oneTimeOnly) {
                if(!Preferences2.isNormalInfoShown()) {
                    InfoDialogs.buildDialog(dictionary)
                            .a(R.string.d)
                            .b(dictionary.getString(R.string.e))
                            .b()
                            .show();
                    Preferences2.markNormalInfoShown();
                }
            } else { // just show w/o preference
                InfoDialogs.buildDialog(dictionary)
                        .a(R.string.d)
                        .b(dictionary.getString(R.string.e))
                        .b()
                        .show();
            }

        } else if (dictionary.getClass() == ReverseChordDictionary.class
                || dictionary.getClass() == ReverseScaleDictionary.class) {
            // Both reverse dictionaries share one flag, so seeing the dialog in either one
            // suppresses the one-time dialog in the other.
            if(oneTimeOnly) {
                if(!Preferences2.isReverseInfoShown()) {
                    InfoDialogs.buildDialog(dictionary)
                            .a(R.string.C)
                            .b(dictionary.getString(R.string.D))
                            .b()
                            .show();
                    Preferences2.markReverseInfoShown();
                }
            } else { // just show w/o preference
                InfoDialogs.buildDialog(dictionary)
                        .a(R.string.C)
                        .b(dictionary.getString(R.string.D))
                        .b()
                        .show();
            }

        } else if(dictionary.getClass() == ScaleDictionary.class) {
            if(oneTimeOnly) {
                if(!Preferences2.isScaleHelpShown()) {
                    InfoDialogs.buildDialog(dictionary)
                            .a(R.string.G)
                            .b(dictionary.getString(R.string.H))
                            .b()
                            .show();
                    Preferences2.markScaleHelpShown();
                }
            } else { // just show w/o preference
                InfoDialogs.buildDialog(dictionary)
                        .a(R.string.G)
                        .b(dictionary.getString(R.string.H))
                        .b()
                        .show();
            }

        } else if(dictionary.getClass() == StaffDictionary.class) {
            if(oneTimeOnly) {
                if(!Preferences2.isStaffHelpShown()) {
                    InfoDialogs.buildDialog(dictionary)
                            .a(R.string.J)
                            .b(dictionary.getString(R.string.K))
                            .b()
                            .show();
                    Preferences2.markStaffHelpShown();
                }
            } else { // just show w/o preference
                InfoDialogs.buildDialog(dictionary)
                        .a(R.string.J)
                        .b(dictionary.getString(R.string.K))
                        .b()
                        .show();
            }

        }
    }

    /**
     * The dictionary serves as the Context, so the dialog belongs to that screen. Cancelling and
     * the single button both only dismiss it.
     */
    private static AlertDialog.Builder buildDialog(
            Dictionary context
    ) {
        return new AlertDialog.Builder(context)
                .a(true) // allow cancel
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .a(R.string.v, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

}
