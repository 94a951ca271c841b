/*
 * Immutable pairing of an instrument id with the sample set its samples come from. getSample joins
 * the set and the note with a slash, so set addon_1 and note 60 give addon_1/60, and samplerConfig
 * always returns null.
 */
package nl.obnotix.android.shared.miditools.addons;

/**
 * An installed add-on instrument; its samples are named after the sample set and the MIDI note.
 */
public final class InstrumentEntry {
    private final int id;
    private final String sampleSet;

    public InstrumentEntry(int id, String sampleSet) {
        this.id = id;
        this.sampleSet = sampleSet;
    }

    public int getId() {
        return id;
    }

    public String getSampleSet() {
        return sampleSet;
    }

    public String getSample(int midiNote) {
        return sampleSet + "/" + midiNote;
    }

    /** The installed instruments bring no sampler configuration, so the sampler keeps its own. */
    public String samplerConfig() {
        return null;
    }
}
