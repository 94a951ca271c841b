/*
 * Base activity for the KeyChord screens: it builds the options menu, sends its taps to the
 * publisher page, the preferences screen or the app's store page with a referrer, and offers
 * setters for the title and two labels. The item ids 4, 12 and 13 link onCreateOptionsMenu to
 * onOptionsItemSelected, so a change on one side needs the same change on the other. The label
 * setters pick their view by layout direction, and onStart begins an analytics session.
 */
package obnotix.android.shared.keychord;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import obnotix.android.shared.StoreLauncher;
import obnotix.android.shared.minipiano.DolbyActivity;
import obnotix.android.shared.SharedEnums.AboutOrigin;
import obnotix.android.shared.SharedEnums.AppProduct;
import obnotix.android.shared.SharedEnums.PromoType;
import obnotix.android.shared.tools.analytics.Analytics;

public class KeyChordActivity extends DolbyActivity {

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {

        boolean lite = AppFlags.lite;

        // Item 13 is added only when the lite flag is set; without it, case 13 below is never
        // reached from this menu.
        if (lite) menu.add(0, 13, 0, R.string.i).setIcon(android.R.drawable.ic_menu_upload);

        menu.add(0, 12, 0, R.string.B).setIcon(android.R.drawable.ic_menu_preferences);

        // CATEGORY_SECONDARY as the order value puts this item after the two items given order 0.
        menu.add(0, 4, Menu.CATEGORY_SECONDARY, R.string.x).setIcon(android.R.drawable.ic_menu_search);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            case 4: {

                Analytics.trackTap("Other Apps");

                StoreLauncher.openPublisherPage(KeyChordActivity.this);

                return true;
            }
            case 12: {

                Analytics.trackTap("Preferences");

                startActivity(new Intent(KeyChordActivity.this, Preferences.class));

                return true;
            }
            case 13: {

                Analytics.trackTap("Full Version");

                String gPlayUri = StoreLauncher.appendReferrer("obnotix.android.keychord", AppProduct.KeyChordLite.name(), PromoType.UpgradeToPaid.name(), AboutOrigin.MenuItem.name(), "Full Version");

                StoreLauncher.openAppPage(KeyChordActivity.this, gPlayUri);

                return true;
            }
            default: {

                // Any other id goes to the parent class, which may handle items it adds itself.
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * value must be non-null. Example: "Chord Finder" becomes "Chord\nFinder", while "A\nB C" is
     * shown unchanged because it already contains a newline.
     */
    public final void setTitleLines (String value) {

        // Single-line titles are split one word per line.
        String retVal = (!value.contains("\n") ? value.replace(" ", "\n") : value);

        ((TextView) findViewById(R.id.a)).setText(retVal);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();

        Analytics.startSession();
    }

    public final void setPrimaryLabel (CharSequence text) {

        TextView primaryLabel;

        // In a left-to-right layout the primary label goes to view D and the
        // secondary to view E; right-to-left swaps them. setSecondaryLabel mirrors this test, so
        // the two labels never share a view.
        if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {

            primaryLabel = (TextView) findViewById(R.id.D);

        } else {

            primaryLabel = (TextView) findViewById(R.id.E);
        }

        primaryLabel.setText(text);
    }

    public final void setSecondaryLabel (CharSequence text) {

        TextView secondaryLabel;

        // Any layout direction other than left-to-right sends this text to view D.
        if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {

            secondaryLabel = (TextView) findViewById(R.id.E);

        } else {

            secondaryLabel = (TextView) findViewById(R.id.D);
        }

        secondaryLabel.setText(text);
    }
}
