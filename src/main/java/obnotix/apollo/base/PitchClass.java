/*
 * Wraps a value from 0 to 11 with value equality, so enharmonic spellings from Note.getPitchClass
 * compare equal and work as hash keys.
 */
package obnotix.apollo.base;

/**
 * A pitch class, 0 (C) to 11 (B), whatever the spelling.
 */
public final class PitchClass {

    private final int value;

    PitchClass(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PitchClass && ((PitchClass) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
