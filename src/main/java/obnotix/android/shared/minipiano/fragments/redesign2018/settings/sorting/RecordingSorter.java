/*
 * Copies the list and sorts the copy by getDate; the order argument is ignored, since Newest is
 * the only value.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.sorting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obnotix.android.shared.midi.MidiFile;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;

/** Sorts recordings without touching the given list. */
public final class RecordingSorter {

    private RecordingSorter() {
    }

    /**
     * Returns a sorted copy: by date for Newest, the latest first when descending is true. Recordings
     * saved at the same time keep their order.
     */
    public static List<MidiFile> sort(List<MidiFile> recordings, SortOrder order, boolean descending) {
        List<MidiFile> sorted = new ArrayList<>(recordings);
        Comparator<MidiFile> byDate = (a, b) -> Long.compare(a.getDate(), b.getDate());
        // Collections.sort is stable and reverseOrder only flips the comparator, so equal dates
        // keep their input order either way. Example: dates 5, 9, 5 sorted descending give 9, then
        // both 5s in input order.
        Collections.sort(sorted, descending ? Collections.reverseOrder(byDate) : byDate);
        return sorted;
    }
}
