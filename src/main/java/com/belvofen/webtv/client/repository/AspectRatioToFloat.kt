/*
 * Reactive mapper that reads an aspect ratio entity's ratio value as a Float.
 */
package com.belvofen.webtv.client.repository

import com.belvofen.webtv.client.repository.database.entity.AspectRatio

import io.reactivex.functions.Function

object AspectRatioToFloat : Function<AspectRatio, Float> {

    override fun apply(it: AspectRatio): Float = it.ratio
}
