/*
 * Shows a swipeable full-screen preview of the image paths passed in "originImages", starting at
 * the "position" extra. The title bar shows the current page as "n / total". initData checks the
 * extras and finishes when the list is null or empty, or when the start index is past its end. The
 * right title action posts a DELETE_PICTURE_VIDEO event with the current path on the default
 * EventBus. It then removes that path locally and rebuilds the pager through initViewPager, which
 * reads both originImages and position, so those fields are updated first.
 */
package com.mivetia.oohla.view.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.view.home.adapter.GuidePageAdapter;
import com.mivetia.oohla.view.home.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 图片预览页
 * */
public class PicturePreviewActivity extends AppActivity {

    TitleBar title_bar;
    ViewPager guide_vp;
    int position;
    ArrayList<String> originImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void initView() {

        title_bar = findViewById(R.id.title_bar);
        title_bar.setRightTitle("刪除");
        guide_vp = findViewById(R.id.guide_vp);
    }

    @Override
    protected void initData() {
        position = getIntent().getIntExtra("position", 0);
        originImages = getIntent().getStringArrayListExtra("originImages");
        // Index 0 of three images shows as "1 / 3"; a position equal to the size would have no
        // page to show.
        if (originImages != null && originImages.size() > 0 && position < originImages.size()) {
            initViewPager();
            title_bar.setTitle((position + 1) + " / " + originImages.size());
        } else {
            finish();
        }
        guide_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Tracked so that the delete action knows which path to post and to remove.
                position = i;
                title_bar.setTitle((position + 1) + " / " + originImages.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // 删除
                EventBus.getDefault().post(
                        MessageWrap.getInstance(
                                new MessageWrap.Message(originImages.get(position)), MessageWrap.MessageWrapEnum.DELETE_PICTURE_VIDEO));
                // The event is posted before the list changes, so it carries the path being
                // deleted; deleting the only remaining image posts the event and then just closes
                // the page.
                if (originImages != null && originImages.size() > 1) {
                    originImages.remove(position);
                    initViewPager();
                    // Deleting the last page leaves position one past the end: with 3 images at
                    // position 2, removal leaves size 2, so position drops to 1 and the title
                    // reads "2 / 2".
                    if (originImages.size() == position)
                        position--;
                    guide_vp.setCurrentItem(position);
                    title_bar.setTitle((position + 1) + " / " + originImages.size());
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Builds one full-size ImageView per path, each loaded by Glide, installs a fresh
     * GuidePageAdapter that replaces any earlier pages, and then jumps to the current position.
     */
    private void initViewPager() {
        // 设置ViewPager数据
        List<View> mViewList = new ArrayList<>();
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (String picture : originImages) {
            ImageView img1 = new ImageView(this);
            img1.setLayoutParams(params1);
            Glide.with(this).load(picture).into(img1);
            mViewList.add(img1);
        }

        GuidePageAdapter guidePageAdapter = new GuidePageAdapter(mViewList);
        guide_vp.setAdapter(guidePageAdapter);
        guide_vp.setCurrentItem(position);
    }
}
