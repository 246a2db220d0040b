package com.solletra.claptofind.common;

import android.graphics.Bitmap;

import com.bumptech.glide.c.d.a.j;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.i;
import com.bumptech.glide.c.m;
import com.bumptech.glide.g.e;
import com.bumptech.glide.i_2;

/**
 * Typed view of Glide's options: each method delegates to the parent and casts, so chained calls
 * keep this type.
 */
public final class GlideRequestOptions extends e implements Cloneable
{
    public GlideRequestOptions()
    {
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier)
    {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache)
    {
        return (GlideRequestOptions) super.a(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.c.b.i diskCacheStrategy)
    {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions priority(i_2 priority)
    {
        return (GlideRequestOptions) super.a(priority);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache)
    {
        return (GlideRequestOptions) super.b(onlyRetrieveFromCache);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions override(int width, int height)
    {
        return (GlideRequestOptions) super.a(width, height);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions decodeFormat(h decodeFormat)
    {
        return (GlideRequestOptions) super.b(decodeFormat);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions copy()
    {
        // The cast holds only because the parent copy returns an instance of the same class.
        return (GlideRequestOptions) super.a();
    }

    @SuppressWarnings("unchecked")
    public final <T> GlideRequestOptions set(i<T> option, T value)
    {
        // Sets one typed option; the value must match the option's type parameter.
        return (GlideRequestOptions) super.a(option, value);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions resourceClass(Class<?> resourceClass)
    {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions downsample(j strategy)
    {
        return (GlideRequestOptions) super.a(strategy);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions centerCrop()
    {
        return (GlideRequestOptions) super.d();
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions fitCenter()
    {
        return (GlideRequestOptions) super.e();
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions centerInside()
    {
        return (GlideRequestOptions) super.f();
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions transform(m<Bitmap> transformation)
    {
        return (GlideRequestOptions) super.a(transformation);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions apply(e options)
    {
        // Merges the given options into this one and returns this type for chaining.
        return (GlideRequestOptions) super.a(options);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions dontTransform()
    {
        return (GlideRequestOptions) super.g();
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions dontAnimate()
    {
        return (GlideRequestOptions) super.h();
    }


}
