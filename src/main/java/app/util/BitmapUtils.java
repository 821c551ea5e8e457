package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Save bitmap to temp file.
     * 
     * @param filePath
     *            the file path
     * @param bitmap
     *            the bitmap
     * @param name
     *            the name
     * @return the saved file, or null if it could not be written
     */
    public static File saveBitmapToTemp(String filePath, Bitmap bitmap,
        String name) {
        Environment.getExternalStorageState();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] tempStorage = baos.toByteArray();
        File tempDir = new File(filePath + "/temp");
        if (tempDir.exists() && tempDir.isDirectory())
            tempDir.delete();
        tempDir.mkdir();
        File file = new File(filePath + "/temp", name);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            fos.write(tempStorage);
            fos.flush();

            // An empty file counts as a failed write and gives null.
            if (file.exists() && file.length() > 0)
                return file;
            else
                return null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs on every path, including the returns inside the try block.
            closeQuietly(null, fos);
        }
        return null;
    }

    /**
     * Crop image.
     * 
     * @param activity
     *            the activity
     * @param data
     *            the data
     */
    public static void cropImage(Activity activity, Intent data) {
        if (data != null) {
            // Asks the system crop activity for a square 180x180 JPEG crop of the picked image;
            // with return-data set, the bitmap comes back in the result intent.
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 180);
            intent.putExtra("outputY", 180);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            // The caller's onActivityResult must match request code 2 to receive the crop.
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Close quietly.
     * 
     * @param in
     *            the {@link InputStream}
     * @param os
     *            the {@link OutputStream}
     */
    public static void closeQuietly(final InputStream in,
        final OutputStream os) {
        try {
            if (in != null)
                in.close();
            if (os != null)
                os.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses the bitmap. It first measures the bitmap as PNG; while that
     * exceeds the max size, a copy scaled so that its longer side equals the
     * given size is compressed to JPEG with decreasing quality.<br/>
     * The loop will end when quality=0 or the jpg size <= Max size.<br/>
     * 
     * @param bitmap
     *            to be compressed
     * @param size
     *            max of width or height
     * @param maxsize
     *            max size of the generated file in bytes
     * @return returns a byte array
     */
    public static byte[] compressBitmap(Bitmap bitmap, int size, int maxsize) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        float ratio;
        // The longer side is scaled to size; for example, 800x600 with size 400 gives ratio 0.5
        // and a 400x300 bitmap. Square images use the height.
        if (originWidth > originHeight) {
            ratio = (size * 1.0f) / originWidth;
        }
        else {
            ratio = (size * 1.0f) / originHeight;
        }

        byte MAX_JPEG_QUALITY_VALUE = 100;
        byte MIN_JPEG_QUALITY_VALUE = 0;
        byte DECREASE_TEP = 10;
        // JPEG quality starts at 40 and decreases by 10 for every iteration

        // first down scale the bitmap to the size parameter

        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, originWidth,
            originHeight, matrix, false);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // This first measurement is of the original bitmap as PNG, so if that already fits maxsize
        // the loop never runs and the PNG bytes are returned.
        bitmap.compress(Bitmap.CompressFormat.PNG, MAX_JPEG_QUALITY_VALUE, os);
        int counter = os.size();

        // Qualities tried are 40, 30, 20 and 10. After 10 the value reaches 0 and the loop stops,
        // so there are at most four JPEG attempts and the last one may still exceed maxsize.
        int jps = 40;

        // Loop until the jpg size becomes <= the desired size
        while (jps != MIN_JPEG_QUALITY_VALUE && counter > maxsize) {
            if (jps < 0) {
                jps = MIN_JPEG_QUALITY_VALUE;
            }
            os.reset();
            resized.compress(Bitmap.CompressFormat.JPEG, jps, os);
            counter = os.size();
            // Decrement of the Quality value of the JPEG image
            jps -= DECREASE_TEP;
        }
        // Holds the output of the last compression: either the original as PNG or the resized copy
        // as JPEG.
        byte[] jpgFiledata = os.toByteArray();
        return jpgFiledata;
    }
}
