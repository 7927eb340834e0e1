package com.norverio.esolar.ui.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Banner图片加载框架必须实现的接口
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    /**
     * 创建ImageView
     */
    T createImageView(Context context);

    /**
     * @param path      路径
     * @param imageView 显示图片的控件
     */
    void displayImage(Context context, Object path, T imageView,int position);
}
