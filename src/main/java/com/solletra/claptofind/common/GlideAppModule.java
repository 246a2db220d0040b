/*
 * Glide application module that keeps the library's default options, since applyOptions only calls
 * the parent.
 */
package com.solletra.claptofind.common;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public class GlideAppModule extends com.bumptech.glide.module.AppGlideModule
{
    @Override
    public void applyOptions(Context context, GlideBuilder glide)
    {
        super.applyOptions(context, glide);
    }

}
