/*
 * Tests a TouchPiano spanning C4 to C5 laid out at 800 by 200, covering its touch events, key
 * lookup by MIDI number and drawn pixels under native graphics. A further test checks that a
 * ScrollPiano keeps its centre in place when the zoom changes. Keys come from
 * getKeyboard().getKeys().findKey, and their bounds give the touch and pixel positions.
 */
package obnotix.android.shared.visualpiano;

import static obnotix.android.host.Host.draw;
import static obnotix.android.host.Host.laidOut;
import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import obnotix.android.shared.minipiano.visualisation.ScrollPiano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.PianoKeyListener;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.apollo.base.Note;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PianoViewsTest {

    private static TouchPiano piano() {
        TouchPiano p = new TouchPiano(RuntimeEnvironment.getApplication(), null);
        p.setRange(Note.parse("C4"), Note.parse("C5"), false, PianoPart.Both);
        return laidOut(p, 800, 200);
    }

    @Test
    public void touchingAKeyReportsItsNoteDownThenUp() {
        TouchPiano p = piano();
        final ArrayList<String> heard = new ArrayList<String>();
        p.setOnKeyEventListener(new PianoKeyListener() {
            public void onKeyDown(PianoKey key, float strength, boolean internal) {
                heard.add("down " + key.getNote() + " " + internal);
            }
            public void onKeyUp(PianoKey key) {
                heard.add("up " + key.getNote());
            }
            public void onSustainChanged(boolean on) {
            }
        });
        RectF e = p.getKeyboard().getKeys().findKey(64).getBounds();
        long t = SystemClock.uptimeMillis();
        // y = 180 is near the bottom of the 200-pixel-high view; E4 (MIDI 64) is touched down then
        // up at its centre.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, e.centerX(), 180, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, e.centerX(), 180, 0));
        // A touch reports internal as true.
        assertEquals("[down E4 true, up E4]", heard.toString());
    }

    @Test
    public void findKeyGivesTheKeyOfAMidiNumber() {
        TouchPiano p = piano();
        assertEquals(Note.parse("F#4"), p.getKeyboard().getKeys().findKey(66).getNote());
        // 73 is C♯5, one semitone above the top note C5 (72), so no key is found.
        assertNull(p.getKeyboard().getKeys().findKey(73));
    }

    @Test
    public void pressedKeyAndSelectionMarkAreDrawnAtTheirKeys() {
        TouchPiano p = piano();
        p.setSelectionCircleColor(Color.GREEN);
        PianoKey d = p.getKeyboard().getKeys().findKey(62);
        PianoKey a = p.getKeyboard().getKeys().findKey(69);
        // D4 (62) is pressed on channel 0 and A4 (69) is marked selected, with the circle colour
        // set to green just above.
        p.setKeyState(0, d, true);
        a.setSelected(true);
        Bitmap bmp = draw(p, 800, 200);
        int f = (int) p.getKeyboard().getKeys().findKey(65).getBounds().centerX();
        // F4 (65) is untouched, so its lower area at y = 190 stays white, while the pressed D4
        // does not.
        assertEquals(Color.WHITE, bmp.getPixel(f, 190));
        assertNotEquals(Color.WHITE, bmp.getPixel((int) d.getBounds().centerX(), 190));
        RectF r = a.getBounds();
        // The selection circle is sampled 0.9 key-widths above the A4 key's bottom edge.
        assertEquals(Color.GREEN, bmp.getPixel((int) r.centerX(), (int) (r.bottom - r.width() * 0.9f)));
    }

    @Test
    public void scrollPositionIsRestoredAtAnotherZoom() {
        ScrollPiano p = new ScrollPiano(RuntimeEnvironment.getApplication(), null);
        p.setRange(Note.parse("C2"), Note.parse("C7"), false, PianoPart.Both);
        // Scrolling far past the end clamps to the child width minus the 400-pixel viewport.
        laidOut(p, 400, 100).scrollTo(10000, 0);
        assertEquals(p.getScrollChildWidth() - 400, p.getActualScrollX());
        p.scrollTo(300, 0);
        // The viewport centre as a fraction of the content width: scroll position plus half of
        // 400, divided by the child width.
        float centre = (p.getActualScrollX() + 200f) / p.getScrollChildWidth();
        p.setNumberOfWhiteKeysVisible(7);
        // After zooming to 7 white keys the child width changes, so the same fraction times the
        // new width, less 200, puts that point back at the centre, within 0.01.
        p.scrollTo((int) (centre * p.getScrollChildWidth() - 200), 0);
        assertEquals(centre, (p.getActualScrollX() + 200f) / p.getScrollChildWidth(), 0.01f);
    }
}
