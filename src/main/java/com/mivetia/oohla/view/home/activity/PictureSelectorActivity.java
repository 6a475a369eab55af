/*
 * Lets the user pick photos and videos from device media grouped by folder, or capture one with
 * the camera, and returns the choice to the caller as a serializable MediaBean list under
 * "VideoPaths". initData wires the grid adapter and the folder list adapter, then loads media
 * through PictureUtil.getAllMedia, which fills folderBeans and shows the first folder. The grid's
 * add and remove callbacks resolve a tapped position through folderBeans and mSelectItem, so these
 * must match the folder the grid is showing. Both the confirm button and a successful camera
 * capture reply with PICTURE_SELECTOR_RESULT_CODE instead of RESULT_OK.
 */
package com.mivetia.oohla.view.home.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.oohla.newworld.R;
import com.mivetia.oohla.utils.PictureUtil;
import com.mivetia.oohla.view.home.adapter.FolderAdapter;
import com.mivetia.oohla.view.home.adapter.PictureAdapter;
import com.mivetia.oohla.view.home.app.AppActivity;
import com.mivetia.oohla.view.home.model.FolderBean;
import com.mivetia.oohla.view.home.model.MediaBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页
 * */
public class PictureSelectorActivity extends AppActivity {
    PictureSelectorActivity activity = this;

    /**
     * Selected items in tap order; replaced by a one-item list when the camera returns a capture.
     */
    private List<MediaBean> VideoPaths;            //最终的返回数据
    /**
     * Request code for VideoCameraActivity; the two codes below are the result codes expected from
     * it for a photo and for a video.
     */
    private final static  int VIDEO_CAMERA_RESULT_CODE = 10020;
    private final static  int VIDEO_CAMERA_RESULT_PHOTO_CODE = 10021;      //照片返回code
    private final static  int VIDEO_CAMERA_RESULT_VIDEO_CODE = 10022;     //视频返回code
    /**
     * Result code handed back to the caller together with the selection.
     */
    private final static  int PICTURE_SELECTOR_RESULT_CODE = 10011;

    /**
     * Passed to PictureAdapter and shown as the denominator in the confirm label, for example
     * "確定(3/10)".
     */
    int ChooseSum = 10;
    /**
     * Count kept in step with VideoPaths by the add and remove callbacks; it is used only to build
     * the confirm label.
     */
    int SelectNum = 0;
    TextView tv_folder_name, tv_confirm;

    //图片列表
    RecyclerView imageRecyclerView;

    LinearLayout ll_folder;
    //文件夹RecyclerView
    RecyclerView folderRecyclerView;
    PictureAdapter pictureAdapter;
    FolderAdapter folderAdapter;
    FolderBean mFolder;
    /**
     * Index into folderBeans of the folder shown in the grid; reset to 0 when media loads and set
     * by taps in the folder list.
     */
    private int mSelectItem;     //当前选择的文件夹的下标
    List<FolderBean> folderBeans = new ArrayList<>();
    TitleBar title_bar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_selector;
    }

    @Override
    protected void initView() {
        tv_folder_name = findViewById(R.id.tv_folder_name);
        tv_confirm = findViewById(R.id.tv_confirm);
        imageRecyclerView = findViewById(R.id.rv_image);
        ll_folder = findViewById(R.id.ll_folder);
        folderRecyclerView = findViewById(R.id.rv_folder);
        title_bar = findViewById(R.id.title_bar);
        tv_folder_name.setText("全部");
        title_bar.getTitleView().setText("全部");
        findViewById(R.id.circle_camera_img).setOnClickListener(view ->
                startActivityForResult(new Intent(this, VideoCameraActivity.class), VIDEO_CAMERA_RESULT_CODE));

        VideoPaths = new ArrayList<>();
        // With nothing selected, the page closes without calling setResult, so the caller sees the
        // default RESULT_CANCELED.
        tv_confirm.setOnClickListener(view -> {
            if (VideoPaths != null && VideoPaths.size() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("VideoPaths", (Serializable) VideoPaths);
                intent.putExtras(bundle);
                setResult(PICTURE_SELECTOR_RESULT_CODE, intent);
            }
            finish();
        });

        // Toggles the folder panel based on its current visibility, so repeated taps alternate
        // between sliding it in and sliding it out.
        findViewById(R.id.fl_folder).setOnClickListener(view -> {
            if (ll_folder.getVisibility() == View.VISIBLE) {
                closeFolder();
            } else {
                openFolder();
            }
        });
        ll_folder.setOnClickListener(view -> {
            closeFolder();
        });
    }

    @Override
    protected void initData() {
        initImageView();
        initFolderView();
        initMediaData();
    }

    private void initImageView() {
        // Grid positions are indices into the current folder's media list, so both callbacks look
        // the item up there; removal finds the item in VideoPaths by MediaBean equals.
        pictureAdapter = new PictureAdapter(activity, ChooseSum, null) {
            @Override
            public void OnClick_Remove(int position) {
                VideoPaths.remove(folderBeans.get(mSelectItem).getMediaBeanList().get(position));
                SelectNum--;
                setSelectImageNum(SelectNum);
            }

            @Override
            public void OnClick_Add(int position) {
                VideoPaths.add(folderBeans.get(mSelectItem).getMediaBeanList().get(position));
                SelectNum++;
                setSelectImageNum(SelectNum);
            }
        };
        imageRecyclerView.setAdapter(pictureAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
    }

    private void setSelectImageNum(int imageNum) {
        if (imageNum == 0) {
            tv_confirm.setText("確定");
        } else {
            tv_confirm.setText("確定(" + imageNum + "/" + ChooseSum + ")");
        }

    }

    private void initFolderView() {
        // Records the tapped index before calling selectFolder, so that later grid callbacks read
        // from the newly chosen folder.
        folderAdapter = new FolderAdapter(this, 0, null) {
            @Override
            public void OnClick_Item(int position) {
                mSelectItem = position;
                selectFolder(folderBeans.get(position));
            }
        };
        folderRecyclerView.setAdapter(folderAdapter);
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    //选中文件夹
    private void selectFolder(FolderBean folder) {
        if (folder == null) return;
        // Tapping the folder already shown does nothing and leaves the panel open; mFolder starts
        // null, so the first folder tap always loads. The grid is scrolled to the top before its
        // data is replaced.
        if (pictureAdapter != null && !folder.equals(mFolder)) {
            mFolder = folder;
            tv_folder_name.setText(folder.getFolderName());
            title_bar.getTitleView().setText(folder.getFolderName());
            imageRecyclerView.scrollToPosition(0);
            //更新图片列表
            pictureAdapter.replaceData(folder.getMediaBeanList());
            closeFolder();
        }
    }

    private void initMediaData() {
        // Adapter updates go through runOnUiThread, which posts them to the main thread when the
        // callback is not already on it. folderBeans gets a fresh copy of the list, and the grid
        // shows folder 0 to match mSelectItem.
        PictureUtil.getAllMedia(this, list -> {
            folderBeans = new ArrayList<>();
            folderBeans.addAll(list);
            mSelectItem = 0;
            runOnUiThread(() -> {
                pictureAdapter.replaceData(list.get(0).getMediaBeanList());
                folderAdapter.replaceData(list);
            });
        });
    }

    private void openFolder() {
        // Slides the folder list up from one full height below to its resting place over 300 ms;
        // the panel is made visible at the start so the whole slide can be seen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(folderRecyclerView, "translationY",
                folderRecyclerView.getHeight(), 0).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ll_folder.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    private void closeFolder() {
        // Reverse of openFolder: the panel is hidden only at the end, after the list has slid
        // fully out of view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(folderRecyclerView, "translationY",
                0, folderRecyclerView.getHeight()).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ll_folder.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The camera page reports a photo and a video with different result codes and extras, so
        // at most one of these two branches runs for a given result; any other result is ignored.
        if (requestCode == VIDEO_CAMERA_RESULT_CODE && resultCode == VIDEO_CAMERA_RESULT_PHOTO_CODE) {
            runOnUiThread(() -> {
                String PhotoPaths = data.getStringExtra("PhotoPaths");
                if (PhotoPaths != null && PhotoPaths.length() > 0) {
                    /* 解决拍照保存在相册看不到的问题 */
                    Uri uri = Uri.fromFile(new File(PhotoPaths));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    sendBroadcast(intent);

                    // A captured photo discards any grid selection, so the reply holds exactly
                    // this one Image item.
                    VideoPaths = new ArrayList<>();
                    VideoPaths.add(new MediaBean(MediaBean.Type.Image, PhotoPaths));
                    Intent backData = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("VideoPaths", (Serializable) VideoPaths);
                    backData.putExtras(bundle);
                    setResult(PICTURE_SELECTOR_RESULT_CODE, backData);
                    finish();
                }
            });
        }
        if (requestCode == VIDEO_CAMERA_RESULT_CODE && resultCode == VIDEO_CAMERA_RESULT_VIDEO_CODE) {
            runOnUiThread(() -> {
                String fileUrl = data.getStringExtra("VideoPaths");
                // For a video the path comes from the "VideoPaths" string extra; a null or empty
                // path leaves the page open and returns nothing.
                if (fileUrl != null && fileUrl.length() > 0) {
                    /* 解决拍照保存在相册看不到的问题 */
                    Uri uri = Uri.fromFile(new File(fileUrl));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    sendBroadcast(intent);

                    VideoPaths = new ArrayList<>();
                    // As in the photo branch, the reply replaces the whole selection with a single
                    // Video item.
                    VideoPaths.add(new MediaBean(MediaBean.Type.Video, fileUrl));
                    Intent backData = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("VideoPaths", (Serializable) VideoPaths);
                    backData.putExtras(bundle);
                    setResult(PICTURE_SELECTOR_RESULT_CODE, backData);
                    finish();
                }
            });
        }
    }
}
