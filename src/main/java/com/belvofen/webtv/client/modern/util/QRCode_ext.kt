package com.belvofen.webtv.client.modern.util

import android.widget.ImageView
import com.belvofen.webtv.client.simple.util.BarcodeUtil

// Shows the text as a QR code.
fun ImageView.setQRCode(text: String) = setImageBitmap(BarcodeUtil.makeQRCode(text, 512, 512))
