package com.belvofen.webtv.client.modern.util

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import kotlin.reflect.KClass

/**
 * Picks the first presenter whose class the item is an instance of; an item of no given class throws.
 */
class CompositePresenterSelector(private vararg val presenters: Pair<KClass<*>, Presenter>) : PresenterSelector() {

    override fun getPresenter(item: Any?): Presenter = presenters.first { it.first.isInstance(item) }.second

    override fun getPresenters(): Array<Presenter> = presenters.map { it.second }.toTypedArray()
}
