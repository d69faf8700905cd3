/*
 * Leanback Row that holds a Throwable, so an error can take a place among rows.
 */
package com.belvofen.webtv.client.modern.model.data

import androidx.leanback.widget.Row

class ErrorRow(val error: Throwable) : Row()
