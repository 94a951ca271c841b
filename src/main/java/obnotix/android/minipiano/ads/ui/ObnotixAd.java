/*
 * Custom view that inflates a layout chosen by the caller into itself and offers setters for two
 * text lines and an icon.
 */
package obnotix.android.minipiano.ads.ui;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import obnotix.android.minipiano.lite.R;

public class ObnotixAd extends FrameLayout
{
    private TextView largeTextView;
    private TextView smallTextView;
    private ImageView iconView;

    public ObnotixAd(Activity context, int layoutId) {
        super(context);

        // The layout must contain ids f and g as TextViews and e as an ImageView. A missing id
        // leaves its field null, and the matching setter then throws.
        inflate(context, layoutId, this);

        largeTextView = findViewById(R.id.f);
        smallTextView = findViewById(R.id.g);
        iconView = findViewById(R.id.e);
    }

    public void setBannerLargeText(String text) {
        largeTextView.setText(text);
    }
    public void setBannerSmallText(String text) {
        smallTextView.setText(text);
    }
    public void setIcon(int resId) { iconView.setImageResource(resId); }
}
