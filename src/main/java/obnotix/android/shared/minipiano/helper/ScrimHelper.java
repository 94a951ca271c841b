/*
 * Shows a view with a one-shot click handler; disableScrim hides the view and drops the handler.
 */
package obnotix.android.shared.minipiano.helper;

import android.view.View;

/**
 * A dimming view behind popups: while enabled it is shown and a tap on it hides it and runs the
 * listener.
 */
public class ScrimHelper {

    private final View scrim;

    public ScrimHelper(View scrim) {
        this.scrim = scrim;
    }

    public void enableScrim(View.OnClickListener listener) {
        scrim.setVisibility(View.VISIBLE);
        // setOnClickListener makes the view clickable again, undoing disableScrim's
        // setClickable(false).
        scrim.setOnClickListener(v -> {
            // Hidden before the listener runs, so the listener may enable the scrim again.
            disableScrim();
            listener.onClick(v);
        });
    }

    public void disableScrim() {
        scrim.setOnClickListener(null);
        scrim.setClickable(false);
        scrim.setVisibility(View.GONE);
    }
}
