/*
 * Renders one video-list row for a ContentsBean.DatasBean. onCreateView inflates
 * item_video_contents_list, caches its child views and gives the container its shade background,
 * and setNewsInfo then copies the bean's icon, name, video count, description, media name and time
 * into those views, so it relies on intview having run first. Any object that isn't a DatasBean is
 * ignored. The time is formatted through Tool after Tool's server timezone is refreshed from the
 * application configuration when one is set.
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
import com.mivetia.oohla.view.recording.widget.RoundBGRelativeLayout;
import com.mivetia.oohla.widget.XCRoundRectImageView;

public class ContentTypeVideoList extends BaseaudioItemWidget {
    /**
     * Assigned only in the one-argument constructor; setNewsInfo passes it to Glide and to
     * Tool.formatDateTime.
     */
    private Context context;
    private TextView tv_title;
    private XCRoundRectImageView img_cover;
    private TextView tv_media;
    private LinearLayout linear_commentcount;
    private TextView text_bore;
    private TextView tv_time;
    private TextView tv_desc;
    private RoundBGRelativeLayout container;

    public ContentTypeVideoList(Context context) {
        super(context);
        this.context = context;
    }

    public ContentTypeVideoList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentTypeVideoList(Context context, AttributeSet attrs, int defStyleAttr) {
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

            // The raw count goes into text_bore with no suffix, so "12" shows as "12", and an
            // empty count clears the text.
            if (!TextUtil.isEmpty(datasBean.getVideocount())) {
                text_bore.setText(datasBean.getVideocount());
            }else{
                text_bore.setText("");
            }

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

            // Tool's server timezone changes only when the configuration exists and carries a
            // non-empty zone; otherwise the earlier setting stays. An empty time leaves tv_time
            // untouched.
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
    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_video_contents_list);
        intview();
    }

    private void intview(){
        img_cover = findViewById(R.id.img_cover);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        tv_media =  findViewById(R.id.tv_media);
        text_bore =  findViewById(R.id.text_bore);
        linear_commentcount =  findViewById(R.id.linear_commentcount);
        // The container id comes from the com.hjq.shape library's resources, not the app's R; its
        // shade background is set once here, when the views are bound, rather than on each bind.
        container = findViewById(com.hjq.shape.R.id.container);
        container.setBGResource(R.drawable.shade);
        tv_time =  findViewById(R.id.tv_time);
    }
}
