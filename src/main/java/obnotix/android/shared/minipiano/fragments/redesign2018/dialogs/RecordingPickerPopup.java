/*
 * Wraps a modal ListPopupWindow, anchored to a view and backed by a SimpleListAdapter. Callers
 * fill the adapter through getAdapter and then call show. A row click passes that adapter item to
 * the listener before the popup closes.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ListPopupWindow;

import obnotix.android.shared.minipiano.adapters.SimpleListAdapter;

/** A list of recordings that drops down from its anchor; choosing a row tells the listener and closes it. */
public class RecordingPickerPopup {

    public interface OnItemSelectedListener {
        void onItemSelected(SimpleListAdapter.Item row);
    }

    private final ListPopupWindow popup;
    private final SimpleListAdapter adapter;

    public RecordingPickerPopup(Activity activity, View anchor, OnItemSelectedListener listener) {
        adapter = new SimpleListAdapter(activity);
        popup = new ListPopupWindow(activity);
        popup.setAnchorView(anchor);
        popup.setAdapter(adapter);
        // A modal popup receives all touch input, and a tap outside its content closes it.
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // The listener runs before the dismiss, so the popup is still open while the listener
            // runs.
            listener.onItemSelected(adapter.getItem(position));
            popup.dismiss();
        });
    }

    public SimpleListAdapter getAdapter() {
        return adapter;
    }

    public void show() {
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
