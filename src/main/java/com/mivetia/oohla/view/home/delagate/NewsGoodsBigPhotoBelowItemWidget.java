/*
 * Shows one goods item as a large photo with its text beneath it. onCreateView inflates the layout
 * and caches the child views, then each setNewsInfo call copies the fields of a
 * ContentsBean.DatasBean's content_json into them. Image loading and the sale-count string both
 * use the context field, which only the one-argument constructor assigns. An item of any other
 * type is ignored and leaves the views unchanged.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

/**
 * 图复文
 */
public  class NewsGoodsBigPhotoBelowItemWidget extends BaseaudioItemWidget {

    /**
     * These are found once in intview and written on every bind, so they can only be used after
     * onCreateView has run.
     */
    private TextView newsTitleTextView ,tv_sale_tag ,tv_city,tv_old_price,tv_sale,tv_price;
    private ImageView photo;
    private Context context;

    public NewsGoodsBigPhotoBelowItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NewsGoodsBigPhotoBelowItemWidget(Context context ) {
        super(context);
        this.context=context;
    }
    public NewsGoodsBigPhotoBelowItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onCreateView() {
        // The layout has to be inflated before intview, because its findViewById lookups search
        // the inflated children.
        setCustomView(R.layout.netease_news_goods_big_photo_below_widget);
        intview();
    }

    @Override
    public void setNewsInfo(String newsType, boolean hasImage, int index, Object itemInfo, ImageLoader imageLoader) {

        if (itemInfo instanceof ContentsBean.DatasBean){
            ContentsBean.DatasBean n = ((ContentsBean.DatasBean) itemInfo);


            Glide.with(context).load(n.getContent_json().getImage()).into(photo);

            if(!TextUtils.isEmpty(n.getContent_json().getCategoryname())){
                tv_sale_tag.setVisibility( VISIBLE);
                tv_sale_tag.setText(n.getContent_json().getCategoryname());
            }else {
                tv_sale_tag.setVisibility( GONE);
            }

            // An empty title, city or old price is written as "" rather than skipped, so a widget
            // bound again does not keep the previous item's text.
            if(!TextUtil.isEmpty(n.getContent_json().getTitle())){
                newsTitleTextView.setText(n.getContent_json().getTitle());
            }else {
                newsTitleTextView.setText("");
            }

            if(!TextUtil.isEmpty(n.getContent_json().getCity())){
                tv_city.setText(n.getContent_json().getCity());
            }else {
                tv_city.setText("");
            }

            // The strike-through flag is set again on every bind, so the old price is drawn
            // crossed out.
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if(!TextUtil.isEmpty(n.getContent_json().getOldprice())){
                tv_old_price.setText(n.getContent_json().getOldprice());
            }else {
                tv_old_price.setText("");
            }

            // The sales count shows only when it is non-empty and not the literal "0". "0" hides
            // it, while "25" is passed into the R.string.sale_num format. INVISIBLE keeps its
            // space in the row, unlike the GONE used for the tag and the price.
            if(!TextUtils.isEmpty(n.getContent_json().getSalenum())&&!n.getContent_json().getSalenum().equals("0")){
                tv_sale.setVisibility(VISIBLE);
                tv_sale.setText(String.format(context.getString(R.string.sale_num),n.getContent_json().getSalenum()));
            }else{
                tv_sale.setVisibility(INVISIBLE);
            }

            // A null or empty price removes the price view; otherwise the value is shown as text.
            if (StringUtil.isNullOrEmpty(n.getContent_json().getPrice())) {
                tv_price.setVisibility(GONE);
            }else {
                tv_price.setVisibility(VISIBLE);
                tv_price.setText(""+n.getContent_json().getPrice());
            }
        }


    }
    private void intview(){

        tv_sale_tag = (TextView)findViewById(R.id.tv_sale_tag);
        newsTitleTextView = (TextView) findViewById(R.id.newsTitleTextView);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_old_price = (TextView)findViewById(R.id.tv_old_price);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_price = (TextView) findViewById(R.id.tv_price);
        photo = (ImageView) findViewById(R.id.photo);
    }

}
