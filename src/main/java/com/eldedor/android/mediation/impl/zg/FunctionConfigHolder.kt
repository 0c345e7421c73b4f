/*
 * Holds one function configuration for configId, fetched from the repository's updater and
 * unpacked from a template JSON object into plain fields. The constructor schedules a background
 * refresh at once, so fields may still hold defaults when the holder is first read. Each refresh
 * resets or overwrites every field, while loaded turns true after the first fetch that returns a
 * non-null config and never turns back. refreshOnce runs a refresh on the caller's thread and
 * skips it when another refreshOnce is already in progress. Each template entry is an object whose
 * array carries the value, either its first element or the whole array.
 */
package com.eldedor.android.mediation.impl.zg

import android.util.Log
import com.game.matrix_crazygame.StringDecoder
import com.eldedor.android.mediation.api.IFunctionConfig
import com.eldedor.android.mediation.api.Repository
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import org.json.JSONException
import org.json.JSONObject

class FunctionConfigHolder(val configId: Int) {

    var priority: Int = 0
    var ids: MutableList<Int>? = null
    var count: Int = 0
    var names: MutableList<String>? = null
    var slots: MutableList<Int>? = null
    /**
     * Becomes true once any fetch returns a non-null config and stays true even if a later fetch
     * returns null.
     */
    var loaded = false
    var tags: MutableList<Int>? = null
    var labels: MutableList<String>? = null
    /**
     * Set by refreshOnce while its refresh runs; the check and the set happen together under the
     * holder's lock.
     */
    var running : Boolean = false
    /**
     * Only a parsed first value other than 1 makes this false; a missing template, a missing key
     * or an unparsable value all leave it true.
     */
    var enabled: Boolean = true
    var timeout: Int = 0

    init {
        scheduleRefresh()
    }

    fun isConfigLoaded(): Boolean {
        return loaded
    }

    /**
     * Refresh config when it was called
     */
    fun refreshConfig(){
        if (ZGSDK.isDebug()) Log.i(StringDecoder.decode(""), StringDecoder.decode(""))

        // Fetch config synchronously
        val config = Repository.getNewFuncUpdater().updateFunctionConfig(configId)
        // Fields are replaced before loaded is updated, so a null fetch resets them to defaults
        // while loaded can stay true from an earlier fetch.
        applyTemplate(config)
        if (!loaded) {
            loaded = config != null
        }

        if (ZGSDK.isDebug()) Log.i(StringDecoder.decode(""), this.toString())
    }

    /**
     * Refreshes the config on a worker thread.
     */
    fun scheduleRefresh(){
        // The constructor calls this, so every new holder starts one background fetch.
        ZGSDK.runOnWorkerThread { refreshConfig() }
    }

    /**
     * Refreshes the config on the calling thread.
     * Guarded by [running] to prevent concurrent calls.
     * @return true if a config has been loaded
     */
    fun refreshOnce(): Boolean {
        // Only the check-and-set is locked and the refresh runs outside the lock, so a second
        // caller gets false at once instead of waiting.
        synchronized(this) {
            if (running) return false
            running = true
        }
        refreshConfig()
        running = false
        // This is the accumulated flag, so it can be true from an earlier refresh even when this
        // fetch returned null.
        return loaded
    }

    override fun toString(): String {
        // Joins every field except enabled, with decoded labels between them, for the debug log in
        // refreshConfig.
        return StringDecoder.decode("") + configId + StringDecoder.decode("") + priority +
             StringDecoder.decode("") + ids + StringDecoder.decode("") + count +
             StringDecoder.decode("") + names+ StringDecoder.decode("") + slots +
             StringDecoder.decode("") + loaded + StringDecoder.decode("")+running +
             StringDecoder.decode("") + tags+StringDecoder.decode("") + labels +
             StringDecoder.decode("") + timeout + ""
    }

    private fun applyTemplate(config: IFunctionConfig?) {
        val template =
            config?.getTemplate(StringDecoder.decode(""))
        // A null config or a missing template resets every field, with the lists set to null
        // rather than empty.
        if (template == null) {
            priority = 0
            ids = null
            count = 0
            names = null
            slots = null
            tags = null
            labels = null
            timeout = 0
            enabled = true
            return
        }

        // Each scalar takes the first array element of its object, so an array of "5" gives 5, and
        // an empty array or "abc" gives the default.
        priority = parseInt(template.optJSONObject(StringDecoder.decode("")), 0)
        count = parseInt(template.optJSONObject(StringDecoder.decode("")), 0)
        ids = parseIntList(template.optJSONObject(StringDecoder.decode("")))
        names = parseStringList(template.optJSONObject(StringDecoder.decode("")))
        slots = parseIntList(template.optJSONObject(StringDecoder.decode("")))
        tags = parseIntList(template.optJSONObject(StringDecoder.decode("")))
        labels = parseStringList(template.optJSONObject(StringDecoder.decode("")))
        timeout = parseInt(template.optJSONObject(StringDecoder.decode("")), 0)
        enabled = parseInt(template.optJSONObject(StringDecoder.decode("")), 1) == 1
    }

    /**
     * Gives the first element of the object's array as text, or null when the object, the array or
     * its first element is absent.
     */
    private fun readFirstString(json: JSONObject?): String? {
        if (json == null) return null
        return try {
            val array = json.optJSONArray(StringDecoder.decode(""))
            if (array != null && array.length() > 0) array.get(0).toString() else null
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Entries that are not integer text are skipped, so "1", "x", "3" yields [1, 3]; a missing
     * object or array yields an empty list.
     */
    private fun parseIntList(json: JSONObject?): MutableList<Int> {
        val result = mutableListOf<Int>()
        val array = json?.optJSONArray(StringDecoder.decode(""))
        if (array != null) {
            for (i in 0 until array.length()) {
                try {
                    result.add(array.optString(i).toInt())
                } catch (e: NumberFormatException) {
                }
            }
        }
        return result
    }

    /**
     * Keeps every array entry as text, and a missing object or array yields an empty list.
     */
    private fun parseStringList(json: JSONObject?): MutableList<String> {
        val result = mutableListOf<String>()
        val array = json?.optJSONArray(StringDecoder.decode(""))
        if (array != null) {
            for (i in 0 until array.length()) {
                try {
                    result.add(array.optString(i))
                } catch (e: NumberFormatException) {
                }
            }
        }
        return result
    }

    private fun parseInt(json: JSONObject?, defaultValue: Int): Int {
        return readFirstString(json)?.toIntOrNull() ?: defaultValue
    }

    /**
     * String.toBoolean gives true only for "true" in any letter case; a missing value gives false.
     */
    @Suppress("unused")
    private fun parseBoolean(json: JSONObject?): Boolean {
        return readFirstString(json)?.toBoolean() ?: false
    }
}
