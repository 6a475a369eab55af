/*
 * Builds one image page for each path passed in and starts with every path chosen. The chosen list
 * is a separate copy, so unchoosing a picture never removes its page. position tracks the visible
 * page, and showPage redraws the title count and the toggle from it after every page change or
 * toggle. Both exits send the chosen list back through IntentObjectPool, under different keys and
 * result codes.
 */
package com.mivetia.oohla.widget.selectphoto;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.home.adapter.GuidePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览
 * Pages through the chosen pictures (extra "preViewPic"); each can be unchosen and chosen again.
 * Done returns the chosen ones as "previewSelectPic" with RESULT_OK; back returns them as
 * "previewBackSelectPic" with ShowPhotoImageActivity.PREVIEW_PHOTO_REQUEST_CODE.
 */
public class PreViewPhotoImageActivity extends BaseActivity {

    /**
     * Every picture passed in, fixed for the life of the activity; its indexes match the pager's
     * pages.
     */
    private List<String> pictures;
    /**
     * The paths chosen now; a picture chosen again goes to the end, so its order can differ from
     * pictures.
     */
    private final List<String> selected = new ArrayList<>();
    private ImageView iv_preview_select;
    /**
     * Index of the visible page; it starts at 0 because the pager opens on its first page.
     */
    private int position;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreateMainView() {
        setMainView(R.layout.preview_photo_image_activity);
        navigationBar.setWhiteMode();
        // Falls back to an empty list when the extra is missing, and the screen then opens with no
        // pages.
        pictures = (List<String>) IntentObjectPool.getObjectExtra(getIntent(), "preViewPic", new ArrayList<String>());
        selected.addAll(pictures);

        List<View> pages = new ArrayList<>();
        for (String picture : pictures) {
            // Each page is an ImageView that fills the pager and is loaded by Glide from its path.
            ImageView page = new ImageView(this);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(this).load(picture).into(page);
            pages.add(page);
        }
        ViewPager vp_preview = findViewById(R.id.vp_preview);
        vp_preview.setAdapter(new GuidePageAdapter(pages));
        vp_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                showPage();
            }
        });
        iv_preview_select = findViewById(R.id.iv_preview_select);
        iv_preview_select.setOnClickListener(v -> {
            // Toggles the visible picture: it is removed when chosen, otherwise added at the end.
            String picture = pictures.get(position);
            if (selected.contains(picture)) {
                selected.remove(picture);
            } else {
                selected.add(picture);
            }
            showPage();
        });
        // Done sends the chosen list back under previewSelectPic with RESULT_OK.
        findViewById(R.id.btn_preview_done).setOnClickListener(v -> {
            Intent intent = new Intent();
            IntentObjectPool.putObjectExtra(intent, "previewSelectPic", selected);
            setResult(RESULT_OK, intent);
            finish();
        });
        // First draw of the title and toggle for page 0, since onPageSelected does not fire for
        // the page the pager opens on.
        showPage();
    }

    private void showPage() {
        // The title counts from 1, so the third of five pages reads 3 / 5; it is empty when there
        // are no pictures.
        navigationBar.setTitle(pictures.isEmpty() ? "" : (position + 1) + " / " + pictures.size());
        // The toggle shows on when the visible picture is in the chosen list.
        iv_preview_select.setImageResource(!pictures.isEmpty() && selected.contains(pictures.get(position))
                ? R.mipmap.toggle_button_on : R.mipmap.toggle_button_off);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        IntentObjectPool.putObjectExtra(intent, "previewBackSelectPic", selected);
        // The request code is passed as the result code, so the caller can tell this exit from
        // Done; super.onBackPressed is not called, and finish closes the screen.
        setResult(ShowPhotoImageActivity.PREVIEW_PHOTO_REQUEST_CODE, intent);
        finish();
    }

    @Override
    protected String getScreenName() {
        return "PreViewPhotoImageActivity";
    }
}
