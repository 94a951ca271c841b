/*
 * Binds each spinner and check box to a stored value: the current value picks the starting row,
 * and every change is written back at once. The instrument rows are the add-on instruments
 * followed by programs 0 to 127. Numeric rows are strings built by range, and fixed offsets turn a
 * row index into a value and back. A pending SettingsPage section makes the screen scroll to the
 * keys header once layout is done.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import nl.obnotix.android.shared.miditools.addons.AddonManager;
import nl.obnotix.android.shared.miditools.addons.InstrumentEntry;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.helper.UiHelper;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.preferences.PreferenceStore;

/**
 * The piano settings: layout and instruments, keys (transpose, tuning, labels, octave shift) and
 * sound (mute, keep screen on), stored at once under the keys PreferenceStore and AppPreferences
 * read; the piano screen reloads its instrument and layout when this screen returns.
 */
public class PianoSettingsActivity extends AppCompatActivity {

    /**
     * The sampler program numbers listed after the add-ons, 0 to 127.
     */
    private static final int PROGRAMS = 128;

    private PreferenceStore store;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.piano_settings);
        // Set before anything else, so the caller gets OK however the screen is left.
        setResult(RESULT_OK);

        store = KoinJavaComponent.get(PreferenceStore.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // instruments and instrumentNames share indices: row i of either instrument spinner stands
        // for instruments.get(i).
        List<Integer> instruments = new ArrayList<>();
        for (InstrumentEntry entry : KoinJavaComponent.<AddonManager>get(AddonManager.class).getInstruments()) {
            instruments.add(entry.getId());
        }
        // If an add-on id equals a program number, indexOf finds the add-on row first.
        for (int program = 0; program < PROGRAMS; program++) instruments.add(program);
        List<String> instrumentNames = new ArrayList<>();
        for (int instrument : instruments) instrumentNames.add(UiHelper.getInstrumentName(this, instrument));

        List<String> layouts = Arrays.asList(PreferenceStore.LAYOUTS);
        String[] layoutNames = getResources().getStringArray(R.array.piano_layouts);
        // Rows of R.array.piano_layouts must follow the order of LAYOUTS, because a row index
        // selects layouts.get(i); a stored layout missing from LAYOUTS gives -1, and bind then
        // leaves the spinner's default row.
        bind(R.id.settings_layout, layoutNames, layouts.indexOf(store.getPianoLayout()),
            i -> store.setPianoLayout(layouts.get(i)));

        bind(R.id.settings_instrument, instrumentNames.toArray(new String[0]), instruments.indexOf(store.getInstrument()),
            i -> store.setInstrument(instruments.get(i)));
        bind(R.id.settings_instrument_bank, instrumentNames.toArray(new String[0]), instruments.indexOf(store.getInstrumentBank()),
            i -> store.setInstrumentBank(instruments.get(i)));

        // Values -12 to 12 make 25 rows; the row is the value plus 12, so a stored -3 selects row
        // 9 and choosing row 9 writes -3.
        bind(R.id.settings_transpose, range(-12, 12, 1), store.getTranspose() + 12,
            i -> store.setTranspose(i - 12));
        // Values 430 to 450 make 21 rows; the row is the value minus 430, so 440 is row 10.
        bind(R.id.settings_tuning, range(430, 450, 1), store.getTuning() - 430,
            i -> store.setTuning(430 + i));
        AppPreferences appPreferences = KoinJavaComponent.get(AppPreferences.class);
        appPreferences.refreshSynthSettings();
        // Stored in semitones but shown as octaves -2 to 2: the row is semitones / 12 + 2, so 24
        // is row 4 and row 0 writes -24. Integer division truncates, so a stored 18 shows row 3,
        // which writes 12 if chosen.
        bind(R.id.settings_octave_shift, range(-2, 2, 1), preferences.getInt(AppPreferences.OCTAVE_SHIFT, 0) / 12 + 2,
            i -> preferences.edit().putInt(AppPreferences.OCTAVE_SHIFT, (i - 2) * 12).apply());

        // Each box starts from an AppPreferences getter but writes straight to SharedPreferences
        // under the same key.
        check(R.id.settings_labels, appPreferences.isShowLabels(), AppPreferences.SHOW_LABELS);
        check(R.id.settings_mute, appPreferences.isMuted(), AppPreferences.MUTED);
        check(R.id.settings_keep_screen_on, appPreferences.isKeepScreenOn(), AppPreferences.KEEP_SCREEN_ON);

        // take clears the request, so the scroll happens only on the first open after
        // SettingsPage.open; every section scrolls to the keys header because Keys is the only
        // one.
        SettingsPage.Section section = SettingsPage.take();
        if (section != null) {
            final View header = findViewById(R.id.settings_keys);
            final ScrollView scroll = findViewById(R.id.settings_scroll);
            // Posted so that header.getTop() is read after layout; before layout it is 0.
            scroll.post(() -> scroll.scrollTo(0, header.getTop()));
        }
    }

    private interface OnChosen {
        void onChosen(int index);
    }

    /**
     * Includes to, so range(-12, 12, 1) gives 25 strings. The strings are only shown; the row
     * index is what turns into a stored value.
     */
    private static String[] range(int from, int to, int step) {
        List<String> values = new ArrayList<>();
        for (int v = from; v <= to; v += step) values.add(String.format(Locale.getDefault(), "%d", v));
        return values.toArray(new String[0]);
    }

    /**
     * A selection outside the items, such as -1 from indexOf, is ignored. The callback gets the
     * row position, and the caller maps it to a value.
     */
    private void bind(int id, String[] items, int selected, OnChosen chosen) {
        Spinner spinner = findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // false places the starting row without animation.
        if (selected >= 0 && selected < items.length) spinner.setSelection(selected, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chosen.onChosen(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void check(int id, boolean checked, String key) {
        CheckBox box = findViewById(id);
        box.setChecked(checked);
        // Writes on every toggle; apply saves in the background.
        box.setOnCheckedChangeListener((v, on) -> preferences.edit().putBoolean(key, on).apply());
    }
}
