package com.belvofen.webtv.client

import android.content.res.Resources
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The TV's framework resources: a TV sets config_defaultInTouchMode to false (AOSP's default, which the host
 * loads, is true), so a view that is not yet in a window (a dialog's list before it shows) is not in touch mode.
 */
@Implements(value = Resources::class, isInAndroidSdk = false)
class TvResources : ShadowResources() {
    @RealObject private lateinit var real: Resources

    @Implementation
    fun getBoolean(id: Int): Boolean =
        if (id == Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")) false
        else reflector(Booleans::class.java, real).getBoolean(id)

    @ForType(Resources::class)
    interface Booleans { @Direct fun getBoolean(id: Int): Boolean }
}
