/*
 * Builds a horizontal row of clickable text tabs from a comma-separated styleable attribute and
 * colors one tab as selected. The constructor reads every attribute and creates one TextView per
 * tab, in order. Each view's id is its tab index, so a click passes that id straight to selectTab.
 * selectTab stores the index, recolors all tabs through updateTabColors, and then tells the
 * listener if one is set. The initial selection made in the constructor only recolors, so no
 * listener hears it.
 */
package obnotix.android.shared.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnotix.android.shared.keychord.R;

public class TextTabBar extends LinearLayout {

    /**
     * Tab labels after splitting and trimming; their order matches the order of the child views.
     */
    private String[] tabTexts;
    /**
     * Stays 0 when no tab text equals the selectedTab attribute.
     */
    private int selectedIndex = 0;
    private int selectedColor;
    private int unselectedColor;

    public TextTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);

        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.TextTabBar);

        // Tabs
        String tabTextsRaw = a.getString(R.styleable.TextTabBar_tabs);

        // Regular expression will match on western and Arabic or Asian commas.
        this.tabTexts = tabTextsRaw.split(",|،|，|，|、");

        // Find out the selected tab.
        String selectedTabTextRaw = a.getString(R.styleable.TextTabBar_selectedTab);

        // getDimension returns pixels, which is why setTextSize below uses COMPLEX_UNIT_PX; the
        // fallback is 20 pixels.
        final float textSize = a.getDimension(R.styleable.TextTabBar_textSize, 20);
        selectedColor = a.getColor(R.styleable.TextTabBar_selectedColor, Color.BLACK);
        unselectedColor = a.getColor(R.styleable.TextTabBar_unselectedColor, Color.parseColor("#999999"));
        // This is passed to setTypeface as a Typeface style constant; the default is bold.
        final int textStyle = a.getInt(R.styleable.TextTabBar_textStyle, Typeface.BOLD);
        // Used only as a right margin, so the last tab gets it too.
        final float tabMargin = a.getDimension(R.styleable.TextTabBar_tabMargin, 10);
        a.recycle();

        for (int i = 0; i < tabTexts.length; i++) {
            TextView textview = new TextView(context);
            // Trimming drops spaces around separators, so "One, Two" gives the second tab "Two"
            // rather than " Two".
            tabTexts[i] = tabTexts[i].trim();

            final String text = tabTexts[i];

            // If there's a selected tab, it becomes prominent when rendered.
            if (text.equals(selectedTabTextRaw)) {
                // The loop keeps going, so when two tabs share the selected text, the later one
                // wins.
                this.selectedIndex = i;
            }

            textview.setText(text);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            textview.setTypeface(null, textStyle);

            // Set the layout properties.
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );

            // Don't forget margins.
            layoutParams.setMargins(0, 0, (int) tabMargin, 0);

            // Assign the layout properties to the text view.
            textview.setLayoutParams(layoutParams);
            textview.setId(i);
            textview.setClickable(true);
            textview.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    selectTab(view.getId());
                }
            });

            this.addView(textview);
        }
        updateTabColors();
    }

    private TabListener tabListener;
    public void setOnTabSelectedListener(TabListener l) {
        this.tabListener = l;
    }

    private void updateTabColors() {
        // Update color for tab.
        for (int i = 0; i < this.tabTexts.length; i++) {
            // Child i is the TextView added for tab i, because the constructor adds one child per
            // tab, in order.
            final TextView tabView = (TextView) this.getChildAt(i);
            if (i == this.selectedIndex) {
                tabView.setTextColor( this.selectedColor );
            } else {
                tabView.setTextColor( this.unselectedColor );
            }
        }
    }

    public final void selectTab(int index) {
        // The listener fires even when this index was already selected.
        this.selectedIndex = index;

        updateTabColors();

        // Notify
        if (tabListener != null)
            tabListener.onTabSelected(index);
    }

}
