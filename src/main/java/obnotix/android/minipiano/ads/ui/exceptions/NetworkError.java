/*
 * AdException subtype with no added state; both constructors pass message and cause to the base.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public class NetworkError extends AdException {
    public NetworkError(String message){
        super(message);
    }
    public NetworkError(String message, Throwable cause){
        super(message, cause);
    }
}
