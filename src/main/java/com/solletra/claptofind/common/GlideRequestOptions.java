/*
 * Glide request options whose chain methods return GlideRequestOptions instead of RequestOptions,
 * so chained calls stay on this type. Each method forwards to the matching RequestOptions method
 * and casts the result. The casts rely on the parent returning this object or a clone, and
 * Object.clone keeps the runtime class. GlideRequestManager wraps any other RequestOptions in a
 * new instance through apply, so options set on the manager end up as this type.
 */
package com.solletra.claptofind.common;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable
{
    public GlideRequestOptions()
    {
    }

    /**
     * Scales the loaded size by the given factor; for example, 0.5 asks for half the target width
     * and height.
     */
    @SuppressWarnings("unchecked")
    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier)
    {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache)
    {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy)
    {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions priority(Priority priority)
    {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * When true, the load uses only cached data and does not fetch from the source.
     */
    @SuppressWarnings("unchecked")
    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache)
    {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Fixes the target size in pixels instead of using the view's measured size.
     */
    @SuppressWarnings("unchecked")
    public final GlideRequestOptions override(int width, int height)
    {
        return (GlideRequestOptions) super.override(width, height);
    }

    /**
     * Named decodeFormat here but forwards to the parent's format method.
     */
    @SuppressWarnings("unchecked")
    public final GlideRequestOptions decodeFormat(DecodeFormat decodeFormat)
    {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    /**
     * Copies through the parent's clone, which keeps this runtime class.
     */
    @SuppressWarnings("unchecked")
    public final GlideRequestOptions copy()
    {
        return (GlideRequestOptions) super.clone();
    }

    @SuppressWarnings("unchecked")
    public final <T> GlideRequestOptions set(Option<T> option, T value)
    {
        return (GlideRequestOptions) super.set(option, value);
    }

    /**
     * Named resourceClass here but forwards to the parent's decode method, which sets the resource
     * class to decode into.
     */
    @SuppressWarnings("unchecked")
    public final GlideRequestOptions resourceClass(Class<?> resourceClass)
    {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions downsample(DownsampleStrategy strategy)
    {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions centerCrop()
    {
        return (GlideRequestOptions) super.centerCrop();
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions fitCenter()
    {
        return (GlideRequestOptions) super.fitCenter();
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions centerInside()
    {
        return (GlideRequestOptions) super.centerInside();
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions transform(Transformation<Bitmap> transformation)
    {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Merges another options object into this one; GlideRequestManager uses it to convert foreign
     * options into this type.
     */
    @SuppressWarnings("unchecked")
    public final GlideRequestOptions apply(RequestOptions options)
    {
        return (GlideRequestOptions) super.apply(options);
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions dontTransform()
    {
        return (GlideRequestOptions) super.dontTransform();
    }

    @SuppressWarnings("unchecked")
    public final GlideRequestOptions dontAnimate()
    {
        return (GlideRequestOptions) super.dontAnimate();
    }


}
