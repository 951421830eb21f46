package com.elririo.storm.query;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elririo.storm.SQLiteDao;
import com.elririo.storm.TableHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    enum Col implements TableHelper.Column { name, n, ok }

    @Test
    public void whereClauseBindsItsValuesInOrder() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (name TEXT, n INTEGER, ok INTEGER)");
        for (String row : new String[]{"'a',3,1", "'b',2,1", "'c',1,1", "'a',4,0"}) {
            db.execSQL("INSERT INTO t VALUES (" + row + ")");
        }
        SQLiteDao<String> dao = new SQLiteDao<>(db, new TableHelper<String>() {
            public String getTableName() { return "t"; }
            public String newRecord(Cursor c) { return c.getString(0) + c.getInt(1); }
            public Query<String> buildFilter(Query<String> q, String e) { return q.eq(Col.name, e); }
        });

        assertEquals(Arrays.asList("b2", "a3"), new Query<>(dao).eq(Col.ok, true)
                .in(Col.name, "a", "b").order("n").list());
        assertEquals("a4", new Query<>(dao).byExample("a").eq(Col.n, 4).get());
    }
}
