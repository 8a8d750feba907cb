package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

/**
 * Only one builder value is set; every other Glide default stays as it is.
 */
public class GlideConfiguration implements a {

	@Override
	public final void a(f_2 builder) { builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888; }
}
