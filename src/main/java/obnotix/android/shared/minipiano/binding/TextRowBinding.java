/*
 * Inflates a list row whose LinearLayout root holds one required TextView, using a RecyclerView as
 * parent for LayoutParams.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class TextRowBinding {

    private final LinearLayout root;

    public final TextView titleText;

    private TextRowBinding(LinearLayout root, TextView titleText) {
	this.root = root;
	this.titleText = titleText;
    }

    public LinearLayout getRoot() {
	return root;
    }

    public static TextRowBinding inflate(LayoutInflater inflater, RecyclerView recyclerView) {
	// Passing the RecyclerView with attachToRoot false gives the row the RecyclerView's
	// LayoutParams without adding it, because the RecyclerView adds item views itself.
	View inflate = inflater.inflate(R.layout.U, recyclerView, false);
	int index = R.id.ae;
	TextView titleText = ViewBindings.findChildViewById(inflate, index);
	// A missing title fails immediately with the resource name of its ID.
	if (titleText == null) {
	    String resName = inflate.getResources().getResourceName(index);
	    throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
	return new TextRowBinding((LinearLayout) inflate, titleText);
    }
}
