/*
 * AdException subtype with no added state; both constructors pass message and cause straight
 * through.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public class SetupException extends AdException {
    public SetupException(String message){
        super(message);
    }
    public SetupException(String message, Throwable cause){
        super(message, cause);
    }
}
