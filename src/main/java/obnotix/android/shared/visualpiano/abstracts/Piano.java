/*
 * setRange builds a KeyList for the range, wraps it in a Keyboard and lays it out, and
 * onSizeChanged lays it out again. Subclasses can change the key class through createKey and the
 * layout width through getKeyboardWidth, as ScrollPiano does. onDraw draws every key through
 * drawKey, and all keys share one Paint.
 */
package obnotix.android.shared.visualpiano.abstracts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import obnotix.android.shared.visualpiano.KeyType;
import obnotix.android.shared.visualpiano.VisualPianoConfig;
import obnotix.apollo.base.Accidental;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.chords.Interval;
import obnotix.apollo.util.NoteRange;

/**
 * Base of the drawn keyboards: the keys of a note range laid out over the view's keyboard width,
 * drawn white then black, coloured when pressed or playing, with a circle on selected keys and
 * optional labels.
 */
public abstract class Piano extends View {
    private static final int PRESSED_COLOR = 0xFF3D8EE0;
    private static final int PLAYING_COLOR = 0xFFF0A030;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean showLabels;
    protected KeyType keyType = KeyType.Classic;
    /**
     * Starts with no keys, so drawing before setRange draws nothing.
     */
    private Keyboard keyboard = new Keyboard(new KeyList());
    private int selectionCircleColor = Color.RED;

    public Piano(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(Note low, Note high) {
        KeyList keys = new KeyList();
        for (Note note : NoteRange.between(low, high)) {
            // black keys spelled as VisualPianoConfig.accidental says (a flat: the white key below plus a ♭2)
            if (VisualPianoConfig.accidental == Accidental.FLAT && note.getNoteName().getAccidental() == Accidental.SHARP)
                note = new Note(note.getMidiNumber() - 1).plus(new Interval("♭2"));
            keys.add(createKey(note));
        }
        // The new Keyboard replaces the old one, so the pressed, playing and selected flags of the
        // old keys are dropped.
        keyboard = new Keyboard(keys);
        layoutKeys();
        invalidate();
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setSelectionCircleColor(int color) {
        selectionCircleColor = color;
        invalidate();
    }

    protected PianoKey createKey(Note note) {
        return new PianoKey(note);
    }

    /** The width the keys are spread over. */
    protected int getKeyboardWidth() {
        return getWidth();
    }

    protected void layoutKeys() {
        keyboard.layout(getKeyboardWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keys are laid out for the new size. Before the first size change, width and height are
        // 0.
        layoutKeys();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (PianoKey key : keyboard.getKeys()) {
            if (!key.isBlack()) drawKey(canvas, key);
        }
        // A second pass, so black keys are painted over the white keys they overlap.
        for (PianoKey key : keyboard.getKeys()) {
            if (key.isBlack()) drawKey(canvas, key);
        }
    }

    protected void drawKey(Canvas canvas, PianoKey key) {
        RectF r = key.getBounds();
        // Example: a 50 px Classic key gets a corner radius of 6.25.
        float radius = keyType == KeyType.Classic ? r.width() / 8 : 0;
        paint.setStyle(Paint.Style.FILL);
        // Pressed takes precedence over playing, which takes precedence over the plain key colour.
        paint.setColor(key.isPressed() ? PRESSED_COLOR : key.isPlaying() ? PLAYING_COLOR : key.isBlack() ? Color.BLACK : Color.WHITE);
        canvas.drawRoundRect(r, radius, radius, paint);
        if (!key.isBlack()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawRoundRect(r, radius, radius, paint);
            // Back to FILL so that the circle and label below are filled.
            paint.setStyle(Paint.Style.FILL);
        }
        if (key.isSelected()) {
            paint.setColor(selectionCircleColor);
            // Example for a 50 × 300 white key: the circle's centre sits 45 above the bottom, with
            // radius 15.
            canvas.drawCircle(r.centerX(), r.bottom - r.width() * 0.9f, r.width() * 0.3f, paint);
        }
        if (showLabels) {
            paint.setColor(key.isBlack() ? Color.WHITE : Color.BLACK);
            // The text size is 35% of the key width and the baseline sits 20% of the width above
            // the bottom: 17.5 and 10 px for a 50 px key.
            paint.setTextSize(r.width() * 0.35f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getLabel(key), r.centerX(), r.bottom - r.width() * 0.2f, paint);
        }
    }

    /** The note's name; C keys get their octave. */
    protected String getLabel(PianoKey key) {
        Note note = key.getNote();
        // The test is on the MIDI number: 60 and 72 pass, while 61 gets only the bare name.
        return note.getMidiNumber() % 12 == 0 ? note.toString() : note.getNoteName().toString();
    }
}
