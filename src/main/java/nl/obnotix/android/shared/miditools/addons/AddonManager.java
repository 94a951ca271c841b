/*
 * A fixed catalogue with one add-on, addon_1, and one InstrumentEntry with id 1001 on that sample
 * set. Both lists are immutable singletons, returned as the same object on every call.
 */
package nl.obnotix.android.shared.miditools.addons;

import java.util.Collections;
import java.util.List;

/**
 * The installed instrument add-ons: the built-in piano add-on with instrument 1001.
 */
public final class AddonManager {
    private final List<String> addons = Collections.singletonList("addon_1");
    private final List<InstrumentEntry> instruments = Collections.singletonList(new InstrumentEntry(1001, "addon_1"));

    public List<String> getAddons() {
        return addons;
    }

    public List<InstrumentEntry> getInstruments() {
        return instruments;
    }
}
