/*
 * Shows three buttons. Two of them open the system image picker, each tagged with its own request
 * code, and the third opens My Studio directly. When a picture comes back, onActivityResult maps
 * the code to EraseActivity or BlendActivity and starts that screen with the picked image's URI as
 * its data.
 */
package com.belbenor.changebackground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen: pick a photo to change its background or to blend, or open My Studio.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These request codes tell onActivityResult which button started the pick.
     */
    public static final int PICK_ERASE = 1;
    public static final int PICK_BLEND = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.buttonErase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto(PICK_ERASE);
            }
        });
        findViewById(R.id.buttonBlend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto(PICK_BLEND);
            }
        });
        findViewById(R.id.buttonStudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyStudioActivity.class));
            }
        });
    }

    private void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK with an image MIME type lets any app that offers image picking answer the
        // request.
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, starts nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Class<?> target;
        if (requestCode == PICK_ERASE) {
            target = EraseActivity.class;
        } else if (requestCode == PICK_BLEND) {
            target = BlendActivity.class;
        } else {
            // Results for any other request code are ignored.
            return;
        }
        Intent intent = new Intent(this, target);
        // Only the picked URI is passed on, as the intent's data.
        intent.setData(data.getData());
        startActivity(intent);
    }
}
