/*
 * Turns text into a QR code bitmap. ZXing encodes the text into a bit matrix at the requested
 * size, and createBitmap then paints each set module black and every other pixel white. Encoding
 * failures are logged and return null instead of throwing.
 */
package com.belvofen.webtv.client.simple.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap

object BarcodeUtil {
    /**
     * Создаёт QRCode изображение
     *
     * @param text   - текст
     * @param width  - ширина
     * @param height - высота
     * @return Bitmap
     */
    fun makeQRCode(text: String, width: Int, height: Int): Bitmap? {
        return try {
            val writer = QRCodeWriter()
            val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // A margin of 0 asks ZXing to leave no quiet-zone border around the code.
            hints[EncodeHintType.MARGIN] = 0
            val bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hints)
            createBitmap(bitMatrix)
        } catch (ex: WriterException) {
            Log.e("BarcodeUtil", "makeQRCode", ex)
            null
        }
    }

    private fun createBitmap(matrix: BitMatrix): Bitmap {
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Pixels are packed row by row, so row y starts at y * width. In a 3-wide matrix, x=2,
            // y=1 lands at index 5.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals width because the rows in the array have no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
