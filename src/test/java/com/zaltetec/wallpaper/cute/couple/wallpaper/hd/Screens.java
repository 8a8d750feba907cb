package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Test helper: opens a photo screen as the launcher does and reads what it shows. */
final class Screens {

    static List<Object[]> both() {
        return Arrays.asList(new Object[][] {{Gallery184928_Content.class}, {Gallery184931_Content.class}});
    }

    static <T extends AndromoActivity> ActivityController<T> open(Class<T> screen, Integer index) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static ViewPager pager(AndromoActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The live page at a position, creating none. */
    static Fragment page(AndromoActivity activity, int position) {
        ViewPager pager = pager(activity);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The photo on a page once Glide has drawn it. */
    static ImageView drawnPhoto(Fragment page) throws InterruptedException {
        ImageView photo = (ImageView) page.getView().findViewById(R.id.photo);
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return photo;
    }

    /** Glide keeps one instance per process; each test starts without it. */
    static void clearGlide() {
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
    }

    private Screens() { }
}
