/*
 * Stores volunteer rows in the SQLite table volunteer through Room and loads them back, spreading
 * the nested avatar, its source set, the district and the counters over 21 flat columns. The
 * constructor builds one insertion adapter whose bind fills placeholders 1 to 21 in the column
 * order of its query. insertVolunteer runs that adapter inside a transaction, while getVolunteer
 * reads the columns by name and rebuilds the nested objects. Both suspend through
 * CoroutinesRoom.execute, and both use the one Converters instance to map status to and from an
 * integer.
 */
package ru.valnevio.volunteer.core.data.storage.volunteer;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.valnevio.volunteer.core.data.storage.Converters;
import ru.valnevio.volunteer.core.entity.Image;
import ru.valnevio.volunteer.core.entity.Volunteer;
import ru.valnevio.volunteer.feature.selection.data.SelectableValue;

public final class VolunteerDao_Impl implements VolunteerDao {

    /**
     * Maps Volunteer.Status to the int kept in the status column and back again; writing and
     * reading must use the same mapping, or a stored row decodes to a different status.
     */
    public final Converters __converters = new Converters();
    /**
     * Database that every insert, query and transaction in this class runs against.
     */
    public final RoomDatabase __db;
    /**
     * Prepared INSERT used by insertVolunteer, built once in the constructor and shared by every
     * insert.
     */
    public final EntityInsertionAdapter<VolunteerRow> __insertionAdapterOfVolunteerRow;

    public VolunteerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVolunteerRow = new EntityInsertionAdapter<VolunteerRow>(__db) {
            // Placeholder numbers must match the column list in createQuery: 1 to 5 hold the plain
            // fields, 6 to 16 the avatar, 17 and 18 the district, and 19 to 21 the counters. A
            // nullable string is bound as NULL when absent rather than handed to bindString.
            @Override
            public void bind(SupportSQLiteStatement stmt, VolunteerRow value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getGivenName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGivenName());
                }
                if (value.getFamilyName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFamilyName());
                }
                // Age is a primitive int, so it is bound as a number and can never be NULL.
                stmt.bindLong(4, value.getAge());
                // Status is stored as the converter's integer; getVolunteer turns that integer
                // back into a status with intToVolunteerStatus.
                stmt.bindLong(5, __converters.volunteerStatusToInt(value.getStatus()));
                final Image _tmpAvatar = value.getAvatar();
                if (_tmpAvatar != null) {
                    if (_tmpAvatar.getId() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpAvatar.getId());
                    }
                    if (_tmpAvatar.getPreviewBase64() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpAvatar.getPreviewBase64());
                    }
                    if (_tmpAvatar.getOriginalUrl() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAvatar.getOriginalUrl());
                    }
                    // Width and height are bound as numbers whenever an avatar exists, so columns
                    // 9 and 10 are non-NULL for any stored avatar. On read this alone brings the
                    // avatar back as an object, even when its id and both strings were null.
                    stmt.bindLong(9, _tmpAvatar.getWidth());
                    stmt.bindLong(10, _tmpAvatar.getHeight());
                    final Image.SrcSet _tmpSrcSet = _tmpAvatar.getSrcSet();
                    if (_tmpSrcSet != null) {
                        if (_tmpSrcSet.getW600() == null) {
                            stmt.bindNull(11);
                        } else {
                            stmt.bindString(11, _tmpSrcSet.getW600());
                        }
                        if (_tmpSrcSet.getW800() == null) {
                            stmt.bindNull(12);
                        } else {
                            stmt.bindString(12, _tmpSrcSet.getW800());
                        }
                        if (_tmpSrcSet.getW1100() == null) {
                            stmt.bindNull(13);
                        } else {
                            stmt.bindString(13, _tmpSrcSet.getW1100());
                        }
                        if (_tmpSrcSet.getW1400() == null) {
                            stmt.bindNull(14);
                        } else {
                            stmt.bindString(14, _tmpSrcSet.getW1400());
                        }
                        if (_tmpSrcSet.getW1600() == null) {
                            stmt.bindNull(15);
                        } else {
                            stmt.bindString(15, _tmpSrcSet.getW1600());
                        }
                        if (_tmpSrcSet.getW2000() == null) {
                            stmt.bindNull(16);
                        } else {
                            stmt.bindString(16, _tmpSrcSet.getW2000());
                        }
                    } else {
                        // With no source set, all six size columns are NULL, so the six-column
                        // null check on read gives a null SrcSet again.
                        stmt.bindNull(11);
                        stmt.bindNull(12);
                        stmt.bindNull(13);
                        stmt.bindNull(14);
                        stmt.bindNull(15);
                        stmt.bindNull(16);
                    }
                } else {
                    // With no avatar, all eleven avatar columns from 6 to 16, source-set sizes
                    // included, are NULL; this is the only case in which getVolunteer rebuilds a
                    // null avatar.
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                }
                final SelectableValue _tmpDistrict = value.getDistrict();
                if (_tmpDistrict != null) {
                    if (_tmpDistrict.getId() == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmpDistrict.getId());
                    }
                    if (_tmpDistrict.getValue() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpDistrict.getValue());
                    }
                } else {
                    // With no district, both district columns are NULL, and the read side then
                    // gives a null district.
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                }
                final Volunteer.Counters _tmpCounters = value.getCounters();
                if (_tmpCounters != null) {
                    // Counters are primitives, so a present Counters object always fills all three
                    // columns with numbers.
                    stmt.bindLong(19, _tmpCounters.getApplications());
                    stmt.bindLong(20, _tmpCounters.getPoints());
                    stmt.bindLong(21, _tmpCounters.getRating());
                } else {
                    // With no counters, columns 19 to 21 are NULL. Counters of 3, 0 and 0, by
                    // contrast, are stored as 3, 0 and 0 and read back as an object, not as null.
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on a unique constraint replace the existing
                // row instead of failing. The order of these 21 names fixes the placeholder
                // numbers used in bind.
                return "INSERT OR REPLACE INTO `volunteer`(`id`,`givenName`,`familyName`,`age`,`status`,`avatarid`,`avatarpreviewBase64`,`avataroriginalUrl`,`avatarwidth`,`avatarheight`,`avatarw600`,`avatarw800`,`avatarw1100`,`avatarw1400`,`avatarw1600`,`avatarw2000`,`districtid`,`districtvalue`,`countersapplications`,`counterspoints`,`countersrating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public Object insertVolunteer(final VolunteerRow volunteer,
                                         final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // If insert throws, setTransactionSuccessful is skipped, so endTransaction in the
                // finally block rolls back and the exception reaches the caller with nothing
                // written.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfVolunteerRow.insert(volunteer);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getVolunteer(final String id, final Continuation<? super VolunteerRow> continuation) {
        // The query comes from Room's statement pool with one argument slot and is bound here,
        // before the coroutine runs. It goes back to the pool in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM volunteer WHERE id=?", 1);
        // A null id is bound as NULL. Because id=NULL is never true in SQL, such a lookup matches
        // no row and yields null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // false marks this as a plain read that needs no transaction.
        return CoroutinesRoom.execute(__db, false, new Callable<VolunteerRow>() {
            @Override
            public VolunteerRow call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Columns are found by name, so the order of SELECT * does not matter, and a
                    // missing column throws instead of reading the wrong field. Embedded columns
                    // carry their prefix, as in avatarid or districtid.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
                    final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
                    final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarid");
                    final int _cursorIndexOfPreviewBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarpreviewBase64");
                    final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avataroriginalUrl");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarwidth");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarheight");
                    final int _cursorIndexOfW600 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw600");
                    final int _cursorIndexOfW800 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw800");
                    final int _cursorIndexOfW1100 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw1100");
                    final int _cursorIndexOfW1400 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw1400");
                    final int _cursorIndexOfW1600 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw1600");
                    final int _cursorIndexOfW2000 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarw2000");
                    final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "districtid");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "districtvalue");
                    final int _cursorIndexOfApplications = CursorUtil.getColumnIndexOrThrow(_cursor, "countersapplications");
                    final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "counterspoints");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "countersrating");
                    final VolunteerRow _result;
                    // Only the first row is decoded; an empty cursor makes the result null.
                    if(_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpGivenName;
                        _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
                        final String _tmpFamilyName;
                        _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
                        final int _tmpAge;
                        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
                        final Volunteer.Status _tmpStatus;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStatus);
                        _tmpStatus = __converters.intToVolunteerStatus(_tmp);
                        // An embedded object is read as null when all of its columns are null
                        final Image _tmpAvatar;
                        // For any stored avatar the width and height columns hold numbers, so this
                        // test passes. It fails only for rows written with no avatar, where
                        // columns 6 to 16 are all NULL.
                        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfPreviewBase64) && _cursor.isNull(_cursorIndexOfOriginalUrl) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfW600) && _cursor.isNull(_cursorIndexOfW800) && _cursor.isNull(_cursorIndexOfW1100) && _cursor.isNull(_cursorIndexOfW1400) && _cursor.isNull(_cursorIndexOfW1600) && _cursor.isNull(_cursorIndexOfW2000))) {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                            final String _tmpPreviewBase64;
                            _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                            final String _tmpOriginalUrl;
                            _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
                            final int _tmpWidth;
                            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                            final int _tmpHeight;
                            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                            final Image.SrcSet _tmpSrcSet;
                            // Checked on its own, so an avatar whose six sizes are all NULL comes
                            // back with a null SrcSet rather than one holding six nulls.
                            if (!(_cursor.isNull(_cursorIndexOfW600) && _cursor.isNull(_cursorIndexOfW800) && _cursor.isNull(_cursorIndexOfW1100) && _cursor.isNull(_cursorIndexOfW1400) && _cursor.isNull(_cursorIndexOfW1600) && _cursor.isNull(_cursorIndexOfW2000))) {
                                final String _tmpW600;
                                _tmpW600 = _cursor.getString(_cursorIndexOfW600);
                                final String _tmpW800;
                                _tmpW800 = _cursor.getString(_cursorIndexOfW800);
                                final String _tmpW1100;
                                _tmpW1100 = _cursor.getString(_cursorIndexOfW1100);
                                final String _tmpW1400;
                                _tmpW1400 = _cursor.getString(_cursorIndexOfW1400);
                                final String _tmpW1600;
                                _tmpW1600 = _cursor.getString(_cursorIndexOfW1600);
                                final String _tmpW2000;
                                _tmpW2000 = _cursor.getString(_cursorIndexOfW2000);
                                _tmpSrcSet = new Image.SrcSet(_tmpW600,_tmpW800,_tmpW1100,_tmpW1400,_tmpW1600,_tmpW2000);
                            } else {
                                _tmpSrcSet = null;
                            }
                            // The Image constructor takes srcSet before width and height, which
                            // differs from the column order.
                            _tmpAvatar = new Image(_tmpId_1,_tmpPreviewBase64,_tmpOriginalUrl,_tmpSrcSet,_tmpWidth,_tmpHeight);
                        } else {
                            _tmpAvatar = null;
                        }
                        final SelectableValue _tmpDistrict;
                        // The district is rebuilt when either of its two columns is non-NULL; a
                        // missing part then comes through as a null string.
                        if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfValue))) {
                            final String _tmpId_2;
                            _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
                            final String _tmpValue;
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                            _tmpDistrict = new SelectableValue(_tmpId_2,_tmpValue);
                        } else {
                            _tmpDistrict = null;
                        }
                        final Volunteer.Counters _tmpCounters;
                        // The counters are rebuilt when any of the three columns is non-NULL.
                        if (!(_cursor.isNull(_cursorIndexOfApplications) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfRating))) {
                            final int _tmpApplications;
                            _tmpApplications = _cursor.getInt(_cursorIndexOfApplications);
                            final int _tmpPoints;
                            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
                            final int _tmpRating;
                            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                            _tmpCounters = new Volunteer.Counters(_tmpApplications,_tmpPoints,_tmpRating);
                        } else {
                            _tmpCounters = null;
                        }
                        // Assembles the row in constructor order: id, given name, family name,
                        // age, status, avatar, district, counters.
                        _result = new VolunteerRow(_tmpId,_tmpGivenName,_tmpFamilyName,_tmpAge,_tmpStatus,_tmpAvatar,_tmpDistrict,_tmpCounters);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement is released, and both steps run
                    // even if decoding throws. After release the pooled query must not be touched
                    // again.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
