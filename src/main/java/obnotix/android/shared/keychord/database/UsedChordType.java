/*
 * Maps the UsedChordType table: one row per chord-type name, whose usecount and lastUsed feed
 * ChordTypeDatabaseManager's rankings. getAll loads every row, which is what AccidentalMigration
 * needs to rewrite them.
 */
package obnotix.android.shared.keychord.database;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;

import java.util.List;

/**
 * A chord type the user picked: how often, and when last (for the recent and favourite lists).
 */
@Table(name = "UsedChordType", database = DataBase.class)
public class UsedChordType extends Model {

    @Column(name = "chordtype")
    public String chordtype;

    @Column(name = "usecount")
    public int count;

    @Column(name = "lastUsed")
    public long lastUsed;

    public static List<UsedChordType> getAll() {
        return Select.from(UsedChordType.class).fetch();
    }
}
