/*
 * Clears the in-memory cache when a refresh-action broadcast arrives, ignoring all other actions.
 */
package com.belvofen.webtv.client.repository.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager

class RefreshBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == ACTION_REFRESH) {
            InMemoryCacheManager.invalidate()
        }
    }

    companion object {
        /**
         * Senders must use this exact action string for the cache to be cleared.
         */
        const val ACTION_REFRESH = "com.belvofen.webtv.client.action.REFRESH"
    }
}
