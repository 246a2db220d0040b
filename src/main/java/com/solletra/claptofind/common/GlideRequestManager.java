package com.solletra.claptofind.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.d.h;
import com.bumptech.glide.d.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.g.e;
import com.bumptech.glide.l;

public class GlideRequestManager extends l
{
    public GlideRequestManager(e_2 glide, h requestTracker, m lifecycle, Context context)
    {
        super(glide, requestTracker, lifecycle, context);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass)
    {
        // Passes the parent's a and b fields straight through as the glide instance and context.
        return new GlideRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap()
    {
        // The cast relies on the parent creating builders through asType, which returns this
        // builder class.
        return (GlideRequestBuilder<Bitmap>) super.f();
    }

    public GlideRequestBuilder<Drawable> asDrawable()
    {
        return (GlideRequestBuilder<Drawable>) super.g();
    }

    public GlideRequestBuilder<Drawable> loadDrawableFromString(String string)
    {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }

    // wraps foreign options so every request uses the app's options type
    @Override
    protected void a(e requestOptions)
    {
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
