/*
 * Pager adapter that shows a fixed set of page views. Each page's image is filled with Glide from
 * a URL list when one is given, and otherwise from drawable resource ids.
 */
package com.norverio.esolar.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norverio.esolar.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPicAdapter extends PagerAdapter {

    private List<View> mList;
    private List<String> url_list = new ArrayList<>();
    private ImageView imageView;
    private Activity activity;
    private List<Integer> picFromRes;
    private List<Integer> urls2 = new ArrayList<>();
    int picID;
    int type;

    public CustomPicAdapter(Activity activity, List<View> list, List<String> list_url, List<Integer> picFromRes, int type) {
        mList = list;
        if(list_url != null){
            url_list.clear();
            url_list.addAll(list_url);
        }
        this.activity = activity;
        this.picFromRes = picFromRes;
        this.type = type;
    }

    @Override
    public int getCount() {
            // The page count follows the view list, not the URL list.
            return mList.size();
    }

    /**
     * Only swaps the URLs; pages already created keep their image until they are instantiated
     * again.
     */
    public void setList(List<String> list) {
        url_list.clear();
        url_list.addAll(list);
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
        /**将position赋值为3的余数(0,1,2)**/
        position = position % 3;
        // After the modulo, positions 0 to 2 map to views 0 to 2 and position 4 reuses view 1, so
        // mList needs at least three views. A View can have only one parent, so it is detached
        // before being added again.
        container.removeView(mList.get(position));
        imageView = mList.get(position).findViewById(R.id.image);
        if(url_list != null && url_list.size() >= 1){
            // URLs cycle by page index: with two URLs, page 2 loads URL 0. The drawable at the
            // same index is shown if loading fails, so picFromRes needs an entry for each page
            // index.
            Glide.with(activity)
                    .load(url_list.get(position % url_list.size()))
                    .crossFade()
                    .error(picFromRes.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        }else if(picFromRes != null && picFromRes.size() >= 1){

            Glide.with(activity)
                    .load(picFromRes.get(position))
                    .crossFade()
                    .error(picFromRes.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        container.addView(mList.get(position));
        return mList.get(position);
    }
}
