/*
 * Builds and holds one view per focus-gallery entry and feeds these views to a Gallery as an
 * endless loop. onOnlyAd fills the data list, while onNewsUpdated and clean empty it.
 * initGallaryViews then rebuilds the view list so that each entry has a view at the same index,
 * reusing earlier image views where it can. getView only returns these prebuilt views, and
 * positions wrap around the entry count, so a gallery with two or more entries scrolls without
 * end.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.utils.LogUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.ad.AdQueue;
import com.mivetia.oohla.core.mode.neteasenews.BaseDataNews;
import com.mivetia.oohla.core.mode.neteasenews.NeteaseNews;
import com.mivetia.oohla.widget.AdView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * @Description: 焦点图的第二版适配器
 */
public class NewsGalleryAdapter extends BaseAdapter {

    /**
     * Entries may be news items, ad queues or other objects; gallaryViews holds the view for the
     * entry at the same index, so the two lists must be rebuilt together.
     */
    private ArrayList<Object> galleryImageList = new ArrayList<Object>();
    private List<View> gallaryViews = new ArrayList<View>();

    Context context;
    ImageLoader imageLoader;
    ArrayList<BaseDataNews> lastNewsList;

    public NewsGalleryAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public int getDataSize() {
        return galleryImageList.size();
    }

    @Override
    public int getCount() {
        //如果总数小于2，则显示2个以下items
        return (galleryImageList.size() > 1) ? Integer.MAX_VALUE : galleryImageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions wrap by modulo: with 3 entries, getCount is Integer.MAX_VALUE and position 7
        // maps to entry 7 % 3 = 1. With 0 entries the count is 0, so no position is asked for and
        // the modulo never divides by zero.
        return galleryImageList.get(position % galleryImageList.size());
    }

    @Override
    public long getItemId(int position) {
        return position % galleryImageList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored because each entry already owns a fixed view.
        return gallaryViews.get(position % galleryImageList.size());
    }

    /**
     * Every old view goes onto a stack, and popping takes the most recently added one first;
     * non-image views such as ad views that are popped while searching are dropped, not reused.
     */
    private void initGallaryViews(List<Object> newGallaryDatas) {
        Stack<View> freeViews = new Stack<View>();
        freeViews.addAll(gallaryViews);
        gallaryViews.clear();
        int count = 0;

        for (Object newsObject : newGallaryDatas) {
            if (newsObject instanceof NeteaseNews) {

                NeteaseNews mNeteaseNews = (NeteaseNews) newsObject;
                String url = mNeteaseNews.getGalleryBanner();
                ImageView view = null;
                if (freeViews.isEmpty() == false) {
                    //get prepared views from stack
                    View victim = freeViews.pop();
                    while ((victim instanceof ImageView) == false) {
                        if (freeViews.isEmpty()) {
                            victim = null;
                            break;
                        } else {
                            victim = freeViews.pop();
                        }
                    }

                    if (victim instanceof ImageView) {
                        view = (ImageView) victim;
                    }
                }

                if (view == null) {
                    view = new ImageView(context);
                }
                gallaryViews.add(view);

                view.setTag(newsObject);
                view.setLayoutParams(new Gallery.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片的缩放模式
                view.setImageResource(R.drawable.ic_default_art);
                // Any pending load on a reused view is cancelled before the new URL is set, so an
                // older image cannot land on it after the placeholder.
                imageLoader.cancelDisplayTask(view);
                imageLoader.displayImage(url, view);//设置图片内容
                LogUtil.debug("add ImageView " + count);
            } else if (newsObject instanceof AdQueue) {
                AdQueue ad = (AdQueue) newsObject;
                // Ad entries always get a fresh AdView2, which starts playing at once.
                AdView2 adView = new AdView2(context);
                adView.setLayoutParams(new Gallery.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                adView.setAdQueue(ad);
                gallaryViews.add(adView);
                adView.setTag(newsObject);
                adView.playcms();
                LogUtil.debug("add adview2 " + count);
            } else {
                // Entries of any other type get an image view that shows only the placeholder,
                // with no image load.
                ImageView view = null;

                if (freeViews.isEmpty() == false) {
                    //get prepared views from stack
                    View victim = freeViews.pop();
                    while ((victim instanceof ImageView) == false) {
                        if (freeViews.isEmpty()) {
                            victim = null;
                            break;
                        } else {
                            victim = freeViews.pop();
                        }
                    }

                    if (victim instanceof ImageView) {
                        view = (ImageView) victim;
                    }
                }

                if (view == null) {
                    view = new ImageView(context);
                }
                gallaryViews.add(view);

                view.setTag(newsObject);
                view.setLayoutParams(new Gallery.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片的缩放模式
                view.setImageResource(R.drawable.ic_default_art);

            }
            // count is used only in the debug log.
            ++count;
        }
    }

    /**
     * Returns the live list, not a copy; changing it directly does not rebuild the views.
     */
    public ArrayList<Object> getGalleryImageList() {
        return galleryImageList;
    }

    public void onNewsUpdated(ArrayList<BaseDataNews> newNewsList) {
        galleryImageList.clear();
        lastNewsList = newNewsList;
        initGallaryViews(galleryImageList);
    }

    /**
     * Replaces all entries with the ads, in order, and rebuilds the views, giving one AdView2 per
     * ad.
     */
    public void onOnlyAd(ArrayList<AdQueue> adList) {
        galleryImageList.clear();
        for (AdQueue ad : adList) {
            galleryImageList.add(ad);
        }
        initGallaryViews(galleryImageList);
    }

    /**
     * Empties only the data list, so getCount drops to 0; the views stay in gallaryViews until the
     * next rebuild.
     */
    public void clean() {
        galleryImageList.clear();
    }
}
