/*
 * Chooses and builds the audio output for one or two instrument numbers. createSynth validates its
 * arguments, then picks a layout by where the numbers fall around 1000, and createSingleSynth
 * builds one output, returning null instead of throwing when construction fails. createSynthSafely
 * wraps createSynth so that any failure, argument errors included, is logged and becomes null.
 * Callers of either public method must therefore handle a null result.
 */
package nl.obnotix.android.shared.miditools;

import android.content.Context;

import java.util.ArrayList;

import nl.obnotix.android.shared.miditools.addons.AddonManager;
import nl.obnotix.android.shared.miditools.output.ChannelSplitOutput;
import nl.obnotix.android.shared.miditools.output.MidiOutput;
import nl.obnotix.android.shared.miditools.output.NativeSamplerOutput;
import nl.obnotix.android.shared.miditools.output.NativeSynthOutput;
import obnotix.android.shared.tools.analytics.AnalyticsLogger;

public final class SynthFactory {

    private SynthFactory() {
    }

    public static final MidiOutput createSynthSafely(Context context, ArrayList notes, int[] instrumentNumbers, AddonManager addonManager) {
        MidiOutput midiOutput;

        try {
            midiOutput = createSynth(context, notes, instrumentNumbers, addonManager);
        } catch (Throwable throwable) {
            AnalyticsLogger.logError("newSynth failed", throwable);
            midiOutput = null;
        }
        return midiOutput;
    }

    public static final MidiOutput createSynth(Context context, ArrayList notes, int[] instrumentNumbers, AddonManager addonManager) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        } else if (notes == null) {
            throw new IllegalArgumentException("notes is null");
        } else if (!(instrumentNumbers.length <= 2)) {
            throw new IllegalArgumentException("Too many instrumentNumbers (> 2)");
        } else if (!(instrumentNumbers.length != 0)) {
            throw new IllegalArgumentException("Too little instrumentNumbers (0)");
        }
        for (int instrumentNumber : instrumentNumbers) {
            if (!(instrumentNumber >= 0)) {
                throw new IllegalArgumentException("instrument number below 0");
            }
        }
        // This check runs before any branching, so even a request for numbers below 1000 fails
        // when no addons are loaded.
        if (addonManager == null) {
            throw new IllegalArgumentException("AddonManager is null");
        } else if (addonManager.getAddons() == null || addonManager.getAddons().size() == 0) {
            throw new RuntimeException("No addons in addonmanager!");
        }
        if (instrumentNumbers.length == 1) {
            return createSingleSynth(context, addonManager, notes, instrumentNumbers[0]);
        }
        boolean allBuiltIn = true;
        for (int instrumentNumber : instrumentNumbers) {
            if (!(instrumentNumber < 1000)) {
                allBuiltIn = false;
                break;
            }
        }
        // Both below 1000: one NativeSamplerOutput takes both numbers, e.g. {5, 40}.
        if (allBuiltIn) {
            try {
                return new NativeSamplerOutput(context, instrumentNumbers[0], instrumentNumbers[1]);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                AnalyticsLogger.logException(throwable);
                return null;
            }
        }
        boolean allAddon = true;
        for (int instrumentNumber : instrumentNumbers) {
            if (!(instrumentNumber > 1000)) {
                allAddon = false;
                break;
            }
        }
        // Both above 1000: only the first number is used, so {1200, 1300} builds an output for
        // 1200 alone.
        if (allAddon) {
            return createSingleSynth(context, addonManager, notes, instrumentNumbers[0]);
        }
        // Mixed pairs end here, and so do pairs holding exactly 1000, which passes neither check
        // above: {5, 1200} gives a sampler for 5 and a NativeSynthOutput for 1200 joined by
        // ChannelSplitOutput.
        MidiOutput first = createSingleSynth(context, addonManager, notes, instrumentNumbers[0]);
        MidiOutput second = createSingleSynth(context, addonManager, notes, instrumentNumbers[1]);
        // If either half failed, null is returned and the half that was built is not used.
        if (first != null && second != null) {
            return new ChannelSplitOutput(first, second);
        }
        return null;
    }

    // Instrument numbers below 1000 use the built-in synth, higher ones an addon sampler
    private static MidiOutput createSingleSynth(Context context, AddonManager addonManager, ArrayList notes, int instrumentNumber) {
        // Exactly 1000 takes the else branch; below 1000 the same number is passed twice to
        // NativeSamplerOutput.
        if (instrumentNumber < 1000) {
            try {
                return new NativeSamplerOutput(context, instrumentNumber, instrumentNumber);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                AnalyticsLogger.logException(throwable);
                return null;
            }
        } else {
            try {
                // Only this branch uses addonManager and notes.
                return new NativeSynthOutput(context, addonManager, instrumentNumber, notes);
            } catch (Throwable throwable2) {
                throwable2.printStackTrace();
                AnalyticsLogger.logError("NativeSamplerSynth loading failed", throwable2);
                return null;
            }
        }
    }

}
