/*
 * A static one-shot slot: open records a section and ignores the activity, and take returns it
 * once and then clears it, so a second take gives null.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.app.Activity;

/**
 * The section the piano settings screen opens on next; it is taken once.
 */
public final class SettingsPage {

    public enum Section { Keys }

    private static Section requested;

    private SettingsPage() {
    }

    public static void open(Activity activity, Section section) {
        requested = section;
    }

    static Section take() {
        Section section = requested;
        requested = null;
        return section;
    }
}
