/*
 * Kotlin Function1 singleton that formats a Number's low byte as two lowercase hex digits.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HexFormatter extends Lambda implements Function1 {
    public static final HexFormatter INSTANCE = new HexFormatter();

    @Override
    public final Object invoke(Object value) {
        // %02x on a Byte prints it as unsigned, so -1 gives "ff" and 10 gives "0a".
        String hash = String.format("%02x",
                Arrays.copyOf(new Object[]{ Byte.valueOf(((Number)value).byteValue()) }, 1));

        return (CharSequence)hash;
    }

    HexFormatter() {
        // Arity 1 matches Function1.
        super(1);
    }
}
