/*
 * Implements SelectableValueDao with Room over the selectable_value table. Each suspend method
 * wraps its work in a Callable that CoroutinesRoom.execute runs. Writes run inside an explicit
 * transaction, and the read maps cursor rows to SelectableValueRow objects. The insert and delete
 * statements are built once in the constructor and reused by every call. replaceValuesOfType runs
 * the interface's default body inside withTransaction, so everything that body does on this DAO
 * commits or rolls back together.
 */
package ru.valnevio.volunteer.feature.selection.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Room DAO for the selectable_value table that AppDatabase_Impl creates.
 */
public final class SelectableValueDao_Impl implements SelectableValueDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<SelectableValueRow> __insertionAdapterOfSelectableValueRow;
    public final SharedSQLiteStatement __preparedStmtOfClearValuesOfType;

    public SelectableValueDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT makes a row that breaks a table constraint fail the statement, and
        // insert's transaction then rolls back the whole batch.
        this.__insertionAdapterOfSelectableValueRow = new EntityInsertionAdapter<SelectableValueRow>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `selectable_value` (`id`,`value`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SelectableValueRow value) {
                // The binding order matches the column order in the query above: id, value, type
                // for placeholders 1 to 3.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getValue());
                stmt.bindString(3, value.getType());
            }
        };
        // The delete statement is compiled once and lent out through acquire and release instead
        // of being rebuilt on each call.
        this.__preparedStmtOfClearValuesOfType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM selectable_value WHERE (type = ?)";
            }
        };
    }

    @Override
    public Object insert(final List<SelectableValueRow> values, Continuation<? super Unit> continuation) {
        // The true flag marks the work as transactional, so Room runs it on its transaction
        // executor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If inserting any row throws, setTransactionSuccessful is skipped and
                // endTransaction rolls back; for a list of three whose second row fails, no row is
                // kept.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfSelectableValueRow.insert(values);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearValuesOfType(final String type, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before the transaction opens, then released
                // in finally even when the delete fails.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearValuesOfType.acquire();
                _stmt.bindString(1, type);
                __db.beginTransaction();
                try {
                    // The count of deleted rows is not used; a type with no rows just deletes
                    // zero.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearValuesOfType.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getOfType(final String type, Continuation<? super List<SelectableValueRow>> continuation) {
        // The query is built and bound outside the Callable and is released in its finally block
        // after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM selectable_value WHERE (type = ?)", 1);
        _statement.bindString(1, type);
        // The false flag runs the read on the query executor without a transaction.
        return CoroutinesRoom.execute(__db, false, new Callable<List<SelectableValueRow>>() {
            @Override
            public List<SelectableValueRow> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up once by name, and the lookup throws if a
                    // column is missing.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    // Sized to the row count; a type with no rows yields an empty list, not null.
                    final List<SelectableValueRow> _result = new ArrayList<SelectableValueRow>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new SelectableValueRow(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfValue), _cursor.getString(_cursorIndexOfType)));
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the query happen even if building a row
                    // throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Runs the interface's default replace logic inside a database transaction.
    @Override
    public Object replaceValuesOfType(final String type, final List<SelectableValueRow> newValues,
            Continuation<? super Unit> continuation) {
        // withTransaction suspends, so the default body can call this DAO's other suspend methods
        // inside one transaction.
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> transactionContinuation) {
                return SelectableValueDao.DefaultImpls.replaceValuesOfType(SelectableValueDao_Impl.this, type, newValues, transactionContinuation);
            }
        }, continuation);
    }
}
