package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, which is a service and not rebuilt here. It serves no real
 * ads: a banner is a plain grey box with the word "Ad". Like the real network, it answers start()
 * later, through the main looper, and allows loading from then on.
 */
public final class AdNetwork {

    private static boolean started;

    private AdNetwork() { }

    public static void start(final Runnable onReady) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                started = true;
                onReady.run();
            }
        });
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * A placeholder banner for the placement, tagged with the placement's name.
     */
    public static View createBanner(Context context, String placement) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        banner.setTag(placement);
        return banner;
    }
}
