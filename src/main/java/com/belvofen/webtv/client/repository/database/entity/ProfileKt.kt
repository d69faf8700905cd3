/*
 * Parental-level helpers on a nullable Profile, scaling restriction values by 100. A null profile
 * or PG_DISABLED counts as no limit.
 */
@file:JvmName("ProfileKt")

package com.belvofen.webtv.client.repository.database.entity

import android.content.Context
import com.belvofen.webtv.client.R

fun Profile?.getPgLevel(context: Context): Int = (if (context.resources.getBoolean(R.bool.profiles_enabled) && this != null)
    parentalRestrictions else Profile.PG_DISABLED)
        .times(100)

/**
 * Example: restrictions 16 gives "0-1600". It returns null when unrestricted or when profiles are
 * disabled.
 */
fun Profile?.getPgRating(context: Context): String? = if (context.resources.getBoolean(R.bool.profiles_enabled) && this != null && parentalRestrictions < Profile.PG_DISABLED)
    "0-${getPgLevel(context)}" else null

/**
 * Unlike the two functions above, this ignores the profiles_enabled resource flag.
 */
fun Profile?.isLevelRestricted(level: Int): Boolean =
        level > (this?.parentalRestrictions ?: Profile.PG_DISABLED).times(100)
