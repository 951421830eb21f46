/*
 * Builds a real SQLite table through the storm library's SQLiteDao, DatabaseHelper and
 * TableHelper, then inserts rows with raw SQL. The test checks that Query combines its conditions
 * so that all must hold, and that their values bind in the order they were added. newInstance
 * turns each row into its name followed by n, so each expected string names one row.
 */
package com.turbomanage.storm.query;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.api.DatabaseFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    /**
     * The constant names are the SQL column names, so name() yields the column and asc or desc
     * yields an ORDER BY term.
     */
    enum Col implements TableHelper.Column {
        name, n, ok;
        public String asc() { return name() + " ASC"; }
        public String desc() { return name() + " DESC"; }
    }

    /** A table of (name, n, ok) rows, created by the library's database helper. */
    static class Rows extends TableHelper<String> {
        public Column[] getColumns() { return Col.values(); }
        public long getId(String e) { return 0; }
        public void setId(String e, long id) { }
        public String getTableName() { return "t"; }
        protected String createSql() { return "CREATE TABLE t (name TEXT, n INTEGER, ok INTEGER)"; }
        protected String dropSql() { return "DROP TABLE t"; }
        protected String upgradeSql(int from, int to) { return null; }
        public String[] getRowValues(Cursor c) { return null; }
        public void bindRowValues(DatabaseUtils.InsertHelper h, String[] values) { }
        public String[] getDefaultValues() { return null; }
        public ContentValues getEditableValues(String e) { return null; }
        public Column getIdCol() { return null; }
        /**
         * Reads column 0 and then column 1, so it relies on the table's column order; the row
         * ('b',2,1) becomes "b2".
         */
        public String newInstance(Cursor c) { return c.getString(0) + c.getInt(1); }
        /**
         * byExample goes through here, turning an example string into an equality on name.
         */
        public Query<String> buildFilter(Query<String> q, String e) { return q.eq(Col.name, e); }
    }

    static class Dao extends SQLiteDao<String> {
        Dao(Context context) { super(context); }
        public TableHelper getTableHelper() { return new Rows(); }
        public DatabaseHelper getDbHelper(Context context) {
            return new DatabaseHelper(context, new DatabaseFactory() {
                public String getName() { return "rows.db"; }
                public int getVersion() { return 1; }
                public TableHelper[] getTableHelpers() { return new TableHelper[]{new Rows()}; }
            }) {
                public UpgradeStrategy getUpgradeStrategy() { return UpgradeStrategy.DROP_CREATE; }
            };
        }
        /**
         * Gives the test the dao's writable database for the raw inserts.
         */
        SQLiteDatabase db() { return getWritableDb(); }
    }

    @Test
    public void whereClauseBindsItsValuesInOrder() {
        Dao dao = new Dao(RuntimeEnvironment.getApplication());
        for (String row : new String[]{"'a',3,1", "'b',2,1", "'c',1,1", "'a',4,0"}) {
            dao.db().execSQL("INSERT INTO t VALUES (" + row + ")");
        }

        // Trace: ok = 1 keeps a3, b2 and c1, since the row ('a',4,0) has ok 0. The condition name
        // in (a, b) then drops c1, and ordering by n gives b2 before a3.
        assertEquals(Arrays.asList("b2", "a3"), new Query<>(dao).eq(Col.ok, true)
                .in(Col.name, "a", "b").order("n").list());
        // byExample("a") adds name = 'a', which matches a3 and a4; the added condition n = 4
        // leaves only a4, which get returns.
        assertEquals("a4", new Query<>(dao).byExample("a").eq(Col.n, 4).get());
    }
}
