/*
 * Checks the ChordCatalog and Chord: each catalog type built on C yields exactly the notes of its
 * interval structure, every alias entry resolves to its own source, and chord names survive a
 * parse and back. Spelled notes are checked too, such as the double flat in Cdim7 and a bass note
 * written below the chord.
 */
package obnotix.apollo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

import obnotix.apollo.base.chords.ChordEntry;
import obnotix.apollo.base.chords.ChordSource;
import obnotix.apollo.base.chords.Interval;
import obnotix.apollo.chords.ChordCatalog;
import obnotix.util.StringUtils;

public class ChordTest {

    /**
     * JUnit makes a new instance for every test, so each test gets its own catalog.
     */
    private final ChordCatalog catalog = new ChordCatalog();

    @Test
    public void everyTypeYieldsTheNotesOfItsFormula() {
        for (ChordSource source : catalog.getSources()) {
            ArrayList<Note> notes = new Chord(NoteName.parse("C"), source.getType()).getNotes();
            ArrayList<Interval> intervals = source.getStructure().getIntervals();
            assertEquals(intervals.size(), notes.size());
            for (int i = 0; i < notes.size(); i++)
                assertEquals(source.getType() + " " + intervals.get(i), 60 + intervals.get(i).getSemitones(), notes.get(i).getMidiNumber());
        }
        assertEquals("C4, E♭4, G♭4, B♭♭4", StringUtils.join(", ", Chord.parse("Cdim7").getNotes()));
        assertEquals("1, ♭3, ♭5, ♭♭7", StringUtils.join(", ", catalog.findChordType(new ChordEntry("dim7")).getStructure().getIntervals()));
    }

    @Test
    public void aliasesResolveToTheirType() {
        for (ChordSource source : catalog.getSources())
            for (ChordEntry entry : source.getEntries())
                assertSame(entry.toString(), source, catalog.findChordType(entry));
        // ASCII spellings resolve too: "b" and "-5" map to the types named with ♭, and an unknown
        // name gives null.
        assertEquals("m7♭5", catalog.findChordType(new ChordEntry("m7b5")).getType().toString());
        assertEquals("maj7♭5", catalog.findChordType(new ChordEntry("maj7-5")).getType().toString());
        assertNull(catalog.findChordType(new ChordEntry("xyz")));
    }

    @Test
    public void nameRoundTrips() {
        Chord chord = Chord.parse("F#maj7/A");
        assertEquals("F♯maj7/A", chord.getName(Labels.NameStyle.NONE));
        assertEquals("F♯maj7/A", Chord.parse(chord.getName(Labels.NameStyle.NONE)).getName(Labels.NameStyle.NONE));
        // The bass A3 sits below the F♯4 root, and the chord's notes are spelled with E♯ rather
        // than F.
        assertEquals("A3, F♯4, A♯4, C♯5, E♯5", StringUtils.join(", ", chord.getNotes()));
        assertEquals("Cm7", Chord.parse("Cm7").getName(Labels.NameStyle.NONE));
        // With the solfège style, the root C is named Do and the 6/9 suffix is kept.
        assertEquals("Do6/9", Chord.parse("C6/9").getName(Labels.NameStyle.SOLFEGE));
    }
}
