package obnotix.android.shared.keychord.modes;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Selects the chord type whose grid item was touched.
 */
final class NormalDictionary$2 implements AdapterView.OnItemClickListener
{
	private NormalDictionary dictionary;

	NormalDictionary$2(NormalDictionary dictionary)
	{
		this.dictionary = dictionary;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// The tag holds the chord symbol that ItemAdapter.getView stored.
		TextView tv = (TextView) v;
		dictionary.onChordTypeSelected(tv.getTag().toString());
	}
}
