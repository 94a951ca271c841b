/*
 * Shows the grid page that matches the touched tab and stores its index under the dictionary's
 * class name, which onCreate reads back to reopen that tab.
 */
package obnotix.android.shared.keychord.modes;

import android.widget.ViewFlipper;

import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.R;
import obnotix.android.shared.widgets.TabListener;

/**
 * Updating the shared preferences with the last used tab.
 */
final class ScaleTabListener extends TabListener
{
	private ScaleDictionary dictionary;
	
	ScaleTabListener(ScaleDictionary dictionary) { this.dictionary = dictionary; }
	
	@Override
	public final void onTabSelected(int position) 
	{
		ViewFlipper flipper = (ViewFlipper) dictionary.findViewById(R.id.B);
		// The tab position doubles as the flipper child index, so tabs and pages must share their
		// order.
		flipper.setDisplayedChild(position);

		GlobalData.setLastUsedTab(dictionary.getClass().getName(), position);
	}
}
