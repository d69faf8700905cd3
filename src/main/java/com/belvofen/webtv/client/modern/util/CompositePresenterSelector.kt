package com.belvofen.webtv.client.modern.util

import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import kotlin.reflect.KClass

/**
 * Picks the presenter registered for the item's class (or its nearest registered superclass).
 */
class CompositePresenterSelector(vararg presenters: Pair<KClass<*>, Presenter>) : ClassPresenterSelector() {
    init {
        presenters.forEach { (type, presenter) -> addClassPresenter(type.java, presenter) }
    }
}
