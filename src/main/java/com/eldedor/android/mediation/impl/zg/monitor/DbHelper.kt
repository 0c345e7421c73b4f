/*
 * Keeps ZG ad records in one SQLite table and maps its rows to ZGRecord objects. Queries return
 * records newest download first. recordShow and recordGuide change the passed record and write
 * only the changed columns of its row, matched by id. A schema version change drops the table and
 * recreates it, so stored records do not survive an upgrade.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The ZG records table.
 */
class DbHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // package_name is the only required column, and counters and times default to 0, so an
        // unset time reads as 0.
        db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT NOT NULL, title TEXT, " +
                "description TEXT, icon_url TEXT, banner_url TEXT, apk_path TEXT, ssp_id INTEGER DEFAULT 0, " +
                "placement TEXT, req_id TEXT, download_time INTEGER DEFAULT 0, install_time INTEGER DEFAULT 0, " +
                "last_open_time INTEGER DEFAULT 0, last_install_guide_time INTEGER DEFAULT 0, " +
                "last_show_time INTEGER DEFAULT 0, show_count INTEGER DEFAULT 0, open_data TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    fun queryRecords(): MutableList<ZGRecord> {
        // use closes the cursor even when readAll throws.
        readableDatabase.query(TABLE, null, null, null, null, null, "download_time DESC").use { return readAll(it) }
    }

    fun findLastRecordByPackageName(packageName: String): ZGRecord? {
        // The limit of "1" with the descending order picks the most recent download of the
        // package; the result is null when there is none.
        readableDatabase.query(TABLE, null, "package_name = ?", arrayOf(packageName), null, null, "download_time DESC", "1")
            .use { return readAll(it).firstOrNull() }
    }

    /** Counts an impression: the shows of the day and the time of the last one. */
    fun recordShow(record: ZGRecord) {
        val now = System.currentTimeMillis()
        // The count restarts on the first show of a new day: last shown yesterday with count 5
        // gives 1, while shown earlier today with count 2 gives 3.
        record.showCount = if (android.text.format.DateUtils.isToday(record.lastShowTime)) record.showCount + 1 else 1
        record.lastShowTime = now
        // Rows are matched by id, so a record that was not read from this table (id 0) updates
        // nothing.
        update(record.id, ContentValues().apply {
            put("show_count", record.showCount)
            put("last_show_time", now)
        })
    }

    /** Marks the time the user was guided to install or open the app of this record. */
    fun recordGuide(record: ZGRecord, installed: Boolean) {
        val now = System.currentTimeMillis()
        // true means the app was opened and stamps last_open_time; false stamps
        // last_install_guide_time, which PendingRecordFilter compares against one minute.
        update(record.id, ContentValues().apply { put(if (installed) "last_open_time" else "last_install_guide_time", now) })
        // The in-memory record is updated after the write, so callers holding it see the same
        // time.
        if (installed) record.lastOpenTime = now else record.lastInstallGuideTime = now
    }

    private fun update(id: Long, values: ContentValues) {
        writableDatabase.update(TABLE, values, "id = ?", arrayOf(id.toString()))
    }

    /**
     * Columns are looked up by name, so the mapping does not depend on column order, and
     * getColumnIndexOrThrow fails at once if a column is missing.
     */
    private fun readAll(cursor: Cursor): MutableList<ZGRecord> {
        val records = mutableListOf<ZGRecord>()
        while (cursor.moveToNext()) {
            records.add(ZGRecord().apply {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
                packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"))
                title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                description = cursor.getString(cursor.getColumnIndexOrThrow("description"))
                iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("icon_url"))
                bannerUrl = cursor.getString(cursor.getColumnIndexOrThrow("banner_url"))
                apkPath = cursor.getString(cursor.getColumnIndexOrThrow("apk_path"))
                sspId = cursor.getInt(cursor.getColumnIndexOrThrow("ssp_id"))
                placement = cursor.getString(cursor.getColumnIndexOrThrow("placement"))
                reqId = cursor.getString(cursor.getColumnIndexOrThrow("req_id"))
                downloadTime = cursor.getLong(cursor.getColumnIndexOrThrow("download_time"))
                installTime = cursor.getLong(cursor.getColumnIndexOrThrow("install_time"))
                lastOpenTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_open_time"))
                lastInstallGuideTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_install_guide_time"))
                lastShowTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_show_time"))
                showCount = cursor.getInt(cursor.getColumnIndexOrThrow("show_count"))
                // edTracks and clickTracks have no columns, so records read here leave them null.
                openData = cursor.getString(cursor.getColumnIndexOrThrow("open_data"))
            })
        }
        return records
    }

    companion object {
        const val DB_NAME = "zg_records.db"
        const val DB_VERSION = 1
        const val TABLE = "zg_record"
    }
}
