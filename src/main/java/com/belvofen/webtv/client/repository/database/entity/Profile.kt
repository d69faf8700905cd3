/*
 * Room entity for user profiles, holding a name, an icon URL, a parental restriction value and a
 * PIN flag. It also provides an unrestricted DEFAULT profile and an observer that shows or hides a
 * view as profile updates arrive.
 */
package com.belvofen.webtv.client.repository.database.entity

import android.view.View
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.belvofen.webtv.client.simple.util.Nullable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

@Entity(tableName = "profiles")
data class Profile(
        @ColumnInfo(name = "id")
        @PrimaryKey(autoGenerate = true)
        val id: Long,

        @ColumnInfo(name = "name")
        val name: String,

        @ColumnInfo(name = "iconUrl")
        val iconUrl: String,

        @ColumnInfo(name = "parentalRestrictions")
        val parentalRestrictions: Int,

        @ColumnInfo(name = "requirePin")
        val requirePin: Boolean
) {
    companion object {
        /**
         * Restriction value meaning no limit. Scaled by 100 in the helpers, it becomes 100000.
         */
        const val PG_DISABLED = 1000
        val DEFAULT = Profile(11, "Default", "", PG_DISABLED, false)
    }

    // Shows the view only while the current profile restricts the given level
    class VisibilityObserver(view: View, private val level: Int) : Consumer<Nullable<Profile>> {
        /**
         * The weak reference keeps the subscription from holding a destroyed view; once the view
         * is collected, updates are ignored.
         */
        private val viewRef = WeakReference(view)

        override fun accept(profile: Nullable<Profile>?) {
            // A missing profile counts as unrestricted and gives INVISIBLE, which keeps the view's
            // layout space. Example: restrictions 12 gives 1200, so level 1800 makes the view
            // VISIBLE.
            viewRef.get()?.visibility = if (profile?.value?.isLevelRestricted(level) == true) View.VISIBLE else View.INVISIBLE
        }
    }
}
