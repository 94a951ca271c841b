/*
 * Checked exception for ad failures that carries an optional info string and an optional hash.
 * generateHash takes the MD5 digest of the message's UTF-8 bytes and stores it as two-digit hex
 * pieces joined by ", ", formatted one byte at a time by HexFormatter.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AdException extends Exception {
    private String info;
    public final String getInfo() {
        return info;
    }
    public final void setInfo(String info) {
        this.info = info;
    }

    private String hash;
    public final String getHash(){
        return hash;
    }
    public final void setHash(String hash){
        this.hash = hash;
    }

    public AdException(String message) {
        super(message);
    }

    public AdException(String message, Throwable cause) {
        super(message, cause);
    }

    public final void generateHash(String message){
        // A null message leaves any earlier hash unchanged.
        if(message == null) { return; }

        byte[] bytes = null;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            bytes = m.digest(
                    message.getBytes(StandardCharsets.UTF_8));

            // Hex digits of each byte, joined with ", "
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (byte b : bytes) {
                // The separator goes before every byte except the first.
                if (++count > 1) {
                    builder.append(", ");
                }
                builder.append((CharSequence) HexFormatter.INSTANCE.invoke(Byte.valueOf(b)));
            }
            String result = builder.toString();
            // MD5 always yields 16 bytes, so the result is never empty here: 16 pieces of 2 chars
            // plus 15 separators of 2 chars give 62 chars.
            if(result.length() > 0){ hash = result; }
        } catch (Throwable t){
            // Passes any failure through unchanged, including checked ones, without a throws
            // clause.
            throw rethrow(t);
        }
    }

    /** Rethrows the given throwable without declaring checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
