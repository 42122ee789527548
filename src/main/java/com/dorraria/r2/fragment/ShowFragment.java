/*
 * Shows and edits a user's profile media: one picture, one voice recording, and one video with its
 * thumbnail. On creation the fragment inflates its layout, fills the views from userAllInfo (read
 * from LoginManager when the fragment is built) and starts an asynchronous Volley request for the
 * Qiniu upload token. Taps open bottom popup windows whose buttons all route to onClick; camera
 * and gallery results arrive in onActivityResult, which uploads the file through the Qiniu
 * UploadManager with qiNiuToken. After a successful upload, uploadPicData, uploadAudioData or
 * uploadVideoData posts the URL to the profile endpoint and then refreshes the cached userAllInfo.
 * The *_qiniukey fields hold the current URLs shared by display, popups and posts, and an upload
 * can only carry a real token once the token request has answered.
 */
package com.dorraria.r2.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.QiniuInfo;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.recordutils.AudioRecorderButton;
import com.dorraria.r2.recordutils.MediaManage;
import com.dorraria.r2.service.VideoService;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.FileUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ImagePagerActivity;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 展示Fragment
 *
 */
public class ShowFragment extends BaseFragment implements View.OnClickListener {

    // 拍照相关
    private File tempFile;
    // 头像按钮相关
    private LinearLayout picCheckLayout;
    /**
     * Together with picCheckLayout, these are the view and clear rows of the picture popup;
     * showPicturePopupWindow re-finds them on every call and shows or hides them from
     * pic_qiniukeys.
     */
    private LinearLayout picClearLayout;

    /**
     * Built anew each time showPicturePopupWindow runs; onClick dismisses it through
     * dismissMyPopupWindow, which calls isShowing on it, so it must already exist when a picture
     * popup button fires.
     */
    private PopupWindow picturePopupWindow;
    /**
     * Root layout inside the picture popup; dismissMyPopupWindow sets it to GONE along with
     * dismissing the window.
     */
    private LinearLayout layout_picture;

    /**
     * Audio popup and its root layout, created by showAudioPopupWindow and dismissed from the
     * audio cases in onClick.
     */
    private PopupWindow audioPopupWindow;
    private LinearLayout layout_audio;

    /**
     * Video popup and its root layout, created by showVideoPopupWindow; the video cancel case
     * hides the layout before dismissing.
     */
    private PopupWindow videoPopupWindow;
    private LinearLayout layout_video;

    /**
     * 拍照和相册
     */
    public static final int CAMERA_CAPTURE_PHOT0 = 16;
    /**
     * The two gallery codes are matched in onActivityResult; photo capture and video capture are
     * matched there by the literal codes 4 and 100.
     */
    public static final int GALLEY_SELECT_IMAGE = 520;
    public static final int GALLEY_SELECT_VIDEO = 606;

    private ImageView picImgView;
    private ImageView videoImgView;

    /**
     * Full URL of the current picture, an empty string after the user clears it, or null when the
     * profile has none; uploadPicData posts it as the "image" field.
     */
    private String pic_qiniukeys;
    /**
     * URL built from the CDN prefix, the recorder's file path and the rounded length, so a
     * 12-second clip ends in "_12.mp3"; setDefaultData reads the seconds back out of that suffix.
     */
    private String audio_qiniukey;
    private String video_qiniukey;
    /**
     * URL of the uploaded video thumbnail; posted with video_qiniukey as "videoimage", and the
     * video popup offers play and clear only when both are non-empty.
     */
    private String videoimage_qiniukey;
    /**
     * Null until getQiNiuToken's response arrives; every uploadManager.put call in this class
     * passes whatever value it holds at that moment.
     */
    private String qiNiuToken;
    private TextView audio_time;
    private RelativeLayout audioPlayLayout;
    private ImageView mVideoTag;
    private View inflate;

    private AudioRecorderButton audioBtn;
    /**
     * Cursor from the gallery video pick, obtained through managedQuery so its lifetime follows
     * the activity.
     */
    private Cursor video_cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before the view is returned; the token request only queues work, and
        // its answer fills qiNiuToken later.
        inflate = inflater.inflate(R.layout.fragment_show, container, false);
        initView(inflate);
        getQiNiuToken();
        return inflate;
    }

    private void initView(View view) {
        // The ImageSize below is read before the view has been laid out, so its width and height
        // are typically 0; setDefaultData uses the same ImageSize to build memory-cache keys.
        picImgView = (ImageView) view.findViewById(R.id.pic_img);
        imageSize = new ImageSize(picImgView.getWidth(), picImgView.getHeight());
        videoImgView = (ImageView) view.findViewById(R.id.video_img);
        audio_time = (TextView) view.findViewById(R.id.audio_time);
        audioPlayLayout = (RelativeLayout) view.findViewById(R.id.audio_show);
        picImgView.setOnClickListener(this);
        videoImgView.setOnClickListener(this);
        mVideoTag = (ImageView) view.findViewById(R.id.video_tag);
        //语音事件处理
        audioBtn = (AudioRecorderButton) view.findViewById(R.id.btn_speak);
        // Called when a recording ends: the label updates at once, while the profile post and the
        // hiding of the record button wait for the Qiniu upload to succeed.
        audioBtn.setAudioFinishRecorderListenter(new AudioRecorderButton.AudioFinishRecorderListenter() {

            @Override
            public void onFinish(float seconds, final String filePath) {
                // Seconds are rounded to the nearest whole number, so 11.6 becomes 12 and 11.4
                // becomes 11; the same value goes into the key and the label.
                int inttime = Math.round(seconds);
                //获取token进行上传
                audio_qiniukey = "http://cdn.showapp.example/" + filePath + "_" + inttime + ".mp3";
                uploadManager.put(filePath, filePath + "_" + inttime + ".mp3", qiNiuToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // On a failed upload nothing is posted and the record button stays
                                // visible, although the label and play area below are already
                                // shown.
                                if (info.isOK()) {
                                    //上传到发送Form表单上传数据
                                    uploadAudioData();
                                    audioBtn.setVisibility(View.GONE);
                                }
                            }
                        }, null);
                // The label reads the fixed prefix followed by the seconds and a double-quote
                // mark, e.g. 12 seconds gives the prefix, 12 and ".
                String oneAudio = "一段录音/";
                audio_time.setText(oneAudio + inttime + "\"");
                audio_time.setVisibility(View.VISIBLE);
                audioPlayLayout.setVisibility(View.VISIBLE);
            }
        });
        //图片设置
        setDefaultData();
    }

    private void setDefaultData() {
        // When no cached profile exists this whole block is skipped, leaving default views; only
        // the video click listener below is still attached.
        if (userAllInfo != null) {
            String image = userAllInfo.getImage();
            String audio = userAllInfo.getAudio();
            String video = userAllInfo.getVideo();
            String videoImage = userAllInfo.getVideoImage();
            //图片显示
            pic_qiniukeys = image;
            audio_qiniukey = audio;
            //显示从网络获取的图片
            if (!TextUtils.isEmpty(pic_qiniukeys)) {
                // Universal Image Loader fetches the picture asynchronously; the listener's start
                // callback shows an already-cached copy at once.
                ImageLoader.getInstance().displayImage(pic_qiniukeys, picImgView, null, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String contentUri, View view) {
                        // The cache key combines the URI and imageSize, so a hit needs the same
                        // size that was used when the bitmap was cached.
                        String memoryCacheKey = MemoryCacheUtils.generateKey(contentUri, imageSize);
                        Bitmap bmp = ImageLoader.getInstance().getMemoryCache().get(memoryCacheKey);
                        // A recycled bitmap cannot be drawn, so it is skipped and the normal load
                        // fills the view instead.
                        if (bmp != null && !bmp.isRecycled()) {
                            picImgView.setVisibility(View.VISIBLE);
                            picImgView.setImageBitmap(bmp);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });
            } else {
                // With no picture URL, the placeholder is set as the background rather than the
                // image content.
                picImgView.setBackgroundResource(R.mipmap.bg_image);
            }
            //音频显示
            if (!TextUtils.isEmpty(audio_qiniukey)) {
                audioPlayLayout.setVisibility(View.VISIBLE);
                audioBtn.setVisibility(View.GONE);
                // The seconds are the text between the last "_" and the last "." of the URL, so a
                // URL ending "_12.mp3" yields "12"; a URL without "_" keeps the layout's default
                // label.
                if (audio.contains("_")) {
                    int index_ = audio.lastIndexOf("_");
                    int index_point = audio.lastIndexOf(".");
                    String substring = audio.substring(index_ + 1, index_point);
                    String oneAudio = "一段录音/";
                    audio_time.setText(oneAudio + substring + "\"");
                }
                // Set in both cases where audio exists, whether or not the length could be parsed.
                audioPlayLayout.setBackgroundResource(R.mipmap.bg_record);
            } else {
                audioPlayLayout.setVisibility(View.GONE);
                audioBtn.setVisibility(View.VISIBLE);
            }
            // Attached even when no audio exists; the popup then still offers play, record, clear
            // and cancel.
            audioPlayLayout.setOnClickListener(new View.OnClickListener() {
                //获取用户语音

                @Override
                public void onClick(View v) {
                    showAudioPopupWindow(v);
                    backgroundAlpha(0.5f);
                }
            });
            video_qiniukey = video;
            videoimage_qiniukey = videoImage;
            // The thumbnail URL may be null or empty; Glide then shows the error drawable, which
            // is the same video placeholder.
            Glide.with(getActivity()).load(videoimage_qiniukey)
                    .placeholder(R.mipmap.bg_video)
                    .error(R.mipmap.bg_video)
                    .into(videoImgView);
            //视频
            if (TextUtil.judgeStrNullOr(video)) {
                // The play tag appears when TextUtil.judgeStrNullOr accepts the video URL; the
                // same check gates playback in the play-video case of onClick.
                mVideoTag.setVisibility(View.VISIBLE);
            } else {
                mVideoTag.setVisibility(View.GONE);
                videoImgView.setVisibility(View.VISIBLE);
            }
        }
        // Replaces the listener initView set to this; both routes open the video popup and dim the
        // window.
        videoImgView.setOnClickListener(new View.OnClickListener() {
            //获取用户视频

            @Override
            public void onClick(View v) {
                showVideoPopupWindow(v);
                backgroundAlpha(0.5f);
            }
        });
    }

    /**
     * 获取七牛token
     */
    private void getQiNiuToken() {
        // Volley GET for an upload token; the callbacks run on the main thread, so they may touch
        // fields and show toasts directly.
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.showapp.example/R2houtai/qiniu/getuptoken",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success is detected by the raw body containing the text "200" anywhere,
                        // not by parsing a status field first.
                        if (response != null && response.contains("200")) {
                            Gson gson = new Gson();
                            QiniuInfo qiniuInfo = gson.fromJson(response, QiniuInfo.class);
                            qiNiuToken = qiniuInfo.getData().getResult().getToken();
                            // The token is also stored in the app's shared preferences under
                            // "qiniutoken"; commit writes synchronously.
                            AppInit.getContext().getSp().edit().putString("qiniutoken", qiNiuToken).commit();
                        } else {
                            // On a non-success body the server's message is parsed out with Gson
                            // and shown as a toast.
                            Gson gson = new Gson();
                            QiniuInfo qiniuInfo = gson.fromJson(response, QiniuInfo.class);
                            String msg = qiniuInfo.getMsg();
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only show a toast; qiNiuToken then stays null for the
                // lifetime of this fragment.
                Util.showToastSHORT("获取上传token失败");
            }
        });

        // Added to the app-wide request queue held by AppInit, which sends it asynchronously.
        AppInit.getContext().addToRequestQueue(request);
    }

    /**
     * 点击处理方法
     */
    @Override
    public void onClick(View v) {
        // One handler serves both the fragment's own views and every popup button, dispatching on
        // the view id; most popup actions finish by dismissing their popup.
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // The camera intent is launched first, then the popup is dismissed; the result
                // comes back under code 4.
                takePicture();
                dismissMyPopupWindow(
                        picturePopupWindow, layout_picture);
                break;
            case R.id.btn_cancel:
                dismissMyPopupWindow(
                        picturePopupWindow, layout_picture);
                break;
            case R.id.check_btn:
                // The pager's static size is set before launch: width -1 with the current view
                // height.
                ImagePagerActivity.imageSize = new ImageSize(-1, picImgView.getHeight());
                ArrayList<String> itemlist = new ArrayList<>();
                // A single-item list opened at index 0; the pager shows only the current picture.
                itemlist.add(pic_qiniukeys);
                ImagePagerActivity.startImagePagerActivity(getActivity(), itemlist, 0);
                dismissMyPopupWindow(
                        picturePopupWindow, layout_picture);
                break;
            case R.id.btn_pick_photo:
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started from this fragment, so the result comes back to its own
                // onActivityResult.
                startActivityForResult(intent, GALLEY_SELECT_IMAGE);
                dismissMyPopupWindow(
                        picturePopupWindow, layout_picture);
                break;
            case R.id.btn_photo_clear:
                // An empty string, not null, so the next picture popup hides its view and clear
                // rows; the empty value is then posted as the new "image".
                pic_qiniukeys = "";
                //数据清空上传
                uploadPicData();
                picImgView.setImageResource(R.mipmap.bg_image);
                dismissMyPopupWindow(
                        picturePopupWindow, layout_picture);
                break;
            case R.id.pic_img:
                showPicturePopupWindow(v);
                backgroundAlpha(0.5f);
                break;
            case R.id.video_img:
                showVideoPopupWindow(v);
                backgroundAlpha(0.5f);
                break;
            case R.id.btn_record_video://录制视频
                takeVedio();
                dismissMyPopupWindow(
                        videoPopupWindow, layout_video);
                break;
            case R.id.btn_pick_video:
                Intent inten = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(inten, GALLEY_SELECT_VIDEO);
                dismissMyPopupWindow(
                        videoPopupWindow, layout_video);
                break;
            case R.id.btn_video_cancel:
                // The layout is hidden here before dismissMyPopupWindow hides it again.
                layout_video.setVisibility(View.GONE);
                dismissMyPopupWindow(
                        videoPopupWindow, layout_video);
                break;
            case R.id.btn_play_video:
                // 本地文件存在时播放本地视频, 否则播放网络视频
                if (TextUtil.judgeStrNullOr(video_qiniukey)) {
                    // video_qiniukey is built as the CDN prefix plus the local path, and the fixed
                    // marker ends that prefix, so element 1 is the local path; playback uses the
                    // file if it still exists, otherwise the remote URL.
                    String[] split = video_qiniukey.split("example/");
                    File videoFile = new File(split[1]);
                    if (videoFile.exists()) {
                        startActivity(TextUtil.getVideoFileIntent(videoFile));
                    } else {
                        startActivity(TextUtil.getVideoFileIntent(video_qiniukey));
                    }
                }
                dismissMyPopupWindow(
                        videoPopupWindow, layout_video);
                break;
            case R.id.btn_video_clear:
                // Both URLs are emptied together, so the video popup hides its play and clear rows
                // afterwards, and the empty pair is posted.
                video_qiniukey = "";
                videoimage_qiniukey = "";
                uploadVideoData();
                mVideoTag.setVisibility(View.GONE);
                videoImgView.setImageResource(
                        R.mipmap.bg_video);
                dismissMyPopupWindow(
                        videoPopupWindow, layout_video);
                break;
            case R.id.btn_audio_play://播放网络音频
                // The cached profile's audio wins when non-null; a just-recorded clip is used only
                // when the profile had none. userAllInfo must be non-null here.
                if (userAllInfo.getAudio() != null) {
                    playAudio(userAllInfo.getAudio());
                } else {
                    playAudio(audio_qiniukey);
                }
                dismissMyPopupWindow(
                        audioPopupWindow, layout_audio);
                break;
            case R.id.btn_record_audio:
                // Swaps the play area for the recorder button; the new recording replaces the clip
                // once onFinish's upload succeeds.
                audioPlayLayout.setVisibility(View.GONE);
                audioBtn.setVisibility(View.VISIBLE);
                audioBtn.setBackgroundResource(
                        R.mipmap.bg_audio);
                dismissMyPopupWindow(
                        audioPopupWindow, layout_audio);
                break;
            case R.id.btn_audio_clear:
                // Empties the key and posts it, so the server's "voice" value becomes an empty
                // string.
                audio_qiniukey = "";
                //上传数据
                uploadAudioData();
                audioPlayLayout.setVisibility(View.GONE);
                audioBtn.setVisibility(View.VISIBLE);
                audioBtn.setBackgroundResource(
                        R.mipmap.bg_audio);
                dismissMyPopupWindow(
                        audioPopupWindow, layout_audio);
                break;
            case R.id.btn_audio_cancel:
                dismissMyPopupWindow(
                        audioPopupWindow, layout_audio);
                break;
            default:
                break;
        }
    }

    // 获取最顶层的fragment, 用于弹出系统照相机
    private Fragment getRootFragment() {
        // Walks up the parent-fragment chain to the topmost fragment; the first getParentFragment
        // must return non-null, so this only works for a nested fragment.
        Fragment rootFragment = getParentFragment();
        while (rootFragment.getParentFragment() != null) {
            rootFragment = rootFragment.getParentFragment();
        }
        return rootFragment;
    }

    /**
     * 处理拍照、相册选图、拍摄视频及相册选视频的返回结果
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The four branches are independent if blocks, each keyed on its own request code.
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the camera request from takePicture; the photo was written to tempFile, not
        // returned in data.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (tempFile != null && tempFile.exists()) {
                    // 压缩方式读到内存
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // 图片大小为原始的1/4
                    bitmapOptions.inSampleSize = 4;
                    // The EXIF orientation is read from the full file, then the decoded bitmap is
                    // rotated so the preview shows upright.
                    int degree = readPictureDegree(tempFile.getAbsolutePath());
                    Bitmap bitmap;
                    bitmap = BitmapFactory.decodeFile(tempFile.getPath(), bitmapOptions);
                    bitmap = rotaingImageView(degree, bitmap);
                    // 更新数据
                    uploadManager.put(tempFile.getAbsolutePath(), tempFile.getAbsolutePath(), qiNiuToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                pic_qiniukeys = "http://cdn.showapp.example/" + key;
                                //不支持多图暂时只有一张
                                //数据更新上传
                                uploadPicData();
                            }
                        }
                    }, null);
                    // 显示在页面上
                    picImgView.setImageBitmap(bitmap);
                }

            }
        }
        // 获取相册
        if (requestCode == GALLEY_SELECT_IMAGE) {
            // A cancelled pick or missing data leaves everything unchanged.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Asks the media provider for the file path column of the chosen image; a null
                // cursor ends the handling silently.
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor == null) {
                    return;
                }
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Null when the cursor has no row or the column is missing, and in both cases the
                // method returns before uploading.
                String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                if (picturePath == null) {
                    return;
                }

                Bitmap bitmap;
                // A scaled-down bitmap is used for the preview, while the original file at
                // picturePath is what gets uploaded.
                bitmap = Util.getSmallBitmap(picturePath);
                // The profile is posted with the URL built from the returned key once the upload
                // succeeds; the key equals picturePath.
                pic_qiniukeys = "http://cdn.showapp.example/" + picturePath;
                uploadManager.put(picturePath, picturePath, qiNiuToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            pic_qiniukeys = "http://cdn.showapp.example/" + key;
                            //数据更新上传
                            uploadPicData();
                        }
                    }
                }, null);
                // Shown immediately; pic_qiniukeys already holds the expected URL, so a popup
                // opened before the upload finishes offers view and clear.
                picImgView.setImageBitmap(bitmap);
            }
        }
        // 拍摄视频上传
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Uri uri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null,
                    null, null);
            // On a fresh cursor moveToNext moves to the first row, so this returns when there is
            // no cursor or no row.
            if ((cursor == null) || (!cursor.moveToNext())) {
                return;
            }
            Bitmap bitmap;
            // The Thumbnails _ID constant resolves to the shared _id column, which here holds the
            // video row's id passed to getThumbnail.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Thumbnails._ID));
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

            // MICRO_KIND asks the media store for its smallest square thumbnail, which becomes
            // both the preview and the uploaded image.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(getActivity()
                    .getContentResolver(), id,
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            // getCurrentTime has minute resolution ("yyyyMMdd_HHmm"). It is read once and reused
            // to build the upload path, so the path always names the file saveBitmap just wrote.
            String thumbTime = getCurrentTime();
            // Writes the thumbnail under a name built from thumbTime; the upload below rebuilds
            // the same path from FileUtil.SDPATH, thumbTime and ".JPEG".
            FileUtil.saveBitmap(bitmap, thumbTime);

            File file2 = new File(rootPath);
            // A provisional URL set before the upload; the completion handler rebuilds it from the
            // returned key, which equals the same path.
            videoimage_qiniukey = "http://cdn.showapp.example/" + FileUtil.SDPATH + thumbTime + ".JPEG";
            uploadManager.put(FileUtil.SDPATH + thumbTime + ".JPEG", FileUtil.SDPATH + thumbTime + ".JPEG", qiNiuToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // The thumbnail URL is rebuilt from the returned key and the profile
                            // is posted only when the upload succeeds.
                            if (info.isOK()) {
                                videoimage_qiniukey = "http://cdn.showapp.example/" + key;
                                uploadVideoData();
                            }
                        }
                    }, null);
            // The video URL is the CDN prefix plus the local path; the video file itself is not
            // put through uploadManager here, its path goes to VideoService in the "filePath"
            // extra.
            video_qiniukey = "http://cdn.showapp.example/" + filePath;

            Intent service_intent = new Intent(getActivity(), VideoService.class);
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            service_intent.putExtras(bundle);
            getActivity().startService(service_intent);
            videoImgView.setImageBitmap(bitmap);
            mVideoTag.setVisibility(View.VISIBLE);
            mVideoTag.setBackgroundResource(R.mipmap.icon_play);
            // Closed only on this path; the early return above happens before any row is read.
            cursor.close();
        }
        //相册选取视频上传
        if (requestCode == GALLEY_SELECT_VIDEO) {
            // Gallery video pick; a cancelled pick or null data is ignored.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();// 获得用户选择的视频的URI
                /**
                 * 获得视频信息
                 */
                String[] proj = new String[]{MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.MIME_TYPE,
                        MediaStore.Video.Media.DURATION};

                // managedQuery ties the cursor to the activity's lifecycle, so it is not closed in
                // this method.
                video_cursor = getActivity().managedQuery(uri, proj, null, null, null);

                // The first row is assumed to exist; the columns are then read by name with
                // getColumnIndexOrThrow.
                video_cursor.moveToFirst();
                Bitmap bitmap;
                String filePath = video_cursor.getString(video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String videoTime = video_cursor.getString(video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                File videofile = new File(filePath);
                // DURATION is in milliseconds: "12500" gives 12.5, rounded to 13, producing 13
                // followed by a quote mark; an empty value is treated as "0".
                String volume = String.valueOf(Math.round(Integer.valueOf(TextUtils.isEmpty(videoTime) ? "0" : videoTime) / 1000D) + "\"");


                // The thumbnail comes from the file path through TextUtil rather than from the
                // media store thumbnail table.
                bitmap = TextUtil.getVideoThumbnail(filePath);

                // Read once so the saved file name, the provisional URL and the upload path all
                // use the same minute stamp.
                String thumbTime = getCurrentTime();
                videoimage_qiniukey = "http://cdn.showapp.example/" + FileUtil.SDPATH + thumbTime + ".JPEG";
                FileUtil.saveBitmap(bitmap, thumbTime);
                // Same rule as the camera branch: this path must rebuild the exact name
                // FileUtil.saveBitmap used, so getCurrentTime is read once.
                uploadManager.put(FileUtil.SDPATH + thumbTime + ".JPEG", FileUtil.SDPATH + thumbTime + ".JPEG", qiNiuToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    videoimage_qiniukey = "http://cdn.showapp.example/" + key;
                                    uploadVideoData();
                                }
                            }
                        }, null);
                // Same scheme as the camera branch: prefix plus local path, with the file handed
                // to VideoService below.
                video_qiniukey = "http://cdn.showapp.example/" + filePath;

                Intent service_intent = new Intent(getActivity(), VideoService.class);
                Bundle bundle = new Bundle();
                bundle.putString("filePath", filePath);
                service_intent.putExtras(bundle);
                getActivity().startService(service_intent);
                videoImgView.setImageBitmap(bitmap);
                mVideoTag.setVisibility(View.VISIBLE);
                mVideoTag.setBackgroundResource(R.mipmap.icon_play);
            }
        }
    }

    /**
     * Required override from BaseFragment; this fragment wires its listeners in initView and the
     * popup builders instead.
     */
    @Override
    public void initEvents() {

    }

    /**
     * 上传图片数据
     */
    private void uploadPicData() {
        // Posts only the "image" field; success is the response body containing "200", after which
        // the cached profile gets the new URL and is saved through LoginManager.
        RequestParams params = new RequestParams();
        params.add("image", pic_qiniukeys);
        HttpUtil.post("https://www.showapp.example/R2houtai/user/updateuserinfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("更新失败，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Any other body is parsed as a Tongyong message and shown as a toast; the cached
                // profile is left unchanged.
                if (responseString.contains("200")) {
                    if (userAllInfo != null) {
                        userAllInfo.setImage(pic_qiniukeys);
                        LoginManager.modifyUserAllInfo(userAllInfo);
                    }
                } else {
                    Gson gson = new Gson();
                    Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                    String msg = tongyong.getMsg();
                    Util.showToastSHORT(msg);
                }
            }
        });
    }

    /**
     * 上传声音数据
     */
    private void uploadAudioData() {
        // Same flow as uploadPicData, but sends the "voice" field and updates the cached audio
        // URL.
        RequestParams params = new RequestParams();
        params.add("voice", audio_qiniukey);
        HttpUtil.post("https://www.showapp.example/R2houtai/user/updateuserinfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("更新失败，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString.contains("200")) {
                    if (userAllInfo != null) {
                        userAllInfo.setAudio(audio_qiniukey);
                        LoginManager.modifyUserAllInfo(userAllInfo);
                    }
                } else {
                    Gson gson = new Gson();
                    Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                    String msg = tongyong.getMsg();
                    Util.showToastSHORT(msg);
                }
            }
        });
    }

    /**
     * 上传视频数据
     */
    private void uploadVideoData() {
        // Sends the video URL and thumbnail URL together, so clearing or replacing one always
        // posts both values.
        RequestParams params = new RequestParams();
        params.add("video", video_qiniukey);
        params.add("videoimage", videoimage_qiniukey);
        HttpUtil.post("https://www.showapp.example/R2houtai/user/updateuserinfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("更新失败，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("上传图片成功————", "success:" + responseString);
                if (responseString.contains("200")) {
                    if (userAllInfo != null) {
                        userAllInfo.setVideo(video_qiniukey);
                        userAllInfo.setVideoImage(videoimage_qiniukey);
                        LoginManager.modifyUserAllInfo(userAllInfo);
                    }
                } else {
                    Gson gson = new Gson();
                    Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                    String msg = tongyong.getMsg();
                    Util.showToastSHORT(msg);
                }
            }
        });
    }

    /**
     * The frame animation started on the playback indicator; playAudio replaces it on each call.
     */
    private AnimationDrawable anim;
    /**
     * The indicator view currently animating; it is reset to the static icon before a new playback
     * starts.
     */
    private View mAnimVIew;

    /**
     * 播放语音
     */
    private void playAudio(String name) {
        //判断语音地址是否为空
        if (name != null) {
            // A previous playback's indicator is put back to the static icon before the new one
            // starts.
            if (mAnimVIew != null) {
                mAnimVIew.setBackgroundResource(R.mipmap.icon_sounda);
                mAnimVIew.setVisibility(View.VISIBLE);
                mAnimVIew = null;
            }

            // Looked up in the activity's view tree, not in this fragment's inflated view.
            mAnimVIew = getActivity().findViewById(R.id.id_recorder_anim);
            mAnimVIew.setVisibility(View.VISIBLE);
            mAnimVIew.setBackgroundResource(R.drawable.play_anim);
            // The cast relies on play_anim, just set as the background, being an animation
            // drawable.
            anim = (AnimationDrawable) mAnimVIew.getBackground();
            anim.start();
            // On completion the indicator returns to the static icon and the record button stays
            // hidden.
            MediaManage.playSound(name, new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mAnimVIew.setBackgroundResource(R.mipmap.icon_sounda);
                    audioBtn.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 拍摄视频接口
     */
    private void takeVedio() {
        Intent intent_video = new Intent(
                MediaStore.ACTION_VIDEO_CAPTURE);
        // A video quality extra of 1 requests the high-quality capture setting.
        intent_video.putExtra(
                MediaStore.EXTRA_VIDEO_QUALITY, VIDEO_CAPTURE);
        // The result comes back to onActivityResult under code 100.
        startActivityForResult(
                intent_video, 100);
    }

    private void takePicture() {
        // Ensures the photo directory under external storage exists before creating the target
        // file inside it.
        File file = new File(rootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The timestamped file is created empty first; the camera app writes the full-size photo
        // into it through EXTRA_OUTPUT.
        tempFile = new File(file, getPhotoFileName());
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // If the file cannot be created the camera is not launched, and tempFile keeps
                // pointing at the file that failed.
                Toast.makeText(getActivity(), "照片创建失败!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent take_intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        take_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // Code 4 sends the result to the camera branch of onActivityResult, which reads tempFile
        // rather than data.
        startActivityForResult(take_intent,
                4);
    }

    private void showPicturePopupWindow(View view) {
        // Each popup builder inflates fresh content into the shared contentView field, so it holds
        // whichever popup was opened last.
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_picturepopupwindow, null);
        layout_picture = (LinearLayout) contentView.findViewById(R.id.pop_layout_picture);

        picCheckLayout = (LinearLayout) contentView.findViewById(R.id.pic_check_layout);
        picClearLayout = (LinearLayout) contentView.findViewById(R.id.pic_clear_layout);

        // Only an exactly empty string hides the view and clear rows; a null key, as when the
        // profile has no image, leaves them visible.
        if ("".equals(pic_qiniukeys)) {
            picCheckLayout.setVisibility(View.GONE);
            picClearLayout.setVisibility(View.GONE);
        } else {
            picCheckLayout.setVisibility(View.VISIBLE);
            picClearLayout.setVisibility(View.VISIBLE);
        }

        Button btn_take_photo = (Button) contentView
                .findViewById(R.id.btn_take_photo);
        Button btn_pick_photo = (Button) contentView
                .findViewById(R.id.btn_pick_photo);
        View btn_clear = contentView.findViewById(R.id.btn_photo_clear);
        View btn_check = contentView.findViewById(R.id.check_btn);

        btn_clear.setOnClickListener(this);
        btn_check.setOnClickListener(this);

        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);

        // The final true makes the window focusable from creation, so it takes key and touch focus
        // while shown.
        picturePopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        picturePopupWindow.setTouchable(true);
        picturePopupWindow.setFocusable(true);

        // The interceptor only logs and returns false, so touches are delivered to the popup
        // normally.
        picturePopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("ShowPopup", "onTouch : ");
                return false;
            }
        });
        // A background drawable is set so the outside-touch dismissal below takes effect on older
        // platform versions.
        picturePopupWindow.setBackgroundDrawable(getActivity()
                .getResources().getDrawable(R.color.transparent));
        // 设置点击窗口外边窗口消失
        picturePopupWindow.setOutsideTouchable(true);
        // Every way of closing the popup, including an outside tap, restores full window
        // brightness.
        picturePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // 在底部居中显示popWindow
        picturePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the audio popup the same way as the picture popup, but none of its rows are hidden.
     */
    private void showAudioPopupWindow(View view) {
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_audiopopupwindow, null);

        layout_audio = (LinearLayout) contentView.findViewById(R.id.pop_layout_audio);

        View btn_play_audio = contentView.findViewById(R.id.btn_audio_play);

        View btn_record = contentView.findViewById(R.id.btn_record_audio);
        View btn_clear = contentView.findViewById(R.id.btn_audio_clear);
        View btn_cancel = contentView.findViewById(R.id.btn_audio_cancel);
        btn_clear.setOnClickListener(this);
        btn_play_audio.setOnClickListener(this);
        btn_record.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        audioPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        audioPopupWindow.setTouchable(true);
        audioPopupWindow.setFocusable(true);

        audioPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("ShowPopup", "onTouch : ");
                return false;
            }
        });
        audioPopupWindow.setBackgroundDrawable(getActivity()
                .getResources().getDrawable(R.color.transparent));
        // 设置点击窗口外边窗口消失
        audioPopupWindow.setOutsideTouchable(true);
        audioPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // 在底部居中显示popWindow
        audioPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showVideoPopupWindow(View view) {
        // Builds the video popup; the clear and play rows depend on the current URLs.
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layou_videopopupwindow, null);

        layout_video = (LinearLayout) contentView.findViewById(R.id.pop_layout_video);

        LinearLayout videoClearLayout = (LinearLayout) contentView.findViewById(R.id.video_clear_layout);
        LinearLayout videoPlayLayout = (LinearLayout) contentView.findViewById(R.id.video_play_layout);

        View btn_video = contentView
                .findViewById(R.id.btn_record_video);
        View btn_play_video = contentView
                .findViewById(R.id.btn_play_video);
        View btn_video_pick = contentView
                .findViewById(R.id.btn_pick_video);
        View btn_video_clear = contentView.findViewById(R.id.btn_video_clear);
        View btn_cancel = contentView.findViewById(R.id.btn_video_cancel);
        btn_video.setOnClickListener(this);
        btn_play_video.setOnClickListener(this);
        btn_video_pick.setOnClickListener(this);
        btn_video_clear.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // Both the video URL and the thumbnail URL must be non-empty before play and clear are
        // offered.
        if (TextUtils.isEmpty(video_qiniukey) || TextUtils.isEmpty(videoimage_qiniukey)) {
            videoClearLayout.setVisibility(View.GONE);
            videoPlayLayout.setVisibility(View.GONE);
        } else {
            videoClearLayout.setVisibility(View.VISIBLE);
            videoPlayLayout.setVisibility(View.VISIBLE);
        }

        videoPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        videoPopupWindow.setTouchable(true);
        videoPopupWindow.setFocusable(true);

        videoPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("ShowPopup", "onTouch : ");
                return false;
            }
        });
        videoPopupWindow.setBackgroundDrawable(getActivity()
                .getResources().getDrawable(R.color.transparent));
        // 设置点击窗口外边窗口消失
        videoPopupWindow.setOutsideTouchable(true);
        videoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // 在底部居中显示popWindow
        videoPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Changes the alpha of the whole activity window, so 0.5 dims everything behind the popup and
     * 1.0 restores it; it needs the fragment to be attached.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 弹出框消失
     */
    private void dismissMyPopupWindow(PopupWindow mPopupWindow, LinearLayout mPopLayout) {
        // The window must be non-null because isShowing is called on it directly; the layout alone
        // is null-checked.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (null != mPopLayout) {
            mPopLayout.setVisibility(View.GONE);
        }
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal, giving names of the form IMG_yyyyMMdd_HHmmss.jpg; two
        // photos in the same second share a name and the existing file is reused.
        SimpleDateFormat dateFormate = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormate.format(date) + ".jpg";
    }

    /**
     * 读取照片旋转角度
     */
    private static int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, flipped or missing
        // orientations and any read error give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    private static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // Rotates about the origin and then builds a new bitmap from the whole source; filtering
        // is on, so non-right-angle rotations are smoothed.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        // Minute resolution, so two thumbnails saved within the same minute get the same name.
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyyMMdd_HHmm");
        String time = dateFormate.format(date);
        return time;
    }


    @Override
    public void onDestroy() {
        // Drops the references to views, popups, URLs and the token, then releases MediaManage's
        // playback.
        super.onDestroy();
        if (picImgView != null) {
            picImgView = null;
        }
        if (audioBtn != null) {
            audioBtn = null;
        }
        if (videoImgView != null) {
            videoImgView = null;
        }
        if (picturePopupWindow != null) {
            picturePopupWindow = null;
        }
        if (videoPopupWindow != null) {
            videoPopupWindow = null;
        }
        if (audioPopupWindow != null) {
            audioPopupWindow = null;
        }
        if (layout_picture != null) {
            layout_picture = null;
        }
        if (picCheckLayout != null) {
            picCheckLayout = null;
        }
        if (layout_audio != null) {
            layout_audio = null;
        }
        if (picClearLayout != null) {
            picClearLayout = null;
        }
        if (tempFile != null) {
            tempFile = null;
        }
        if (pic_qiniukeys != null) {
            pic_qiniukeys = null;
        }
        if (audio_qiniukey != null) {
            audio_qiniukey = null;
        }
        if (video_qiniukey != null) {
            video_qiniukey = null;
        }
        if (videoimage_qiniukey != null) {
            videoimage_qiniukey = null;
        }
        if (qiNiuToken != null) {
            qiNiuToken = null;
        }
        if (audio_time != null) {
            audio_time = null;
        }
        if (audioPlayLayout != null) {
            audioPlayLayout = null;
        }
        if (mVideoTag != null) {
            mVideoTag = null;
        }
        if (anim != null) {
            anim = null;
        }
        MediaManage.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is resumed and paused along with the fragment's own lifecycle.
        MediaManage.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaManage.pause();
    }

    /**
     * The value passed as EXTRA_VIDEO_QUALITY by takeVedio.
     */
    private static final int VIDEO_CAPTURE = 1;
    /**
     * Created in initView and used for memory-cache keys; public, and separate from the static
     * size given to ImagePagerActivity.
     */
    public ImageSize imageSize;
    // 七牛上传相关
    private UploadManager uploadManager = new UploadManager();
    private String fileVideoPath;
    /**
     * Read once when the fragment is constructed and may be null; the upload callbacks update this
     * same object before saving it through LoginManager.
     */
    UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
    /**
     * Content view of the most recently built popup, overwritten by each show method.
     */
    private View contentView;
    /**
     * Directory under external storage where takePicture creates photo files.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath() + "/showdata";

}
