/*
 * Stores applications in SQLite through Room, using two tables. dweller_application holds one row
 * per application, with its author, category and district flattened into prefixed columns.
 * dweller_application_list records which application ids belong to a list type and in what
 * position. The constructor builds every insert adapter, update adapter and reusable statement
 * once. Each suspend method then runs one of them inside a transaction through
 * CoroutinesRoom.execute, or maps cursor rows back into DApplicationRow objects. replaceList and
 * upsert run the interface's default bodies inside RoomDatabaseKt.withTransaction, so their steps
 * reuse the single-statement methods here under one transaction.
 */
package ru.valnevio.volunteer.core.data.storage.application;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import ru.valnevio.volunteer.core.data.storage.Converters;
import ru.valnevio.volunteer.core.entity.DApplication;
import ru.valnevio.volunteer.core.entity.Dweller;
import ru.valnevio.volunteer.feature.selection.data.SelectableValue;

/**
 * Each write method binds parameters by position, so the order of the columns in every query
 * string has to match the bind indices used for it.
 */
public final class DwellerApplicationDao_Impl implements DwellerApplicationDao {
    /**
     * One converter instance serves every adapter and query in this DAO. It turns dates into
     * timestamps and turns statuses and list types into integers, and converts them back again.
     */
    public final Converters __converters = new Converters();

    /**
     * Every adapter, statement, query and transaction in this class runs against this database.
     */
    public final RoomDatabase __db;

    /**
     * Uses INSERT OR IGNORE, so a row that conflicts with an existing key is dropped silently and
     * the stored row stays as it was. Only insert uses this adapter.
     */
    public final EntityInsertionAdapter<DApplicationRow> __insertionAdapterOfDApplicationRow;

    /**
     * Binds rows exactly like the adapter above but uses INSERT OR REPLACE, so a conflicting
     * stored row is overwritten. insertItems uses this adapter.
     */
    public final EntityInsertionAdapter<DApplicationRow> __insertionAdapterOfDApplicationRow_1;

    /**
     * Writes list-membership rows of applicationId, type and order. A conflicting row is replaced
     * rather than skipped.
     */
    public final EntityInsertionAdapter<DApplicationListRow> __insertionAdapterOfDApplicationListRow;

    /**
     * Rewrites every column of the row whose id equals the value's id. Constraint violations are
     * ignored instead of raised.
     */
    public final EntityDeletionOrUpdateAdapter<DApplicationRow> __updateAdapterOfDApplicationRow;

    /**
     * Each SharedSQLiteStatement compiles its SQL once and is lent out through acquire and
     * release. Callers must release it after use so that later calls can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateApplicationStatus;

    public final SharedSQLiteStatement __preparedStmtOfClearList;

    public final SharedSQLiteStatement __preparedStmtOfDeleteApplication;

    /**
     * Only wiring happens here: each adapter and statement receives the database and supplies its
     * SQL. Nothing touches the database until a method runs.
     */
    public DwellerApplicationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDApplicationRow = new EntityInsertionAdapter<DApplicationRow>(__db) {
            @Override
            public String createQuery() {
                // The fourteen placeholders follow the column list exactly: 1 to 6 are the
                // application's own fields, 7 to 10 the author, 11 and 12 the category, and 13 and
                // 14 the district.
                return "INSERT OR IGNORE INTO `dweller_application`(`id`,`details`,`address`,`date`,`createdAt`,`status`,`dwellerid`,`dwellergivenName`,`dwellerfamilyName`,`dwellerphone`,`categoryid`,`categoryvalue`,`districtid`,`districtvalue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DApplicationRow value) {
                // Each nullable string is bound as SQL NULL when absent, because bindString cannot
                // take a null.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getDetails() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDetails());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAddress());
                }
                // Dates are stored as the Long the converter returns. A null result is written as
                // NULL, so a missing date survives the round trip.
                final Long _tmp;
                _tmp = __converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = __converters.dateToTimestamp(value.getCreatedAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
                // Status is always bound as a number through the converter, with no null branch.
                // The read side also reads status as a plain int.
                stmt.bindLong(6, __converters.applicationStatusToInt(value.getStatus()));
                // The author's four fields go into the dweller-prefixed columns 7 to 10. A missing
                // author leaves all four columns NULL.
                final Dweller _tmpAuthor = value.getAuthor();
                if (_tmpAuthor != null) {
                    if (_tmpAuthor.getId() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpAuthor.getId());
                    }
                    if (_tmpAuthor.getGivenName() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAuthor.getGivenName());
                    }
                    if (_tmpAuthor.getFamilyName() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpAuthor.getFamilyName());
                    }
                    if (_tmpAuthor.getPhone() != null) {
                        stmt.bindString(10, _tmpAuthor.getPhone());
                    } else {
                        stmt.bindNull(10);
                    }
                } else {
                    // Four NULLs here are what the read methods treat as "no author". An author
                    // whose four fields are all null therefore reads back as null, not as an empty
                    // Dweller.
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
                // The category's id and value fill columns 11 and 12. When the category is absent,
                // both are NULL.
                final SelectableValue _tmpCategory = value.getCategory();
                if (_tmpCategory != null) {
                    if (_tmpCategory.getId() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpCategory.getId());
                    }
                    if (_tmpCategory.getValue() != null) {
                        stmt.bindString(12, _tmpCategory.getValue());
                    } else {
                        stmt.bindNull(12);
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
                // The district fills columns 13 and 14 under the same rule as the category.
                final SelectableValue _tmpDistrict = value.getDistrict();
                if (_tmpDistrict != null) {
                    if (_tmpDistrict.getId() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpDistrict.getId());
                    }
                    if (_tmpDistrict.getValue() != null) {
                        stmt.bindString(14, _tmpDistrict.getValue());
                    } else {
                        stmt.bindNull(14);
                    }
                } else {
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                }
            }
        };
        this.__insertionAdapterOfDApplicationRow_1 = new EntityInsertionAdapter<DApplicationRow>(__db) {
            @Override
            public String createQuery() {
                // Only the conflict clause differs from the first adapter: the bind code below is
                // the same field for field.
                return "INSERT OR REPLACE INTO `dweller_application`(`id`,`details`,`address`,`date`,`createdAt`,`status`,`dwellerid`,`dwellergivenName`,`dwellerfamilyName`,`dwellerphone`,`categoryid`,`categoryvalue`,`districtid`,`districtvalue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DApplicationRow value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getDetails() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDetails());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAddress());
                }
                final Long _tmp;
                _tmp = __converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = __converters.dateToTimestamp(value.getCreatedAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
                stmt.bindLong(6, __converters.applicationStatusToInt(value.getStatus()));
                final Dweller _tmpAuthor = value.getAuthor();
                if (_tmpAuthor != null) {
                    if (_tmpAuthor.getId() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpAuthor.getId());
                    }
                    if (_tmpAuthor.getGivenName() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAuthor.getGivenName());
                    }
                    if (_tmpAuthor.getFamilyName() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpAuthor.getFamilyName());
                    }
                    if (_tmpAuthor.getPhone() != null) {
                        stmt.bindString(10, _tmpAuthor.getPhone());
                    } else {
                        stmt.bindNull(10);
                    }
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
                final SelectableValue _tmpCategory = value.getCategory();
                if (_tmpCategory != null) {
                    if (_tmpCategory.getId() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpCategory.getId());
                    }
                    if (_tmpCategory.getValue() != null) {
                        stmt.bindString(12, _tmpCategory.getValue());
                    } else {
                        stmt.bindNull(12);
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
                final SelectableValue _tmpDistrict = value.getDistrict();
                if (_tmpDistrict != null) {
                    if (_tmpDistrict.getId() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpDistrict.getId());
                    }
                    if (_tmpDistrict.getValue() != null) {
                        stmt.bindString(14, _tmpDistrict.getValue());
                    } else {
                        stmt.bindNull(14);
                    }
                } else {
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                }
            }
        };
        this.__insertionAdapterOfDApplicationListRow = new EntityInsertionAdapter<DApplicationListRow>(__db) {
            @Override
            public String createQuery() {
                // The column named order is quoted with backticks because ORDER is an SQL keyword.
                return "INSERT OR REPLACE INTO `dweller_application_list`(`applicationId`,`type`,`order`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DApplicationListRow value) {
                if (value.getApplicationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getApplicationId());
                }
                // The list type is stored as the converter's integer. getAllApplications and
                // clearList filter on that same integer, so all three must use the same
                // conversion.
                stmt.bindLong(2, __converters.applicationTypeToInt(value.getType()));
                stmt.bindLong(3, value.getOrder());
            }
        };
        this.__updateAdapterOfDApplicationRow = new EntityDeletionOrUpdateAdapter<DApplicationRow>(__db) {
            @Override
            public String createQuery() {
                // Fifteen placeholders: 1 to 14 set every column in insert order, and the
                // fifteenth, in the WHERE clause, selects the row by id.
                return "UPDATE OR IGNORE `dweller_application` SET `id` = ?,`details` = ?,`address` = ?,`date` = ?,`createdAt` = ?,`status` = ?,`dwellerid` = ?,`dwellergivenName` = ?,`dwellerfamilyName` = ?,`dwellerphone` = ?,`categoryid` = ?,`categoryvalue` = ?,`districtid` = ?,`districtvalue` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DApplicationRow value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getDetails() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDetails());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAddress());
                }
                final Long _tmp;
                _tmp = __converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = __converters.dateToTimestamp(value.getCreatedAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
                stmt.bindLong(6, __converters.applicationStatusToInt(value.getStatus()));
                final Dweller _tmpAuthor = value.getAuthor();
                if (_tmpAuthor != null) {
                    if (_tmpAuthor.getId() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpAuthor.getId());
                    }
                    if (_tmpAuthor.getGivenName() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAuthor.getGivenName());
                    }
                    if (_tmpAuthor.getFamilyName() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpAuthor.getFamilyName());
                    }
                    if (_tmpAuthor.getPhone() != null) {
                        stmt.bindString(10, _tmpAuthor.getPhone());
                    } else {
                        stmt.bindNull(10);
                    }
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
                final SelectableValue _tmpCategory = value.getCategory();
                if (_tmpCategory != null) {
                    if (_tmpCategory.getId() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpCategory.getId());
                    }
                    if (_tmpCategory.getValue() != null) {
                        stmt.bindString(12, _tmpCategory.getValue());
                    } else {
                        stmt.bindNull(12);
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
                final SelectableValue _tmpDistrict = value.getDistrict();
                if (_tmpDistrict != null) {
                    if (_tmpDistrict.getId() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpDistrict.getId());
                    }
                    if (_tmpDistrict.getValue() != null) {
                        stmt.bindString(14, _tmpDistrict.getValue());
                    } else {
                        stmt.bindNull(14);
                    }
                } else {
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                }
                // The id is bound a second time for the WHERE clause. The row is therefore matched
                // by its own current id, and setting id to the same value leaves the key
                // unchanged.
                if (value.getId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getId());
                }
            }
        };
        this.__preparedStmtOfUpdateApplicationStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // When no row has the given id, zero rows change and no error is raised.
                return "UPDATE dweller_application SET status=? WHERE id=?";
            }
        };
        this.__preparedStmtOfClearList = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes only the membership rows of one list type. The application rows
                // themselves stay in dweller_application.
                return "DELETE FROM dweller_application_list WHERE type=?";
            }
        };
        this.__preparedStmtOfDeleteApplication = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This statement names only dweller_application. List rows that point at a deleted
                // id no longer appear in getAllApplications, because its inner join finds no
                // partner for them.
                return "DELETE FROM dweller_application WHERE id=?";
            }
        };
    }

    /**
     * Deletes one application by id inside its own transaction and resumes the caller once the
     * work completes.
     */
    @Override
    public Object deleteApplication(final String id, Continuation<? super Unit> continuation) {
        // The true flag marks this as a transactional write for CoroutinesRoom.execute. The
        // callable's result resumes the continuation.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared compiled statement is borrowed here and given back in the finally
                // block, even if the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteApplication.acquire();
                // A null id binds NULL, and id=NULL is never true in SQL. deleteApplication(null),
                // for example, removes zero rows.
                if (id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, id);
                }
                // Parameters are bound before the transaction opens. Only the execution itself
                // runs between begin and end.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteApplication.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Empties one list type's membership rows, following the same acquire, bind, transaction and
     * release sequence as deleteApplication.
     */
    @Override
    public Object clearList(final DApplication.Type type, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearList.acquire();
                // The type goes through the same converter used when list rows are inserted, so
                // the integers match.
                _stmt.bindLong(1, __converters.applicationTypeToInt(type));
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearList.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Changes only the status column of one application, leaving every other field as stored.
     */
    @Override
    public Object updateApplicationStatus(final String id, final DApplication.Status status,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateApplicationStatus.acquire();
                // The status fills placeholder 1 and the id fills placeholder 2, matching their
                // order in "SET status=? WHERE id=?".
                _stmt.bindLong(1, __converters.applicationStatusToInt(status));
                if (id == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, id);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateApplicationStatus.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Adds one application row, keeping any existing row that conflicts with it, because this
     * adapter ignores conflicts.
     */
    @Override
    public Object insert(final DApplicationRow value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // If a row with the same key already exists, nothing is written and the call
                    // still finishes normally.
                    __insertionAdapterOfDApplicationRow.insert(value);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes a batch of application rows, overwriting any stored rows they conflict with.
     */
    @Override
    public Object insertItems(final List<DApplicationRow> values, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list goes in under one transaction. If one row fails, every row in
                    // the batch is rolled back; an empty list commits nothing.
                    __insertionAdapterOfDApplicationRow_1.insert(values);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes list-membership rows for one or more types in a single transaction, replacing
     * conflicting entries.
     */
    @Override
    public Object insertListItems(final List<DApplicationListRow> values, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each row's order value decides its position when getAllApplications sorts by
                    // order.
                    __insertionAdapterOfDApplicationListRow.insert(values);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Overwrites the stored row that has the same id as value. If no such row exists, nothing
     * changes.
     */
    @Override
    public Object update(final DApplicationRow value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the value and runs the UPDATE. The count of changed rows it
                    // reports is not passed on to the caller.
                    __updateAdapterOfDApplicationRow.handle(value);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Loads one application by id, returning null when no row matches.
     */
    @Override
    public Object getApplication(final String id, Continuation<? super DApplicationRow> continuation) {
        // The query object is taken from Room's pool before the callable runs. It is released only
        // in the callable's finally block, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dweller_application WHERE id=?", 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // False means no transaction is opened for this single read.
        return CoroutinesRoom.execute(__db, false, new Callable<DApplicationRow>() {
            @Override
            public DApplicationRow call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up by name once, before any row is read. If a
                    // column is missing from the result, the lookup throws instead of reading the
                    // wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellerid");
                    final int _cursorIndexOfAuthorGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellergivenName");
                    final int _cursorIndexOfAuthorFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellerfamilyName");
                    final int _cursorIndexOfAuthorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellerphone");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryid");
                    final int _cursorIndexOfCategoryValue = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryvalue");
                    final int _cursorIndexOfDistrictId = CursorUtil.getColumnIndexOrThrow(_cursor, "districtid");
                    final int _cursorIndexOfDistrictValue = CursorUtil.getColumnIndexOrThrow(_cursor, "districtvalue");
                    final DApplicationRow _result;
                    // Only the first matching row is read. An empty result skips straight to the
                    // null branch.
                    if(_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpDetails;
                        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        final Long _tmp;
                        // The NULL check keeps a missing timestamp as null, rather than letting it
                        // be read as a number before it reaches the converter.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = __converters.timestampToDate(_tmp);
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        final Date _tmpCreatedAt;
                        _tmpCreatedAt = __converters.timestampToDate(_tmp_1);
                        final int _tmpStatusInt;
                        // Status is read as a plain int with no NULL check, mirroring the write
                        // side, which always binds a number.
                        _tmpStatusInt = _cursor.getInt(_cursorIndexOfStatus);
                        final DApplication.Status _tmpStatus;
                        _tmpStatus = __converters.intToApplicationStatus(_tmpStatusInt);
                        final Dweller _tmpAuthor;
                        // An author is built if any of its four columns holds a value. For
                        // example, with only dwellerphone set, the result is a Dweller whose other
                        // three fields are null; with all four NULL, the author is null.
                        if (! (_cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfAuthorGivenName) && _cursor.isNull(_cursorIndexOfAuthorFamilyName) && _cursor.isNull(_cursorIndexOfAuthorPhone))) {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfAuthorId);
                            final String _tmpGivenName;
                            _tmpGivenName = _cursor.getString(_cursorIndexOfAuthorGivenName);
                            final String _tmpFamilyName;
                            _tmpFamilyName = _cursor.getString(_cursorIndexOfAuthorFamilyName);
                            final String _tmpPhone;
                            _tmpPhone = _cursor.getString(_cursorIndexOfAuthorPhone);
                            _tmpAuthor = new Dweller(_tmpId_1,_tmpGivenName,_tmpFamilyName,_tmpPhone);
                        } else {
                            _tmpAuthor = null;
                        }
                        final SelectableValue _tmpCategory;
                        // The category follows the same rule: a SelectableValue is built unless
                        // both of its columns are NULL.
                        if (! (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryValue))) {
                            final String _tmpId_2;
                            _tmpId_2 = _cursor.getString(_cursorIndexOfCategoryId);
                            final String _tmpValue;
                            _tmpValue = _cursor.getString(_cursorIndexOfCategoryValue);
                            _tmpCategory = new SelectableValue(_tmpId_2,_tmpValue);
                        } else {
                            _tmpCategory = null;
                        }
                        final SelectableValue _tmpDistrict;
                        // The district is rebuilt from its two columns under the same all-NULL
                        // rule.
                        if (! (_cursor.isNull(_cursorIndexOfDistrictId) && _cursor.isNull(_cursorIndexOfDistrictValue))) {
                            final String _tmpId_3;
                            _tmpId_3 = _cursor.getString(_cursorIndexOfDistrictId);
                            final String _tmpValue_1;
                            _tmpValue_1 = _cursor.getString(_cursorIndexOfDistrictValue);
                            _tmpDistrict = new SelectableValue(_tmpId_3,_tmpValue_1);
                        } else {
                            _tmpDistrict = null;
                        }
                        // The constructor takes its arguments in a different order from the
                        // table's columns: id, then the three embedded objects, then details,
                        // address, the two dates and status.
                        _result = new DApplicationRow(_tmpId,_tmpAuthor,_tmpCategory,_tmpDistrict,_tmpDetails,_tmpAddress,_tmpDate,_tmpCreatedAt,_tmpStatus);
                    } else {
                        // No matching row, including a call with a null id, yields null rather
                        // than an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query returned whether the mapping
                    // succeeds or throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every application listed under one type, in ascending list order. Rows are mapped
     * exactly as getApplication maps its single row.
     */
    @Override
    public Object getAllApplications(final DApplication.Type type,
            Continuation<? super List<DApplicationRow>> continuation) {
        // The inner join keeps only applications that have a membership row of this type. Each
        // such membership row produces one result, sorted by its order value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(" SELECT dweller_application.* FROM dweller_application INNER JOIN dweller_application_list ON id = applicationId WHERE type=? ORDER BY `order` ASC", 1);
        int _argIndex = 1;
        // The type is converted with the same converter used by insertListItems and clearList, so
        // the filter matches stored rows.
        _statement.bindLong(_argIndex, __converters.applicationTypeToInt(type));
        return CoroutinesRoom.execute(__db, false, new Callable<List<DApplicationRow>>() {
            @Override
            public List<DApplicationRow> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellerid");
                    final int _cursorIndexOfAuthorGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellergivenName");
                    final int _cursorIndexOfAuthorFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellerfamilyName");
                    final int _cursorIndexOfAuthorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellerphone");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryid");
                    final int _cursorIndexOfCategoryValue = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryvalue");
                    final int _cursorIndexOfDistrictId = CursorUtil.getColumnIndexOrThrow(_cursor, "districtid");
                    final int _cursorIndexOfDistrictValue = CursorUtil.getColumnIndexOrThrow(_cursor, "districtvalue");
                    // The list is pre-sized to the cursor's row count, so adding rows does not
                    // grow it.
                    final List<DApplicationRow> _result = new ArrayList<DApplicationRow>(_cursor.getCount());
                    // moveToNext starts before the first row, so every row is visited, and a
                    // cursor with no rows ends the loop at once.
                    while(_cursor.moveToNext()) {
                        final DApplicationRow _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpDetails;
                        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = __converters.timestampToDate(_tmp);
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        final Date _tmpCreatedAt;
                        _tmpCreatedAt = __converters.timestampToDate(_tmp_1);
                        final int _tmpStatusInt;
                        _tmpStatusInt = _cursor.getInt(_cursorIndexOfStatus);
                        final DApplication.Status _tmpStatus;
                        _tmpStatus = __converters.intToApplicationStatus(_tmpStatusInt);
                        final Dweller _tmpAuthor;
                        if (! (_cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfAuthorGivenName) && _cursor.isNull(_cursorIndexOfAuthorFamilyName) && _cursor.isNull(_cursorIndexOfAuthorPhone))) {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfAuthorId);
                            final String _tmpGivenName;
                            _tmpGivenName = _cursor.getString(_cursorIndexOfAuthorGivenName);
                            final String _tmpFamilyName;
                            _tmpFamilyName = _cursor.getString(_cursorIndexOfAuthorFamilyName);
                            final String _tmpPhone;
                            _tmpPhone = _cursor.getString(_cursorIndexOfAuthorPhone);
                            _tmpAuthor = new Dweller(_tmpId_1,_tmpGivenName,_tmpFamilyName,_tmpPhone);
                        } else {
                            _tmpAuthor = null;
                        }
                        final SelectableValue _tmpCategory;
                        if (! (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryValue))) {
                            final String _tmpId_2;
                            _tmpId_2 = _cursor.getString(_cursorIndexOfCategoryId);
                            final String _tmpValue;
                            _tmpValue = _cursor.getString(_cursorIndexOfCategoryValue);
                            _tmpCategory = new SelectableValue(_tmpId_2,_tmpValue);
                        } else {
                            _tmpCategory = null;
                        }
                        final SelectableValue _tmpDistrict;
                        if (! (_cursor.isNull(_cursorIndexOfDistrictId) && _cursor.isNull(_cursorIndexOfDistrictValue))) {
                            final String _tmpId_3;
                            _tmpId_3 = _cursor.getString(_cursorIndexOfDistrictId);
                            final String _tmpValue_1;
                            _tmpValue_1 = _cursor.getString(_cursorIndexOfDistrictValue);
                            _tmpDistrict = new SelectableValue(_tmpId_3,_tmpValue_1);
                        } else {
                            _tmpDistrict = null;
                        }
                        // Each item is assembled with the same argument order as in
                        // getApplication.
                        _item = new DApplicationRow(_tmpId,_tmpAuthor,_tmpCategory,_tmpDistrict,_tmpDetails,_tmpAddress,_tmpDate,_tmpCreatedAt,_tmpStatus);
                        _result.add(_item);
                    }
                    // When no list rows match the type, an empty list is returned rather than
                    // null.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object replaceList(final DApplication.Type type, final List<DApplicationRow> values,
                              Continuation<? super Unit> continuation) {
        // The interface's default body is reused, with this DAO passed as the receiver, so its
        // steps go through the methods of this class. The call is handed to withTransaction together
        // with __db.
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> transactionContinuation) {
                // Inside withTransaction every write made by the default body either commits
                // together or is rolled back together if any step throws.
                return DwellerApplicationDao.DefaultImpls.replaceList(DwellerApplicationDao_Impl.this, type, values, transactionContinuation);
            }
        }, continuation);
    }

    /**
     * Runs the interface's default upsert with this DAO as receiver inside one withTransaction
     * call. Its reads and writes through this class's methods therefore commit or roll back as a
     * single unit.
     */
    @Override
    public Object upsert(final DApplicationRow value, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> transactionContinuation) {
                return DwellerApplicationDao.DefaultImpls.upsert(DwellerApplicationDao_Impl.this, value, transactionContinuation);
            }
        }, continuation);
    }
}
