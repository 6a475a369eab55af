/*
 * Collects post text and picked media, then publishes them through WeiboBSPublishWithTemp. The add
 * area lists the device's media with PictureUtil and hands the first folder's files to
 * ShowPhotoImageActivity as file URIs. onActivityResult turns the returned URIs back into files,
 * appends them to files and raises the static counters. publish checks that something was entered,
 * shows progress and finishes only on a result of 100.
 */
package com.mivetia.oohla.view.publish;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.weibo.biz.WeiboBSPublishWithTemp;
import com.mivetia.oohla.utils.PictureUtil;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.home.model.MediaBean;
import com.mivetia.oohla.widget.selectphoto.ShowPhotoImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 發佈
 * Writes a post for the model given by the extra "id" (a movement's when "ismovement"): text and
 * pictures or videos picked in ShowPhotoImageActivity, published with WeiboBSPublishWithTemp.
 * The counts below tell the picker how many more files it may add.
 */
public class WeiboEditorActivity extends BaseActivity {

    /**
     * Public and static, so these values are shared by all instances and readable from other
     * screens; the two limits are not final and can change at run time.
     */
    public static int maxImgCount = 9;
    public static int imgCount;
    public static int maxVideoCount = 1;
    public static int videoCount;

    private static final int SELECT_MEDIA_CODE = 1;

    private String id;
    private boolean movement;
    private EditText et_content;
    private TextView tv_media_count;
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_weibo_editor);
        navigationBar.setWhiteMode();
        navigationBar.setTitle("發佈");
        id = IntentObjectPool.getStringExtra(getIntent(), "id");
        movement = IntentObjectPool.getBooleanExtra(getIntent(), "ismovement", false);
        // The counts are static and would carry over from an earlier editor, so each new editor
        // resets them to zero.
        imgCount = 0;
        videoCount = 0;
        et_content = findViewById(R.id.et_content);
        tv_media_count = findViewById(R.id.tv_media_count);
        // runOnUiThread builds and starts the picker intent on the UI thread, whatever thread
        // PictureUtil calls back on; only folders.get(0) is offered.
        findViewById(R.id.ll_add_media).setOnClickListener(v -> PictureUtil.getAllMedia(this, folders -> runOnUiThread(() -> {
            ArrayList<String> paths = new ArrayList<>();
            for (MediaBean media : folders.get(0).getMediaBeanList()) {
                paths.add(Uri.fromFile(new File(media.getPath())).toString());
            }
            Intent intent = new Intent(this, ShowPhotoImageActivity.class);
            intent.putStringArrayListExtra("data", paths);
            intent.putExtra("ParentFileName", folders.get(0).getFolderName());
            startActivityForResult(intent, SELECT_MEDIA_CODE);
        })));
        findViewById(R.id.btn_publish).setOnClickListener(v -> publish());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_MEDIA_CODE && resultCode == RESULT_OK) {
            // Picks accumulate: each result appends to files, so two picks of 2 and 1 files make
            // 3. A missing extra yields an empty list and changes no count.
            for (String picked : (List<String>) IntentObjectPool.getObjectExtra(data, "selectPic", new ArrayList<String>())) {
                File file = new File(Uri.parse(picked).getPath());
                files.add(file);
                // Only a lower-case ".mp4" ending counts as video: a.jpg, b.png and c.mp4 give
                // imgCount 2 and videoCount 1, while C.MP4 counts as an image.
                if (file.getName().endsWith(".mp4")) {
                    videoCount++;
                } else {
                    imgCount++;
                }
            }
            tv_media_count.setText("已選擇" + files.size() + "個文件");
        }
    }

    private void publish() {
        String content = et_content.getText().toString().trim();
        // The text is trimmed first, so spaces alone count as empty; text alone or a single file
        // is enough.
        if (content.length() == 0 && files.isEmpty()) {
            showToastMessage("請輸入內容或添加圖片");
            return;
        }
        showProgressDialog(getString(R.string.pull_to_refresh_load_more_label), false);
        WeiboBSPublishWithTemp publish = new WeiboBSPublishWithTemp(this, id, content, movement, files);
        publish.setOnSuccessHandler((service, result) -> {
            hideProgressDialog();
            if ((Integer) result == 100) {
                showToastMessage("發佈成功");
                finish();
            } else {
                showToastMessage("發佈失敗");
            }
        });
        publish.setOnFaultHandler((service, e) -> {
            hideProgressDialog();
            showToastMessage("發佈失敗");
        });
        publish.asyncExecute();
    }

    @Override
    protected String getScreenName() {
        return "WeiboEditorActivity";
    }
}
