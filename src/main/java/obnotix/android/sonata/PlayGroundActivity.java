/*
 * Inflates the playground layout and switches its staff view to the Jazz font; setContentView must
 * run first, or findViewById finds no view.
 */
package obnotix.android.sonata;

import android.app.Activity;
import android.os.Bundle;

import obnotix.android.test.playground.R;

public class PlayGroundActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playground);

        StaffView staffView = (StaffView) this.findViewById(R.id.staffView);
        staffView.setFont(StaffView.Font.Jazz);
    }

}
