package com.belvofen.webtv.client.jobs

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.ui.fragment.auth.LogInOnOtherDeviceFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL

/** Job 8 (modern UI): Account, "Sign in on another device" shows a QR whose address signs the other device in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Job08LogInOnOtherDeviceTest {
    @Test
    fun qrAddressSignsTheOtherDeviceIn() {
        val d = Jobs.home(false)
        d.modernMenu("Account")
        d.keys("CENTER", "WAIT:3000")
        d.moveTo("UP", "Sign in on another device", 5)
        d.keys("CENTER")
        val qr = d.fragment<LogInOnOtherDeviceFragment>().requireView().findViewById<ImageView>(R.id.qrCode)
        d.waitFor { qr.drawable != null }
        val bitmap: Bitmap = (qr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // the code is drawn without a margin (the card's white padding is its quiet zone), so it is read as a pure code
        val url = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true)).text
        assertTrue(URL(url).readText().contains("access_token"))
    }
}
