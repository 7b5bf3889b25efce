/*
 * Maps ArticleDianZanBean objects to a two-column SQLite table through greenDAO: an autoincrement
 * _id key and ONLY_ID text. createTable and dropTable manage the schema, bindValues writes an
 * entity into a statement by column position, readKey and readEntity rebuild values from a cursor
 * row at an offset, and updateKeyAfterInsert writes the new row id back into the entity. Property
 * ordinals, CREATE columns, bind indices and cursor offsets share one order and must change
 * together.
 */
package com.torvaro.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.torvaro.entity.ArticleDianZanBean;

/** 
 * DAO for table "ARTICLE_DIAN_ZAN_BEAN" (likes given on this device).
 * Written by hand in the form greenDAO's generator produces for the entity.
*/
public class ArticleDianZanBeanDao extends AbstractDao<ArticleDianZanBean, Long> {

    public static final String TABLENAME = "ARTICLE_DIAN_ZAN_BEAN";

    /**
     * Properties of entity ArticleDianZanBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OnlyId = new Property(1, String.class, "onlyId", false, "ONLY_ID");
    }


    public ArticleDianZanBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleDianZanBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; false makes CREATE fail if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_DIAN_ZAN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ONLY_ID\" TEXT);"); // 1: onlyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_DIAN_ZAN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleDianZanBean entity) {
        // Statements are reused, and a null field skips its bind; clearing first turns that
        // skipped slot into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving a null id unbound lets an insert fall to AUTOINCREMENT for a new key.
            stmt.bindLong(1, id);
        }
 
        String onlyId = entity.getOnlyId();
        if (onlyId != null) {
            stmt.bindString(2, onlyId);
        }
    }

    /**
     * Same binding for the platform statement type; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleDianZanBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String onlyId = entity.getOnlyId();
        if (onlyId != null) {
            stmt.bindString(2, onlyId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ArticleDianZanBean readEntity(Cursor cursor, int offset) {
        ArticleDianZanBean entity = new ArticleDianZanBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // onlyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ArticleDianZanBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOnlyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ArticleDianZanBean entity, long rowId) {
        // Example: an insert that gets row id 42 sets the entity's id to 42, so a later update or
        // delete targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ArticleDianZanBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ArticleDianZanBean entity) {
        // False while the id is null, as before updateKeyAfterInsert or a read from the table sets
        // it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
