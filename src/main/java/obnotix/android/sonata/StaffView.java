/*
 * Draws a five-line staff scaled to the view's height, then one note head per selected note from
 * left to right, adding ledger lines and an accidental glyph where the spelling needs them.
 * Vertical placement comes from staffStep, which counts diatonic steps from the note's letter
 * rather than its MIDI number, so enharmonic spellings sit on different positions. setFont changes
 * only the typeface and slant of the glyphs; lines and note heads are plain shapes.
 */
package obnotix.android.sonata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import obnotix.apollo.base.NoteName;
import obnotix.android.shared.R;
import obnotix.apollo.base.Accidental;
import obnotix.apollo.base.Labels;
import obnotix.apollo.base.Note;

/**
 * A treble staff with the selected notes drawn on it; the clef and accidentals are set in the
 * chosen music font.
 */
public class StaffView extends View {

    /** Classic: upright serif glyphs. Jazz: the app's glyph font, slanted like a handwritten chart. */
    public enum Font { Classic, Jazz }

    // E4, the bottom line of the treble staff, as a diatonic step (octave * 7 + letter).
    private static final int BOTTOM_LINE_STEP = 4 * 7 + 2;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint notePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<Note> selected = new ArrayList<>();

    public StaffView(Context context) {
        this(context, null);
    }

    public StaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.BLACK);
        notePaint.setColor(Color.BLACK);
        glyphPaint.setColor(Color.BLACK);
        setFont(Font.Classic);
    }

    public void setFont(Font font) {
        Typeface typeface = Typeface.SERIF;
        float skew = 0f;
        if (font == Font.Jazz) {
            // If the font resource cannot be loaded, the serif face stays, but the slant is still
            // applied.
            Typeface loaded = ResourcesCompat.getFont(getContext(), R.font.a);
            if (loaded != null) typeface = loaded;
            skew = -0.25f;
        }
        glyphPaint.setTypeface(typeface);
        glyphPaint.setTextSkewX(skew);
        invalidate();
    }

    /** The notes to mark; null marks none. */
    public void setNotesSelected(List<Note> notes) {
        // The list is copied, so later changes to the caller's list do not reach the view. This
        // method does not invalidate, so the new notes appear at the next redraw.
        selected = notes == null ? new ArrayList<Note>() : new ArrayList<>(notes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float gap = getHeight() / 12f;
        // gap is a twelfth of the height, and the bottom line sits two gaps below the centre,
        // which puts the middle line at the centre. Example: a height of 240 gives a gap of 20 and
        // lines from 80 to 160.
        float bottomLine = getHeight() / 2f + 2 * gap;
        linePaint.setStrokeWidth(Math.max(1f, gap / 10f));

        for (int i = 0; i < 5; i++) {
            float y = bottomLine - i * gap;
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }

        glyphPaint.setTextSize(gap * 6);
        canvas.drawText("\uD834\uDD1E", gap / 2, bottomLine + gap, glyphPaint);

        glyphPaint.setTextSize(gap * 2);
        float x = gap * 5;
        for (Note note : selected) {
            if (note == null) continue;
            int step = staffStep(note);
            // Each step is half a gap. Example: C4 is step 28, two below E4's 30, so it sits one
            // gap under the bottom line.
            float y = bottomLine - (step - BOTTOM_LINE_STEP) * gap / 2f;

            // Ledger lines below and above the staff, on every line position up to the note.
            for (int s = BOTTOM_LINE_STEP - 2; s >= step; s -= 2) {
                // Line positions run from 28, just under the staff, down to the note's step.
                // Middle C at 28 gets one ledger line and A3 at 26 gets two.
                float ly = bottomLine - (s - BOTTOM_LINE_STEP) * gap / 2f;
                canvas.drawLine(x - gap * 0.9f, ly, x + gap * 0.9f, ly, linePaint);
            }
            // Starts at 40, the first line position above the top line at 38.
            for (int s = BOTTOM_LINE_STEP + 10; s <= step; s += 2) {
                float ly = bottomLine - (s - BOTTOM_LINE_STEP) * gap / 2f;
                canvas.drawLine(x - gap * 0.9f, ly, x + gap * 0.9f, ly, linePaint);
            }

            Accidental accidental = note.getNoteName().getAccidental();
            if (accidental != Accidental.NATURAL) {
                // Double sharps and double flats are drawn with the same single glyph as sharps
                // and flats.
                String glyph = accidental == Accidental.SHARP || accidental == Accidental.DOUBLE_SHARP ? "\u266F" : "\u266D";
                canvas.drawText(glyph, x - gap * 2.2f, y + gap / 2, glyphPaint);
            }

            canvas.drawOval(new RectF(x - gap * 0.65f, y - gap / 2, x + gap * 0.65f, y + gap / 2), notePaint);
            x += gap * 3;
        }
    }

    /** The line or space of a note: octave * 7 + letter (C = 0 ... B = 6), from its spelling. */
    static int staffStep(Note note) {
        int letter = "CDEFGAB".indexOf(note.getNoteName().getLabel(Labels.NameStyle.NONE).charAt(0));
        // The accidental as an offset in -6..5: the spelled pitch class minus the letter's natural
        // semitone. Example C♭: pitch class 11 gives (11 - 0 + 6) mod 12 - 6 = -1.
        int offset = Math.floorMod(note.getNoteName().getPitchClass() - NoteName.LETTER_SEMITONES[letter] + 6, 12) - 6;
        // Removing the offset before dividing puts the note in its letter's octave. Example: C♭4
        // has MIDI 59, yet floorDiv(59 + 1 - 0, 12) - 1 = 4, so its step is 28, the same as C4.
        int octave = Math.floorDiv(note.getMidiNumber() - offset - NoteName.LETTER_SEMITONES[letter], 12) - 1;
        return octave * 7 + letter;
    }
}
