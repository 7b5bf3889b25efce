/*
 * Maps ArticleSqliteEntity objects to a five-column SQLite table through greenDAO: an
 * autoincrement _id key, NEWSID, a required ISLOOK flag and the text columns CACHEPOSI and
 * CACHEJSON. The static methods build and drop the schema; bindValues writes an entity into a
 * reused statement by column position, readEntity and readKey rebuild it from a cursor row at an
 * offset, and updateKeyAfterInsert copies the new row id back into the entity. Property ordinals,
 * CREATE columns, bind indices and cursor offsets follow one order and must change together.
 */
package com.torvaro.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.torvaro.entity.ArticleSqliteEntity;

/** 
 * DAO for table "ARTICLE_SQLITE_ENTITY" (read markers and JSON caches).
 * Written by hand in the form greenDAO's generator produces for the entity.
*/
public class ArticleSqliteEntityDao extends AbstractDao<ArticleSqliteEntity, Long> {

    public static final String TABLENAME = "ARTICLE_SQLITE_ENTITY";

    /**
     * Properties of entity ArticleSqliteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Newsid = new Property(1, String.class, "newsid", false, "NEWSID");
        /**
         * boolean.class is a primitive, so islook has no null state; it is stored as INTEGER NOT
         * NULL holding 1 or 0.
         */
        public final static Property Islook = new Property(2, boolean.class, "islook", false, "ISLOOK");
        public final static Property Cacheposi = new Property(3, String.class, "cacheposi", false, "CACHEPOSI");
        public final static Property Cachejson = new Property(4, String.class, "cachejson", false, "CACHEJSON");
    }


    public ArticleSqliteEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleSqliteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ISLOOK is the only NOT NULL column, which is why bindValues always binds it while the
        // text columns may be left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_SQLITE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWSID\" TEXT," + // 1: newsid
                "\"ISLOOK\" INTEGER NOT NULL ," + // 2: islook
                "\"CACHEPOSI\" TEXT," + // 3: cacheposi
                "\"CACHEJSON\" TEXT);"); // 4: cachejson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_SQLITE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleSqliteEntity entity) {
        // Clearing removes the last entity's values from the reused statement, so a null field
        // left unbound becomes NULL rather than stale data.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String newsid = entity.getNewsid();
        if (newsid != null) {
            stmt.bindString(2, newsid);
        }
        // Always bound, as 1 for true and 0 for false, so the NOT NULL constraint holds for every
        // entity.
        stmt.bindLong(3, entity.getIslook() ? 1L: 0L);
 
        String cacheposi = entity.getCacheposi();
        if (cacheposi != null) {
            stmt.bindString(4, cacheposi);
        }
 
        String cachejson = entity.getCachejson();
        if (cachejson != null) {
            stmt.bindString(5, cachejson);
        }
    }

    /**
     * Same steps for the platform SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleSqliteEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String newsid = entity.getNewsid();
        if (newsid != null) {
            stmt.bindString(2, newsid);
        }
        stmt.bindLong(3, entity.getIslook() ? 1L: 0L);
 
        String cacheposi = entity.getCacheposi();
        if (cacheposi != null) {
            stmt.bindString(4, cacheposi);
        }
 
        String cachejson = entity.getCachejson();
        if (cachejson != null) {
            stmt.bindString(5, cachejson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ArticleSqliteEntity readEntity(Cursor cursor, int offset) {
        // islook is read with getShort and any nonzero value counts as true: a stored 1 gives
        // true, 0 gives false. Text columns map NULL to null.
        ArticleSqliteEntity entity = new ArticleSqliteEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // newsid
            cursor.getShort(offset + 2) != 0, // islook
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cacheposi
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // cachejson
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place instead of creating one; every field is overwritten,
     * including the id.
     */
    @Override
    public void readEntity(Cursor cursor, ArticleSqliteEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIslook(cursor.getShort(offset + 2) != 0);
        entity.setCacheposi(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCachejson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ArticleSqliteEntity entity, long rowId) {
        // Example: an insert returning row id 7 sets id to 7 and returns 7, so the entity is then
        // keyed and can be updated.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ArticleSqliteEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ArticleSqliteEntity entity) {
        // True only once an id exists, as after updateKeyAfterInsert or a read from the table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update calls rewrite a stored row found by its _id.
        return true;
    }
    
}
