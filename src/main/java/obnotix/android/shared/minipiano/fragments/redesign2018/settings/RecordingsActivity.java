/*
 * Loads the recordings from RecordingStore, sorts them newest first with RecordingSorter and shows
 * their names in a plain list.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.midi.MidiFile;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.sorting.RecordingSorter;
import obnotix.android.shared.minipiano.helper.recording.RecordingStore;

/** Lists the saved recordings, newest first. */
public class RecordingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordings);
        List<String> names = new ArrayList<>();
        // An IOException is only logged; names keeps what was added before the failure, and with
        // nothing added the empty view shows.
        try {
            for (MidiFile file : RecordingSorter.sort(new RecordingStore(this).getRecordings(), SortOrder.Newest, true)) {
                names.add(file.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ListView list = findViewById(R.id.recordings_list);
        // The ListView hides itself and shows recordings_empty while the adapter has no items.
        list.setEmptyView(findViewById(R.id.recordings_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
