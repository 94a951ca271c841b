/*
 * Counts the white keys once, when the keyboard is built. layout then writes each key's bounds in
 * place, and keyAt reads them back for hit tests.
 */
package obnotix.android.shared.visualpiano.abstracts;

/**
 * The keys of a piano and their layout: white keys side by side over the whole height, black keys
 * narrower and shorter, centred on the line between two white keys.
 */
public class Keyboard {
    private final KeyList keys;
    private int whiteKeyCount;

    public Keyboard(KeyList keys) {
        this.keys = keys;
        for (PianoKey key : keys) {
            if (!key.isBlack()) whiteKeyCount++;
        }
    }

    public KeyList getKeys() {
        return keys;
    }

    public int getWhiteKeyCount() {
        return whiteKeyCount;
    }

    public void layout(float width, float height) {
        // Example: 700 px over 14 white keys gives 50 px each. max avoids dividing by zero when
        // there are no white keys.
        float w = width / Math.max(1, whiteKeyCount);
        float x = 0;
        for (PianoKey key : keys) {
            if (key.isBlack()) {
                // Centred on x, the right edge of the white key before it. After the first 50 px
                // white key this spans 35..65 and covers 60% of the height.
                key.getBounds().set(x - w * 0.3f, 0, x + w * 0.3f, height * 0.6f);
            } else {
                key.getBounds().set(x, 0, x + w, height);
                x += w;
            }
        }
    }

    /** The key under a point; black keys lie on top of white ones. */
    public PianoKey keyAt(float x, float y) {
        PianoKey hit = null;
        for (PianoKey key : keys) {
            // A white key is kept only if nothing was hit yet, and a later black key always
            // replaces it.
            if (key.getBounds().contains(x, y) && (hit == null || key.isBlack())) hit = key;
        }
        return hit;
    }
}
