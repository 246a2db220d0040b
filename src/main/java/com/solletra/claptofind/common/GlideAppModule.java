package com.solletra.claptofind.common;

import android.content.Context;

import com.bumptech.glide.f_2;

/**
 * Glide module hook; the override only defers to the parent.
 */
public class GlideAppModule extends com.bumptech.glide.e.a_2
{
    @Override
    public void a(Context context, f_2 glide)
    {
        super.a(context, glide);
    }

}
