/*
 * Base activity for the chord dictionary screens: it wires the finish button, a help menu item and
 * the play and clear click handlers to the abstract playChord and clearChord that subclasses
 * supply. A new ChordPlayer is created in each onResume and stopped in onPause, so sound is tied
 * to the screen being in front.
 */
package obnotix.android.shared.keychord.modes;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import obnotix.android.shared.keychord.InfoDialogs;
import obnotix.android.shared.keychord.KeyChordActivity;
import obnotix.android.shared.keychord.R;
import obnotix.android.shared.keychord.playback.ChordPlayer;

public abstract class Dictionary extends KeyChordActivity
{
    protected ChordPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to the music stream that playback uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart()
    {
        findViewById(R.id.f).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Id 5 is the help entry that onOptionsItemSelected answers with the info dialog.
        menu.add(0, 5, Menu.CATEGORY_SECONDARY, R.string.j)
                .setIcon(android.R.drawable.ic_menu_help);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Id 8 plays the current chord through the subclass's playChord.
            case 8:
                playChord();
                return true;

            case 5:
                InfoDialogs.showInfoDialog(this, false);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * help, playSelectedNotes and clearSelection take a View so they match the signature Android's
     * XML onClick attribute requires.
     */
    public void help(View view)
    {
        InfoDialogs.showInfoDialog(this, false);
    }

    protected abstract void playChord();
    protected abstract void clearChord();

    public void playSelectedNotes(View view)
    {
        playChord();
    }

    public void clearSelection(View view)
    {
        clearChord();
    }

    @Override
    protected void onPause()
    {
        // player is assigned in onResume, which Android runs before any onPause.
        player.stop();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        player = new ChordPlayer();

        findViewById(R.id.e).setVisibility(View.VISIBLE);
    }
}
