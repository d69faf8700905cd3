package com.belvofen.webtv.client.api

import android.content.Context

/** Holds the application context for entities that keep state in preferences. */
object ContextProvider {
    @JvmStatic
    lateinit var applicationContext: Context
}
