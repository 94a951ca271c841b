/*
 * Builds an alert dialog from the fragment arguments; requireArguments throws if no arguments were
 * set, and a missing filename key gives null for the message.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import obnotix.android.shared.minipiano.R;

/** Tells that the recording was saved, under the file name given as the "filename" argument. */
public class SaveRecordingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String filename = requireArguments().getString("filename");
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.recording_saved_title)
                .setMessage(getString(R.string.recording_saved_message, filename))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
