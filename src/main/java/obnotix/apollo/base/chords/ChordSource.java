/*
 * Bundles a chord type's symbol, parsed formula and name with its alias list. The symbol is always
 * the first entry, and aliases follow in the order they were added.
 */
package obnotix.apollo.base.chords;

import java.util.ArrayList;
import java.util.List;

/**
 * One chord type: its symbol, formula, display name and aliases.
 */
public final class ChordSource {

    private final ChordEntry type;
    private final Formula structure;
    private final String name;
    private final ArrayList<ChordEntry> entries = new ArrayList<ChordEntry>();

    public ChordSource(ChordEntry type, String formula, String name) {
        this.type = type;
        // The formula is parsed here, so a malformed formula makes the constructor fail.
        this.structure = new Formula(formula);
        this.name = name;
        entries.add(type);
    }

    public void addAlias(ChordEntry alias) {
        entries.add(alias);
    }

    /** The symbol followed by the aliases. */
    public List<ChordEntry> getEntries() {
        // The list itself is returned, so changes made by callers reach this source.
        return entries;
    }

    public List<String> getAliases() {
        ArrayList<String> aliases = new ArrayList<String>();
        // Skips index 0, which is the type itself.
        for (ChordEntry alias : entries.subList(1, entries.size()))
            aliases.add(alias.toString());
        return aliases;
    }

    public ChordEntry getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Formula getStructure() {
        return structure;
    }
}
