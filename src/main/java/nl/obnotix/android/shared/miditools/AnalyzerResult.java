/*
 * Immutable value pairing an instrument number with a flag that is true when MidiAnalyzer took the
 * number from a sampled-instrument track and false when it came from a program change. equals and
 * hashCode both use the two fields, so results with the same pair are interchangeable in sets or
 * as map keys.
 */
package nl.obnotix.android.shared.miditools;

public final class AnalyzerResult {
    private final int instrumentNumber;
    private final boolean samplerSynth;

    public AnalyzerResult(int instrumentNumber, boolean samplerSynth) {
        this.instrumentNumber = instrumentNumber;
        this.samplerSynth = samplerSynth;
    }

    public final int getInstrumentNumber() {
        return this.instrumentNumber;
    }

    public final boolean getSamplerSynth() {
        return this.samplerSynth;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AnalyzerResult)) {
            return false;
        }
        AnalyzerResult otherResult = (AnalyzerResult) other;
        return this.instrumentNumber == otherResult.instrumentNumber && this.samplerSynth == otherResult.samplerSynth;
    }

    @Override
    public final int hashCode() {
        // Equal pairs always give equal hashes, which keeps hashCode consistent with equals.
        return Integer.hashCode(this.instrumentNumber) * 31 + Boolean.hashCode(this.samplerSynth);
    }

    @Override
    public final String toString() {
        return "AnalyzerResult(instrumentNumber=" + this.instrumentNumber + ", samplerSynth=" + this.samplerSynth + ')';
    }

}
