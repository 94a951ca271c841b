/*
 * Fills the source list through subclass hooks during construction.
 */
package obnotix.apollo.catalog;

import java.util.ArrayList;

/**
 * Builds its sources once, then applies the aliases, which look the sources up.
 */
public abstract class Catalog<T> {

    private final ArrayList<T> sources;

    protected Catalog() {
        sources = createChordTypes();
        // sources is assigned first, so applyAliases can call getSources. Both hooks run before
        // the subclass's field initializers.
        applyAliases();
    }

    protected abstract ArrayList<T> createChordTypes();

    protected abstract void applyAliases();

    public ArrayList<T> getSources() {
        return sources;
    }
}
