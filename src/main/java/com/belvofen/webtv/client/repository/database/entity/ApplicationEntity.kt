/*
 * One row per package name, which is the primary key, plus a favorite flag that defaults to false.
 */
package com.belvofen.webtv.client.repository.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "apps")
data class ApplicationEntity(
        @ColumnInfo(name = "packageName") @PrimaryKey var packageName: String = "",
        @ColumnInfo(name = "isFavorite") var isFavorite: Boolean = false
)
