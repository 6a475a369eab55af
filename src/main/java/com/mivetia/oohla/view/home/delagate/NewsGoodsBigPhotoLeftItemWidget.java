/*
 * Binds one goods item as a picture beside its text. onCreateView inflates the layout and caches
 * the child views, then setNewsInfo fills them from a ContentsBean.DatasBean's content_json. The
 * context used by Glide and for the sale-count string is a field inherited from
 * BaseaudioItemWidget, and here only the one-argument constructor assigns it. An item that is not
 * a DatasBean is ignored.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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
public  class NewsGoodsBigPhotoLeftItemWidget extends BaseaudioItemWidget {
    private ImageView iv_goods_pic;

    private TextView tv_title,tv_city,tv_sale_num,tv_sale_price,tv_sale_old_price;

    public NewsGoodsBigPhotoLeftItemWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NewsGoodsBigPhotoLeftItemWidget(Context context)
    {
        super(context);
        this.context=context;
        Log.i("LeftItemWidget","555");
    }

    public NewsGoodsBigPhotoLeftItemWidget(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView() {
        setCustomView(R.layout.netease_news_goods_big_photo_left_widget);
        intview();
    }

    @Override
    public void setNewsInfo(String newsType, boolean hasImage, int index, Object itemInfo, ImageLoader imageLoader) {
        if (itemInfo instanceof ContentsBean.DatasBean) {
            ContentsBean.DatasBean n = ((ContentsBean.DatasBean) itemInfo);

            // Any exception during binding, such as a null content_json, is printed, and the views
            // not yet written keep their previous content.
            try {
                Glide.with(context).load(n.getContent_json().getImage()).into(iv_goods_pic);

                if(!TextUtil.isEmpty(n.getContent_json().getTitle())){
                    tv_title.setText(n.getContent_json().getTitle());
                }else {
                    tv_title.setText("");
                }

                String price = n.getContent_json().getPrice();
                // City and old price are written directly, without the empty check used for the
                // title.
                tv_city.setText(n.getContent_json().getCity());

                if (StringUtil.isNullOrEmpty(price)) {
                    tv_sale_price.setVisibility(GONE);
                } else {
                    tv_sale_price.setVisibility(VISIBLE);
                    tv_sale_price.setText(price);
                }
                tv_sale_old_price.setText(n.getContent_json().getOldprice());
                // The sales count shows only when it is non-empty and not "0". INVISIBLE keeps its
                // place in the row, while the price uses GONE.
                if (!TextUtils.isEmpty(n.getContent_json().getSalenum()) && !n.getContent_json().getSalenum().equals("0")) {
                    tv_sale_num.setVisibility(VISIBLE);
                    tv_sale_num.setText(String.format(context.getString(R.string.sale_num), n.getContent_json().getSalenum()));
                } else {
                    tv_sale_num.setVisibility(INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
    private void intview(){
        iv_goods_pic = (ImageView)findViewById(R.id.iv_goods_pic);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_city = (TextView)findViewById(R.id.tv_city);
        tv_sale_num = (TextView)findViewById(R.id.tv_sale_num);
        tv_sale_price = (TextView)findViewById(R.id.tv_sale_price);
        tv_sale_old_price = (TextView)findViewById(R.id.tv_sale_old_price);
        // The strike-through is set once here, when the views are found, rather than on each bind.
        tv_sale_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }
}
