/*
 * Room implementation of ApplicationResponseDao for the application_response table, which holds a
 * volunteer's id, names, age and avatar against an application id, with the avatar flattened into
 * eleven columns. The constructor prepares an insert adapter and a shared delete statement that
 * the suspend methods reuse. insertResponses, deleteResponses and getResponses run their database
 * work through CoroutinesRoom.execute, and replaceResponses runs the interface's default body
 * inside RoomDatabaseKt.withTransaction. The write and read paths must agree on the mapping: bind
 * writes NULL columns for a missing avatar or srcSet, and getResponses turns an all-NULL group
 * back into null.
 */
package ru.valnevio.volunteer.core.data.storage.response;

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

import ru.valnevio.volunteer.core.entity.Image;

public final class ApplicationResponseDao_Impl implements ApplicationResponseDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertionAdapterOfApplicationResponseRow;
    public final SharedSQLiteStatement __preparedStmtOfDeleteResponses;

    // Runs the interface's default replace logic inside a database transaction.
    @Override
    public Object replaceResponses(final String applicationId, final List<ApplicationResponseRow> responses,
            Continuation<? super Unit> continuation) {
        // withTransaction hands the block a continuation that carries the transaction's coroutine
        // context. Passing that continuation, not the outer one, into the default body makes the
        // DAO calls it suspends on join this transaction.
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> transactionContinuation) {
                return ApplicationResponseDao.DefaultImpls.replaceResponses(ApplicationResponseDao_Impl.this,
                        applicationId, responses, transactionContinuation);
            }
        }, continuation);
    }

    /**
     * Both helpers are built once per DAO and bound to the same database, so every later insert or
     * delete reuses them instead of compiling SQL again.
     */
    public ApplicationResponseDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfApplicationResponseRow =
                new EntityInsertionAdapter<ApplicationResponseRow>(__db) {
                    @Override
                    public String createQuery() {
                        // INSERT OR REPLACE makes a row that conflicts with an existing one on a
                        // unique constraint replace it rather than fail. The sixteen placeholders
                        // must match the bind positions 1 to 16 below. Avatar fields carry an
                        // avatar prefix, and its srcSet widths reuse that prefix directly, as in
                        // avatarw600.
                        return "INSERT OR REPLACE INTO `application_response`(`volunteerId`,`applicationId`,`familyName`,`givenName`,`age`,`avatarid`,`avatarpreviewBase64`,`avataroriginalUrl`,`avatarwidth`,`avatarheight`,`avatarw600`,`avatarw800`,`avatarw1100`,`avatarw1400`,`avatarw1600`,`avatarw2000`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, ApplicationResponseRow value) {
                        // Each nullable string goes through bindNull when absent, so a null getter
                        // value is stored as SQL NULL.
                        if (value.getVolunteerId() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.getVolunteerId());
                        }
                        if (value.getApplicationId() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.getApplicationId());
                        }
                        if (value.getFamilyName() == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.getFamilyName());
                        }
                        if (value.getGivenName() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.getGivenName());
                        }
                        // age is a primitive int, so it is always bound as a number and never as
                        // NULL.
                        stmt.bindLong(5, value.getAge());
                        Image avatar = value.getAvatar();
                        // With an avatar present, parameters 6 to 10 come from the image.
                        // Parameters 11 to 16 then depend on whether the image has a srcSet.
                        if (avatar != null) {
                            if (avatar.getId() == null) {
                                stmt.bindNull(6);
                            } else {
                                stmt.bindString(6, avatar.getId());
                            }
                            if (avatar.getPreviewBase64() == null) {
                                stmt.bindNull(7);
                            } else {
                                stmt.bindString(7, avatar.getPreviewBase64());
                            }
                            if (avatar.getOriginalUrl() == null) {
                                stmt.bindNull(8);
                            } else {
                                stmt.bindString(8, avatar.getOriginalUrl());
                            }
                            // width and height are primitives and are bound as numbers even when
                            // the other avatar fields are null.
                            stmt.bindLong(9, avatar.getWidth());
                            stmt.bindLong(10, avatar.getHeight());
                            Image.SrcSet srcSet = avatar.getSrcSet();
                            // Only a non-null srcSet fills parameters 11 to 16 with its six width
                            // URLs. Otherwise control drops to the shared NULL bindings at the
                            // end.
                            if (srcSet != null) {
                                if (srcSet.getW600() == null) {
                                    stmt.bindNull(11);
                                } else {
                                    stmt.bindString(11, srcSet.getW600());
                                }
                                if (srcSet.getW800() == null) {
                                    stmt.bindNull(12);
                                } else {
                                    stmt.bindString(12, srcSet.getW800());
                                }
                                if (srcSet.getW1100() == null) {
                                    stmt.bindNull(13);
                                } else {
                                    stmt.bindString(13, srcSet.getW1100());
                                }
                                if (srcSet.getW1400() == null) {
                                    stmt.bindNull(14);
                                } else {
                                    stmt.bindString(14, srcSet.getW1400());
                                }
                                if (srcSet.getW1600() == null) {
                                    stmt.bindNull(15);
                                } else {
                                    stmt.bindString(15, srcSet.getW1600());
                                }
                                if (srcSet.getW2000() == null) {
                                    stmt.bindNull(16);
                                } else {
                                    stmt.bindString(16, srcSet.getW2000());
                                }
                                // The early return skips the trailing bindNull calls, which would
                                // otherwise overwrite the srcSet values just bound.
                                return;
                            }
                        } else {
                            // With no avatar, the image columns are nulled here. The method then
                            // falls through to null the six srcSet columns as well, so all eleven
                            // avatar columns end up NULL.
                            stmt.bindNull(6);
                            stmt.bindNull(7);
                            stmt.bindNull(8);
                            stmt.bindNull(9);
                            stmt.bindNull(10);
                        }
                        // This is reached in two cases: there is no avatar, or there is an avatar
                        // without a srcSet. For example, an avatar with width 600 and no srcSet
                        // stores 600 in avatarwidth and NULL in avatarw600 through avatarw2000.
                        stmt.bindNull(11);
                        stmt.bindNull(12);
                        stmt.bindNull(13);
                        stmt.bindNull(14);
                        stmt.bindNull(15);
                        stmt.bindNull(16);
                    }
                };
        // The shared statement is handed out by acquire and must be given back with release after
        // each use, so concurrent callers don't bind into the same instance.
        this.__preparedStmtOfDeleteResponses = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM application_response WHERE applicationId=?";
            }
        };
    }

    @Override
    public Object insertResponses(final List<ApplicationResponseRow> responses, Continuation<? super Unit> continuation) {
        // Passing true runs the callable as a write in Room's transaction context rather than on
        // the caller's thread.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The whole list is inserted in one explicit transaction. If any row throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row
                // already inserted. An empty list inserts nothing and commits.
                ApplicationResponseDao_Impl.this.__db.beginTransaction();
                try {
                    ApplicationResponseDao_Impl.this.__insertionAdapterOfApplicationResponseRow.insert(responses);
                    ApplicationResponseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits only when the transaction was marked successful, and
                    // it runs on both the normal and the exception path.
                    ApplicationResponseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteResponses(final String applicationId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before the transaction begins. A null id
                // binds NULL, and applicationId=NULL matches no row in SQL, so nothing is deleted
                // in that case.
                SupportSQLiteStatement _stmt = ApplicationResponseDao_Impl.this.__preparedStmtOfDeleteResponses.acquire();
                if (applicationId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, applicationId);
                }
                ApplicationResponseDao_Impl.this.__db.beginTransaction();
                try {
                    // The count of deleted rows returned here is discarded, so deleting for an id
                    // with no rows completes normally.
                    _stmt.executeUpdateDelete();
                    ApplicationResponseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ApplicationResponseDao_Impl.this.__db.endTransaction();
                    // The statement is released only after the transaction ends, so it stays bound
                    // and in use until the delete has committed or rolled back.
                    ApplicationResponseDao_Impl.this.__preparedStmtOfDeleteResponses.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getResponses(final String applicationId,
            Continuation<? super List<ApplicationResponseRow>> continuation) {
        // The pooled query is bound on the caller's thread with its single argument before the
        // work is scheduled. The callable then only executes and maps it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery
                .acquire("SELECT * FROM application_response WHERE applicationId=?", 1);
        if (applicationId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, applicationId);
        }
        // false marks this as a read that is not wrapped in a transaction.
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<ApplicationResponseRow>>() {
            @Override
            public List<ApplicationResponseRow> call() throws Exception {
                // Passing false returns the database cursor itself rather than an in-memory copy,
                // so it must be closed in the finally block.
                Cursor _cursor = DBUtil.query(ApplicationResponseDao_Impl.this.__db, _statement, false);
                try {
                    // Column positions are resolved by name once, before the loop.
                    // getColumnIndexOrThrow throws if the table lacks a column, so a schema
                    // without any of these sixteen columns fails here rather than while reading
                    // rows.
                    int _cursorIndexOfVolunteerId = CursorUtil.getColumnIndexOrThrow(_cursor, "volunteerId");
                    int _cursorIndexOfApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationId");
                    int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
                    int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
                    int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
                    int _cursorIndexOfAvatarid = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarid");
                    int _cursorIndexOfAvatarpreviewBase64 = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "avatarpreviewBase64");
                    int _cursorIndexOfAvataroriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avataroriginalUrl");
                    int _cursorIndexOfAvatarwidth = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarwidth");
                    int _cursorIndexOfAvatarheight = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarheight");
                    int _cursorIndexOfAvatarw600 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw600");
                    int _cursorIndexOfAvatarw800 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw800");
                    int _cursorIndexOfAvatarw1100 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw1100");
                    int _cursorIndexOfAvatarw1400 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw1400");
                    int _cursorIndexOfAvatarw1600 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw1600");
                    int _cursorIndexOfAvatarw2000 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw2000");
                    // The list is presized to the cursor's row count, so an empty result yields an
                    // empty list, never null.
                    List<ApplicationResponseRow> _result = new ArrayList<ApplicationResponseRow>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpVolunteerId;
                        _tmpVolunteerId = _cursor.getString(_cursorIndexOfVolunteerId);
                        String _tmpApplicationId;
                        _tmpApplicationId = _cursor.getString(_cursorIndexOfApplicationId);
                        String _tmpFamilyName;
                        _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
                        String _tmpGivenName;
                        _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
                        int _tmpAge;
                        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
                        Image _tmpAvatar;
                        // The avatar is treated as absent only when all eleven avatar columns are
                        // NULL, mirroring what bind writes for a null avatar. If even one is set,
                        // an Image is built, for example one with only avatarid stored gets null
                        // strings and whatever getInt returns for width and height.
                        if (_cursor.isNull(_cursorIndexOfAvatarid) && _cursor.isNull(_cursorIndexOfAvatarpreviewBase64)
                                && _cursor.isNull(_cursorIndexOfAvataroriginalUrl)
                                && _cursor.isNull(_cursorIndexOfAvatarwidth)
                                && _cursor.isNull(_cursorIndexOfAvatarheight)
                                && _cursor.isNull(_cursorIndexOfAvatarw600) && _cursor.isNull(_cursorIndexOfAvatarw800)
                                && _cursor.isNull(_cursorIndexOfAvatarw1100)
                                && _cursor.isNull(_cursorIndexOfAvatarw1400)
                                && _cursor.isNull(_cursorIndexOfAvatarw1600)
                                && _cursor.isNull(_cursorIndexOfAvatarw2000)) {
                            _tmpAvatar = null;
                        } else {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfAvatarid);
                            final String _tmpPreviewBase64;
                            _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfAvatarpreviewBase64);
                            final String _tmpOriginalUrl;
                            _tmpOriginalUrl = _cursor.getString(_cursorIndexOfAvataroriginalUrl);
                            final int _tmpWidth;
                            _tmpWidth = _cursor.getInt(_cursorIndexOfAvatarwidth);
                            final int _tmpHeight;
                            _tmpHeight = _cursor.getInt(_cursorIndexOfAvatarheight);
                            final Image.SrcSet _tmpSrcSet;
                            // The same rule applies to the srcSet: it becomes null only when all
                            // six width columns are NULL. This lets an avatar stored without a
                            // srcSet read back with a null srcSet.
                            if (_cursor.isNull(_cursorIndexOfAvatarw600) && _cursor.isNull(_cursorIndexOfAvatarw800)
                                    && _cursor.isNull(_cursorIndexOfAvatarw1100)
                                    && _cursor.isNull(_cursorIndexOfAvatarw1400)
                                    && _cursor.isNull(_cursorIndexOfAvatarw1600)
                                    && _cursor.isNull(_cursorIndexOfAvatarw2000)) {
                                _tmpSrcSet = null;
                            } else {
                                final String _tmpW600;
                                _tmpW600 = _cursor.getString(_cursorIndexOfAvatarw600);
                                final String _tmpW800;
                                _tmpW800 = _cursor.getString(_cursorIndexOfAvatarw800);
                                final String _tmpW1100;
                                _tmpW1100 = _cursor.getString(_cursorIndexOfAvatarw1100);
                                final String _tmpW1400;
                                _tmpW1400 = _cursor.getString(_cursorIndexOfAvatarw1400);
                                final String _tmpW1600;
                                _tmpW1600 = _cursor.getString(_cursorIndexOfAvatarw1600);
                                final String _tmpW2000;
                                _tmpW2000 = _cursor.getString(_cursorIndexOfAvatarw2000);
                                _tmpSrcSet = new Image.SrcSet(_tmpW600, _tmpW800, _tmpW1100, _tmpW1400, _tmpW1600,
                                        _tmpW2000);
                            }
                            // Image takes srcSet before width and height, unlike the column order,
                            // which stores width and height ahead of the srcSet columns.
                            _tmpAvatar = new Image(_tmpId, _tmpPreviewBase64, _tmpOriginalUrl, _tmpSrcSet, _tmpWidth,
                                    _tmpHeight);
                        }
                        final ApplicationResponseRow _item;
                        _item = new ApplicationResponseRow(_tmpVolunteerId, _tmpApplicationId, _tmpFamilyName,
                                _tmpGivenName, _tmpAge, _tmpAvatar);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and returning the query to its pool happen even if
                    // mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
