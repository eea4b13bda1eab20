/*
 * Writes bitmaps to files as JPEG at quality 100 and decodes image files, optionally downsampled
 * so the bitmap stays near a requested size. compressBitmapToFile chains the two steps. It decodes
 * the source, using decodeSampledBitmap when both bounds are non-negative, and creates any missing
 * parent folders for the destination. It then writes the bitmap there and recycles it.
 */
package com.pelvolin.frame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static void saveBitmap(Bitmap bitmap, String path) {
        File ifile = new File(path);
        FileUtil.createParentDirs(ifile, false);

        try {
            FileOutputStream fos = new FileOutputStream(ifile);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * A negative width or height means the image is decoded at full size.
     */
    public static void compressBitmapToFile(String src, String dst, int width, int height) {
        Bitmap imageBitmap = null;
        if (width >= 0 && height >= 0) {
            imageBitmap = decodeSampledBitmap(src, width, height);
        } else {
            imageBitmap = decodeBitmap(src);
        }
        File ifile = new File(dst);
        FileUtil.createParentDirs(ifile, false);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(ifile);
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // The decoded bitmap belongs to this method and is never returned, so it is recycled
            // here in every case.
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
        }
    }


    public static Bitmap decodeBitmap(String imagePath) {
        return BitmapFactory.decodeFile(imagePath);
    }

    public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,BitmapFactory.decodeFile(String path, Options opt)并不会真的
        // 加载图片,所以好处是可以先获取图片大小,然后进行压缩,也就是下面设置了options.inSampleSize之后再回
        // 来加载图片
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // 得到压缩的缩放比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 再次开始加载图片
        options.inJustDecodeBounds = false;
        System.out.println("samplesize:" + options.inSampleSize);
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Picks a power-of-two sample size in two steps. The first loop finds the largest size that
     * keeps both halved sides above the requested ones. The second keeps doubling it while the
     * pixel count stays above reqWidth times reqHeight. Example: 4000x3000 against 800x600 gives 4
     * from the first loop. Then 3000*1000/4 = 750000 is above 480000, so the size ends at 8.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            long totalPixels = height * (width / inSampleSize) / inSampleSize;
            final long totalReqPixelsCap = reqWidth * reqHeight;
            while (totalPixels > totalReqPixelsCap) {
                // Doubling the sample size quarters the pixel count, so both values move together.
                totalPixels /= 4;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
