/*
 * A chord part whose text is whatever the renderer returns as the label for its chord type.
 */
package obnotix.android.sonata.render;

import obnotix.android.sonata.fonts.Renderer;

public final class ChordLabel extends TextPart {
    private Symbol.ChordType chordType;
    public ChordLabel(Symbol.ChordType chordType) {
        this.chordType = chordType;
    }
    @Override
    public final String label(Renderer r) {
        return r.label(chordType);
    }
}
