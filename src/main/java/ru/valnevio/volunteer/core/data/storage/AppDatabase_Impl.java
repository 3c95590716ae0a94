/*
 * Defines the five-table SQLite schema behind the abstract AppDatabase and lazily builds the four
 * DAOs on top of it. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create the
 * tables on a new database, turn on foreign keys and start change tracking on each open, drop
 * leftover FTS sync triggers before a migration, and check the resulting schema afterwards.
 * createInvalidationTracker lists the same five tables so observers are told about writes to them,
 * and clearAllTables empties them in one transaction. Each DAO getter passes this database
 * instance to its DAO and caches the result in a volatile field.
 */
package ru.valnevio.volunteer.core.data.storage;

import android.database.Cursor;
import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao;
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao_Impl;
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao;
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao_Impl;
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao;
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao_Impl;
import ru.valnevio.volunteer.feature.selection.data.SelectableValueDao;
import ru.valnevio.volunteer.feature.selection.data.SelectableValueDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO, set on the first call to applicationResponseDao(); volatile so a thread that reads
   * a non-null value outside the lock also sees the fully built object.
   */
  public volatile ApplicationResponseDao _applicationResponseDao;

  /**
   * Cached by dwellerApplicationDao() under the instance lock and read without locking once set.
   */
  public volatile DwellerApplicationDao _dwellerApplicationDao;

  /**
   * Cached by selectableValueDao() under the instance lock and read without locking once set.
   */
  public volatile SelectableValueDao _selectableValueDao;

  /**
   * Cached by volunteerDao() under the instance lock and read without locking once set.
   */
  public volatile VolunteerDao _volunteerDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. The two strings passed after it are schema hashes
    // checked by the helper, and the first equals the value that createAllTables writes into
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs for a new database; each table here must match the description that
        // validateMigration builds, because both describe the same schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `selectable_value` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // dweller_application is the parent table that the other two tables reference by id;
        // address, date and dwellerphone are its only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dweller_application` (`id` TEXT NOT NULL, `details` TEXT NOT NULL, `address` TEXT, `date` INTEGER, `createdAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `dwellerid` TEXT NOT NULL, `dwellergivenName` TEXT NOT NULL, `dwellerfamilyName` TEXT NOT NULL, `dwellerphone` TEXT, `categoryid` TEXT NOT NULL, `categoryvalue` TEXT NOT NULL, `districtid` TEXT NOT NULL, `districtvalue` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // applicationId alone is the primary key, so an application has at most one row here. ON
        // DELETE CASCADE removes that row with its application, which only takes effect because
        // onOpen turns foreign keys on. `order` is back-quoted because it is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dweller_application_list` (`applicationId` TEXT NOT NULL, `type` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`applicationId`), FOREIGN KEY(`applicationId`) REFERENCES `dweller_application`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign-key child column lets SQLite find dependent rows by applicationId
        // without scanning the table when a parent application is deleted.
        _db.execSQL("CREATE  INDEX `index_dweller_application_list_applicationId` ON `dweller_application_list` (`applicationId`)");
        // volunteer has no foreign keys; only the avatarw600 to avatarw2000 columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `volunteer` (`id` TEXT NOT NULL, `givenName` TEXT NOT NULL, `familyName` TEXT NOT NULL, `age` INTEGER NOT NULL, `status` INTEGER NOT NULL, `avatarid` TEXT NOT NULL, `avatarpreviewBase64` TEXT NOT NULL, `avataroriginalUrl` TEXT NOT NULL, `avatarwidth` INTEGER NOT NULL, `avatarheight` INTEGER NOT NULL, `avatarw600` TEXT, `avatarw800` TEXT, `avatarw1100` TEXT, `avatarw1400` TEXT, `avatarw1600` TEXT, `avatarw2000` TEXT, `districtid` TEXT NOT NULL, `districtvalue` TEXT NOT NULL, `countersapplications` INTEGER NOT NULL, `counterspoints` INTEGER NOT NULL, `countersrating` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite key (volunteerId, applicationId) allows one row per volunteer per
        // application, and rows are removed with their application through the cascade.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `application_response` (`volunteerId` TEXT NOT NULL, `applicationId` TEXT NOT NULL, `familyName` TEXT NOT NULL, `givenName` TEXT NOT NULL, `age` INTEGER NOT NULL, `avatarid` TEXT NOT NULL, `avatarpreviewBase64` TEXT NOT NULL, `avataroriginalUrl` TEXT NOT NULL, `avatarwidth` INTEGER NOT NULL, `avatarheight` INTEGER NOT NULL, `avatarw600` TEXT, `avatarw800` TEXT, `avatarw1100` TEXT, `avatarw1400` TEXT, `avatarw1600` TEXT, `avatarw2000` TEXT, PRIMARY KEY(`volunteerId`, `applicationId`), FOREIGN KEY(`applicationId`) REFERENCES `dweller_application`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Serves the same purpose as the list index: cascade deletes and lookups by applicationId.
        _db.execSQL("CREATE  INDEX `index_application_response_applicationId` ON `application_response` (`applicationId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row holding the
        // schema hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56866de1b706aa3328df4e6b4b3aed5f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the five schema tables in the order written; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `selectable_value`");
        _db.execSQL("DROP TABLE IF EXISTS `dweller_application`");
        _db.execSQL("DROP TABLE IF EXISTS `dweller_application_list`");
        _db.execSQL("DROP TABLE IF EXISTS `volunteer`");
        _db.execSQL("DROP TABLE IF EXISTS `application_response`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each callback gets
        // onCreate in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open connection in the inherited mDatabase field.
        mDatabase = _db;
        // SQLite starts every connection with foreign keys off, so without this the CASCADE rules
        // on dweller_application_list and application_response would not run.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Tracking is set up before the loop below, so onOpen callbacks run with it already in
        // place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drop leftover FTS content sync triggers before migrating
        final List<String> _triggers = new ArrayList<>();
        // All trigger names are read into a list and the cursor is closed before any DROP runs, so
        // the schema is not changed while sqlite_master is still being read.
        final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers whose names start with room_fts_content_sync_ are dropped and all others
          // stay. With no triggers, nothing happens.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with TableInfo.read on the live
        // database. The first mismatch throws IllegalStateException with both descriptions, so
        // later tables are not checked. The Column arguments are name, SQL type, not-null flag and
        // primary-key position, where 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsSelectableValue = new HashMap<String, TableInfo.Column>(3);
        // Example: id is TEXT, not null and at key position 1, which matches PRIMARY KEY(`id`) in
        // createAllTables.
        _columnsSelectableValue.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsSelectableValue.put("value", new TableInfo.Column("value", "TEXT", true, 0));
        _columnsSelectableValue.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelectableValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelectableValue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelectableValue = new TableInfo("selectable_value", _columnsSelectableValue, _foreignKeysSelectableValue, _indicesSelectableValue);
        final TableInfo _existingSelectableValue = TableInfo.read(_db, "selectable_value");
        // Any difference between the expected and found descriptions stops the open, and the
        // message shows both.
        if (! _infoSelectableValue.equals(_existingSelectableValue)) {
          throw new IllegalStateException("Migration didn't properly handle selectable_value(ru.valnevio.volunteer.feature.selection.data.SelectableValueRow).\n"
                  + " Expected:\n" + _infoSelectableValue + "\n"
                  + " Found:\n" + _existingSelectableValue);
        }
        // The capacity of 14 equals the number of columns added below; this table expects no
        // foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsDwellerApplication = new HashMap<String, TableInfo.Column>(14);
        _columnsDwellerApplication.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsDwellerApplication.put("details", new TableInfo.Column("details", "TEXT", true, 0));
        // address, date and dwellerphone have a not-null flag of false, which matches their
        // nullable declarations in CREATE TABLE.
        _columnsDwellerApplication.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsDwellerApplication.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsDwellerApplication.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsDwellerApplication.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsDwellerApplication.put("dwellerid", new TableInfo.Column("dwellerid", "TEXT", true, 0));
        _columnsDwellerApplication.put("dwellergivenName", new TableInfo.Column("dwellergivenName", "TEXT", true, 0));
        _columnsDwellerApplication.put("dwellerfamilyName", new TableInfo.Column("dwellerfamilyName", "TEXT", true, 0));
        _columnsDwellerApplication.put("dwellerphone", new TableInfo.Column("dwellerphone", "TEXT", false, 0));
        _columnsDwellerApplication.put("categoryid", new TableInfo.Column("categoryid", "TEXT", true, 0));
        _columnsDwellerApplication.put("categoryvalue", new TableInfo.Column("categoryvalue", "TEXT", true, 0));
        _columnsDwellerApplication.put("districtid", new TableInfo.Column("districtid", "TEXT", true, 0));
        _columnsDwellerApplication.put("districtvalue", new TableInfo.Column("districtvalue", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDwellerApplication = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDwellerApplication = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDwellerApplication = new TableInfo("dweller_application", _columnsDwellerApplication, _foreignKeysDwellerApplication, _indicesDwellerApplication);
        final TableInfo _existingDwellerApplication = TableInfo.read(_db, "dweller_application");
        if (! _infoDwellerApplication.equals(_existingDwellerApplication)) {
          throw new IllegalStateException("Migration didn't properly handle dweller_application(ru.valnevio.volunteer.core.data.storage.application.DApplicationRow).\n"
                  + " Expected:\n" + _infoDwellerApplication + "\n"
                  + " Found:\n" + _existingDwellerApplication);
        }
        final HashMap<String, TableInfo.Column> _columnsDwellerApplicationList = new HashMap<String, TableInfo.Column>(3);
        _columnsDwellerApplicationList.put("applicationId", new TableInfo.Column("applicationId", "TEXT", true, 1));
        _columnsDwellerApplicationList.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsDwellerApplicationList.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDwellerApplicationList = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns, mirroring the FOREIGN KEY clause with CASCADE
        // and NO ACTION.
        _foreignKeysDwellerApplicationList.add(new TableInfo.ForeignKey("dweller_application", "CASCADE", "NO ACTION", Arrays.asList("applicationId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDwellerApplicationList = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, which matches the plain CREATE INDEX statement.
        _indicesDwellerApplicationList.add(new TableInfo.Index("index_dweller_application_list_applicationId", false, Arrays.asList("applicationId")));
        final TableInfo _infoDwellerApplicationList = new TableInfo("dweller_application_list", _columnsDwellerApplicationList, _foreignKeysDwellerApplicationList, _indicesDwellerApplicationList);
        final TableInfo _existingDwellerApplicationList = TableInfo.read(_db, "dweller_application_list");
        if (! _infoDwellerApplicationList.equals(_existingDwellerApplicationList)) {
          throw new IllegalStateException("Migration didn't properly handle dweller_application_list(ru.valnevio.volunteer.core.data.storage.application.DApplicationListRow).\n"
                  + " Expected:\n" + _infoDwellerApplicationList + "\n"
                  + " Found:\n" + _existingDwellerApplicationList);
        }
        final HashMap<String, TableInfo.Column> _columnsVolunteer = new HashMap<String, TableInfo.Column>(21);
        _columnsVolunteer.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsVolunteer.put("givenName", new TableInfo.Column("givenName", "TEXT", true, 0));
        _columnsVolunteer.put("familyName", new TableInfo.Column("familyName", "TEXT", true, 0));
        _columnsVolunteer.put("age", new TableInfo.Column("age", "INTEGER", true, 0));
        _columnsVolunteer.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsVolunteer.put("avatarid", new TableInfo.Column("avatarid", "TEXT", true, 0));
        _columnsVolunteer.put("avatarpreviewBase64", new TableInfo.Column("avatarpreviewBase64", "TEXT", true, 0));
        _columnsVolunteer.put("avataroriginalUrl", new TableInfo.Column("avataroriginalUrl", "TEXT", true, 0));
        _columnsVolunteer.put("avatarwidth", new TableInfo.Column("avatarwidth", "INTEGER", true, 0));
        _columnsVolunteer.put("avatarheight", new TableInfo.Column("avatarheight", "INTEGER", true, 0));
        _columnsVolunteer.put("avatarw600", new TableInfo.Column("avatarw600", "TEXT", false, 0));
        _columnsVolunteer.put("avatarw800", new TableInfo.Column("avatarw800", "TEXT", false, 0));
        _columnsVolunteer.put("avatarw1100", new TableInfo.Column("avatarw1100", "TEXT", false, 0));
        _columnsVolunteer.put("avatarw1400", new TableInfo.Column("avatarw1400", "TEXT", false, 0));
        _columnsVolunteer.put("avatarw1600", new TableInfo.Column("avatarw1600", "TEXT", false, 0));
        _columnsVolunteer.put("avatarw2000", new TableInfo.Column("avatarw2000", "TEXT", false, 0));
        _columnsVolunteer.put("districtid", new TableInfo.Column("districtid", "TEXT", true, 0));
        _columnsVolunteer.put("districtvalue", new TableInfo.Column("districtvalue", "TEXT", true, 0));
        _columnsVolunteer.put("countersapplications", new TableInfo.Column("countersapplications", "INTEGER", true, 0));
        _columnsVolunteer.put("counterspoints", new TableInfo.Column("counterspoints", "INTEGER", true, 0));
        _columnsVolunteer.put("countersrating", new TableInfo.Column("countersrating", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVolunteer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVolunteer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVolunteer = new TableInfo("volunteer", _columnsVolunteer, _foreignKeysVolunteer, _indicesVolunteer);
        final TableInfo _existingVolunteer = TableInfo.read(_db, "volunteer");
        if (! _infoVolunteer.equals(_existingVolunteer)) {
          throw new IllegalStateException("Migration didn't properly handle volunteer(ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerRow).\n"
                  + " Expected:\n" + _infoVolunteer + "\n"
                  + " Found:\n" + _existingVolunteer);
        }
        final HashMap<String, TableInfo.Column> _columnsApplicationResponse = new HashMap<String, TableInfo.Column>(16);
        // Key positions 1 and 2 give the key order (volunteerId, applicationId). Swapping them
        // would no longer match PRIMARY KEY(`volunteerId`, `applicationId`).
        _columnsApplicationResponse.put("volunteerId", new TableInfo.Column("volunteerId", "TEXT", true, 1));
        _columnsApplicationResponse.put("applicationId", new TableInfo.Column("applicationId", "TEXT", true, 2));
        _columnsApplicationResponse.put("familyName", new TableInfo.Column("familyName", "TEXT", true, 0));
        _columnsApplicationResponse.put("givenName", new TableInfo.Column("givenName", "TEXT", true, 0));
        _columnsApplicationResponse.put("age", new TableInfo.Column("age", "INTEGER", true, 0));
        _columnsApplicationResponse.put("avatarid", new TableInfo.Column("avatarid", "TEXT", true, 0));
        _columnsApplicationResponse.put("avatarpreviewBase64", new TableInfo.Column("avatarpreviewBase64", "TEXT", true, 0));
        _columnsApplicationResponse.put("avataroriginalUrl", new TableInfo.Column("avataroriginalUrl", "TEXT", true, 0));
        _columnsApplicationResponse.put("avatarwidth", new TableInfo.Column("avatarwidth", "INTEGER", true, 0));
        _columnsApplicationResponse.put("avatarheight", new TableInfo.Column("avatarheight", "INTEGER", true, 0));
        _columnsApplicationResponse.put("avatarw600", new TableInfo.Column("avatarw600", "TEXT", false, 0));
        _columnsApplicationResponse.put("avatarw800", new TableInfo.Column("avatarw800", "TEXT", false, 0));
        _columnsApplicationResponse.put("avatarw1100", new TableInfo.Column("avatarw1100", "TEXT", false, 0));
        _columnsApplicationResponse.put("avatarw1400", new TableInfo.Column("avatarw1400", "TEXT", false, 0));
        _columnsApplicationResponse.put("avatarw1600", new TableInfo.Column("avatarw1600", "TEXT", false, 0));
        _columnsApplicationResponse.put("avatarw2000", new TableInfo.Column("avatarw2000", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplicationResponse = new HashSet<TableInfo.ForeignKey>(1);
        // Expects the same cascade-on-delete reference to dweller_application(id) as the list
        // table.
        _foreignKeysApplicationResponse.add(new TableInfo.ForeignKey("dweller_application", "CASCADE", "NO ACTION", Arrays.asList("applicationId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesApplicationResponse = new HashSet<TableInfo.Index>(1);
        _indicesApplicationResponse.add(new TableInfo.Index("index_application_response_applicationId", false, Arrays.asList("applicationId")));
        final TableInfo _infoApplicationResponse = new TableInfo("application_response", _columnsApplicationResponse, _foreignKeysApplicationResponse, _indicesApplicationResponse);
        final TableInfo _existingApplicationResponse = TableInfo.read(_db, "application_response");
        if (! _infoApplicationResponse.equals(_existingApplicationResponse)) {
          throw new IllegalStateException("Migration didn't properly handle application_response(ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseRow).\n"
                  + " Expected:\n" + _infoApplicationResponse + "\n"
                  + " Found:\n" + _existingApplicationResponse);
        }
      }
    }, "56866de1b706aa3328df4e6b4b3aed5f", "f1b070f35d2bc16f519998dd361d9540");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual helper, and the RoomOpenHelper callback
    // it receives invokes the delegate methods above when the database is created, opened or
    // migrated.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the five named tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "selectable_value","dweller_application","dweller_application_list","volunteer","application_response");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From Lollipop on, foreign-key checks are deferred; on older versions foreign keys are
    // switched off instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // Runs before beginTransaction because SQLite ignores a change to foreign_keys inside a
        // transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Postpones constraint checks until commit, so the order of the DELETE statements does not
        // matter while the transaction is open.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Removes every row from all five tables; room_master_table is untouched, so the stored
      // schema hash stays.
      _db.execSQL("DELETE FROM `selectable_value`");
      _db.execSQL("DELETE FROM `dweller_application`");
      _db.execSQL("DELETE FROM `dweller_application_list`");
      _db.execSQL("DELETE FROM `volunteer`");
      _db.execSQL("DELETE FROM `application_response`");
      // Without this mark, endTransaction in the finally block would roll the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws. On older versions foreign keys are switched back on only
      // after the transaction ends, for the same reason they were switched off before it began.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Checkpoints the write-ahead log into the main file; the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the connection is still in
      // one, for example when this is called inside an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ApplicationResponseDao applicationResponseDao() {
    if (_applicationResponseDao != null) {
      return _applicationResponseDao;
    } else {
      synchronized(this) {
        if(_applicationResponseDao == null) {
          _applicationResponseDao = new ApplicationResponseDao_Impl(this);
        }
        return _applicationResponseDao;
      }
    }
  }

  @Override
  public DwellerApplicationDao dwellerApplicationDao() {
    if (_dwellerApplicationDao != null) {
      return _dwellerApplicationDao;
    } else {
      synchronized(this) {
        if(_dwellerApplicationDao == null) {
          _dwellerApplicationDao = new DwellerApplicationDao_Impl(this);
        }
        return _dwellerApplicationDao;
      }
    }
  }

  @Override
  public SelectableValueDao selectableValueDao() {
    if (_selectableValueDao != null) {
      return _selectableValueDao;
    } else {
      synchronized(this) {
        if(_selectableValueDao == null) {
          _selectableValueDao = new SelectableValueDao_Impl(this);
        }
        return _selectableValueDao;
      }
    }
  }

  @Override
  public VolunteerDao volunteerDao() {
    if (_volunteerDao != null) {
      return _volunteerDao;
    } else {
      synchronized(this) {
        if(_volunteerDao == null) {
          _volunteerDao = new VolunteerDao_Impl(this);
        }
        return _volunteerDao;
      }
    }
  }
}
