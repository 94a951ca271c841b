/*
 * Keeps one UsedChordType row per chord-type name. Each pick bumps the row's count and stamps
 * lastUsed, and the two queries rank rows by those columns for the recent and favourite lists.
 */
package obnotix.android.shared.keychord.database;

import android.content.Context;

import com.reactiveandroid.query.Select;

import java.util.List;

/**
 * Records each chord-type pick; the recent list is ordered by the last pick, the favourites by how
 * often a type was picked.
 */
public class ChordTypeDatabaseManager {

    public ChordTypeDatabaseManager(Context context) {
    }

    public void chordtypeSelectedAction(String chordType) {

        UsedChordType used = Select.from(UsedChordType.class).where("chordtype = ?", chordType).fetchSingle();

        if (used == null) {
            used = new UsedChordType();
            used.chordtype = chordType;
        }

        // Picks within one millisecond still keep their order.
        UsedChordType latest = Select.from(UsedChordType.class).orderBy("lastUsed DESC").fetchSingle();
        long now = System.currentTimeMillis();

        // Makes lastUsed strictly greater than every stored stamp: if the newest row holds 1000
        // and the clock also reads 1000, this pick gets 1001, so descending order puts it first.
        used.lastUsed = (latest != null && latest.lastUsed >= now) ? latest.lastUsed + 1 : now;
        used.count++;
        used.save();
    }

    public List<UsedChordType> getRecent(int limit) {
        return Select.from(UsedChordType.class).orderBy("lastUsed DESC").limit(limit).fetch();
    }

    public List<UsedChordType> getFavorites(int limit) {
        return Select.from(UsedChordType.class).orderBy("usecount DESC, lastUsed DESC").limit(limit).fetch();
    }
}
