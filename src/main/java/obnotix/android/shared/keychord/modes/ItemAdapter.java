/*
 * Turns each item of a list into the text of one grid cell, reusing a recycled TextView when the
 * grid offers one. LabelFormattable items are formatted with the global label style and other
 * items use toString, then the text gets accidental glyphs. The cell's tag keeps the plain
 * toString so click handlers can recover the item.
 */
package obnotix.android.shared.keychord.modes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import obnotix.android.shared.text.format.AccidentalFormatter;
import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.R;
import obnotix.apollo.format.LabelFormattable;

/**
 * Shows a list of items as grid cells.
 */
public final class ItemAdapter extends BaseAdapter {
    private List<? extends Object> items;
    private Context context;
    
    /**
     * Once grayOut has set this, every cell drawn afterwards gets a gray text color; nothing shown
     * sets it back.
     */
    private boolean grayed = false;

    public ItemAdapter(Dictionary context, List items) {
		this.context = context;
        this.items = items;
    }
    
    public final void grayOut() { grayed = true; }
    
    public final void setItems(List<? extends Object> newlist)
    {
    	items = newlist;
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0, so listeners identify cells by position or by the view tag.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup container) {
        TextView text;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            text = (TextView) 
            	inflater.inflate(R.layout.b, container, false);
        } else {
            text = (TextView) convertView;
        }
        
        Object obj = items.get(position);

        Object txt = "";
        
        if (obj instanceof LabelFormattable)
        	txt = (obj != null) ? ((LabelFormattable) obj).format(
        			GlobalData.getLabelStyle())
        			: "";
        else
        	txt = (obj != null) ? obj.toString() : "";

        txt = AccidentalFormatter.withAccidentalGlyphs(context, (String) txt);
        
        // An empty label becomes a single space so the cell still holds some text.
        text.setText( ((CharSequence) txt).length() == 0 ? " " : (CharSequence) txt);

        // The tag keeps the unformatted string. For a list of scale names, this is the name that
        // ScaleItemClickListener passes to selectScale.
        if (obj == null) text.setTag(""); else text.setTag(obj.toString());
        if (grayed) text.setTextColor(Color.parseColor("#999999"));
        
        return text;
    }
}
