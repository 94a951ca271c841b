/*
 * Holds all scales in static state. init groups the ScaleCatalog rows by category, and getScales
 * joins the groups, once, into the single list that findScale searches.
 */
package obnotix.libraries.libscalar.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obnotix.libraries.libscalar.scales.Scale;

/**
 * The scale library, by category, built from ScaleCatalog by init.
 */
public final class ScalarLibrary {

    public enum Category { Basic, Modes, Ethnic, Genre }

    private static HashMap<Category, ArrayList<Scale>> categories;
    private static ArrayList<Scale> scales;

    public static void init(Context context) {
        categories = new HashMap<Category, ArrayList<Scale>>();
        for (Category category : Category.values())
            categories.put(category, new ArrayList<Scale>());
        // Category.valueOf throws IllegalArgumentException unless the row's category text matches
        // a constant name exactly.
        for (String[] row : ScaleCatalog.SCALES)
            categories.get(Category.valueOf(row[0])).add(new Scale(row[1], row[2]));
        // Cleared so the flat list is rebuilt from the new categories on its next use.
        scales = null;
    }

    /** Builds the flat list ahead of its first use. */
    public static void warmUp() {
        getScales();
    }

    /** Every scale, in category order. */
    public static List<Scale> getScales() {
        // init must run first; before it, categories is null.
        if (scales == null) {
            ArrayList<Scale> all = new ArrayList<Scale>();
            for (Category category : Category.values())
                all.addAll(categories.get(category));
            scales = all;
        }
        return scales;
    }

    public static HashMap<Category, ArrayList<Scale>> getCategories() {
        // The map itself is returned, not a copy.
        return categories;
    }

    /** The first scale with this name, or null. */
    public static Scale findScale(String name) {
        for (Scale scale : getScales())
            if (scale.getName().equals(name)) return scale;
        return null;
    }
}
