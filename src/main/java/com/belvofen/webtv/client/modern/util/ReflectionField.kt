/*
 * Builds a property delegate that reads and writes, by reflection, the field declared on
 * ownerClass whose name matches the property.
 */
package com.belvofen.webtv.client.modern.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

inline fun <reified T> reflectionField(ownerClass: KClass<*>) = object : ReadWriteProperty<Any, T> {

    override operator fun getValue(thisRef: Any, property: KProperty<*>): T =
            with(ownerClass.java.getDeclaredField(property.name)) {
                if (!isAccessible) {
                    isAccessible = true
                }
                return get(thisRef) as T
            }

    override operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
            with(ownerClass.java.getDeclaredField(property.name)) {
                if (!isAccessible) {
                    isAccessible = true
                }
                set(thisRef, value)
            }
}
