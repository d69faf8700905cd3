/*
 * A singleton ApiRepository whose peekConfig reads mConfig directly without subscribing, so it
 * returns the default Config() until a fetch through the config stream has emitted.
 */
package com.belvofen.webtv.client.repository

import android.content.Context

import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.repository.util.AndroidSingleton

class ConfigRepository private constructor(context: Context) : ApiRepository(context) {

    fun peekConfig(): Config {
        return mConfig
    }

    companion object : AndroidSingleton<ConfigRepository>() {
        override protected fun onCreateInstance(context: Context): ConfigRepository {
            return ConfigRepository(context)
        }
    }
}
