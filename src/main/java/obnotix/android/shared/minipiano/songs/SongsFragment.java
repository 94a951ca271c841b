/*
 * Builds the songs list from SongDialogController, preparing it first when it is empty. play stops
 * any current song and reads the chosen song's raw resource. It then starts a MidiFilePlayer whose
 * listener mirrors note, sustain and reset events on the piano view, and scrolls the piano to the
 * song's range. The single player field is the shared state: stopSong clears it before each song
 * and on pause, so at most one song plays.
 */
package obnotix.android.shared.minipiano.songs;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.NoteOn;

import nl.obnotix.android.shared.miditools.MidiEvent;
import nl.obnotix.android.shared.miditools.listeners.MidiEventListener;
import nl.obnotix.android.shared.miditools.player.MidiFilePlayer;
import nl.obnotix.android.shared.miditools.player.MidiPlayer;
import obnotix.android.shared.midi.MidiFile;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.pianos.MultiOctavePianoFragment;
import obnotix.android.shared.minipiano.songs.dialog.SongDialogController;
import obnotix.android.shared.minipiano.songs.dialog.json.JSONSong;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoView;

import org.koin.java.KoinJavaComponent;

/**
 * The songs layout: the bundled songs above the piano. Choosing one plays it (the raw MIDI
 * resource named after the song's id) with its keys lit on the piano.
 */
public class SongsFragment extends MultiOctavePianoFragment {

    private MidiPlayer player;

    @Override
    public String getPianoName() {
        return "SongsPiano";
    }

    @Override
    protected int getLayout() {
        return R.layout.songs_piano;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(inflater, viewGroup, bundle);
        // the splash prepares the list; a start without it prepares it here
        SongDialogController songDialog = KoinJavaComponent.<SongDialogController>get(SongDialogController.class);
        if (songDialog.getSongs().isEmpty()) songDialog.prepare();
        final List<JSONSong> songs = songDialog.getSongs();
        List<String> rows = new ArrayList<>();
        for (JSONSong song : songs) {
            rows.add(getString(R.string.song_row, song.getId(), song.getComposer()));
        }
        ListView list = view.findViewById(R.id.songs_list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // position indexes songs directly because rows was built in the same order.
        list.setOnItemClickListener((parent, row, position, id) -> play(songs.get(position)));
        return view;
    }

    /** The raw resource of a song: its id in lower case, accents dropped, other characters as "_". */
    private byte[] readSong(JSONSong song) throws IOException {
        // "Für Elise" becomes "Fur Elise" once NFD splits ü and the mark is dropped, then "fur
        // elise" in lower case, then "fur_elise"; a leading or trailing "_" is trimmed.
        String name = Normalizer.normalize(song.getId(), Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
        Resources res = getResources();
        // Gives 0 when no such resource exists; openRawResource then throws, and play catches and
        // logs the error.
        int resId = res.getIdentifier(name, "raw", requireContext().getPackageName());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = res.openRawResource(resId)) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end; the loop also stops on 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Scrolls the piano so the song's lowest to highest note sit in the middle of the view. */
    private void showNotes(byte[] content) throws IOException {
        // Starts inverted so the first NoteOn sets both; a song without any NoteOn keeps low 127
        // and high 0.
        int low = 127, high = 0;
        for (MidiTrack track : new com.leff_shadowed.midi.MidiFile(new ByteArrayInputStream(content)).getTracks()) {
            for (com.leff_shadowed.midi.event.MidiEvent event : track.getEvents()) {
                if (event instanceof NoteOn) {
                    low = Math.min(low, ((NoteOn) event).getNoteValue());
                    high = Math.max(high, ((NoteOn) event).getNoteValue());
                }
            }
        }
        PianoView piano = getPianoView();
        float left = piano.getKey(0, low).getBounds().left, right = piano.getKey(0, high).getBounds().right;
        // Centres the span: keys from x 1000 to 1600 on a view 1080 wide give (1000 + 1600 - 1080)
        // / 2 = 760.
        piano.scrollTo((int) ((left + right - piano.getWidth()) / 2), 0);
    }

    void play(JSONSong song) {
        stopSong();
        try {
            byte[] content = readSong(song);
            player = new MidiFilePlayer(requireActivity(), MidiFilePlayer.Engine.LibMidi,
                    new MidiFile(song.getId(), 0, content), false);
            final PianoView pianoView = getPianoView();
            player.setListener(new MidiEventListener() {
                @Override
                public void onMessage(MidiEvent message) {
                }

                @Override
                public void onNoteOn(int channel, int note, float velocity, boolean external) {
                    setKey(pianoView, channel, note, true);
                }

                @Override
                public void onNoteOff(int channel, int note) {
                    setKey(pianoView, channel, note, false);
                }

                @Override
                public void onSustain(boolean sustain) {
                    pianoView.setSustain(sustain);
                }

                @Override
                public void onReset() {
                    // postInvalidate can be called from any thread, so the redraw does not depend
                    // on which thread the player calls from.
                    pianoView.releaseAllKeys();
                    pianoView.postInvalidate();
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onLoadingChanged(boolean loaded) {
                }

                @Override
                public void onChord(int track, ArrayList<Integer> events, float tempo, boolean isDrum) {
                }
            });
            // Starts the music before the scroll, so an error while parsing the note range is
            // caught after playback has begun, and the song plays without the scroll.
            player.play();
            showNotes(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setKey(PianoView pianoView, int channel, int note, boolean down) {
        PianoKey key = pianoView.getKey(channel, note);
        pianoView.setKeyState(channel, key, down);
        pianoView.postInvalidate();
        setKeyPressed(channel, note, down);
    }

    private void stopSong() {
        if (player != null) {
            player.stop();
            player = null;
        }
    }

    @Override
    public void onPause() {
        // Stops the song before the base pause, so nothing keeps sounding once the fragment leaves
        // the front.
        stopSong();
        super.onPause();
    }
}
