/*
 * Joins the string forms of items; an empty iterable gives an empty string, and a null item is
 * appended by StringBuilder as "null".
 */
package obnotix.util;

public final class StringUtils {

    /** The toString of each item, with separator between them. */
    public static String join(String separator, Iterable<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }
}
