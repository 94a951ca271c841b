/*
 * Holds a scale's display name with its formula, parsed into a Formula once at construction, so
 * every getFormula call returns that same instance.
 */
package obnotix.libraries.libscalar.scales;

import obnotix.apollo.base.chords.Formula;

/**
 * A named scale formula, such as "Major" = 1,2,3,4,5,6,7.
 */
public final class Scale {

    private final String name;
    private final Formula formula;

    public Scale(String name, String formula) {
        this.name = name;
        this.formula = new Formula(formula);
    }

    public String getName() {
        return name;
    }

    public Formula getFormula() {
        return formula;
    }
}
