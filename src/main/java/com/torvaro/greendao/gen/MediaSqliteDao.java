/*
 * Maps MediaSqlite objects to rows of the MEDIA_SQLITE table and back for greenDAO's AbstractDao.
 * Properties fixes each field's ordinal and column name, and createTable and dropTable issue the
 * DDL. bindValues writes an entity into statement parameters 1 to 12, and the two readEntity
 * methods read columns offset+0 through offset+11 back. The key is the nullable Long id stored in
 * _id: a null id lets SQLite assign one on insert, and updateKeyAfterInsert copies it back into
 * the entity. The column order in Properties, the CREATE TABLE text, bindValues and readEntity
 * must stay in step, because changing one alone shifts every later column.
 */
package com.torvaro.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.torvaro.entity.MediaSqlite;

/** 
 * DAO for table "MEDIA_SQLITE" (audio items known to the player).
 * Written by hand in the form greenDAO's generator produces for the entity.
*/
public class MediaSqliteDao extends AbstractDao<MediaSqlite, Long> {

    /**
     * The same name is also written literally inside createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "MEDIA_SQLITE";

    /**
     * Properties of entity MediaSqlite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only property flagged as primary key, and it maps to the column _id
         * rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MediaId = new Property(1, String.class, "mediaId", false, "MEDIA_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Audio_url = new Property(3, String.class, "audio_url", false, "AUDIO_URL");
        public final static Property Titleimage = new Property(4, String.class, "titleimage", false, "TITLEIMAGE");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property Wapurl = new Property(6, String.class, "wapurl", false, "WAPURL");
        public final static Property Size = new Property(7, String.class, "size", false, "SIZE");
        public final static Property Duration = new Property(8, String.class, "duration", false, "DURATION");
        public final static Property Path = new Property(9, String.class, "path", false, "PATH");
        /**
         * IsDownload and Iszan are primitive booleans, so they can never be null. They are stored
         * as INTEGER NOT NULL holding 0 or 1, unlike the nullable TEXT columns before them.
         */
        public final static Property IsDownload = new Property(10, boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property Iszan = new Property(11, boolean.class, "iszan", false, "ISZAN");
    }


    /**
     * This form attaches no session. The two-argument form below is the one DaoSession uses.
     */
    public MediaSqliteDao(DaoConfig config) {
        super(config);
    }
    
    public MediaSqliteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space matters: with ifNotExists true, the statement starts "CREATE TABLE IF
        // NOT EXISTS "MEDIA_SQLITE" (", and with false it starts "CREATE TABLE "MEDIA_SQLITE" (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any ever used in this table, so ids
        // of deleted rows are not reused. Only the two boolean columns reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_SQLITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEDIA_ID\" TEXT," + // 1: mediaId
                "\"TITLE\" TEXT," + // 2: title
                "\"AUDIO_URL\" TEXT," + // 3: audio_url
                "\"TITLEIMAGE\" TEXT," + // 4: titleimage
                "\"AUTHOR\" TEXT," + // 5: author
                "\"WAPURL\" TEXT," + // 6: wapurl
                "\"SIZE\" TEXT," + // 7: size
                "\"DURATION\" TEXT," + // 8: duration
                "\"PATH\" TEXT," + // 9: path
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 10: isDownload
                "\"ISZAN\" INTEGER NOT NULL );"); // 11: iszan
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this reads DROP TABLE IF EXISTS "MEDIA_SQLITE". With false, dropping
        // a table that is absent makes SQLite report an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_SQLITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaSqlite entity) {
        // Null fields are skipped rather than bound, so clearing first is what leaves their
        // parameters NULL. Without it, a reused statement would keep the previous entity's value
        // in that slot.
        stmt.clearBindings();
 
        // Parameters are 1-based while Property ordinals are 0-based, so ordinal n binds to
        // parameter n+1. A null id leaves parameter 1 NULL, and on insert SQLite then assigns a
        // new rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(2, mediaId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(4, audio_url);
        }
 
        String titleimage = entity.getTitleimage();
        if (titleimage != null) {
            stmt.bindString(5, titleimage);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String wapurl = entity.getWapurl();
        if (wapurl != null) {
            stmt.bindString(7, wapurl);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(9, duration);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }
        // The booleans are always bound, as 1L for true and 0L for false, which satisfies the NOT
        // NULL columns.
        stmt.bindLong(11, entity.getIsDownload() ? 1L: 0L);
        stmt.bindLong(12, entity.getIszan() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaSqlite entity) {
        // This overload does the same work for the platform SQLiteStatement type. Both overloads
        // must bind the same values at the same indices, or rows written through the two paths
        // would differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(2, mediaId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(4, audio_url);
        }
 
        String titleimage = entity.getTitleimage();
        if (titleimage != null) {
            stmt.bindString(5, titleimage);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String wapurl = entity.getWapurl();
        if (wapurl != null) {
            stmt.bindString(7, wapurl);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(9, duration);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }
        stmt.bindLong(11, entity.getIsDownload() ? 1L: 0L);
        stmt.bindLong(12, entity.getIszan() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway along a wider cursor row. With offset
        // 3, for example, _id is read at 3, MEDIA_ID at 4 and ISZAN at 14.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MediaSqlite readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a NULL id stays null instead of
        // becoming whatever getLong returns for NULL. For the booleans, any nonzero short reads as
        // true and 0 reads as false.
        MediaSqlite entity = new MediaSqlite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mediaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audio_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // titleimage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // wapurl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // size
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // duration
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // path
            cursor.getShort(offset + 10) != 0, // isDownload
            cursor.getShort(offset + 11) != 0 // iszan
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MediaSqlite entity, int offset) {
        // This form refills an existing object and overwrites every field, nulls included, so no
        // old value survives the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudio_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitleimage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWapurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuration(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDownload(cursor.getShort(offset + 10) != 0);
        entity.setIszan(cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MediaSqlite entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid. The returned rowId
        // therefore equals the stored key: an insert with a null id that SQLite numbers 7 leaves
        // getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MediaSqlite entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaSqlite entity) {
        // This is true once an id is present, whether the caller set it or updateKeyAfterInsert
        // wrote it after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls to rewrite existing rows from changed entities.
        return true;
    }
    
}
