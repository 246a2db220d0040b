package com.solletra.claptofind.common;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g.e;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

/**
 * Builder whose methods keep the GlideRequestBuilder type through chaining instead of the parent
 * builder type.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable
{
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> apply(e options)
    {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> load(Object model)
    {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadString(String model)
    {
        // Same as load, but limited to a String model.
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> copy()
    {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

    /**
     * Package-private, so builders come only from GlideRequestManager within this package.
     */
    GlideRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }
}
