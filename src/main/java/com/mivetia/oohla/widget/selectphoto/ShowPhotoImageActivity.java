/*
 * Shows the image or video entries of one folder in a grid, lets the user tick entries, and hands
 * the chosen list back to the caller. The paths come in the "data" extra and the folder name in
 * "ParentFileName". ChildAdapter draws each entry and adds or removes its path in the shared
 * selectList, then calls selectPhoto to refresh the two bottom buttons. The next button returns
 * selectList as "selectPic". The preview button opens PreViewPhotoImageActivity, and
 * onActivityResult either passes that screen's final list on or reloads the selection it sends
 * back.
 */
package com.mivetia.oohla.widget.selectphoto;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.ResUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.util.DateUtils;
import com.mivetia.oohla.utils.ThumbnailUtils;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.publish.WeiboEditorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择
 */
public class ShowPhotoImageActivity extends BaseActivity {

    /**
     * Request code for the preview screen, matched in onActivityResult.
     */
    public static int PREVIEW_PHOTO_CODE = 0x3e9;
    /**
     * Used as a result code, not a request code: the preview screen returns it when the user goes
     * back, which tells onActivityResult to reload the selection instead of finishing.
     */
    public static int PREVIEW_PHOTO_REQUEST_CODE = 0x65;
    private GridView mGridView;
    private List<String> list;
    private ChildAdapter adapter;
    private Button select_btu, show_btu;

    /**
     * Paths currently ticked, shared by the adapter, both buttons and onActivityResult; tick state
     * is read from here, so it survives view recycling.
     */
    private List<String> selectList = new ArrayList<>();
    private String parentFileName = "";
    /**
     * Remaining image slots, computed once in initWjComplit; for example maxImgCount 9 and
     * imgCount 3 leave 6.
     */
    private int imageCount;
    /**
     * Remaining video slots, from the same static counters on WeiboEditorActivity.
     */
    private int videoCount;
    //  图片视屏公用相关操作，通过类型判断
    @Override
    protected void onCreateMainView() {
        setMainView(ResUtil.getLayoutId(context, "show_image_activity"));
        showNavigationBar(false);
        hideToolBar(false);
        navigationBar.setWhiteMode();
        navigationBar.setTitle(getResources().getString(R.string.camera_film));
        TextView cancelText = new TextView(context);
        cancelText.setText(this.getString(ResUtil.getStringId(context, "cancel")));
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        cancelText.setTextColor(getResources().getColor(R.color.dark_gray));
        navigationBar.addRightView(cancelText);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs only after setMainView, because initWjComplit looks up views in that layout.
        initWjComplit();
    }

    @Override
    protected String getScreenName() {
        return "ShowPhotoImageActivity";
    }

    public void initWjComplit() {
        mGridView = (GridView) findViewById(R.id.child_grid);
        select_btu = (Button) findViewById(R.id.select_btu);
        show_btu = (Button) findViewById(R.id.show_btu);
        //添加图片
        list = getIntent().getStringArrayListExtra("data");
        //获取父亲的名字
        parentFileName = getIntent().getStringExtra("ParentFileName");
        // The counters are read once here, so later changes to them are not seen while this screen
        // is open.
        imageCount = WeiboEditorActivity.maxImgCount - WeiboEditorActivity.imgCount;
        videoCount = WeiboEditorActivity.maxVideoCount - WeiboEditorActivity.videoCount;


        // The adapter gets both buttons so it can attach their click handlers in getView.
        adapter = new ChildAdapter(this, list, mGridView, select_btu, show_btu);
        mGridView.setAdapter(adapter);

        // Sets the initial disabled state, since selectList starts empty.
        selectPhoto();
    }

    /**
     * Refreshes the bottom buttons from selectList. With at least one entry, both are enabled and
     * the next button shows the count, e.g. "(3)下一步" for three ticked paths. With none, both are
     * disabled with the grey background.
     */
    public void selectPhoto() {
        if (selectList.size() > 0 && !selectList.isEmpty()) {
            select_btu.setEnabled(true);
            show_btu.setEnabled(true);
            select_btu.setBackgroundResource(R.drawable.my_button_blue_background);
            select_btu.setText("(" + selectList.size() + ")下一步");
            select_btu.setTextColor(getResources().getColor(R.color.white));

            if (selectList.size() > 0) {
                show_btu.setText(getString(R.string.photo_show_text));
            } else {
                show_btu.setText("請選擇");
            }

        } else {
            select_btu.setEnabled(false);
            show_btu.setEnabled(false);
            select_btu.setTextColor(getResources().getColor(R.color.green_4DC0A4));
            show_btu.setTextColor(getResources().getColor(R.color.green_4DC0A4));
            show_btu.setBackgroundResource(R.drawable.my_button_hui_background);
            select_btu.setBackgroundResource(R.drawable.my_button_hui_background);
            select_btu.setText(getString(R.string.photo_finish_text));

            if (selectList.size() > 0) {
                show_btu.setText(getString(R.string.photo_show_text));
            } else {
                show_btu.setText("請選擇");
            }
        }
    }

    class ChildAdapter extends BaseAdapter {
        private List<String> list;
        private GridView mGridView;
        private Button select_btu, show_btu;

        protected LayoutInflater mInflater;

        /**
         * Screen size is read once when the adapter is created and drives the thumbnail size
         * below.
         */
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        /**
         * 用来控制CheckBox的选中状况
         */
        private HashMap<Integer, Boolean> mSelectMap = new HashMap<>();

        public ChildAdapter(Context context, List<String> list, GridView mGridView, Button select_btu, Button show_btu) {
            this.list = list;
            this.mGridView = mGridView;
            this.select_btu = select_btu;
            this.show_btu = show_btu;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Final so the click listener below can update this row's check mark and image.
            final ViewHolder viewHolder;
            final String path = list.get(position);

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_child_item, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_media_type = (ImageView) convertView.findViewById(R.id.iv_media_type);
                viewHolder.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
                viewHolder.video_duration = (TextView) convertView.findViewById(R.id.video_duration);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.child_image);
                int imgHeight = viewHolder.mImageView.getHeight();
                // Square cell a quarter of the screen width wide, e.g. 270 by 270 px on a 1080 px
                // wide display; set only when a view is first inflated.
                viewHolder.mImageView.setLayoutParams(new RelativeLayout.LayoutParams(width / 4, width / 4));
                viewHolder.mCheckBox = (ImageButton) convertView.findViewById(R.id.id_item_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                // A recycled view still shows the previous entry's thumbnail, so the placeholder
                // is set before the new image loads.
                viewHolder.mImageView.setImageResource(R.drawable.img_default_142x142);
            }
            viewHolder.mImageView.setTag(path);

            // Tick state is rebuilt from selectList on every bind, so a recycled row never keeps
            // another entry's tick.
            if (selectList.contains(path)) {
                viewHolder.mCheckBox.setImageResource(R.mipmap.toggle_button_on);
                viewHolder.mImageView.setColorFilter(Color.parseColor("#77000000"));
            } else {
                viewHolder.mCheckBox.setImageResource(R.mipmap.toggle_button_off);
                viewHolder.mImageView.setColorFilter(null);
            }
            // In the video folder each entry is a JSON string, not a file path, and the preview
            // button is hidden.
            if (parentFileName.equals("視頻")) {
                viewHolder.rl_video.setVisibility(View.VISIBLE);
                show_btu.setVisibility(View.GONE);
                try {
                    JSONObject jsonPath = new JSONObject(path);
                    // The value is discarded, but getString throws JSONException when "fileUri" is
                    // missing, and then the thumbnail and duration below are skipped.
                    jsonPath.getString("fileUri");
                    ImageLoader.getInstance().displayImage(jsonPath.getString("ThumbPath"), viewHolder.mImageView);
                    long duration = jsonPath.getLong("duration");
                    // Duration is in milliseconds; for example 65432 becomes 65 seconds before it
                    // is formatted.
                    long second = duration / 1000;
                    viewHolder.video_duration.setText(DateUtils.convertSecondsToTime(second));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.rl_video.setVisibility(View.GONE);
                show_btu.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(path, viewHolder.mImageView);
            }

            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    /**
                     * 已经选择过该图片
                     */
                    if (selectList.contains(path)) {
                        selectList.remove(path);
                        viewHolder.mCheckBox.setImageResource(R.mipmap.toggle_button_off);
                        viewHolder.mImageView.setColorFilter(null);
                        //设置map的对应图片的状态
                        mSelectMap.put(position, false);

                    } else {
                        // 未选择该图片,要根據類型判斷選中最大數量
                        int checkImage = 0;
                        // Counts the current selection by kind before the limit checks below.
                        int checkVideo = 0;
                        // Entries of the video folder, or with the ".mp4" suffix, count as video.
                        // Anything else counts as an image.
                        boolean isVideo = path.endsWith(".mp4") || parentFileName.equals("視頻");
                        for (String it : selectList) {
                            if (!it.endsWith(".mp4") && !parentFileName.equals("視頻")) {
                                checkImage++;
                            } else {
                                checkVideo++;
                            }
                        }
                        // A video limit of zero blocks any video, before the count is checked.
                        if (isVideo && WeiboEditorActivity.maxVideoCount == 0) {
                            showToastMessage("此信息暫不支持視頻文件上傳");
                        } else if (parentFileName.equals("視頻") && checkVideo >= videoCount) {
                            showToastMessage("只可添一個視頻文件");
                        } else {
                            // Video-folder entries reach this point only after passing the check
                            // above; an image is added only while checkImage < imageCount, so with
                            // 6 slots the seventh tick is refused.
                            if (parentFileName.equals("視頻") || checkImage < imageCount) {
                                addAnimation(viewHolder.mCheckBox);

                                selectList.add(path);
                                viewHolder.mCheckBox.setImageResource(R.mipmap.toggle_button_on);
                                viewHolder.mImageView.setColorFilter(Color.parseColor("#77000000"));
                                //设置map对应图片的状态
                                mSelectMap.put(position, true);
                            } else {
                                showToastMessage("可添加视频已达到最大数目");
                            }
                        }
                    }
                    // Called on every tap, including refused ones, so the buttons always match
                    // selectList.
                    selectPhoto();
                }
            });


            // This handler is attached again on every getView call; each copy reads the same outer
            // fields, so the last one attached acts the same.
            select_btu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The list is passed through IntentObjectPool rather than as a plain extra, so
                    // the caller must read it back with getObjectExtra.
                    IntentObjectPool.putObjectExtra(intent, "selectPic", selectList);
                    if (parentFileName.equals("視頻")) {
                        // Only this path adds the folder marker; the result sent after preview in
                        // onActivityResult does not include it.
                        IntentObjectPool.putObjectExtra(intent, "ParentFileName", "視頻");
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            show_btu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled while selectList is empty, so the toast branch is
                    // reached only if it is somehow enabled.
                    if (selectList.size() > 0) {
                        Intent intent = new Intent(ShowPhotoImageActivity.this, PreViewPhotoImageActivity.class);
                        IntentObjectPool.putObjectExtra(intent, "preViewPic", selectList);
                        startActivityForResult(intent, PREVIEW_PHOTO_CODE);
                    } else {
                        showToastMessage("请选择视频");
                    }
                }
            });

            return convertView;
        }

        //  获取文件第几帧的图片
        private Bitmap getPathToBitmap(String realPath) {
            // Builds a full-screen-size video frame thumbnail through the project's
            // ThumbnailUtils.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(ShowPhotoImageActivity.this, realPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            return bitmap;
        }

        /**
         * item增加动画
         *
         * @param view
         */
        private void addAnimation(View view) {
            // Fourteen scale keyframes over 150 ms: the view grows from half size to 1.3 and
            // settles back at 1.0, giving a pop on the check mark.
            float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules), ObjectAnimator.ofFloat(view, "scaleY", vaules));
            set.setDuration(150);
            set.start();
        }

        /**
         * Collects positions whose map value is true; HashMap iteration gives them in no defined
         * order.
         */
        public List<Integer> getSelectItems() {
            List<Integer> list = new ArrayList<>();
            for (Map.Entry<Integer, Boolean> entry : mSelectMap.entrySet()) {
                if (entry.getValue()) {
                    list.add(entry.getKey());
                }
            }
            return list;
        }

        /**
         * Caches the row's child views on the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            public ImageView mImageView;
            public ImageButton mCheckBox;
            public ImageView iv_media_type;
            public RelativeLayout rl_video;
            public TextView video_duration;
        }
    }

    /**
     * 接收活动完成返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the preview screen are handled; other request codes go only to the
        // base class.
        if (requestCode == PREVIEW_PHOTO_CODE) {
            if (resultCode == RESULT_OK) {
                // The preview's final list replaces selectList as the result, and this screen
                // finishes at once.
                List<String> resultSelectList = (List<String>) IntentObjectPool.getObjectExtra(data, "previewSelectPic", null);
                Intent intent = new Intent();
                IntentObjectPool.putObjectExtra(intent, "selectPic", resultSelectList);
                setResult(RESULT_OK, intent);
                finish();
            } else if (resultCode == PREVIEW_PHOTO_REQUEST_CODE) {
                //已经在预览时返回,可能反选了,直接刷新数据
                List<String> resultSelectList = (List<String>) IntentObjectPool.getObjectExtra(data, "previewBackSelectPic", null);
                // Clear and then addAll keeps the same list object, which the adapter and buttons
                // already use; a null list from the preview would throw here.
                selectList.clear();
                selectList.addAll(resultSelectList);
                // Redraws every row so ticks match the reloaded selection, then the buttons are
                // refreshed.
                adapter.notifyDataSetChanged();
                selectPhoto();
            }
        }
    }
}
