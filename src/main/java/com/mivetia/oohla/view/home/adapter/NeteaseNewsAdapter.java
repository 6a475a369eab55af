/*
 * Turns a list of content records into feed rows, picking one of many item widgets for each
 * record. getShowType classifies a record into an int view type from its content_type, showtype
 * and target fields and its nested content_json. getItemViewType and getView both use that value.
 * getView builds a new widget of the matching class and passes it the site type, the audio-ad
 * flag, the position, the record and the shared image loader. The public static predicates apply
 * similar rules so other classes can classify records; isListItem and isSlideItemDelagate split
 * records by their target field.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.utils.LogUti;
import com.mivetia.oohla.view.home.delagate.AudioItemDelagate;
import com.mivetia.oohla.view.home.delagate.CmsVideoAdItem;
import com.mivetia.oohla.view.home.delagate.CmsaditemDelagate;
import com.mivetia.oohla.view.home.delagate.DynamicItem;
import com.mivetia.oohla.view.home.delagate.FullColumnItemDelagate;
import com.mivetia.oohla.view.home.delagate.LiveVideoDelagate;
import com.mivetia.oohla.view.home.delagate.NativeAdItem;
import com.mivetia.oohla.view.home.delagate.NewsBigPhotoItemWidget;
import com.mivetia.oohla.view.home.delagate.NewsGoodsBigPhotoBelowItemWidget;
import com.mivetia.oohla.view.home.delagate.NewsGoodsBigPhotoLeftItemWidget;
import com.mivetia.oohla.view.home.delagate.NoPictureItemDelagate;
import com.mivetia.oohla.view.home.delagate.No_styleitem;
import com.mivetia.oohla.view.home.delagate.SideGoodsDelagate;
import com.mivetia.oohla.view.home.delagate.SidePictureItemDelagate;
import com.mivetia.oohla.view.home.delagate.ThreePictureItemDelagate;
import com.mivetia.oohla.view.home.delagate.ViewAdItem;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class NeteaseNewsAdapter extends BaseAdapter {
    /**
     * Each view type is one more than the one before, except SHOW_ADVIEWITEM_DELADATE, which adds
     * two; that gives the values 1 to 6 and then 8 to 18, with SHOW_DYNAMIC = 18 the largest.
     */
    private static final int SHOW_SINGLE_FIGURE = 1;
    private static final int SHOW_TYPE_3_PICS = SHOW_SINGLE_FIGURE + 1;
    private static final int SHOW_FUCOLL_DELADATE = SHOW_TYPE_3_PICS + 1;
    private static final int SHOW_NOPICITEM_DELADATE = SHOW_FUCOLL_DELADATE + 1;
    private static final int SHOW_SIDE_BY_SIDE = SHOW_NOPICITEM_DELADATE + 1;
    private static final int SHOW_AD_CMS_DELADATE = SHOW_SIDE_BY_SIDE + 1;
    private static final int SHOW_ADVIEWITEM_DELADATE = SHOW_AD_CMS_DELADATE + 2;
    private static final int SHOW_VIDEOLIVE_DELADATE = SHOW_ADVIEWITEM_DELADATE + 1;
    private static final int SHOW_AD_IMA_DELADATE = SHOW_VIDEOLIVE_DELADATE + 1;
    private static final int SHOW_NATIVE_DELADATE = SHOW_AD_IMA_DELADATE + 1;
    private static final int SHOW_ADCMS_DELADATE = SHOW_NATIVE_DELADATE+1;
    private static final int TYPE_BIT_PHOTO = SHOW_ADCMS_DELADATE + 1;
    //商品 底部大图文样式
    private static final int TYPE_GOODS_BIT_PHOTO_BELOW = TYPE_BIT_PHOTO + 1;
    private static final int TYPE_GOODS_BIT_PHOTO_LEFT = TYPE_GOODS_BIT_PHOTO_BELOW + 1;
    private static final int TYPE_GOODS_NOSTYLE = TYPE_GOODS_BIT_PHOTO_LEFT + 1;
    private static final int TYPE_GOODS_SIDE = TYPE_GOODS_NOSTYLE + 1;
    private static final int SHOW_DYNAMIC = TYPE_GOODS_SIDE+1;
    /**
     * BaseAdapter needs every view type to fall between 0 and getViewTypeCount() - 1; the largest
     * type here is 18, so 22 covers all of them.
     */
    private static final int VIEW_TYPE_COUNT = 22;

    /**
     * The constructor replaces this empty list with the caller's list by reference, so getCount
     * and getItem see later changes the caller makes to it.
     */
    private List<ContentsBean.DatasBean> datas = new ArrayList<>();
    private Context context;
    private String site_type;
    /**
     * Both site_type and isaudio_ad are passed unchanged to every item widget.
     */
    private boolean isaudio_ad;
    private ImageLoader imageLoader;

    public NeteaseNewsAdapter(Context context, ArrayList<ContentsBean.DatasBean> datas, String site_type,boolean  isaudio_ad) {
        this.context = context;
        this.datas = datas;
        this.site_type = site_type;
        this.isaudio_ad=isaudio_ad;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ContentsBean.DatasBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns one of the view-type constants; every branch of the chain assigns a value, so the
     * initial 0 is never returned, and the position argument plays no part in the choice.
     */
    private int getShowType(ContentsBean.DatasBean datasBean, int position) {
        int showType = 0;


        // Article-style records of content type 1, 2, 4 or 5 that are not slide items pick their
        // layout from the record's own showtype.
        if (datasBean.getContent_type() != null && (!isSlideItemDelagate(datasBean) && (datasBean.getContent_type().equals("1") || datasBean.getContent_type().equals("2") || datasBean.getContent_type().equals("4") || datasBean.getContent_type().equals("5")))) {
            // The outer condition already excludes slide items, so only showtype decides here: "0"
            // gives a single figure, "1" three pictures, "2" full column and "3" no picture.
            if (!isSlideItemDelagate(datasBean) && "0".equals(datasBean.getShowtype())) {
                showType = SHOW_SINGLE_FIGURE;
            } else if (!isSlideItemDelagate(datasBean) && "1".equals(datasBean.getShowtype())) {
                showType = SHOW_TYPE_3_PICS;
            } else if (!isSlideItemDelagate(datasBean) && "2".equals(datasBean.getShowtype())) {
                showType = SHOW_FUCOLL_DELADATE;
            } else if (!isSlideItemDelagate(datasBean) && "3".equals(datasBean.getShowtype())) {
                showType = SHOW_NOPICITEM_DELADATE;
            } else if (!isSlideItemDelagate(datasBean) && "4".equals(datasBean.getShowtype())) {
                // Showtype "4" needs a second record from getDatasBean2 to fill the side-by-side
                // layout; without one the record falls back to a single figure.
                if (datasBean.getDatasBean2() != null)
                    showType = SHOW_SIDE_BY_SIDE;
                else
                    showType = SHOW_SINGLE_FIGURE;
            } else {
                // Any other showtype, null included, also becomes a single figure.
                showType = SHOW_SINGLE_FIGURE;
            }
        }else if (datasBean.getContent_type() != null && isListItem(datasBean) && datasBean.getContent_type().equals("13")&&datasBean.getContent_json() != null&&"1".equals(datasBean.getContent_json().getShowtype())) {
            showType = TYPE_BIT_PHOTO;
        } else  if (datasBean.getContent_type() != null && isListItem(datasBean) && datasBean.getContent_type().equals("13")&&datasBean.getContent_json() != null&&"2".equals(datasBean.getContent_json().getShowtype())) {
            showType = TYPE_GOODS_BIT_PHOTO_BELOW;
        } else  if (datasBean.getContent_type() != null && isListItem(datasBean) && datasBean.getContent_type().equals("13")&&datasBean.getContent_json() != null&&"3".equals(datasBean.getContent_json().getShowtype())) {
            showType = TYPE_GOODS_BIT_PHOTO_LEFT;
        }else  if (datasBean.getContent_type() != null && isListItem(datasBean) && datasBean.getContent_type().equals("13")&&datasBean.getContent_json() != null&&"4".equals(datasBean.getContent_json().getShowtype())) {
            showType = TYPE_GOODS_SIDE;
        }
        else if (banneritem(datasBean)) {
            showType = SHOW_ADVIEWITEM_DELADATE;
        } else if (cmsvideoaditem(datasBean)) {
            showType = SHOW_AD_CMS_DELADATE;
        }else if (nativeitem(datasBean)) {
            showType = SHOW_NATIVE_DELADATE;
        }else if(isaditem(datasBean)){
            showType = SHOW_ADCMS_DELADATE;
        }
        else if(liveitem(datasBean)){
            showType = SHOW_VIDEOLIVE_DELADATE;
        }
        else if(datasBean.getContent_type()!=null&&datasBean.getContent_type().equals("9")){
            showType=SHOW_DYNAMIC;
        }
        else{
            showType=TYPE_GOODS_NOSTYLE;
        }
        return showType;
    }

    @Override
    public int getItemViewType(int i) {
        return getShowType(datas.get(i), i);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContentsBean.DatasBean mem = (ContentsBean.DatasBean) datas.get(i);
        //为了简化代码，在此处不使用 view Holder
        BaseaudioItemWidget itemView;
        // The type is taken from the record, not from the recycled view, so every call builds a
        // new widget and the passed view is ignored.
        switch (getItemViewType(i)) {
            // In each case only the widget class differs; all of them receive the same setNewsInfo
            // arguments.
            case SHOW_FUCOLL_DELADATE:
                //← 显示全栏新闻条目 →
                itemView = new FullColumnItemDelagate(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_NOPICITEM_DELADATE:
                //← 显示无图新闻条目 →
                itemView = new NoPictureItemDelagate(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_ADVIEWITEM_DELADATE:
                itemView = new ViewAdItem(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_VIDEOLIVE_DELADATE:
                itemView = new LiveVideoDelagate(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_NATIVE_DELADATE:
                itemView = new NativeAdItem(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_AD_CMS_DELADATE:
                itemView = new CmsVideoAdItem(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_SINGLE_FIGURE:
                //← 显示单图新闻条目 →
                itemView = new AudioItemDelagate(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_TYPE_3_PICS:
                //← 显示3图新闻条目 →
                itemView = new ThreePictureItemDelagate(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_SIDE_BY_SIDE:
                //← 显示一大两小新闻条目 →
                itemView = new SidePictureItemDelagate(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_ADCMS_DELADATE:
                itemView=new CmsaditemDelagate(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case TYPE_BIT_PHOTO:
                itemView=new NewsBigPhotoItemWidget(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case TYPE_GOODS_BIT_PHOTO_BELOW:
                itemView=new NewsGoodsBigPhotoBelowItemWidget(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case TYPE_GOODS_BIT_PHOTO_LEFT:
                itemView=new NewsGoodsBigPhotoLeftItemWidget(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case TYPE_GOODS_SIDE:
                itemView=new SideGoodsDelagate(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case SHOW_DYNAMIC:
                itemView=new DynamicItem(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
            case TYPE_GOODS_NOSTYLE:
                    itemView=new No_styleitem(context);
                    itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                    return itemView;
            default:
                itemView=new No_styleitem(context);
                itemView.setNewsInfo(site_type,isaudio_ad, i, mem, imageLoader);
                return itemView;
        }
    }

    /**
     * A record is a list item unless its target is exactly "1".
     */
    private static boolean isListItem(ContentsBean.DatasBean datasBean) {
        if (isSlideItemDelagate(datasBean)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only a target of exactly "1" marks a slide item; a target that TextUtil.isEmpty judges
     * empty, or any other value, gives false.
     */
    public static boolean isSlideItemDelagate(ContentsBean.DatasBean mem) {
        if (TextUtil.isEmpty(mem.getTarget())) {
            return false;
        } else {
            if ("1".equals(mem.getTarget())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Full column means showtype "2" once audio and video records are excluded; content type is
     * not checked, so a type 13 record with showtype "2" also passes.
     */
    public static boolean isFullColumnItem(ContentsBean.DatasBean mem) {
        if (isAudioItem(mem)) return false;
        if (isVideoItem(mem)) return false;
        if ("2".equals(mem.getShowtype())) {
            LogUti.d(mem.toString());
            return true;
        }
        return false;
    }

    /**
     * Audio needs content type "1" and a null showtype, so a type 1 record with any showtype set
     * is not counted as audio here.
     */
    public static boolean isAudioItem(ContentsBean.DatasBean mem) {
        if (isListItem(mem) && "1".equals(mem.getContent_type()) && mem.getShowtype() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any list item of content type "2" counts as video, whatever its showtype.
     */
    public static boolean isVideoItem(ContentsBean.DatasBean mem) {
        if (isListItem(mem) && "2".equals(mem.getContent_type())) {
            LogUti.d("isVideoItem" + mem.toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires content type "4" with showtype "0", after excluding audio and video.
     */
    public static boolean isOnePictureItem(ContentsBean.DatasBean mem) {
        if (isAudioItem(mem)) return false;
        if (isVideoItem(mem)) return false;
        if ("4".equals(mem.getContent_type())) {
            if ("0".equals(mem.getShowtype())) {
                return true;
            }

        }
        return false;

    }

    /**
     * No picture means showtype "3" once audio and video records are excluded; the excluded record
     * is logged.
     */
    public static boolean isNoPictureItem(ContentsBean.DatasBean mem) {
        if (isAudioItem(mem) || isVideoItem(mem)) {
            LogUti.d(mem.toString());
            return false;
        }
        if ("3".equals(mem.getShowtype())) {
            return true;
        }

        return false;
    }

    /**
     * This and the single-code predicates below return true only for a non-null content type equal
     * to their code, on a record that is not a slide item.
     */
    public static boolean banneritem(ContentsBean.DatasBean mem) {
        if (mem.getContent_type() != null && isListItem(mem) && mem.getContent_type().equals("8")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Content type "9" matches the same list records that getShowType sends to SHOW_DYNAMIC.
     */
    public static boolean videoaditem(ContentsBean.DatasBean mem) {
        if (mem.getContent_type() != null && isListItem(mem) && mem.getContent_type().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean cmsvideoaditem(ContentsBean.DatasBean mem) {
        if (mem.getContent_type() != null && isListItem(mem) && mem.getContent_type().equals("12")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean nativeitem (ContentsBean.DatasBean mem) {
        if (mem.getContent_type() != null && isListItem(mem) && mem.getContent_type().equals("10")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isaditem(ContentsBean.DatasBean mem) {
        if (mem.getContent_type() != null && isListItem(mem) && mem.getContent_type().equals("11")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests the record's own showtype, while getShowType tests the showtype inside content_json
     * for type 13 goods layouts.
     */
    public static boolean NewsGoodsBigPhotoLeftItem(ContentsBean.DatasBean mem) {
        if (mem.getContent_type() != null && isListItem(mem) && mem.getContent_type().equals("13")&&mem.getShowtype().equals("3")) {
        return true;
        } else {
        return false;
        }
    }

    /**
     * Content type "3" marks a live video record.
     */
    public static boolean liveitem(ContentsBean.DatasBean mem){
        if (mem.getContent_type() != null && isListItem(mem) && mem.getContent_type().equals("3")) {
            return true;
        } else {
            return false;
        }
    }
}
