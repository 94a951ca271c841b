/*
 * Sets the no-title style in onCreate, before the dialog is built, so dialogs from subclasses open
 * without a title area.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: a plain window without a title bar; subclasses give the content view.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }
}
