package com.belvofen.webtv.client

import android.content.Context
import android.util.AttributeSet

/** The app's player surface: ExoPlayer's PlayerView, named for the app's layouts. */
class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    com.google.android.exoplayer2.ui.PlayerView(context, attrs, defStyle)
