// Stand-in for com.yalantis.ucrop.UCropActivity (the uCrop library). Maven Central serves uCrop here
// only as 2016 builds on the old support library (com.yalantis:ucrop 2.2.0 needs appcompat-v7
// 24.2.0), whose resources aapt refuses beside the app's androidx appcompat ("Attribute already
// defined with incompatible format"). A small stand-in written from its callers, with no crop
// screen: it reads the extras the caller puts, decodes the input image, crops it around its centre
// to the aspect ratio when both ratio values are above 0, scales it down to fit MaxSizeX x
// MaxSizeY, writes it to the output Uri (a file Uri, as uCrop's; JPEG unless CompressionFormatName
// names another format) and returns RESULT_OK with the output Uri, or result 96 with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    public static final int RESULT_ERROR = 96;
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(EXTRA_PREFIX + ".InputUri");
        Uri output = intent.getParcelableExtra(EXTRA_PREFIX + ".OutputUri");
        // No crop screen is shown, unlike uCrop, where the user moves and scales the image; the
        // result here is always the centred crop, and the activity finishes at once.
        try {
            if (input == null || output == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode image: " + input);
            }
            bitmap = cropToAspect(bitmap, intent.getFloatExtra(EXTRA_PREFIX + ".AspectRatioX", 0),
                    intent.getFloatExtra(EXTRA_PREFIX + ".AspectRatioY", 0));
            bitmap = fitWithin(bitmap, intent.getIntExtra(EXTRA_PREFIX + ".MaxSizeX", 0),
                    intent.getIntExtra(EXTRA_PREFIX + ".MaxSizeY", 0));
            String format = intent.getStringExtra(EXTRA_PREFIX + ".CompressionFormatName");
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                if (!bitmap.compress(Bitmap.CompressFormat.valueOf(format == null ? "JPEG" : format),
                        intent.getIntExtra(EXTRA_PREFIX + ".CompressionQuality", 90), out)) {
                    throw new IOException("Cannot write image: " + output);
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PREFIX + ".OutputUri", output));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_PREFIX + ".Error", e));
        }
        finish();
    }

    private static Bitmap cropToAspect(Bitmap bitmap, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = ratioX / ratioY;
        if (width > height * ratio) {
            int newWidth = Math.max(1, Math.round(height * ratio));
            return Bitmap.createBitmap(bitmap, (width - newWidth) / 2, 0, newWidth, height);
        }
        int newHeight = Math.max(1, Math.round(width / ratio));
        return Bitmap.createBitmap(bitmap, 0, (height - newHeight) / 2, width, newHeight);
    }

    private static Bitmap fitWithin(Bitmap bitmap, int maxX, int maxY) {
        if (maxX <= 0 || maxY <= 0 || (bitmap.getWidth() <= maxX && bitmap.getHeight() <= maxY)) {
            return bitmap;
        }
        float scale = Math.min((float) maxX / bitmap.getWidth(), (float) maxY / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
