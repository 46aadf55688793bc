// Stand-in for com.sangcomz.fishbun.ui.album.AlbumActivity (the FishBun image album, not served by
// any registry here). A small stand-in written from its callers: instead of its own album grid it opens the system image picker, and
// returns the picked Uris (an ArrayList<Uri>) in the extra "intent_path" with RESULT_OK. A pick with
// fewer or more images than the set counts shows the album's message and opens the picker again.
package com.sangcomz.fishbun.ui.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class AlbumActivity extends Activity {

    private static final String INTENT_PATH = "intent_path";
    public static final String EXTRA_MAX_COUNT = "com.sangcomz.fishbun.max_count";
    public static final String EXTRA_MIN_COUNT = "com.sangcomz.fishbun.min_count";
    public static final String EXTRA_MESSAGE_NOTHING_SELECTED = "com.sangcomz.fishbun.message_nothing_selected";
    public static final String EXTRA_MESSAGE_LIMIT_REACHED = "com.sangcomz.fishbun.message_limit_reached";
    private static final int PICK_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openPicker();
        }
    }

    private void openPicker() {
        // The system picker opens here in place of FishBun's own album grid, so FishBun's album
        // screens and image adapter never appear.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 10) > 1);
        startActivityForResult(pick, PICK_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        if (picked.size() < getIntent().getIntExtra(EXTRA_MIN_COUNT, 1)) {
            Toast.makeText(this, getIntent().getStringExtra(EXTRA_MESSAGE_NOTHING_SELECTED), Toast.LENGTH_SHORT).show();
            openPicker();
            return;
        }
        if (picked.size() > getIntent().getIntExtra(EXTRA_MAX_COUNT, 10)) {
            Toast.makeText(this, getIntent().getStringExtra(EXTRA_MESSAGE_LIMIT_REACHED), Toast.LENGTH_SHORT).show();
            openPicker();
            return;
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(INTENT_PATH, picked);
        setResult(RESULT_OK, result);
        finish();
    }
}
