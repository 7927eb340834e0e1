/*
 * Displays banner images through Glide, showing a placeholder drawable picked by the item's
 * position.
 */
package com.norverio.esolar.ui.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GlideImageLoader extends ImageLoader {

    List<Integer> list = new ArrayList<>();
    public GlideImageLoader(List list){
        this.list=list;
    }

    @Override
    public void displayImage(Context context, Object path,ImageView imageView,int position) {
        // Precondition: the list needs an entry for every position shown, or list.get throws
        // IndexOutOfBoundsException.
        Glide.with(context.getApplicationContext())
                .load(path)
                .placeholder(list.get(position))
                .crossFade()
                .into(imageView);

    }
}
