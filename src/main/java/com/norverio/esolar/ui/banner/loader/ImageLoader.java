package com.norverio.esolar.ui.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Base of the banner's image loaders: each page is a plain ImageView, and the subclass fills it.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        // Banner sets these views to CENTER_CROP after creating them.
        return new ImageView(context);
    }
}
