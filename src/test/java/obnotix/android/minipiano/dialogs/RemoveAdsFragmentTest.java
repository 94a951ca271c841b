/*
 * Shows RemoveAdsFragment as a dialog over a bare FragmentActivity and checks its three buttons.
 * Before showing it, the test registers an activity that handles VIEW intents with the market
 * scheme, so the store links have something to resolve to. The two store buttons must start VIEW
 * intents for two app detail pages, each carrying the same referrer suffix. The third button must
 * dismiss the dialog and remove the fragment.
 */
package obnotix.android.minipiano.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import obnotix.android.minipiano.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsFragmentTest {

    @Test
    public void storeButtonsSendReferrerAndCloseDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        packages.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // Without an activity for market links the intents would not resolve, so the store clicks
        // would start nothing to check.
        packages.addIntentFilterForActivity(store, market);

        FragmentManager manager = activity.getSupportFragmentManager();
        RemoveAdsFragment dialog = new RemoveAdsFragment();
        // Shown through a back-stack transaction under a tag; executePendingTransactions makes the
        // dialog and its view exist at once.
        dialog.show(manager.beginTransaction().addToBackStack(null), "RemoveAds");
        manager.executePendingTransactions();
        View view = dialog.getView();
        // The dialog's root view must hold exactly three children.
        assertEquals(3, ((ViewGroup) view).getChildCount());
        ShadowActivity shadow = shadowOf(activity);
        // This suffix is expected verbatim after both detail links.
        String referrer = "&referrer=utm_source%3DMiniPianoLite%26utm_medium%3DUpgradeToPaid%26utm_content%3DDialog%26utm_campaign%3DRemoveAds";

        view.findViewById(R.id.c).performClick();
        // getNextStartedActivity also removes the intent, so the second click is read on its own
        // below.
        Intent keyChord = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, keyChord.getAction());
        assertEquals("market://details?id=obnotix.android.keychord" + referrer, keyChord.getDataString());

        view.findViewById(R.id.d).performClick();
        assertEquals("market://details?id=obnotix.android.minipiano_pro" + referrer,
                shadow.getNextStartedActivity().getDataString());

        assertTrue(dialog.getDialog().isShowing());
        view.findViewById(R.id.b).performClick();
        // Dismissal is a fragment transaction, so pending transactions must run before the
        // fragment is checked as removed and no longer found by its tag.
        manager.executePendingTransactions();
        assertFalse(dialog.isAdded());
        assertNull(manager.findFragmentByTag("RemoveAds"));
    }
}
