/*
 * Exercises the app's query layer over greenDAO with a small two-column DAO on an in-memory SQLite
 * database. One test builds where-clauses and checks that they collect bound values and accept
 * only the DAO's own Property objects. One binds the limit and offset slots of a query and checks
 * that it can be used only on the thread that created it. One checks that a QueryCache gives each
 * thread its own query and resets that query's parameters when the query is handed out again. Each
 * test uses a fresh DAO, and its database is closed afterwards.
 */
package app.dao.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.WhereCondition;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The DAO query layer over greenDAO (where-clauses, bound parameters, per-thread queries). */
@RunWith(RobolectricTestRunner.class)
public class DaoQueryTest {

    /** A DAO of one table with two columns, as greenDAO's generator writes them. */
    public static class NoteDao extends AbstractDao<Object[], Long> {
        /**
         * DaoConfig reads the table name from this static field by reflection.
         */
        public static final String TABLENAME = "NOTE";

        /**
         * DaoConfig finds the columns by reflecting over the static Property fields of this nested
         * class; ordinals 0 and 1 give their order, and Id is the primary key, column "_id".
         */
        public static class Properties {
            public static final Property Id = new Property(0, Long.class, "id", true, "_id");
            public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        }

        NoteDao() {
            // SQLiteDatabase.create(null) opens an in-memory database, so every test instance
            // starts with an empty store.
            super(new DaoConfig(new StandardDatabase(SQLiteDatabase.create(null)), NoteDao.class));
        }

        /**
         * The entity, key and binding hooks do nothing, because these tests only build SQL and
         * bind parameters and never read or write rows.
         */
        @Override protected Object[] readEntity(Cursor cursor, int offset) { return null; }
        @Override protected Long readKey(Cursor cursor, int offset) { return null; }
        @Override protected void readEntity(Cursor cursor, Object[] entity, int offset) { }
        @Override protected void bindValues(DatabaseStatement stmt, Object[] entity) { }
        @Override protected void bindValues(SQLiteStatement stmt, Object[] entity) { }
        @Override protected Long updateKeyAfterInsert(Object[] entity, long rowId) { return rowId; }
        @Override protected Long getKey(Object[] entity) { return null; }
        @Override protected boolean hasKey(Object[] entity) { return false; }
        @Override protected boolean isEntityUpdateable() { return true; }
    }

    /**
     * A new DAO, and so a new database, for each test method, because JUnit creates one test
     * instance per method.
     */
    private final NoteDao dao = new NoteDao();

    @After
    public void closeDatabase() {
        // Closes the in-memory database, which discards it.
        dao.getDatabase().close();
    }

    @Test
    public void whereClauseTakesTheDaosOwnPropertiesAndBindsTheirValues() {
        // "T" is the table prefix; each condition is rendered as prefix, dot and quoted column
        // name.
        WhereBuilder<Object[]> where = new WhereBuilder<>(dao, "T");
        where.add(NoteDao.Properties.Title.eq("hello"));
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<>();
        where.appendConditions(sql, "T", values);
        assertEquals("T.\"TITLE\"=?", sql.toString());
        // The value of eq("hello") goes into the list and is not inlined, so the SQL holds only a
        // "?" placeholder.
        assertEquals(List.of("hello"), values);

        // combine joins the two conditions with the given operator into one condition.
        WhereCondition either = where.combine(" OR ", NoteDao.Properties.Title.eq("a"), NoteDao.Properties.Id.gt(5));
        StringBuilder combined = new StringBuilder();
        List<Object> combinedValues = new ArrayList<>();
        either.appendTo(combined, "T");
        either.appendValuesTo(combinedValues);
        // Only the end is checked; the closing parenthesis shows that the combined condition is
        // wrapped as a group, with the values in order: "a", then the Integer 5 from gt(5).
        assertTrue(combined.toString().endsWith("T.\"TITLE\"=? OR T.\"_id\">?)"));
        assertEquals(List.of("a", 5), combinedValues);

        // This Property has the same ordinal, type, name and column as Title but is a different
        // object.
        Property foreign = new Property(1, String.class, "title", false, "TITLE");
        // Adding it fails with a DaoException, so a property is checked against the DAO's own
        // Property instances and not by equal fields.
        assertThrows(DaoException.class, () -> where.add(foreign.eq("x")));
    }

    @Test
    public void limitAndOffsetSlotsAreSetOnlyThroughTheirOwnSetters() throws Exception {
        // Slot 0 is an ordinary parameter; the last two arguments put the limit in slot 1 and the
        // offset in slot 2, which start out null.
        OffsetLimitQuery<Object[]> query = new OffsetLimitQuery<Object[]>(dao, "SELECT", new String[]{"x", null, null}, 1, 2) { };
        query.setBoolean(0, true);
        query.setLimit(10);
        query.setOffset(20);
        // setBoolean stores true as "1", and the limit and offset are stored as decimal strings in
        // their slots.
        assertArrayEquals(new String[]{"1", "10", "20"}, query.parameters);
        // Setting the limit slot through the general setter is refused, so it can be changed only
        // by setLimit.
        assertThrows(IllegalArgumentException.class, () -> query.setParameter(1, "5"));

        OffsetLimitQuery<Object[]> noLimit = new OffsetLimitQuery<Object[]>(dao, "SELECT", new String[]{"x"}, -1, -1) { };
        // A limit position of -1 means the query has no limit slot, so setLimit fails with an
        // IllegalStateException and not an index error.
        assertThrows(IllegalStateException.class, () -> noLimit.setLimit(1));

        AtomicReference<Throwable> fromOtherThread = new AtomicReference<>();
        // The query was created on the test thread; using it from another thread must fail, and
        // the throwable is caught there so the test thread can check it.
        Thread other = new Thread(() -> {
            try {
                query.setParameter(0, "y");
            } catch (Throwable t) {
                fromOtherThread.set(t);
            }
        });
        other.start();
        other.join();
        // A DaoException, and not a silent write, shows that every setter checks for the owning
        // thread.
        assertTrue(fromOtherThread.get() instanceof DaoException);
    }

    @Test
    public void eachThreadGetsItsOwnQueryResetToTheInitialParameters() throws Exception {
        QueryCache<Object[], AbstractQuery<Object[]>> cache =
                new QueryCache<Object[], AbstractQuery<Object[]>>(dao, "SELECT", new String[]{"a"}) {
                    @Override
                    public AbstractQuery<Object[]> createQuery() {
                        // Each query gets a clone of the initial parameters, so one thread's
                        // setParameter never changes the array in the cache or another query.
                        return new AbstractQuery<Object[]>(dao, "SELECT", parameters.clone()) { };
                    }
                };
        AbstractQuery<Object[]> mine = cache.getQuery();
        // Changes this thread's copy from "a" to "b".
        mine.setParameter(0, "b");
        assertSame(mine, cache.getQuery());
        // A second getQuery on the same thread returns the same object with its parameters copied
        // back from the initial values, so "b" becomes "a" again.
        assertEquals("a", mine.parameters[0]);

        AtomicReference<AbstractQuery<Object[]>> theirs = new AtomicReference<>();
        // Passing the test thread's query from another thread gives that thread its own new query
        // instead of the one it was given.
        Thread other = new Thread(() -> theirs.set(cache.reuseQuery(mine)));
        other.start();
        other.join();
        assertNotSame(mine, theirs.get());
    }
}
