/* Stand-in for the native audio engine (a device, not served): an add-on instrument's voice, played on the sampler. */
package nativesampler;

public final class NativeSynth {
    private final NativeSampler sampler;

    public NativeSynth(NativeSampler sampler, String sampleSet) {
        this.sampler = sampler;
    }

    /** The stand-in has no sample to warm up. */
    public void prepareNote(int note) {
    }

    public void noteOn(int channel, int note, float velocity, boolean isInternal) {
        sampler.noteOn(channel, note, (int) (velocity * 100));
    }

    public void chordOn(int channel, int[] notes, float velocity, boolean isInternal) {
        for (int note : notes) {
            noteOn(channel, note, velocity, isInternal);
        }
    }

    public void noteOff(int channel, int note) {
        sampler.noteOff(channel, note);
    }

    public void setSustain(boolean on) {
        sampler.setSustain(on);
    }

    public void allNotesOff() {
        sampler.allNotesOff();
    }

    public void release() {
        sampler.allNotesOff();
    }
}
