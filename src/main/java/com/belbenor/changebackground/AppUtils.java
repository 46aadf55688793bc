package com.belbenor.changebackground;

import app.editor.core.util.EditorUtils;

/**
 * Drops the bitmaps the screens hand each other through static fields, so they can be collected.
 */
public final class AppUtils {

  public static void release() {
    // After this, any screen reading these fields gets null until they are set again.
    EraseActivity.erasedBitmap = null;
    FilterApplication.backgroundBitmap = null;
    EditorUtils.currentBitmap = null;
    BlendActivity.sourceBitmap = null;
  }
}
