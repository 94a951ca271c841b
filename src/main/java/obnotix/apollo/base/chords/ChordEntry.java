/*
 * Wraps a symbol string with value equality, so entries work as map keys, and can return new
 * entries with their accidental marks rewritten.
 */
package obnotix.apollo.base.chords;

/**
 * One chord-type symbol (the suffix after the root), such as "m7♭5" or "-7".
 */
public final class ChordEntry {

    private final String symbol;

    public ChordEntry(String symbol) {
        this.symbol = symbol;
    }

    /** The ASCII accidentals # and b written as ♯ and ♭. */
    public ChordEntry normalized() {
        // Every 'b' is replaced, so "7b9" becomes "7♭9". A new entry is returned and this one is
        // left unchanged.
        return new ChordEntry(symbol.replace('#', '♯').replace('b', '♭'));
    }

    /** The + and - of forms like "7-5" written as ♯ and ♭. */
    public ChordEntry alternate() {
        // Every '-' is replaced too, so "-7" becomes "♭7".
        return new ChordEntry(symbol.replace('+', '♯').replace('-', '♭'));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChordEntry && ((ChordEntry) o).symbol.equals(symbol);
    }

    @Override
    public int hashCode() {
        return symbol.hashCode();
    }

    @Override
    public String toString() {
        return symbol;
    }
}
