/*
 * Supplies a ViewPager with pages drawn from a fixed list of views. Each view holds an ImageView
 * with id image, filled from URLs when any are set, otherwise from drawable resource ids. getCount
 * reports the number of views, while size counts images. instantiateItem wraps the position by
 * size, so with 5 views and 3 images, position 4 shows image 1 in view 1.
 */
package com.norverio.esolar.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norverio.esolar.R;

import java.util.ArrayList;
import java.util.List;

public class ShowPicAdapter extends PagerAdapter {
    private List<View> mList;
    private Activity activity;
    private List url_list = new ArrayList<>();
    private List<Integer> picFromRes;
    private ImageView imageView;
    int size;

    int type;


    public ShowPicAdapter(Activity activity, List<View> list, List url_list, List<Integer> picFromRes, int type) {
        this.mList = list;
        // When no URLs are given, picFromRes decides the image count and must not be null.
        this.size = url_list != null && url_list.size() > 0 ? url_list.size() : picFromRes.size();
        this.activity = activity;
        if (url_list != null) {
            this.url_list.clear();
            this.url_list.addAll(url_list);
        }
        this.picFromRes = picFromRes;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void setList(List list) {
        if (list != null) {
            url_list.clear();
            url_list.addAll(list);
            size = url_list.size() > 0 ? url_list.size() : picFromRes.size();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("", "==>>ShowAdapter instantiateItem" + " : " + url_list);
        position %= size;
        // The same view objects are reused across positions, so each is detached before being
        // added again. Adding a view that already has a parent throws.
        container.removeView(mList.get(position));
        imageView = mList.get(position).findViewById(R.id.image);
        // URLs take priority over resource images; setList sets size from the list it gives.
        if (url_list != null && url_list.size() > 0) {
            Glide.with(activity).load(url_list.get(position)).crossFade().into(imageView);
        } else {
            Glide.with(activity).load(picFromRes.get(position)).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
        container.addView(mList.get(position));
        return mList.get(position);
    }
}
