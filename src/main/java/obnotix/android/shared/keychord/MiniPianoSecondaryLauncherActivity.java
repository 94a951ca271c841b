/*
 * Acts as a trampoline. On creation it starts the piano activity and finishes itself at once, so
 * it never shows a screen of its own and leaves nothing on the back stack.
 */
package obnotix.android.shared.keychord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

/**
 * The second launcher entry ("Mini Piano"), disabled until the preference switches it on: it opens
 * the mini piano screen.
 */
public class MiniPianoSecondaryLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, PianoFragmentActivity.class));

        finish();
    }
}
