/*
 * Defines a chord vocabulary. createChordTypes builds an ordered list of ChordSource items, each
 * holding a primary ChordEntry name, a comma-separated interval formula and a readable
 * description. applyAliases then attaches more names to those items through addAlias, which
 * resolves the original name with findChordType and throws if nothing matches. findChordType walks
 * getSources in list order and returns the first source whose entries contain the search entry,
 * its normalized form or its alternate form. Both the list order and the alias names therefore
 * decide which chord a symbol resolves to.
 */
package obnotix.apollo.chords;

import java.util.ArrayList;

import obnotix.apollo.base.chords.ChordEntry;
import obnotix.apollo.base.chords.ChordSource;
import obnotix.apollo.catalog.Catalog;

public final class ChordCatalog extends Catalog<ChordSource> {

    @Override
    protected final ArrayList<ChordSource> createChordTypes() {

        // Formulas are scale degrees from the root, separated by commas and ascending, with ♭ and
        // ♯ prefixes; ♭♭7 in dim7 is a doubly flattened seventh.
        ArrayList<ChordSource> src = new ArrayList<ChordSource>();

        // Basic Chord
        src.add(new ChordSource(new ChordEntry(""), "1,3,5", "Major"));
        // Position in this list matters, since findChordType returns the first source that
        // matches.
        src.add(new ChordSource(new ChordEntry("m"), "1,♭3,5", "Minor"));
        src.add(new ChordSource(new ChordEntry("dim"), "1,♭3,♭5", "Diminished"));
        src.add(new ChordSource(new ChordEntry("dim7"), "1,♭3,♭5,♭♭7", "Diminished 7th"));
        src.add(new ChordSource(new ChordEntry("m7♭5"), "1,♭3,♭5,♭7", "Half-Diminished"));
        src.add(new ChordSource(new ChordEntry("m7♯5"), "1,♭3,♯5,♭7", "Minor 7th Augmented 5th"));

        // 7(♭5♭9)
        src.add(new ChordSource(new ChordEntry("7(♭5♭9)"), "1,3,♭5,♭7,♭9", ""));
        // 7(♭5♯9)
        src.add(new ChordSource(new ChordEntry("7(♭5♯9)"), "1,3,♭5,♭7,♯9", ""));
        // 7(♯5♭9)
        src.add(new ChordSource(new ChordEntry("7(♯5♭9)"), "1,3,♯5,♭7,♭9", ""));
        // 7(♯5♯9)
        src.add(new ChordSource(new ChordEntry("7(♯5♯9)"), "1,3,♯5,♭7,♯9", ""));

        src.add(new ChordSource(new ChordEntry("aug"), "1,3,♯5", "Augmented"));
        // Entries 5 and 3 keep an empty description, as do the four altered sevenths above.
        src.add(new ChordSource(new ChordEntry("5"), "1,5", ""));
        src.add(new ChordSource(new ChordEntry("6"), "1,3,5,6", "Major 6th"));
        src.add(new ChordSource(new ChordEntry("7"), "1,3,5,♭7", "Dominant 7th"));
        src.add(new ChordSource(new ChordEntry("m6"), "1,♭3,5,6", "Minor 6th"));
        src.add(new ChordSource(new ChordEntry("m7"), "1,♭3,5,♭7", "Minor 7th"));
        src.add(new ChordSource(new ChordEntry("maj7"), "1,3,5,7", "Major 7th"));
        src.add(new ChordSource(new ChordEntry("maj7♭5"), "1,3,♭5,7", "Major 7th Diminished 5th"));
        src.add(new ChordSource(new ChordEntry("maj7♯5"), "1,3,♯5,7", "Augmented Major 7th"));
        src.add(new ChordSource(new ChordEntry("m/maj7"), "1,♭3,5,7", "Minor Major 7th"));
        src.add(new ChordSource(new ChordEntry("sus4"), "1,4,5", "Suspended 4th"));
        src.add(new ChordSource(new ChordEntry("sus2"), "1,2,5", "Suspended 2th"));
        src.add(new ChordSource(new ChordEntry("sus2sus4"), "1,2,4,5", "Suspended 2th Suspended 4th"));
        src.add(new ChordSource(new ChordEntry("7sus4"), "1,4,5,♭7", "Dominant 7th Suspended 4th"));
        src.add(new ChordSource(new ChordEntry("7sus2"), "1,2,5,♭7", "Dominant 7th Suspended 2th"));
        src.add(new ChordSource(new ChordEntry("add2"), "1,2,3,5", "Major added 2th"));
        src.add(new ChordSource(new ChordEntry("add4"), "1,3,4,5", "Major added 4th"));

        // add2 and add9 stay separate sources because their formulas use 2 and 9; degrees above
        // the octave are written as 9, 11 and 13.
        src.add(new ChordSource(new ChordEntry("add9"), "1,3,5,9", "Major added 9th"));
        src.add(new ChordSource(new ChordEntry("madd9"), "1,♭3,5,9", "Minor added 9th"));
        src.add(new ChordSource(new ChordEntry("m6add9"), "1,♭3,5,6,9", "Minor 6th added 9th"));
        src.add(new ChordSource(new ChordEntry("6/9"), "1,3,5,6,9", "Major 6th added 9th"));
        src.add(new ChordSource(new ChordEntry("9"), "1,3,5,♭7,9", "Dominant 9th"));
        src.add(new ChordSource(new ChordEntry("9♭5"), "1,3,♭5,♭7,9", "Dominant 9th Diminished 5th"));
        src.add(new ChordSource(new ChordEntry("9♯5"), "1,3,♯5,♭7,9", "Augmented Dominant 9th"));
        src.add(new ChordSource(new ChordEntry("m9"), "1,♭3,5,♭7,9", "Minor 9th"));

        src.add(new ChordSource(new ChordEntry("maj9"), "1,3,5,7,9", "Major 9th"));
        src.add(new ChordSource(new ChordEntry("m/maj9"), "1,♭3,5,7,9", "Minor Major 9th"));

        src.add(new ChordSource(new ChordEntry("maj9♯11"), "1,3,5,7,9,♯11", "Major 9th Augmented 11th"));

        src.add(new ChordSource(new ChordEntry("11"), "1,3,5,♭7,9,11", "Dominant 11th"));
        src.add(new ChordSource(new ChordEntry("11♭9"), "1,3,5,♭7,♭9,11", "Dominant 11th Diminished 9th"));

        src.add(new ChordSource(new ChordEntry("m11"), "1,♭3,5,♭7,9,11", "Minor 11th"));

        src.add(new ChordSource(new ChordEntry("maj11"), "1,3,5,7,9,11", "Major 11th"));

        src.add(new ChordSource(new ChordEntry("13"), "1,3,5,♭7,9,11,13", "Dominant 13th"));
        src.add(new ChordSource(new ChordEntry("13♯11"), "1,3,5,♭7,9,♯11,13", "Dominant 13th Augmented 11th"));
        src.add(new ChordSource(new ChordEntry("13♭9"), "1,3,5,♭7,♭9,11,13", "Dominant 13th Diminished 9th"));
        src.add(new ChordSource(new ChordEntry("m13"), "1,♭3,5,♭7,9,11,13", "Minor 13th"));
        src.add(new ChordSource(new ChordEntry("maj13"), "1,3,5,7,9,11,13", "Major 13th"));
        src.add(new ChordSource(new ChordEntry("maj13♯11"), "1,3,5,7,9,♯11,13", "Major 13th Augmented 11th"));

        src.add(new ChordSource(new ChordEntry("7♯9"), "1,3,5,♭7,♯9", "Dominant 7th Augmented 9th"));
        src.add(new ChordSource(new ChordEntry("7♭9"), "1,3,5,♭7,♭9", "Dominant 7th Diminished 9th"));

        src.add(new ChordSource(new ChordEntry("7♯5"), "1,3,♯5,♭7", "Dominant 7th Augmented 5th"));
        src.add(new ChordSource(new ChordEntry("7♭5"), "1,3,♭5,♭7", "Dominant 7th Diminished 5th"));
        // A triad with a flattened fifth and no seventh, unlike 7♭5 above.
        src.add(new ChordSource(new ChordEntry("(♭5)"), "1,3,♭5", "Major Diminished 5th"));
        src.add(new ChordSource(new ChordEntry("7/6"), "1,3,5,6,♭7", "Dominant 7th added 6th"));
        src.add(new ChordSource(new ChordEntry("3"), "1,3", ""));

        return src;
    }

    /**
     * The alias joins the matched source's entries, so later findChordType calls with the alias
     * return that source. If originalName resolves to no source, the IllegalArgumentException
     * stops alias setup at that call.
     */
    private void addAlias(String originalName, String alias) {
        ChordSource originalChordType = findChordType(new ChordEntry(originalName));
        if (originalChordType == null) {
            throw new IllegalArgumentException("originalName not found");
        }
        originalChordType.addAlias(new ChordEntry(alias));
    }

    public final ChordSource findChordType(ChordEntry searchFor) {
        // Both variants are computed once before the loop, because every source is tested against
        // all three forms.
        final ChordEntry normalized = searchFor.normalized();
        final ChordEntry flatEntry = searchFor.alternate();

        for (ChordSource chordType : getSources()) {
            // All three forms are tried on one source before moving to the next. A normalized or
            // alternate match on an early source therefore beats an exact match on a later one.
            // For example, if the second source holds only the normalized form and the fifth holds
            // searchFor exactly, the second source is returned.
            if      (chordType.getEntries().contains(searchFor))
                return chordType;
            else if (chordType.getEntries().contains(normalized))
                return chordType;
            else if (chordType.getEntries().contains(flatEntry))
                return chordType;
        }

        // Null means no source knows any of the three forms; addAlias turns that into an
        // exception, and other callers must check for it.
        return null;
    }

    /**
     * Every original named here is a primary name from createChordTypes, so each lookup resolves
     * no matter which aliases came before.
     */
    @Override
    protected final void applyAliases() {
        // The major chord's primary name is empty, so M and maj give it spelled-out names.
        addAlias("", "M");
        addAlias("", "maj");

        addAlias("maj7", "M7");

        addAlias("maj9", "M9");
        addAlias("maj9", "maj7(9)");

        addAlias("maj11", "M11");

        addAlias("maj13", "M13");

        addAlias("6", "M6");
        addAlias("6", "maj6");
        addAlias("6", "add6");

        addAlias("6/9", "6add9");
        addAlias("6/9", "add6/9");

        addAlias("m", "min");
        // Minor accepts min and a leading minus as well as m; the same pattern repeats for m7, m9,
        // m11, m13 and m6.
        addAlias("m", "-");

        addAlias("maj7♯5", "maj7+");
        addAlias("maj7♯5", "+7+5");

        addAlias("m7", "min7");
        addAlias("m7", "-7");

        addAlias("m9", "min9");
        addAlias("m9", "-9");

        addAlias("m11", "min11");
        addAlias("m11", "-11");

        addAlias("m13", "min13");
        addAlias("m13", "-13");

        addAlias("m6", "min6");
        addAlias("m6", "-6");
        addAlias("m6", "m(add6)");

        addAlias("madd9", "m(add9)");
        addAlias("madd9", "m9(no 7th)");

        addAlias("m6add9", "m6/9");
        addAlias("m6add9", "min6/9");
        addAlias("m6add9", "-6/9");
        addAlias("m6add9", "m(add6,9)");

        addAlias("m/maj7", "mmaj7");
        addAlias("m/maj7", "min(maj7)");
        addAlias("m/maj7", "-(maj7)");
        addAlias("m/maj7", "mM7");
        addAlias("m/maj7", "m+7");

        addAlias("m/maj9", "mmaj9");
        addAlias("m/maj9", "min(maj9)");
        addAlias("m/maj9", "-(maj9)");
        addAlias("m/maj9", "mM9");
        addAlias("m/maj9", "m+9");

        addAlias("m7♭5", "m7-5");
        // m7♭5 collects aliases in two places: m7-5 and ø here, and halfdim at the end.
        addAlias("m7♭5", "ø");
        addAlias("m7♯5", "m7+");

        addAlias("11", "9sus4");

        addAlias("7sus4", "7sus");
        addAlias("7♭5", "7-5");
        addAlias("7♯5", "7maj5");
        addAlias("7♯5", "/5+");
        addAlias("7♯5", "7+5");

        addAlias("7♭9", "7-9");
        addAlias("7♯9", "7+9");
        addAlias("7♯9", "7♭10");

        // The altered sevenths get plain-text forms in which - stands for ♭ and + for ♯.
        addAlias("7(♭5♭9)", "7(-5-9)");
        addAlias("7(♭5♯9)", "7(-5+9)");
        addAlias("7(♯5♭9)", "7(+5-9)");
        addAlias("7(♯5♯9)", "7(+5+9)");

        addAlias("9♭5", "7(♭5,9)");
        addAlias("9♭5", "9-5");
        addAlias("9♯5", "7(♯5,9)");
        addAlias("9♯5", "9+5");

        addAlias("13♯11", "13+11");
        addAlias("13♯11", "7(9,♯11,13)");
        addAlias("13♭9", "13-9");
        addAlias("13♭9", "7(♭9,13)");
        addAlias("11♭9", "7sus4(♭9)");
        addAlias("aug", "+");
        addAlias("dim7", "o7");
        addAlias("dim7", "7dim");
        addAlias("sus4", "sus");
        // Renaming a primary name above requires updating its original here too, or addAlias
        // throws during setup.
        addAlias("m7♭5", "halfdim");
    }

}
