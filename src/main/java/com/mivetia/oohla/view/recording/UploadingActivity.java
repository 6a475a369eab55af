/*
 * Publishes a recorded audio file: the screen collects a title, an introduction, a publish date,
 * an optional album, a square cover image and the audio, then sends them in one upload. Title and
 * introduction come back from EditorActivity and IntroduceActivity, a replacement recording from
 * RecordActivity, and the cover from the camera or gallery followed by the system crop screen, all
 * routed through onActivityResult by request code. The click handlers and the result handler share
 * these values through fields, so the upload button only proceeds once editortit is non-empty and
 * fileed has been set by a finished crop. The upload runs through GetBSAudioAdd, whose callbacks
 * close the progress dialog and report the outcome.
 */
package com.mivetia.oohla.view.recording;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.oohla.android.common.service.Service;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.audioadd.GetBSAudioAdd;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.MediaUtil;
import com.mivetia.oohla.utils.NetCheckUtil;
import com.mivetia.oohla.utils.getPhotoFromPhotoAlbum;
import com.mivetia.oohla.view.activity.BaseActivity;
import com.mivetia.oohla.view.recording.dialog.AudioPlayerDialog;
import com.mivetia.oohla.view.recording.dialog.UploadingDialog;
import com.mivetia.oohla.view.recording.util.TimeUtil;
import com.mivetia.oohla.view.recording.util.TimeUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request codes for the cover flow: camera capture, gallery pick, then the crop screen, whose
     * result is the only place the cover file gets set.
     */
    private static final int CAMERA_WITH_DATA = 4;
    private static final int PHOTO_PICKED_WITH_DATA = 5;
    private static final int PHOTO_LOAD_PICKED_WITH_DATA = 6;
    private ImageView upload_back;
    private LinearLayout linear_title;
    private LinearLayout linear_introduce;
    private TextView upeditor_title;
    private TextView text_introduce;

    private TextView text_uptime;
    private ImageView image_photo;
    private TextView text_album;
    private Button replace_audio;
    private TextView file_time;

    private Button btn_mucsend;

    private Button btn_upload;
    private TextView text_cover;

    /**
     * Title and introduction start empty, and the upload check treats an empty title as missing;
     * the current values are passed to the editor screens so the user edits what was already
     * typed.
     */
    private String editortit = "";
    private String textintroduce = "";
    /**
     * Path of the audio to upload, first from the launching intent and later from RecordActivity;
     * fileadd wraps the same path as a File and is what the upload sends.
     */
    private String file;

    //标题
    private int REQUEST_CODE = 0;
    /**
     * REQUEST_CODE and REODER_CODE equal the literal cases 0 and 1 in onActivityResult, so
     * changing either value needs the matching case changed too.
     */
    private int REODER_CODE = 1;

   /**
    * Publish date as yyyy-MM-dd text, set to today in intview and replaced by the date picker; it
    * is sent with the upload.
    */
   private String dataTime;
    /**
     * Formatted duration of the current audio, recomputed whenever file changes and sent with the
     * upload.
     */
    private String Filetime;
    private File fileadd;
    /**
     * Cropped cover file; it stays null until a crop result arrives, and while null the upload
     * button only shows a toast.
     */
    private File fileed;
    /**
     * Shares the value 8 with ALBUM_AUDIO, which is the onActivityResult case that handles the
     * RecordActivity result.
     */
    private int REODER_AUDIO = 8;

    private String photoPath;
    private final int ALBUM_TIELE = 00;
    private final int ALBUM_DESC = 01;
    private final int ALBUM_AUDIO = 8;

    /**
     * Album id picked in UploadingDialog; an empty string means no album.
     */
    private String audio_id = "";

    /**
     * Fixed when the activity object is created, so every camera capture within one instance
     * writes to the same file name.
     */
    private String photoName = System.currentTimeMillis() + ".jpg";
    private File cameraSavePath;
    private Dialog dialog;
    private Uri uri;
    /**
     * Where the crop screen writes its output; kept in a field because the crop result is read
     * from this URI, not from the returned intent.
     */
    private Uri uritempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenName("上传录音");
    }

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_uploading);
        overridePendingTransition(R.anim.star, R.anim.stop);
        // Views must be bound before Listening attaches listeners and before handleIntent writes
        // the duration label.
        intview();
        Listening();
        handleIntent(getIntent());
        applyWritePermission();
        // The camera target is a timestamp-named JPEG in the root of external storage;
        // onClickCamera and the camera result both read this field.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + photoName);
    }

    private void intview() {
        upload_back = (ImageView) findViewById(R.id.upload_back);
        linear_title = (LinearLayout) findViewById(R.id.linear_title);
        linear_introduce = (LinearLayout) findViewById(R.id.linear_introduce);
        upeditor_title = (TextView) findViewById(R.id.upeditor_title);
        text_introduce = (TextView) findViewById(R.id.text_introduce);
        text_uptime = (TextView) findViewById(R.id.text_uptime);
        image_photo = (ImageView) findViewById(R.id.image_photo);
        text_album = (TextView) findViewById(R.id.text_album);
        text_cover = (TextView) findViewById(R.id.text_cover);
        replace_audio = (Button) findViewById(R.id.replace_audio);
        file_time = (TextView) findViewById(R.id.file_time);
        btn_mucsend = (Button) findViewById(R.id.btn_mucsend);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date formatted as a four-digit year, two-digit month and two-digit day joined by
        // dashes, the same format getTime produces for a picked date.
        dataTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        text_uptime.setText("发布于 " + dataTime);
    }

    private void Listening() {
        upload_back.setOnClickListener(this);
        linear_title.setOnClickListener(this);
        linear_introduce.setOnClickListener(this);
        text_uptime.setOnClickListener(this);
        image_photo.setOnClickListener(this);
        text_album.setOnClickListener(this);
        replace_audio.setOnClickListener(this);
        btn_mucsend.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
    }

    /**
     * Reads the audio path from the "file" extra; without it, fileadd and Filetime stay null and
     * the duration label is left unset.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            file = intent.getStringExtra("file");
            if (file != null) {
                fileadd = new File(file);
                // The duration comes from MediaUtil and is formatted by TimeUtil; the label
                // repeats the same computation rather than reusing Filetime.
                Filetime = TimeUtil.msToString(MediaUtil.getDuration(file));
                Log.i("Filetime", Filetime);
                file_time.setText("音频时长:" + TimeUtil.msToString(MediaUtil.getDuration(file)));
            }
        }
    }

    private String fileTime(Date d) {
        SimpleDateFormat simple = new SimpleDateFormat("MM:dd");
        return simple.format(d);
    }

    private void showDialog() {
        // Bottom sheet offering camera, gallery or dismiss, stretched to full width and sized to
        // its content.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_photo_layout, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.linear_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.linear_pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the system reports that a rationale should be shown for CAMERA, which
                // follows an earlier denial, the permissions are requested again and the sheet
                // stays open; otherwise the camera starts and the sheet closes.
                if (ActivityCompat.shouldShowRequestPermissionRationale(UploadingActivity.this, Manifest.permission.CAMERA)) {
                    applyWritePermission();
                } else {
                    onClickCamera(v);
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.linear_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery option is gated on the same CAMERA rationale check as the camera
                // option.
                if (ActivityCompat.shouldShowRequestPermissionRationale(UploadingActivity.this, Manifest.permission.CAMERA)) {
                    applyWritePermission();
                } else {
                    onClickAlbum(v);
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.upload_back:
                finish();
                break;
            case R.id.linear_title:
                intent.setClass(this, EditorActivity.class);
                intent.putExtra("editortit", editortit);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.linear_introduce:
                intent.setClass(this, IntroduceActivity.class);
                intent.putExtra("textintroduce", textintroduce);
                startActivityForResult(intent, REODER_CODE);
                break;
            case R.id.text_uptime:
                showDate();
                break;
            case R.id.image_photo:
                showDialog();
                break;
            case R.id.text_album:
                // The album dialog reports back through refreshPriorityUI with an id and a display
                // name.
                new UploadingDialog(this, new UploadingDialog.PriorityListener() {
                    //调用监听，刷新UI方法
                    @Override
                    public void refreshPriorityUI(final String audio_id, String albunname) {
                        // An empty album name is taken as no selection: audio_id is cleared and
                        // the label states that no album is chosen.
                        if (!albunname.equals("")) {
                            UploadingActivity.this.audio_id = audio_id;
                            text_album.setText(albunname);
                        } else {
                            UploadingActivity.this.audio_id = "";
                            text_album.setText("不选择专辑");
                        }
                    }
                }).show();
                break;
            case R.id.replace_audio:
                intent.setClass(this, RecordActivity.class);
                // Flag stored in shared preferences while the recorder is opened from this screen;
                // onDestroy resets it to an empty string.
                SharedPreferencesUtil.putString(this, "openloadRecord", "openloadRecord");
                startActivityForResult(intent, REODER_AUDIO);
                break;
            case R.id.btn_mucsend:
                // Plays the current audio; new File(file) needs file to have been set by the
                // intent or by a recording.
                new AudioPlayerDialog(UploadingActivity.this, new File(file)).show();
                break;
            case R.id.btn_upload:
                // Checks run in order: title first, then cover, then the tap gate, then
                // connectivity, so only the first missing item is reported.
                if (editortit.equals("")) {
                    showToastMessage("请添加标题");
                } else if (fileed == null) {
                    showToastMessage("请添加封面");
                } else {
                    // Continues only when TimeUtils.isFastClick returns true; otherwise the tap is
                    // ignored without any message.
                    if (!TimeUtils.isFastClick()) {
                        return;
                    }
                    // With no network only a failure toast is shown and no progress dialog opens.
                    if (NetCheckUtil.checkNet(this)) {
                        showProgressDialog(getString(R.string.please_wait_text), false);
                        updateImg(fileed);
                    } else {
                        showToastMessage("请求失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one GetBSAudioAdd request from the current fields: title, introduction, publish date,
     * duration text, album id, cover file and audio file, with empty label lists and empty strings
     * for the remaining arguments, then runs it asynchronously.
     */
    private void updateImg(File file) {
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<String> labelIds = new ArrayList<String>();
        GetBSAudioAdd add = new GetBSAudioAdd(this, editortit, textintroduce, dataTime, Filetime, audio_id, file, fileadd, "", labels, labelIds, "", "");
        add.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, final Object result) {
                // The outcome is handled 3000 ms after the success callback; an Integer result of
                // 100 counts as uploaded and closes the screen, while any other value shows a
                // failure toast and keeps the screen open for another try.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((Integer) result == 100) {
                            try {
                                // Acting only while loadDialog is non-null, and clearing it in
                                // finally, means a later run for the same dialog does nothing;
                                // exceptions thrown while showing or dismissing are swallowed.
                                if (loadDialog != null) {
                                    showToastMessage("上传成功");
                                    loadDialog.dismiss();
                                    finish();
                                }
                            } catch (Exception e) {
                            } finally {
                                loadDialog = null;
                            }
                        } else {
                            try {
                                if (loadDialog != null) {
                                    showToastMessage("上传失败");
                                    loadDialog.dismiss();
                                }
                            } catch (Exception e) {
                            } finally {
                                loadDialog = null;
                            }
                        }
                    }
                }, 3000);
            }
        });
        add.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                // On a fault the failure toast shows at once and the progress dialog is dismissed
                // without the delay or null check of the success path.
                showToastMessage("上传失败");
                loadDialog.dismiss();
            }
        });
        add.asyncExecute();
    }

    /**
     * 开启相册
     *
     * @param view
     */
    public void onClickAlbum(View view) {
        // Opens any app that can pick an image; the result arrives as PHOTO_PICKED_WITH_DATA with
        // the image URI in the intent data.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");

        /* 取得相片后返回本画面 */
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /**
     * 开启相机
     *
     * @param view
     */
    public void onClickCamera(View view) {
        // EXTRA_OUTPUT makes the camera write the full image to cameraSavePath, so the result
        // intent is not needed to find the photo.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        uri = Uri.fromFile(cameraSavePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK) {
                        // A title result without extras returns early and leaves the previous
                        // title in place.
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }

                        editortit = bundle.getString("title");

                        upeditor_title.setText(editortit);
                    }
                    break;
                case 1:
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    textintroduce = bundle.getString("introduce");

                    text_introduce.setText(textintroduce);
                    break;

                case CAMERA_WITH_DATA:
                    /**
                     * 获取相机的相片
                     */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoPath = String.valueOf(cameraSavePath);
                        photoClip(Uri.fromFile(cameraSavePath));
                    } else {
                        photoPath = uri.getEncodedPath();
                        photoClip(uri);
                    }
                    Log.d("拍照返回图片路径:", photoPath);
                    break;
                case PHOTO_PICKED_WITH_DATA:
                    /*
                     * 获取相册的相片
                     */
                    photoPath = getPhotoFromPhotoAlbum.getRealPathFromUri(UploadingActivity.this, data.getData());
                    Log.d("相册返回图片路径:", photoPath);
                    photoClip(data.getData());
                    break;
                case PHOTO_LOAD_PICKED_WITH_DATA:
                    Log.i("Picasso", "返回6");

                    // Shows the cropped file with 30-pixel rounded corners, reveals the cover
                    // label, and converts the file URI into the File sent on upload; if the URI
                    // cannot be parsed, fileed keeps its previous value.
                    Glide.with(this).load(uritempFile).format(DecodeFormat.PREFER_ARGB_8888)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(image_photo);
                    text_cover.setVisibility(View.VISIBLE);
                    try {
                        fileed = new File(new URI(uritempFile.toString()));
                    } catch (URISyntaxException e1) {
                        e1.printStackTrace();
                    }

                    break;
                case ALBUM_AUDIO:
                    Bundle bundle2 = data.getExtras();
                    if (bundle2 == null) {
                        return;
                    }
                    // The recorder returns its path under "files"; a null path keeps the current
                    // audio and duration.
                    file = bundle2.getString("files");

                    if (null != file) {
                        fileadd = new File(file);

                        Filetime = TimeUtil.msToString(MediaUtil.getDuration(file));

                        Log.i("Filetime", Filetime);

                        file_time.setText("音频时长:" + TimeUtil.msToString(MediaUtil.getDuration(file)));
                    }
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Requests a 1:1 crop scaled to 120 by 120 pixels and written as JPEG to a new file named
        // by the current time in milliseconds, so each crop gets its own file while uritempFile
        // always refers to the latest one.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //设置裁剪框的宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置输出图片的宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("return-data", true);
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_LOAD_PICKED_WITH_DATA);
    }

    /**
     * 上传时间
     */
    private void showDate() {
        // Date-only picker: setType shows year, month and day and hides hour, minute and second; a
        // confirmed choice replaces dataTime in the same yyyy-MM-dd form used at start-up, and
        // tapping outside cancels without changes.
        TimePickerView pvTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        dataTime = getTime(date);
                        text_uptime.setText("发布于 " + dataTime);
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setLabel("年","月","日","","","")
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Requests, on API 23 and above, only the permissions among write storage, read storage and
     * camera that are not yet granted, using request code 0; below API 23 nothing is requested.
     */
    private void applyWritePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List permissions = new ArrayList();
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // Nothing is requested when all three are granted; if only CAMERA is missing, the
            // array holds that one entry.
            if (permissions.size() > 0) {
                String[] permission = new String[permissions.size()];
                permissions.toArray(permission);
                requestPermissions(permission, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the flag set when the recorder was opened from this screen.
        SharedPreferencesUtil.putString(this, "openloadRecord", "");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects one line per denied permission: read storage and camera each add their own
        // message, while a denied write storage permission adds nothing.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                }
            } else {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) { //如果不允许
                    sb.append(getText(R.string.record_no_permission_write_sdcard));
                    sb.append("\n");
                }
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    sb.append(getText(R.string.no_permission_record));
                    sb.append("\n");
                }
            }
        }

        // The hint on how to grant permissions is appended only when at least one message was
        // collected, and everything is shown in a single short toast.
        if (sb.length() > 0) {
            sb.append(getText(R.string.no_permission_solution));
            Toast.makeText(this, sb.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getScreenName() {
        return "上传作品";
    }
}
