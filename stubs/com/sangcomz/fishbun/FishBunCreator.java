// Stand-in for com.sangcomz.fishbun.FishBunCreator (the FishBun image album, not served by any
// registry here). A small stand-in written from its callers: it takes the album's settings, and
// startAlbum() opens AlbumActivity, which answers the calling activity with request code 27 and the
// picked Uris in "intent_path". The look of the album (colours, thumbnail size, camera, closing by
// itself) is left to the system picker the stand-in album opens.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.ui.album.AlbumActivity;

public class FishBunCreator {

    private static final int ALBUM_REQUEST_CODE = 27;

    private final Activity activity;
    /** Most and fewest images the user may pick. */
    private int maxCount = 10;
    private int minCount = 1;
    /** Messages shown when fewer than the fewest, or more than the most, images are picked. */
    private String messageNothingSelected = "Nothing selected";
    private String messageLimitReached = "Limit reached";

    FishBunCreator(Activity activity) {
        this.activity = activity;
    }

    /** Action bar colour, status bar colour, and whether the status bar is light. */
    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor, boolean statusBarLight) {
        // The argument is ignored here, unlike in the library. Thumbnail size, camera and
        // automatic close are ignored too.
        return this;
    }

    /** Album thumbnail size in pixels. */
    public FishBunCreator setAlbumThumbnailSize(int size) {
        return this;
    }

    public FishBunCreator setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public FishBunCreator setMinCount(int count) {
        minCount = count;
        return this;
    }

    /** Whether the album offers the camera. */
    public FishBunCreator setCamera(boolean isCamera) {
        return this;
    }

    /** Whether the album closes by itself once the most images are picked. */
    public FishBunCreator setReachLimitAutomaticClose(boolean isAutomaticClose) {
        return this;
    }

    public FishBunCreator textOnNothingSelected(String message) {
        messageNothingSelected = message;
        return this;
    }

    public FishBunCreator textOnImagesSelectionLimitReached(String message) {
        messageLimitReached = message;
        return this;
    }

    /** Opens the album. */
    public void startAlbum() {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(AlbumActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(AlbumActivity.EXTRA_MIN_COUNT, minCount);
        intent.putExtra(AlbumActivity.EXTRA_MESSAGE_NOTHING_SELECTED, messageNothingSelected);
        intent.putExtra(AlbumActivity.EXTRA_MESSAGE_LIMIT_REACHED, messageLimitReached);
        activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }
}
