/*
 * Maps the UsedScaleType table with the same usecount and lastUsed columns as UsedChordType, keyed
 * by the scaletype name.
 */
package obnotix.android.shared.keychord.database;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.Table;

/**
 * A scale the user picked: how often, and when last.
 */
@Table(name = "UsedScaleType", database = DataBase.class)
public class UsedScaleType extends Model {

    @Column(name = "scaletype")
    public String scaletype;

    @Column(name = "usecount")
    public int count;

    @Column(name = "lastUsed")
    public long lastUsed;
}
