// Stand-in for com.sangcomz.fishbun.adapter.image.impl.GlideAdapter (the FishBun image album, not
// served by any registry here), under the shrunk name c.h.a.m.a.a.a_2 its callers use. A small
// stand-in written from its callers: it only names the image loader the album is set up with; the
// stand-in album (c.h.a.AlbumActivity) hands picking to the system picker, which draws its own
// thumbnails.
package c.h.a.m.a.a;

public class a_2 {
}
