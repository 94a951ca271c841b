/*
 * AdException subtype with no added state; both constructors pass message and cause straight
 * through.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public class InternalError extends AdException {
    public InternalError(String message) {
        super(message);
    }
    public InternalError(String message, Throwable cause) {
        super(message, cause);
    }
}
