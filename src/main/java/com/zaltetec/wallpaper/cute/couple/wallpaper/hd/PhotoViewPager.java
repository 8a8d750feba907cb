/*
 * A ViewPager inflated from layout XML through the two-argument constructor; its only addition is
 * the package-visible pendingSelection, where null means that no selection is waiting.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screens' pager.
 */
public class PhotoViewPager extends ViewPager {

    // A selection waiting to be applied; the screens clear it once a page is selected.
    Integer pendingSelection;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
