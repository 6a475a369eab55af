/*
 * A feed row with two goods cards side by side. setNewsInfo binds the item to the left card and
 * its getDatasBean2 to the right card. bind fills each card from its content_json and makes a tap
 * pass the card's json_param to open. open strips a scheme prefix, splits off a numeric type id
 * and hands the rest, parsed as JSON, to Publicjump.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.home.widget.Publicjump;

import org.json.JSONObject;

/**
 * 并排商品: two goods cards (content_type 13, showtype 4) side by side, the item and its
 * datasBean2; each opens its own json_param.
 */
public class SideGoodsDelagate extends BaseaudioItemWidget {
    private View linear_goods_side, linear_goods_side1;
    private ImageView img_icon1, img_icon2;
    private TextView tv_title, tv_title1, tv_price, tv_price1;

    public SideGoodsDelagate(Context context) {
        super(context);
    }

    public SideGoodsDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideGoodsDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_goods_side);
        linear_goods_side = findViewById(R.id.linear_goods_side);
        linear_goods_side1 = findViewById(R.id.linear_goods_side1);
        img_icon1 = (ImageView) findViewById(R.id.img_icon1);
        img_icon2 = (ImageView) findViewById(R.id.img_icon2);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price1 = (TextView) findViewById(R.id.tv_price1);
    }

    @Override
    public void setNewsInfo(String siteType, boolean isAudioAd, int position, Object item, ImageLoader imageLoader) {
        if (item instanceof ContentsBean.DatasBean) {
            ContentsBean.DatasBean data = (ContentsBean.DatasBean) item;
            bind(data, linear_goods_side, img_icon1, tv_title, tv_price);
            // The right card takes datasBean2, which may be null; bind then hides that card.
            bind(data.getDatasBean2(), linear_goods_side1, img_icon2, tv_title1, tv_price1);
        }
    }

    private void bind(final ContentsBean.DatasBean data, View card, ImageView image, TextView title, TextView price) {
        if (data == null) {
            // INVISIBLE rather than GONE keeps the empty card's space in the row.
            card.setVisibility(INVISIBLE);
            return;
        }
        // Shown again on every bind, since a reused row may have hidden this card for an item
        // without a second card.
        card.setVisibility(VISIBLE);
        Glide.with(context).load(data.getContent_json().getImage()).into(image);
        title.setText(data.getContent_json().getTitle());
        price.setText(data.getContent_json().getPrice());
        // Captures this card's data, so each card opens its own json_param.
        card.setOnClickListener(v -> open(data.getJson_param()));
    }

    /** Opens "channel://", "list://" or "detail://" "<typeid>/<json>" as the feed's rows do. */
    private void open(String param) {
        // form stays 0 when no known prefix matches; otherwise channel, list and detail give 1, 2
        // and 3.
        int form = 0;
        if (param.startsWith("channel://")) {
            param = param.substring("channel://".length());
            form = 1;
        } else if (param.startsWith("list://")) {
            param = param.substring("list://".length());
            form = 2;
        } else if (param.startsWith("detail://")) {
            param = param.substring("detail://".length());
            form = 3;
        }
        int index = param.indexOf("/");
        try {
            // There must be text before the slash and Tool.getInt must read it as above 0; a param
            // with no slash, a leading slash or an id of 0 opens nothing.
            if (index > 0 && Tool.getInt(param.substring(0, index)) > 0) {
                // The new Publicjump is not stored; constructing it with the context, type id,
                // JSON and form is the whole call.
                new Publicjump(context, Tool.getInt(param.substring(0, index)), new JSONObject(param.substring(index + 1)), form);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
