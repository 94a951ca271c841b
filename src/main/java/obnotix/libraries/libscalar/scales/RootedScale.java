/*
 * Pairs a Scale with a root note. Its formula is read through from that scale, and its notes come
 * from handing the root and the formula's intervals to the voicing builder, so a RootedScale holds
 * no pitch list of its own.
 */
package obnotix.libraries.libscalar.scales;

import java.util.ArrayList;

import obnotix.apollo.base.Labels;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.chords.Formula;
import obnotix.apollo.format.LabelFormattable;
import obnotix.apollo.voicing.Inversions;

/**
 * A scale rooted on a note.
 */
public final class RootedScale implements LabelFormattable {

    private final Note root;
    private final Scale scale;

    public RootedScale(Note root, Scale scale) {
        this.root = root;
        this.scale = scale;
    }

    public Note getRoot() {
        return root;
    }

    public Formula getFormula() {
        return scale.getFormula();
    }

    /** One octave from the root, in formula order, each note spelled on its degree. */
    public ArrayList<Note> getNotes() {
        return Inversions.buildVoicing(root, scale.getFormula().getIntervals());
    }

    @Override
    public String format(Labels.NameStyle style) {
        // Only the root part follows the name style; the scale's name is appended as stored, after
        // one space.
        return root.getNoteName().getLabel(style) + " " + scale.getName();
    }
}
