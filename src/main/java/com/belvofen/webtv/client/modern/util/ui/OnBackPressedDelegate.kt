package com.belvofen.webtv.client.modern.util.ui

/**
 * Default returns false, meaning the back press is not consumed.
 */
interface OnBackPressedDelegate {

    fun onBackPressed(): Boolean = false
}
