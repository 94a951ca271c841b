/*
 * Inflates a layout whose FrameLayout root holds one required RecyclerView, and binds both for
 * callers that host a plain list.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class RecyclerListBinding {

    private final FrameLayout root;

    public final RecyclerView recyclerView;

    private RecyclerListBinding(FrameLayout root, RecyclerView recyclerView) {
	this.root = root;
	this.recyclerView = recyclerView;
    }

    public FrameLayout getRoot() {
	return root;
    }

    /**
     * parent only shapes the root's LayoutParams; the view comes back unattached, so the caller
     * adds getRoot() itself.
     */
    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
	View inflated = inflater.inflate(R.layout.K, parent, false);
	int id = R.id.be;
	RecyclerView recyclerView = ViewBindings.findChildViewById(inflated, id);
	// A missing RecyclerView fails at once with its resource name rather than producing a partial
	// binding.
	if (recyclerView == null) {
	    String resName = inflated.getResources().getResourceName(id);
	    throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
	return new RecyclerListBinding((FrameLayout) inflated, recyclerView);
    }
}
