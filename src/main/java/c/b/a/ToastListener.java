/*
 * Google Mobile Ads listener that reacts only to failed loads, toasting the numeric error code in
 * the context given at construction; a code of 3 shows as "3".
 */
package c.b.a;

import android.content.Context;
import android.widget.Toast;

public final class ToastListener extends com.google.android.gms.ads.AdListener {

    public final Context context;

    public ToastListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(int i)
    {
        // Shows the received code as a short toast
        Toast.makeText(this.context, new StringBuilder().append(i).toString(), Toast.LENGTH_SHORT).show();
    }
}
