/*
 * Works on one folder under the public Music directory, recomputed from the storage state on every
 * call rather than kept in a field. save checks the folder through isAvailable, picks a free name
 * stamped with the time, streams the recorder's output into it and returns the file name.
 * getRecordings reads each .mid file fully into memory and wraps it in a MidiFile. The constructor
 * keeps nothing of the activity it is given.
 */
package obnotix.android.shared.minipiano.helper.recording;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.obnotix.android.shared.miditools.recorder.MidiRecorder;
import obnotix.android.shared.midi.MidiFile;

/**
 * The recordings folder (a folder in the shared Music folder): saves a recorder's output there as
 * a Standard MIDI File and lists the .mid files it holds.
 */
public class RecordingStore {

    private static final String FOLDER_NAME = "MiniPiano";

    public RecordingStore(Activity activity) {
    }

    /** The recordings folder, or null while shared storage is not mounted. */
    public static File getFolder() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), FOLDER_NAME);
    }

    /** True when the folder exists or could be made. */
    public boolean isAvailable() {
        File folder = getFolder();
        // mkdirs runs only when the folder is missing; the result is false when storage is
        // unmounted or the folder can't be made.
        return folder != null && (folder.isDirectory() || folder.mkdirs());
    }

    /** Writes the finished recording to a new file named after the current time; null on failure. */
    public String save(MidiRecorder recorder) {
        if (!isAvailable()) {
            return null;
        }
        // The name has second precision, so two saves within one second share a base; the loop
        // below tries " (2)", " (3)" and so on until it finds a free name.
        String base = "Recording " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date());
        File file = new File(getFolder(), base + ".mid");
        for (int i = 2; file.exists(); i++) {
            file = new File(getFolder(), base + " (" + i + ").mid");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            recorder.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file, so a failed save leaves no broken entry for
            // getRecordings to list.
            file.delete();
            return null;
        }
        return file.getName();
    }

    /** The .mid files of the folder with their modification dates and contents. */
    public List<MidiFile> getRecordings() throws IOException {
        List<MidiFile> recordings = new ArrayList<>();
        File folder = getFolder();
        // listFiles gives null when the folder is missing or unreadable; that case and unmounted
        // storage both give an empty list.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return recordings;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(".mid")) {
                // Reads until the array is full or the stream ends early. Any IOException
                // propagates and abandons the whole list, not just this file.
                byte[] content = new byte[(int) file.length()];
                try (InputStream in = new FileInputStream(file)) {
                    int read = 0;
                    while (read < content.length) {
                        int n = in.read(content, read, content.length - read);
                        if (n < 0) break;
                        read += n;
                    }
                }
                recordings.add(new MidiFile(file.getName(), file.lastModified(), content));
            }
        }
        return recordings;
    }
}
