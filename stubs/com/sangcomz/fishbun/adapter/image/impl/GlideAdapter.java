// Stand-in for com.sangcomz.fishbun.adapter.image.impl.GlideAdapter (the FishBun image album, not
// served by any registry here). A small stand-in written from its callers: it only names the image
// loader the album is set up with; the stand-in album (AlbumActivity) hands picking to the system
// picker, which draws its own thumbnails.
package com.sangcomz.fishbun.adapter.image.impl;

/**
 * Loads no images, unlike FishBun's, which draws thumbnails with Glide.
 */
public class GlideAdapter {
}
