/*
 * Maps AchievementRecord objects to rows of the ACHIEVEMENT table through greenDAO's AbstractDao,
 * keyed by the auto-incremented _id column. The Properties ordinals, the column order in
 * createTable, the 1-based bind positions in bindValues and the cursor offsets in readEntity all
 * follow one order, so a column added or moved must change each of them in step. Nullable wrapper
 * fields become nullable columns, while primitive fields become NOT NULL columns. Booleans are
 * stored as 0 or 1.
 */
package com.beltatec.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACHIEVEMENT".
*/
public class AchievementDao extends AbstractDao<AchievementRecord, Long> {

    /**
     * Must match the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "ACHIEVEMENT";

    /**
     * Properties of entity AchievementRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A Property's ordinal is its column's place in a row read from offset, so Id is read at
         * offset + 0 and EligibleForDiscount at offset + 9. The true flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AchievementId = new Property(1, String.class, "achievementId", false, "ACHIEVEMENT_ID");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        /**
         * boolean.class rather than Boolean.class makes this a NOT NULL column whose field is
         * never null, unlike Dismissed, which can be null.
         */
        public final static Property Completed = new Property(3, boolean.class, "completed", false, "COMPLETED");
        public final static Property Dismissed = new Property(4, Boolean.class, "dismissed", false, "DISMISSED");
        public final static Property GroupId = new Property(5, String.class, "groupId", false, "GROUP_ID");
        public final static Property Priority = new Property(6, Integer.class, "priority", false, "PRIORITY");
        public final static Property Seen = new Property(7, boolean.class, "seen", false, "SEEN");
        public final static Property FreshUntil = new Property(8, long.class, "freshUntil", false, "FRESH_UNTIL");
        public final static Property EligibleForDiscount = new Property(9, boolean.class, "eligibleForDiscount", false, "ELIGIBLE_FOR_DISCOUNT");
    }


    public AchievementDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ACHIEVEMENT" and
        // does nothing when the table is already there. With false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACHIEVEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACHIEVEMENT_ID\" TEXT," + // 1: achievementId
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"COMPLETED\" INTEGER NOT NULL," + // 3: completed
                "\"DISMISSED\" INTEGER," + // 4: dismissed
                "\"GROUP_ID\" TEXT," + // 5: groupId
                "\"PRIORITY\" INTEGER," + // 6: priority
                "\"SEEN\" INTEGER NOT NULL," + // 7: seen
                "\"FRESH_UNTIL\" INTEGER NOT NULL," + // 8: freshUntil
                "\"ELIGIBLE_FOR_DISCOUNT\" INTEGER NOT NULL );"); // 9: eligibleForDiscount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACHIEVEMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AchievementRecord entity) {
        // Clearing first means a null field below, which is simply not bound, is written as NULL
        // instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one more than the Property ordinal, so id (ordinal 0)
            // goes to position 1. A null id stays unbound, so an insert writes NULL and SQLite
            // assigns the next rowid.
            stmt.bindLong(1, id);
        }

        String achievementId = entity.getAchievementId();
        if (achievementId != null) {
            stmt.bindString(2, achievementId);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
        // Primitive columns are always bound, with true as 1 and false as 0, matching the != 0
        // test in readEntity.
        stmt.bindLong(4, entity.isCompleted() ? 1L: 0L);

        Boolean dismissed = entity.getDismissed();
        if (dismissed != null) {
            // Dismissed has three states: true binds 1, false binds 0, and null leaves the column
            // NULL.
            stmt.bindLong(5, dismissed ? 1L: 0L);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(7, priority);
        }
        stmt.bindLong(8, entity.isSeen() ? 1L: 0L);
        stmt.bindLong(9, entity.getFreshUntil());
        stmt.bindLong(10, entity.isEligibleForDiscount() ? 1L: 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AchievementRecord entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the start of the entity's columns. The offset lets the
        // entity be read from a row that holds other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AchievementRecord readEntity(Cursor cursor, int offset) {
        // Builds a new record from ten consecutive columns starting at offset, turning each NULL
        // in a nullable column into null. Booleans are read as shorts, and any nonzero value
        // counts as true.
        AchievementRecord entity = new AchievementRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // achievementId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timestamp
            cursor.getShort(offset + 3) != 0, // completed
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // dismissed
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // priority
            cursor.getShort(offset + 7) != 0, // seen
            cursor.getLong(offset + 8), // freshUntil
            cursor.getShort(offset + 9) != 0 // eligibleForDiscount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AchievementRecord entity, int offset) {
        // Fills an existing record in place, using the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAchievementId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCompleted(cursor.getShort(offset + 3) != 0);
        entity.setDismissed(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriority(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSeen(cursor.getShort(offset + 7) != 0);
        entity.setFreshUntil(cursor.getLong(offset + 8));
        entity.setEligibleForDiscount(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(AchievementRecord entity, long rowId) {
        // After an insert the SQLite rowid becomes the record's id, so hasKey then returns true
        // for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AchievementRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(AchievementRecord entity) {
        // A record with no id is treated as one that has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets stored records be updated in place.
        return true;
    }

}
