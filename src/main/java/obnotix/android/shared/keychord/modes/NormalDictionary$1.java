package obnotix.android.shared.keychord.modes;

import android.view.View;

/**
 * The clear button of the chord dictionary.
 */
final class NormalDictionary$1 implements View.OnClickListener
{
	private NormalDictionary dictionary;

	NormalDictionary$1(NormalDictionary dictionary)
	{
		this.dictionary = dictionary;
	}

	@Override
	public final void onClick(View v)
	{
		dictionary.clearChord();
	}
}
