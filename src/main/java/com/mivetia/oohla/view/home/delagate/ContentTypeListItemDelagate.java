/*
 * Renders one home-feed list row for a ContentsBean.DatasBean. onCreateView inflates
 * item_home_contents_type_list and caches its child views in fields, and setNewsInfo later fills
 * those views from the bean, so it depends on that order: every view field it touches is assigned
 * only in intview. Objects of any other type are ignored and the row stays as it was. The cover
 * goes through Glide, and the time text goes through Tool after Tool's server timezone is
 * refreshed from the application configuration.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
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
import com.mivetia.oohla.widget.XCRoundRectImageView;

public class ContentTypeListItemDelagate extends BaseaudioItemWidget {
    /**
     * Assigned only in the one-argument constructor; setNewsInfo passes it to Glide and to
     * Tool.formatDateTime.
     */
    private Context context;
    private XCRoundRectImageView img_cover;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_media;
    private LinearLayout linear_commentcount;
    private TextView tv_video_count;
    private TextView tv_time;

    public ContentTypeListItemDelagate(Context context) {
        super(context);
        this.context = context;
    }

    public ContentTypeListItemDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentTypeListItemDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNewsInfo(String newsId, boolean read, int position, Object object, ImageLoader mImageLoader) {
        // 设置Item数据

        if (object instanceof ContentsBean.DatasBean) {
            ContentsBean.DatasBean datasBean = (ContentsBean.DatasBean) object;
            // Both branches hand the icon URL to Glide, so an empty icon is still passed on as the
            // load source.
            if (!TextUtil.isEmpty(datasBean.getIcon())) {
                Glide.with(context).load(datasBean.getIcon()).into(img_cover);
            } else {
                Glide.with(context).load(datasBean.getIcon()).into(img_cover);
            }

            if (!TextUtil.isEmpty(datasBean.getName())) {
                tv_title.setText(datasBean.getName());
            }else{
                tv_title.setText("");
            }

            // The count gets the suffix 集 appended, so "12" shows as "12集"; an empty count shows
            // "0集".
            if (!TextUtil.isEmpty(datasBean.getVideocount()) && tv_video_count!=null)
                tv_video_count.setText(datasBean.getVideocount()+"集");
                else
                tv_video_count.setText("0集");

            if (!TextUtil.isEmpty(datasBean.getDesc()) && tv_desc != null)
                tv_desc.setText(datasBean.getDesc());
            else
                tv_desc.setText("");

            // With an empty media name tv_media keeps whatever text it already had, which matters
            // when a row view is reused for another bean.
            if (!TextUtil.isEmpty(datasBean.getMedia().getName())) {
                if (tv_media != null)
                    tv_media.setText(datasBean.getMedia().getName());
            }

            // Tool's server timezone is updated on each bind only when the configuration exists
            // and carries a non-empty zone; otherwise the earlier setting stays. An empty time
            // leaves tv_time untouched.
            if (!TextUtil.isEmpty(datasBean.getTime())) {
                if(NMApplicationContext.getInstance().getConfigurationMode()!=null)
                    if(!StringUtil.isNullOrEmpty(NMApplicationContext.getInstance()
                            .getConfigurationMode().getTimezone())) {
                        Tool.setSystemServerTimezone(NMApplicationContext.getInstance()
                                .getConfigurationMode().getTimezone());
                    }
                tv_time.setText(Tool.formatDateTime(datasBean.getTime(),context));
            }

        }
    }

    /**
     * Inflates the row layout and binds the view fields; this has to happen before setNewsInfo,
     * which uses most of them without null checks.
     */
    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_contents_type_list);
        intview();
    }

    private void intview(){
        img_cover = findViewById(R.id.img_cover);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        tv_media =  findViewById(R.id.tv_media);
        linear_commentcount =  findViewById(R.id.linear_commentcount);
        tv_video_count =  findViewById(R.id.tv_video_count);
        tv_time =  findViewById(R.id.tv_time);
    }
}
