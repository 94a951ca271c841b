/*
 * Sets the shared accidental default once, at start-up.
 */
package obnotix.android.shared.visualpiano.implementations.startup;

import obnotix.android.shared.visualpiano.VisualPianoConfig;
import obnotix.apollo.base.Accidental;

/**
 * Gives the piano settings their defaults at start-up, before the first screen reads them.
 */
public class VisualPianoInitializer {

    public void start() {
        // Only a null value is filled in, so a setting made earlier is kept.
        if (VisualPianoConfig.accidental == null) VisualPianoConfig.accidental = Accidental.SHARP;
    }
}
