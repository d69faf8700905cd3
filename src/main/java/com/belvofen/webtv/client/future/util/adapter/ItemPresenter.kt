package com.belvofen.webtv.client.future.util.adapter

/**
 * Presenter of the future adapter package; callers so far name only its per-item info type.
 */
interface ItemPresenter {
    class ItemInfo
}
