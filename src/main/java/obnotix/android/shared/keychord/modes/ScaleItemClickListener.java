/*
 * Turns a touch on a scale grid cell into a call to selectScale with that cell's scale name.
 */
package obnotix.android.shared.keychord.modes;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Selects the scale whose grid item was touched.
 */
final class ScaleItemClickListener implements AdapterView.OnItemClickListener
{
	private ScaleDictionary dictionary;

	ScaleItemClickListener(ScaleDictionary dictionary) {			
		this.dictionary = dictionary;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		TextView tv = (TextView) v;
		// Reads the tag, which holds the raw name, rather than the displayed text, which may carry
		// accidental glyphs.
		String tag = tv.getTag().toString();
		dictionary.selectScale(tag);
	}
}
