/*
 * Checks that the Koin-provided SongsLoader reads the five bundled songs and returns the same list
 * on later calls. Checks also how JSONSong.readFields converts JSON values: scalars become
 * strings, unknown fields are skipped, nulls leave defaults, and fractional difficulties are
 * rejected.
 */
package obnotix.android.shared.minipiano.songs;

import static org.junit.Assert.*;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.List;

import obnotix.android.shared.minipiano.songs.dialog.SongsLoader;
import obnotix.android.shared.minipiano.songs.dialog.json.JSONSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    @Test
    public void loaderReadsTheBundledSongsOnce() {
        SongsLoader loader = KoinJavaComponent.get(SongsLoader.class);
        List<JSONSong> songs = loader.load();
        assertEquals(5, songs.size());
        assertEquals(new JSONSong("Ode to Joy", "Ludwig van Beethoven", 1), songs.get(1));
        assertEquals(3, songs.get(4).getDifficulty());
        // The second load returns the same list instance, not a re-read copy.
        assertSame(songs, loader.load());
    }

    @Test
    public void songReadsItsFields() throws Exception {
        // The boolean id becomes "true", a null composer clears "y", the nested "extra" value is
        // skipped, and a null difficulty keeps the preset 4.
        JSONSong song = read("{\"id\":true,\"composer\":null,\"extra\":[1,{\"a\":2}],\"difficulty\":null}", new JSONSong("x", "y", 4));
        assertEquals(new JSONSong("true", null, 4), song);
        // A string id stays "12" and the boolean composer becomes "false", whatever order the
        // fields come in.
        assertEquals(new JSONSong("12", "false", 2), read("{\"difficulty\":2,\"composer\":false,\"id\":\"12\"}", new JSONSong()));
        try {
            // Difficulty must be a whole number; 1.5 throws JsonSyntaxException.
            read("{\"difficulty\":1.5}", new JSONSong());
            fail("fractional difficulty read");
        } catch (JsonSyntaxException expected) {
        }
    }

    /**
     * Fills the given song in place and returns it, so preset values show which fields a read
     * leaves untouched.
     */
    private static JSONSong read(String json, JSONSong song) throws Exception {
        song.readFields(new JsonReader(new StringReader(json)), SongsLoader.NAME_READER);
        return song;
    }
}
