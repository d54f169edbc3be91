/*
 * Turns a string into a QR code Bitmap with ZXing. The short overload fills in UTF-8, error
 * correction level H, a margin of 2, and black on white. The full overload passes these as encode
 * hints, copies the resulting bit matrix into a pixel array and builds the bitmap from it.
 */
package com.jaltevio.lcc.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
    /**
     * 生成二维码
     * @param text 输入字符串
     * @param w  图片宽度
     * @param h  图片高度
     */
    public static Bitmap createQRCodeBitmap(String text, int w, int h) {
        return createQRCodeBitmap(text, w, h, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码
     * @param content 输入字符串
     * @param width  图片宽度
     * @param height  图片高度
     * @param character_set   转换格式（可用格式：UTF-8  GBK等）
     * @param error_correction   容错率（取值范围：L M Q H，大方向：容错率依次遍大，存储的信息量依次变小）
     * @param margin  边的间距
     * @param color_black   二维码深色部分颜色
     * @param color_white   二维码浅色部分颜色
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set, String error_correction, String margin, int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            // Returns null, with no bitmap, for null or empty content.
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0){
            // Only negative sizes are rejected here; a zero size still reaches the encoder.
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            //字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            //容错率设置
            if (!TextUtils.isEmpty(error_correction)) {
                // The level is passed as a name string (L, M, Q or H), and QRCodeWriter reads it
                // as such.
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            //空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                // The margin is passed as a string and counts quiet-zone modules, not pixels.
                hst.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到 QRCodeWriter的encode方法生成 BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            /** 3.创建像素数组,并根据 BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // 使用双层for循环赋颜色值，因为想要的效果是横，竖扫描（一行一行扫描）
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //bitMatrix.get(x,y)方法返回true时是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black;//black
                    } else {
                        pixels[y * width + x] = color_white;//white
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap qrcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width, matching the row-major index used to fill the array.
            qrcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return qrcodeBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws WriterException; callers must handle a null result.
        return null;
    }
}
