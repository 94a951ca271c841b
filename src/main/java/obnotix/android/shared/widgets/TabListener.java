/*
 * Abstract callback; subclasses act on the position passed to onTabSelected.
 */
package obnotix.android.shared.widgets;

/**
 * Told by a TextTabBar which tab was selected.
 */
public abstract class TabListener {
    public abstract void onTabSelected(int position);
}
