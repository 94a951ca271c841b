/*
 * AdException subtype with no added state; its two constructors pass message and cause straight
 * through.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public class NoFillException extends AdException {
    public NoFillException(String message){
        super(message);
    }
    public NoFillException(String message, Throwable cause){
        super(message, cause);
    }
}
