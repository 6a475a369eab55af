package com.mivetia.oohla.view.Information;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.app.NetEaseNewsPicture;
import com.mivetia.oohla.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A news album: the pictures a page handed over ("news_album_images"), one per page, starting at
 * the picture numbered "news_album_current_no", with "n/total" and its caption below.
 */
public class NetEaseNewsAlbumActivity extends BaseActivity {

    private List<NetEaseNewsPicture> pictures;
    private TextView descView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreateMainView() {
        setMainView(R.layout.activity_news_album);
        pictures = (List<NetEaseNewsPicture>) IntentObjectPool.getObjectExtra(getIntent(), "news_album_images",
                new ArrayList<NetEaseNewsPicture>());
        int currentNo = IntentObjectPool.getIntExtra(getIntent(), "news_album_current_no", 0);
        descView = (TextView) findViewById(R.id.album_desc);
        ViewPager pager = (ViewPager) findViewById(R.id.album_pager);
        pager.setAdapter(new AlbumAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDesc(position);
            }
        });
        int start = startPosition(currentNo);
        pager.setCurrentItem(start);
        showDesc(start);
    }

    /** The picture whose number is currentNo, else the one at that place. */
    private int startPosition(int currentNo) {
        for (int i = 0; i < pictures.size(); i++) {
            if (String.valueOf(currentNo).equals(pictures.get(i).getId())) {
                return i;
            }
        }
        return Math.max(0, Math.min(currentNo, pictures.size() - 1));
    }

    private void showDesc(int position) {
        if (pictures.isEmpty()) {
            descView.setText("");
            return;
        }
        String desc = pictures.get(position).getDesc();
        descView.setText((position + 1) + "/" + pictures.size() + (desc == null ? "" : "  " + desc));
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    private class AlbumAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(NetEaseNewsAlbumActivity.this).load(pictures.get(position).getUrl()).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
