/* Stand-in for the native audio engine (a device, not served): plays no sound, keeps what it is told. */
package nativesampler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeSampler {
    public enum AudioApi { AAudio, OpenSLES }

    private final Map<Integer, Integer> programs = new HashMap<>();
    private final Set<List<Integer>> notesOn = new LinkedHashSet<>();
    private final Map<Integer, String> samples = new HashMap<>();
    private boolean loaded;
    private boolean preloadStarted;
    private boolean running = true;
    private int metronomeInterval;

    NativeSampler() {
    }

    public boolean hasNativeMidiSupport() {
        return true;
    }

    public synchronized void setProgram(int channel, int program) {
        programs.put(channel, program);
    }

    public synchronized Integer getProgram(int channel) {
        return programs.get(channel);
    }

    public synchronized void noteOn(int channel, int note, int velocity) {
        notesOn.add(Arrays.asList(channel, note));
    }

    public synchronized void noteOff(int channel, int note) {
        notesOn.remove(Arrays.asList(channel, note));
    }

    public synchronized void allNotesOff() {
        notesOn.clear();
    }

    /** Sounding notes as [channel, note] pairs, oldest first. */
    public synchronized Set<List<Integer>> getNotesOn() {
        return new LinkedHashSet<>(notesOn);
    }

    public synchronized void setSustain(boolean on) {
    }

    public synchronized void loadSample(int note, String sample) {
        samples.put(note, sample);
    }

    public synchronized int getSampleCount() {
        return samples.size();
    }

    public synchronized boolean isPreloadStarted() {
        return preloadStarted;
    }

    public synchronized void markPreloadStarted() {
        preloadStarted = true;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized void finishLoading() {
        loaded = true;
    }

    public Player getPlayer() {
        return new Player("stand-in", "NativeSampler", "", "");
    }

    synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
        notesOn.clear();
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void setMetronomeInterval(int millis) {
        metronomeInterval = millis;
    }

    public synchronized void stopMetronome() {
        metronomeInterval = 0;
    }

    /** Milliseconds between clicks; 0 while the metronome is off. */
    public synchronized int getMetronomeInterval() {
        return metronomeInterval;
    }
}
