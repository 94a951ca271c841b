/*
 * Turns ResultDisplayPiano into a toggle keyboard. Its own listener maps tap, long press and
 * second finger alike to toggle, which flips the key's selected flag and then tells a
 * SelectionListener both the clicked note and the whole selection. The selection lives only in the
 * keys' flags and is read back by scanning them.
 */
package obnotix.android.shared.keychord.reverse_dictionary.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import obnotix.android.shared.keychord.normal_dictionary.visualisation.ResultDisplayPiano;
import obnotix.android.shared.visualpiano.abstracts.OnNoteTouchedListener;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.apollo.base.Note;

/**
 * The piano of the reverse dictionaries: touching a key selects it or, when selected, deselects
 * it; the listener hears the click and the new selection.
 */
public class NoteSelectionPiano extends ResultDisplayPiano {

    public interface SelectionListener {
        void onNotesChanged(ArrayList<Note> selected);

        void onNoteClicked(Note note, boolean selected);
    }

    private SelectionListener selectionListener;

    public NoteSelectionPiano(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed in the constructor; calling setOnNoteTouchedListener later replaces this
        // toggling listener.
        setOnNoteTouchedListener(new OnNoteTouchedListener() {
            @Override
            public void touch(MotionEvent event, Note note, boolean touched) {
                toggle(note);
            }

            @Override
            public void longpress(MotionEvent event, Note note) {
                toggle(note);
            }

            @Override
            public void altTouch(MotionEvent event, Note note, boolean touched) {
                toggle(note);
            }
        });
    }

    public void setOnNoteSelectionChangedListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * The selected notes, lowest first. The callers pass true for a chord and false for a scale;
     * both get the same list.
     */
    public ArrayList<Note> getSelectedNotes(boolean chord) {
        ArrayList<Note> notes = new ArrayList<Note>();
        for (PianoKey key : getKeyboard().getKeys()) {
            if (key.isSelected()) notes.add(key.getNote());
        }
        return notes;
    }

    public void clearSelection() {
        for (PianoKey key : getKeyboard().getKeys()) {
            key.setSelected(false);
        }
        invalidate();
        // Listeners receive the empty selection, but no onNoteClicked, since no single key was
        // touched.
        if (selectionListener != null) selectionListener.onNotesChanged(getSelectedNotes(false));
    }

    private void toggle(Note note) {
        PianoKey key = getKeyboard().getKeys().findKey(note.getMidiNumber());
        // Notes outside the keyboard are ignored, and the listener is not told.
        if (key == null) return;
        key.setSelected(!key.isSelected());
        invalidate();
        if (selectionListener != null) {
            // onNoteClicked comes first with the key's new state, then onNotesChanged with every
            // selected key. For example, adding E while C is selected gives (E, true), then a list
            // holding C and E.
            selectionListener.onNoteClicked(note, key.isSelected());
            selectionListener.onNotesChanged(getSelectedNotes(false));
        }
    }
}
