/*
 * Renders text as a QR bitmap through ZXing: QrCodeBuilder collects the content, colours and pixel
 * size, and into() builds the bitmap and puts it in an ImageView. Defaults are black on white at
 * 400 px.
 */
package com.zenrora.zzb.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具
 */
public class QrCodeUtils {

    /**
     * Draws a QR code of the content in the given colours and size, e.g.
     * {@code QrCodeBuilder.of(text).backgroundColor(Color.WHITE).foregroundColor(Color.BLACK).size(px).into(imageView)}.
     */
    public static class QrCodeBuilder {
        private final String content;
        private int backgroundColor = Color.WHITE;
        private int foregroundColor = Color.BLACK;
        private int size = 400;

        private QrCodeBuilder(String content) {
            this.content = content;
        }

        public static QrCodeBuilder of(String content) {
            return new QrCodeBuilder(content);
        }

        public QrCodeBuilder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public QrCodeBuilder foregroundColor(int color) {
            this.foregroundColor = color;
            return this;
        }

        public QrCodeBuilder size(int px) {
            this.size = px;
            return this;
        }

        /** The code as a size x size bitmap, or null when the content is empty or cannot be encoded. */
        private Bitmap build() {
            // A null or empty content or a non-positive size yields null, which into() turns into
            // leaving the ImageView unchanged.
            if (content == null || content.isEmpty() || size <= 0) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Text is encoded as UTF-8 so Chinese characters survive, with a one-module quiet zone
            // instead of ZXing's wider default.
            hints.put(EncodeHintType.MARGIN, 1);
            try {
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                // Width and height come from the matrix, not from size, because ZXing returns a
                // larger matrix when size is too small for the code's modules.
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Pixels are stored row by row, so (x, y) goes to index y * width + x; in
                        // a 400 px code, (3, 2) lands at 803.
                        pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                    }
                }
                // ARGB_8888 keeps the alpha of the chosen colours.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return bitmap;
            } catch (WriterException e) {
                return null;
            }
        }

        public void into(ImageView imageView) {
            Bitmap bitmap = build();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
