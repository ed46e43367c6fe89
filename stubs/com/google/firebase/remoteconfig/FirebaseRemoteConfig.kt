// Stand-in for Firebase Remote Config, a Google service that is not rebuilt here. Defaults set by the
// app are served until a fetch brings the values published on the console (publish, which only tests
// call) and activate makes them the active ones.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig internal constructor() {
    private val defaults = HashMap<String, String>()
    private var published = emptyMap<String, String>()
    private var fetched: Map<String, String>? = null
    private var active = emptyMap<String, String>()

    /** What the console holds from now on; the next fetch brings it. */
    @Synchronized
    fun publish(values: Map<String, String>) {
        published = HashMap(values)
    }

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        synchronized(this) { values.forEach { (key, value) -> defaults[key] = value.toString() } }
        return Tasks.forResult(null)
    }

    @Synchronized
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> {
        fetched = published
        return Tasks.forResult(null)
    }

    /** Makes the fetched values active; true when that changed them. */
    @Synchronized
    fun activate(): Task<Boolean> {
        val next = fetched ?: return Tasks.forResult(false)
        fetched = null
        val changed = next != active
        active = next
        return Tasks.forResult(changed)
    }

    @Synchronized
    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")
}
