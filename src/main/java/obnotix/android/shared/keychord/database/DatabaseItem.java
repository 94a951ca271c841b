/*
 * Maps the DatabaseItem table: each row has a name column and a value column, both stored as text.
 */
package obnotix.android.shared.keychord.database;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.Table;

/**
 * A named value kept in the database.
 */
@Table(name = "DatabaseItem", database = DataBase.class)
public class DatabaseItem extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "value")
    public String value;
}
