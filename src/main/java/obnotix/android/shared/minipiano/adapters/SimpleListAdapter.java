/*
 * Backs a list widget with an in-memory list of titled items, each drawn in the platform's
 * one-line text row; addItem inserts an item and then tells the widget to redraw.
 */
package obnotix.android.shared.minipiano.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of plain text rows. */
public class SimpleListAdapter extends BaseAdapter {

    /** One row. */
    public static class Item {
        public String title;

        public Item(String title) {
            this.title = title;
        }
    }

    private final Context context;
    private final List<Item> items = new ArrayList<>();

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    /** Inserts a row with the title at the index. */
    public void addItem(int index, String title) {
        // The index must lie in 0..size; any other value makes the list throw
        // IndexOutOfBoundsException.
        items.add(index, new Item(title));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id shifts when a row is inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast holds because every row comes from
        // simple_list_item_1, whose root is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(getItem(position).title);
        return row;
    }
}
