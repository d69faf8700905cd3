// Stand-in for com.github.mmin18:realtimeblurview (RealtimeBlurView): a plain view, no blur.
package com.github.mmin18.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class RealtimeBlurView(context: Context, attrs: AttributeSet?) : View(context, attrs)
