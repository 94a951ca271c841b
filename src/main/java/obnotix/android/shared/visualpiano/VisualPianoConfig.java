/*
 * accidental is null until it is set. Piano.setRange reads it for each key, so a change affects
 * only ranges built afterwards.
 */
package obnotix.android.shared.visualpiano;

import obnotix.apollo.base.Accidental;

/**
 * Settings shared by all piano views: black keys are labelled with sharps or with flats.
 * VisualPianoInitializer gives it its default at start-up.
 */
public final class VisualPianoConfig {
    public static Accidental accidental;
}
