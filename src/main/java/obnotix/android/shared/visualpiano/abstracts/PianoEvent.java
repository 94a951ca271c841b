/*
 * A plain holder: type and onHandled are fixed at construction, while handled can be set later.
 */
package obnotix.android.shared.visualpiano.abstracts;

/**
 * An event sent to a piano view; onHandled runs (posted to the view) once the piano has handled it.
 */
public class PianoEvent {

    public enum Type { OnSizeChanged }

    public final Type type;
    public final Runnable onHandled;
    public boolean handled;

    public PianoEvent(Type type, Runnable onHandled, boolean handled) {
        this.type = type;
        this.onHandled = onHandled;
        this.handled = handled;
    }
}
