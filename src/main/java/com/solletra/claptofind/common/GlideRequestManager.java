package com.solletra.claptofind.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager
{
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass)
    {
        // Passes the parent's glide and context fields straight through.
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    public GlideRequestBuilder<Bitmap> asBitmap()
    {
        // The cast relies on the parent creating builders through as, which returns this builder
        // class.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable()
    {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    public GlideRequestBuilder<Drawable> loadDrawableFromString(String string)
    {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    // wraps foreign options so every request uses the app's options type
    @Override
    protected void setRequestOptions(RequestOptions requestOptions)
    {
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
