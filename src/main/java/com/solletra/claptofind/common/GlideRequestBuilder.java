/*
 * Glide request builder whose chain methods return this subclass, so chained calls stay typed as
 * GlideRequestBuilder. Each method delegates to RequestBuilder and casts the result.
 * GlideRequestManager.as creates these builders through the package-private constructor.
 */
package com.solletra.claptofind.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable
{
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions options)
    {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> load(Object model)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Same as load but with a String parameter, which selects the parent's String overload.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadString(String model)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Returns a clone of the builder, so the copy keeps this runtime class.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> copy()
    {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }
}
