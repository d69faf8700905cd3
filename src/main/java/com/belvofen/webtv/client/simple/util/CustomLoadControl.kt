package com.belvofen.webtv.client.simple.util

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl

/** The player's load control: ExoPlayer's default buffering. */
class CustomLoadControl : LoadControl by DefaultLoadControl.Builder().build()
