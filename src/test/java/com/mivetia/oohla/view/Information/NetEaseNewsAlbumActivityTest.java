/*
 * Checks that the news album screen opens at the picture it was given and that its caption follows
 * paging.
 */
package com.mivetia.oohla.view.Information;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.app.NetEaseNewsPicture;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetEaseNewsAlbumActivityTest {

    /** A page's album opens at the picture it was clicked on, with its caption; paging shows the next. */
    @Test
    public void albumOpensAtTheClickedPicture() throws Exception {
        // Three pictures; "news_album_current_no" 2 is one-based, so the pager opens at index 1,
        // and captions read "position/total", two spaces, then the description.
        Application app = TestApp.start();
        List<NetEaseNewsPicture> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            NetEaseNewsPicture picture = new NetEaseNewsPicture();
            picture.setId(String.valueOf(i));
            picture.setDesc("picture " + i);
            picture.setUrl("http://127.0.0.1:18765/files/news/" + i + ".jpg");
            pictures.add(picture);
        }
        Intent intent = new Intent(app, NetEaseNewsAlbumActivity.class);
        IntentObjectPool.putStringExtra(intent, "id", "n7");
        IntentObjectPool.putIntExtra(intent, "type", 4);
        IntentObjectPool.putIntExtra(intent, "news_album_current_no", 2);
        IntentObjectPool.putObjectExtra(intent, "news_album_images", pictures);
        NetEaseNewsAlbumActivity album = Robolectric.buildActivity(NetEaseNewsAlbumActivity.class, intent).setup().get();

        ViewPager pager = album.findViewById(R.id.album_pager);
        TextView desc = album.findViewById(R.id.album_desc);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3  picture 2", desc.getText().toString());
        // Moving to index 2 updates the caption to "3/3  picture 3" without any further call.
        pager.setCurrentItem(2);
        assertEquals("3/3  picture 3", desc.getText().toString());
    }
}
