/*
 * Binds a news item with one cover image, a title, a source and a formatted time. onCreateView
 * inflates the layout and caches the views, and each setNewsInfo call fills them from a
 * ContentsBean.DatasBean. Glide and the date formatting use the context field, which only the
 * one-argument constructor sets.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.util.Tool;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

/**
 * 单图
 */
public class OnePictureItemDelagate extends BaseaudioItemWidget {
    private TextView tv_title,tv_source,tv_time;
    private ImageView img_cover;
    private Context context;

    public OnePictureItemDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnePictureItemDelagate(Context context) {
        super(context);
        this.context=context;
    }

    public OnePictureItemDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_contents_one_picture);
        intview();
    }

    @Override
    public void setNewsInfo(String newsType, boolean hasImage, int index, Object itemInfo, ImageLoader imageLoader) {
        if (itemInfo instanceof ContentsBean.DatasBean) {
            ContentsBean.DatasBean n = ((ContentsBean.DatasBean) itemInfo);

            // An empty icon still starts a Glide load, of an empty string, so the request from an
            // earlier bind on this view is replaced.
            if (TextUtil.isEmpty(n.getIcon()) || img_cover == null) {
                Glide.with(context).load("").into(img_cover);
            }else {
                Glide.with(context).load(n.getIcon()).into(img_cover);
            }

            // Title and source are written only when non-empty; otherwise the view keeps what it
            // showed before.
            if (!TextUtil.isEmpty(n.getName())){
                if(tv_title!=null){
                    tv_title.setText(n.getName() );
                }
            }

            if (!TextUtil.isEmpty(n.getSource()))tv_source.setText(n.getSource() );

            // A configured, non-empty server timezone is applied through
            // Tool.setSystemServerTimezone before Tool.formatDateTime runs.
            if (!TextUtil.isEmpty(n.getTime()) && tv_time!=null){
                if (NMApplicationContext.getInstance().getConfigurationMode()!=null && !StringUtil.isNullOrEmpty(NMApplicationContext.getInstance().getConfigurationMode().getTimezone())) {
                    Tool.setSystemServerTimezone(NMApplicationContext.getInstance().getConfigurationMode().getTimezone());//设置时区
                }
                tv_time.setText(Tool.formatDateTime(n.getTime(), context));
            }


        }

    }
    private void intview(){
        img_cover = (ImageView)findViewById(R.id.img_cover);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_source = (TextView)findViewById(R.id.tv_source);
        tv_time = (TextView)findViewById(R.id.tv_time);

    }
}
