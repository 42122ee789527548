/*
 * Shows and edits a user's profile picture, voice recording, and video with thumbnail inside one
 * fragment. Each medium is captured or picked through a popup menu and an activity result, then
 * uploaded with a Qiniu UploadManager under a token that Volley fetches when the view is created.
 * The prefixed key is then posted to the profile endpoint through HttpUtil, and a response
 * containing 200 mirrors it into the locally stored UserAllInfo. The four key fields are the
 * shared state: initViews reads them from UserAllInfo, capture, pick and clear actions replace
 * them, and uploadPicData, uploadAudioData and uploadVideoData send them. Popups dim the window to
 * half alpha while shown and restore full alpha when dismissed.
 */
package com.dorraria.r2.fragment;

import android.annotation.SuppressLint;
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
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.EN_EditPersonalShowActivity;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.QiniuInfo;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.entity.ResumePersonalShowInfo;
import com.dorraria.r2.helper.AppConfig;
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
 * One onClick serves the buttons of the main layout and of all three popups, and the clicked view
 * id decides the action.
 */
public class ENshowFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the gallery image picker, matched as 72 in onActivityResult.
     */
    public static final int GALLEY_SELECT_IMAGES = 72;
    /**
     * Request code for the gallery video picker, matched in onActivityResult.
     */
    public static final int GALLEY_SELECT_VIDEO = 6060;
    public static final int CAMERA_CAPTURE_PHOT0 = 16;
    /**
     * Shows the profile picture, or the upload placeholder when there is no picture key; clicking
     * it opens the picture popup.
     */
    private ImageView picImageView;
    /**
     * Content of the most recently inflated popup; each show*PopupWindow call replaces it.
     */
    private View contentView;

    /**
     * The Bundle goes through setArguments, and onCreateView reads it back into the arguments
     * field.
     */
    public static ENshowFragment newInstance(Bundle args) {
        ENshowFragment fragment = new ENshowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, and the fragment manager adds it to
        // container.
        View view = inflater.inflate(R.layout.fragment_enshow, container, false);
        arguments = this.getArguments();
        // initViews needs the inflated view because it finds every child view in it and paints
        // each one from the current key fields.
        initViews(view);
        // Uploads read qiNiuToken, which this asynchronous request fills only when its response
        // arrives.
        getQiNiuToken();
        return view;
    }

    private void initViews(View view) {
        // userAllInfo can be null; then the four keys keep their current values, which are null on
        // first creation, and the empty-key branches below run.
        if (userAllInfo!=null){
        pic_qiniukey = userAllInfo.getImage();
         video_qiniukey = userAllInfo.getVideo();
         videoimage_qiniukey = userAllInfo.getVideoImage();
        audio_qiniukey = userAllInfo.getAudio();}
        picImageView = (ImageView) view.findViewById(R.id.en_pic_img);
        picImageView.setOnClickListener(this);
        view.findViewById(R.id.en_show_edit).setOnClickListener(this);

        //录音
        audio_time = (TextView) view.findViewById(R.id.audio_time);
        audioPlayLayout = (RelativeLayout) view.findViewById(R.id.audio_show);
        audioPlayLayout.setOnClickListener(this);
        audioBtn = (AudioRecorderButton) view.findViewById(R.id.en_record_btn);
        uploadVideo = (ImageView) view.findViewById(R.id.enload_video_img);
        uploadVideo.setOnClickListener(this);
        mVideoTag = (ImageView) view.findViewById(R.id.video_tag);
        //是否为空
        if (!TextUtils.isEmpty(pic_qiniukey)) {
            // A stored picture key is loaded into the image view by TextUtil.judgeLocalFile; with
            // no key, the placeholder is set as the background instead.
            TextUtil.judgeLocalFile(pic_qiniukey, picImageView, 100, getContext());
        } else {
            picImageView.setBackgroundResource(R.mipmap.en_upload_img);
        }
        // With a voice key, the player row replaces the record button; without one, only the
        // record button shows.
        if (!TextUtils.isEmpty(audio_qiniukey)) {
            audioPlayLayout.setVisibility(View.VISIBLE);
            audioBtn.setVisibility(View.GONE);
            // Audio keys end in _seconds.mp3, so the text between the last underscore and the last
            // dot is the length, e.g. a key ending rec_5.mp3 yields 5 and the label reads A
            // recording/5".
            if (audio_qiniukey.contains("_")) {
                int i = audio_qiniukey.lastIndexOf("_");
                int index = audio_qiniukey.lastIndexOf(".");
                String time = audio_qiniukey.substring(i + 1, index);
                audio_time.setText("A recording/" + time + "\"");
            }
            audioPlayLayout.setBackgroundResource(R.mipmap.bg_record);
        } else {
            audioPlayLayout.setVisibility(View.GONE);
            audioBtn.setVisibility(View.VISIBLE);
        }
        // Fired when a recording ends: the length is rounded to whole seconds and appended to the
        // uploaded name, so initViews can parse it back later.
        audioBtn.setAudioFinishRecorderListenter(new AudioRecorderButton.AudioFinishRecorderListenter() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Math.round turns 4.6 seconds into 5 and 4.4 seconds into 4.
                int inttime = Math.round(seconds);
                // The key is set before the upload starts, so the player popup can use it at once;
                // the profile is posted only after the upload succeeds.
                audio_qiniukey = "http://media.example/com/" +
                        filePath + "_" + inttime + ".mp3";
                // The upload key is the local path plus _seconds.mp3, the same text that follows
                // the prefix in audio_qiniukey.
                uploadManager.put(filePath, filePath + "_" + inttime + ".mp3", qiNiuToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    // uploadAudioData sends the key set above, and the record
                                    // button hides only after a successful upload.
                                    uploadAudioData();

                                    audioBtn.setVisibility(View.GONE);
                                }
                            }
                        }, null);
                // The label and player row appear right away, without waiting for the upload
                // result.
                audio_time.setText("A recording/" + inttime + "\"");
                audio_time.setVisibility(View.VISIBLE);
                audioPlayLayout.setVisibility(View.VISIBLE);
            }
        });

        // This replaces the fragment listener set on audioPlayLayout above, since a view keeps
        // only the last click listener set on it.
        audioPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioPopupWindow(v);
                backgroundAlpha(0.5f);
            }
        });

        // The video thumbnail and play tag show only when both the video key and the thumbnail key
        // pass TextUtil.judgeStrNullOr.
        if (TextUtil.judgeStrNullOr(video_qiniukey) && TextUtil.judgeStrNullOr(videoimage_qiniukey)) {
            TextUtil.judgeLocalFile(videoimage_qiniukey, uploadVideo, 3, getActivity());
            mVideoTag.setVisibility(View.VISIBLE);
        } else {
            mVideoTag.setVisibility(View.GONE);
            uploadVideo.setVisibility(View.VISIBLE);
        }

        // This replaces the fragment listener set on uploadVideo above; the onClick case for the
        // same id does the same two steps.
        uploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoPopupWindow(v);
                backgroundAlpha(0.5f);

            }
        });
    }
    //获取七牛token
    private void getQiNiuToken() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.example/R2houtai/qiniu/getuptoken", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any body that contains the text 200 counts as success; Gson then maps it onto
                // QiniuInfo to reach the token.
                if (response != null && response.contains("200")) {
                    Gson gson = new Gson();
                    QiniuInfo qiniuInfo = gson.fromJson(response, QiniuInfo.class);
                    qiNiuToken = qiniuInfo.getData().getResult().getToken();
                    // The token is also written to shared preferences under qiniutoken, and commit
                    // writes it synchronously.
                    AppInit.getContext().getSp().edit().putString("qiniutoken", qiNiuToken).commit();
                } else {
                    Gson gson = new Gson();
                    // On a non-200 body, the server message is parsed from the same QiniuInfo
                    // shape and shown as a toast.
                    QiniuInfo qiniuInfo = gson.fromJson(response, QiniuInfo.class);
                    String msg = qiniuInfo.getMsg();
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error leaves qiNiuToken unchanged.
                Util.showToastSHORT("Failed to get upload token");
            }
        });
        AppInit.getContext().addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {

        // Popup button cases end by calling dismissMyPopupWindow with that popup's window and its
        // root layout.
        switch (v.getId()){
            case R.id.btn_take_photo:
                takePicture();
                dismissMyPopupWindow(picturePopupWindow,layout_picture);

                break;
            case R.id.btn_cancel:
                dismissMyPopupWindow(picturePopupWindow,layout_picture);

                break;
            case R.id.check_btn:
                // The pager is sized to full width and the picture view's current height, then
                // opened on a one-item list at index 0.
                ImagePagerActivity.imageSize = new ImageSize(ViewGroup.LayoutParams.MATCH_PARENT,
                        picImageView.getHeight());
                ArrayList<String> itemlist = new ArrayList<>();
                itemlist.add(pic_qiniukey);
                ImagePagerActivity.startImagePagerActivity(getActivity(),
                        itemlist, 0);
                dismissMyPopupWindow(picturePopupWindow,layout_picture);

                break;
            case R.id.btn_pick_photo:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started from this fragment, so its onActivityResult gets request codes 4, 72, 100
                // and 6060.
                ENshowFragment.this.startActivityForResult(intent, GALLEY_SELECT_IMAGES);
                dismissMyPopupWindow(picturePopupWindow,layout_picture);
                break;
            case R.id.btn_photo_clear:
                // The placeholder is shown at once, while the stored profile changes only when the
                // server reports success.
                pic_qiniukey="";
                uploadPicData();
                picImageView.setImageResource(R.mipmap.en_upload_img);
                dismissMyPopupWindow(picturePopupWindow,layout_picture);
                break;
            case R.id.en_show_edit:
                // The personal show editor, prefilled with what this tab shows; it answers 1040.
                ResumePersonalShowInfo showInfo = new ResumePersonalShowInfo();
                showInfo.setImage(pic_qiniukey);
                showInfo.setAudio(audio_qiniukey);
                showInfo.setVideo(video_qiniukey);
                showInfo.setVideoImage(videoimage_qiniukey);
                Intent showIntent = new Intent(getActivity(), EN_EditPersonalShowActivity.class);
                showIntent.putExtra("personalShow", showInfo);
                startActivityForResult(showIntent, AppConfig.EN_REQUEST_CODE_PERSONALSHOW);
                break;
            case R.id.en_pic_img:
                // Shows the picture popup and dims the window; the popup's dismiss listener
                // restores full alpha.
                showPicturePopupWindow(v);
                backgroundAlpha(0.5f);
                break;
            case R.id.enload_video_img:
                showVideoPopupWindow(v);
                backgroundAlpha(0.5f);
                break;
            case R.id.btn_record_video:
                takeVedio();
                dismissMyPopupWindow(videoPopupWindow,layout_video);
                break;
            case R.id.btn_pick_video:
                Intent inten = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                ENshowFragment.this.startActivityForResult(inten, GALLEY_SELECT_VIDEO);
                dismissMyPopupWindow(videoPopupWindow,layout_video);
                break;
            case R.id.btn_video_cancel:
                // The layout is hidden here, and dismissMyPopupWindow hides it again when it is
                // non-null.
                layout_video.setVisibility(View.GONE);
                dismissMyPopupWindow(videoPopupWindow,layout_video);
                break;

            case R.id.btn_play_video:
                if (TextUtil.judgeStrNullOr(video_qiniukey)) {
                    // Every video key here is the media prefix, which ends in com/, followed by a
                    // local path or upload key, so split[1] is the text after the first com/, that
                    // is, the local path when the path holds no com/ itself.
                    String[] split = video_qiniukey.split("com/");
                    File file = new File(split[1]);
                    // A file still on the device is played from disk; otherwise the full key is
                    // handed to the viewer intent.
                    if (file.exists()) {
                        startActivity(TextUtil.getVideoFileIntent(file));
                    } else {
                        startActivity(TextUtil.getVideoFileIntent(video_qiniukey));
                    }
                }
                dismissMyPopupWindow(videoPopupWindow,layout_video);

                break;
            case R.id.btn_video_clear:
                // Both video fields are cleared together, so uploadVideoData posts two empty
                // values.
                video_qiniukey = "";
                videoimage_qiniukey = "";
                uploadVideoData();
                mVideoTag.setVisibility(View.GONE);
                uploadVideo.setImageResource(R.mipmap.en_videos);
                dismissMyPopupWindow(videoPopupWindow,layout_video);
                break;

            case R.id.btn_audio_play:
                // Plays whatever the voice key holds; playAudio does nothing for null.
                playAudio(audio_qiniukey);
                dismissMyPopupWindow(audioPopupWindow,layout_audio);

                break;
            case R.id.btn_record_audio:
                // The current key is kept until a new recording finishes and onFinish replaces it.
                audioPlayLayout.setVisibility(View.GONE);
                audioBtn.setVisibility(View.VISIBLE);
                audioBtn.setBackgroundResource(R.mipmap.en_records);
                dismissMyPopupWindow(audioPopupWindow,layout_audio);
                break;
            case R.id.btn_audio_clear:
               // Clearing posts an empty voice value and brings back the record button with its
               // idle background.
               audio_qiniukey="";
                uploadAudioData();
                audioPlayLayout.setVisibility(View.GONE);
                audioBtn.setVisibility(View.VISIBLE);
                audioBtn.setBackgroundResource(R.mipmap.en_records);
                dismissMyPopupWindow(audioPopupWindow,layout_audio);

                break;
            case R.id.btn_audio_cancel:
                dismissMyPopupWindow(audioPopupWindow,layout_audio);

                break;


        }

    }
    @Override
    public void initEvents() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three-argument form is used for results of activities that this fragment itself
        // started.
        super.onActivityResult(requestCode, resultCode, data);
        // The personal show editor saved: keep and show what it saved.
        if (resultCode == AppConfig.EN_RESULT_CODE_PERSONALSHOW) {
            if (userAllInfo != null) {
                // The editor returns the audio key under the extra voice, which matches the field
                // name the profile endpoint uses.
                userAllInfo.setImage(data.getStringExtra("image"));
                userAllInfo.setAudio(data.getStringExtra("voice"));
                userAllInfo.setVideo(data.getStringExtra("video"));
                userAllInfo.setVideoImage(data.getStringExtra("videoimage"));
                EnglishManager.modifyUserAllInfo(userAllInfo);
            }
            // The placeholders are reset first so that initViews repaints only from the updated
            // keys.
            picImageView.setImageResource(R.mipmap.en_upload_img);
            uploadVideo.setImageResource(R.mipmap.en_videos);
            // getView returns the root inflated in onCreateView, and initViews re-reads the keys
            // from userAllInfo.
            initViews(getView());
        }
        //拍照
        if (requestCode == 4) {
            if (resultCode == getActivity().RESULT_OK) {
                // tempFile was set by takePicture and holds the full-size photo that the camera
                // wrote through EXTRA_OUTPUT.
                if (tempFile != null && tempFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 8 decodes one pixel in eight along each side, e.g.
                    // 4000x3000 becomes 500x375, which is only for the preview.
                    options.inSampleSize = 8;
                    // The EXIF angle is read from the file on disk, because the decoded bitmap
                    // carries no orientation.
                    int degree = readPictureDegree(tempFile.getAbsolutePath());
                    Bitmap bs = BitmapFactory.decodeFile(tempFile.getPath(),
                            options);
                    bs = rotaingImageView(degree, bs);

                    // The full file, not the preview, is uploaded, and its absolute path doubles
                    // as the storage key.
                    uploadManager.put(tempFile.getAbsolutePath(), tempFile.getAbsolutePath(),
                            qiNiuToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    if (info.isOK()) {
                                        pic_qiniukey = "http://media.example/com/" + key;
                                        uploadPicData();
                                    }
                                }

                            }, null);
                    // The preview is shown before the upload completes, whatever the outcome.
                    picImageView.setImageBitmap(bs);

                }
            }
        }
        //选择图片
        if (requestCode == 72) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // Only the DATA column, the file path, is requested for the picked image.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // A null cursor, a missing column or a null path ends onActivityResult, so
                    // nothing is shown or uploaded.
                    if (cursor == null) {
                        return;
                    }
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePaths = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (picturePaths == null) {
                        return;
                    }

                    Bitmap bs = Util.getSmallBitmap(picturePaths);
                    // The key is set to the local path before the upload so that the viewer works
                    // at once; on success it is rebuilt from the returned key, which is the same
                    // path.
                    pic_qiniukey = "http://media.example/com/" + picturePaths;
                    uploadManager.put(picturePaths, picturePaths,
                            qiNiuToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    if (info.isOK()) {
                                        pic_qiniukey = "http://media.example/com/" + key;
                                        uploadPicData();
                                    }
                                }

                            }, null);

                    picImageView.setImageBitmap(bs);
                }
            }
        }
        //视频
        if (resultCode == getActivity().RESULT_OK && requestCode == 100) {
            Uri uri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(uri,
                    null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // The media _ID selects the stored thumbnail, and DATA gives the file path used
                // for the key and the service.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));

                String filePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA));

                // MICRO_KIND requests the smallest stored thumbnail size.
                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(), id,
                        MediaStore.Images.Thumbnails.MICRO_KIND, null);
                new BitmapDrawable(bitmap);
                // The thumbnail file name comes from getCurrentTime(), which is read once and
                // reused to build the upload path and the key.
                String thumbTime = getCurrentTime();
                FileUtil.saveBitmap(bitmap, thumbTime);
                File videoFile = new File(rootPath);
                videoimage_qiniukey = "http://media.example/com/" + FileUtil.SDPATH + thumbTime + ".JPEG";
                uploadManager.put(FileUtil.SDPATH + thumbTime + ".JPEG", FileUtil.SDPATH + thumbTime + ".JPEG",
                        qiNiuToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                // Like the picture and audio handlers, the profile update is
                                // posted only when the upload succeeds.
                                if (info.isOK()) {
                                    videoimage_qiniukey = "http://media.example/com/" + key;
                                    uploadVideoData();
                                }

                            }
                        }, null);

                // The video key is set locally to prefix plus path, and it reaches the server only
                // through uploadVideoData after the thumbnail upload succeeds.
                video_qiniukey = "http://media.example/com/" + filePath;
                Intent service_intent = new Intent(getActivity(), VideoService.class);
                Bundle bundle = new Bundle();
                bundle.putString("filePath", filePath);
                service_intent.putExtras(bundle);
                // VideoService receives the local video path in the extra filePath.
                getActivity().startService(service_intent);
                uploadVideo.setImageBitmap(bitmap);
                mVideoTag.setVisibility(View.VISIBLE);
                mVideoTag.setBackgroundResource(R.mipmap.icon_play);

                // The cursor is closed only when a row was found.
                cursor.close();
            }
        }
        if (requestCode == GALLEY_SELECT_VIDEO) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {

                    Uri uri = data.getData();
                    String[] mediaColumns = {MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION};

                    // managedQuery ties the cursor's lifetime to the activity, and the result is
                    // kept in video_cursor.
                    video_cursor = getActivity().managedQuery(uri, mediaColumns,
                            null, null, null);
                    // Both columns below are read from the first row, so the picked Uri is
                    // expected to match one video.
                    video_cursor.moveToFirst();
                    String filePath = video_cursor
                            .getString(video_cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String videoTime = video_cursor
                            .getString(video_cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    File video_file = new File(filePath);

                    // DURATION is in milliseconds, and an empty value counts as 0; e.g. 12500
                    // becomes 12.5, which rounds to 13 and gives 13".
                    String time = String.valueOf(Math.round(Integer.valueOf(TextUtils.isEmpty(videoTime) ? "0" : videoTime) / 1000d)+"\"");
                    Bitmap bitmap = TextUtil.getVideoThumbnail(filePath);
                    // One timestamp names the saved thumbnail and forms both the upload path and
                    // the key, so all three match.
                    String thumbTime = getCurrentTime();
                    videoimage_qiniukey = "http://media.example/com/" + FileUtil.SDPATH + thumbTime + ".JPEG";
                    FileUtil.saveBitmap(bitmap, thumbTime);
                    uploadManager.put(FileUtil.SDPATH + thumbTime + ".JPEG", FileUtil.SDPATH + thumbTime + ".JPEG",
                            qiNiuToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (info.isOK()) {
                                        videoimage_qiniukey = "http://media.example/com/" + key;
                                        uploadVideoData();
                                    }

                                }
                            }, null);
                    video_qiniukey = "http://media.example/com/" + filePath;
                    Intent service_intent = new Intent(getActivity(), VideoService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", filePath);
                    service_intent.putExtras(bundle);
                    getActivity().startService(service_intent);
                    uploadVideo.setImageBitmap(bitmap);
                    mVideoTag.setVisibility(View.VISIBLE);
                    mVideoTag.setBackgroundResource(R.mipmap.icon_play);
                }
            }
        }
    }

    /**
     * Ensures the storage directory under rootPath exists, creates an empty timestamped file and
     * asks the camera to write into it; the result arrives with code 4.
     */
    private void takePicture() {
            File photoLocalPath = new File(rootPath);
            if (!photoLocalPath.exists()) {
                photoLocalPath.mkdirs();
            }
            tempFile = new File(photoLocalPath, getPhotoFileName());
            // If the file cannot be created, a toast is shown and no camera is launched.
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "照片创建失败!",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            Intent take_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full-size image to tempFile instead of
            // returning a small bitmap in the result.
            take_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(take_intent, 4);
    }

    /**
     * A null path does nothing; otherwise the frame animation runs while MediaManage plays the
     * sound.
     */
    private void playAudio(String path) {
        if (path != null) {
            // A view left from an earlier playback is set back to the static icon before the
            // lookup below.
            if (mAnimVIew != null) {

                mAnimVIew.setBackgroundResource(R.mipmap.icon_sounda);
                mAnimVIew.setVisibility(View.VISIBLE);
                mAnimVIew = null;
            }
            // The animation view is found in the activity's hierarchy, not in this fragment's
            // root.
            mAnimVIew = getActivity().findViewById(R.id.id_recorder_anim);
            mAnimVIew.setVisibility(View.VISIBLE);
            mAnimVIew.setBackgroundResource(R.drawable.play_anim);
            // The play_anim drawable is expected to be an AnimationDrawable, since the cast
            // depends on it.
            AnimationDrawable anim = (AnimationDrawable) mAnimVIew
                    .getBackground();
            anim.start();
            // On completion, the static icon is restored and the record button stays hidden.
            MediaManage.playSound(path, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mAnimVIew.setBackgroundResource(R.mipmap.icon_sounda);
                    audioBtn.setVisibility(View.GONE);


                }
            });

        }

    }

    /**
     * Starts the system video recorder; its result arrives with code 100.
     */
    private void takeVedio() {
        Intent intent_video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 is the high-quality setting of EXTRA_VIDEO_QUALITY, where 0 is low.
        intent_video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        ENshowFragment.this.startActivityForResult(intent_video, 100);
    }

    /**
     * This posts only the "image" field. Clearing sends an empty string. On success, the same
     * value is mirrored into userAllInfo and the local store. Failures show a toast.
     */
    private void uploadPicData() {

        RequestParams params = new RequestParams();
        params.add("image", pic_qiniukey);
        HttpUtil.post("https://api.example/R2houtai/Euser/updateEuserinfo", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("Update failed, please try again");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // As with the token request, a body containing 200 counts as success; any other
                // body is parsed as Tongyong for its message.
                if (responseString.contains("200")) {
                    if (userAllInfo != null) {
                        userAllInfo.setImage(pic_qiniukey);
                        EnglishManager.modifyUserAllInfo(userAllInfo);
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
     * Posts only the voice field, with an empty string after clearing; a response containing 200
     * copies the key into userAllInfo and the local store, and other responses toast the server
     * message.
     */
    private void uploadAudioData() {

        RequestParams params = new RequestParams();
        params.add("voice", audio_qiniukey);
        HttpUtil.post("https://api.example/R2houtai/Euser/updateEuserinfo", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("Update failed, please try again");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString.contains("200")) {
                    if (userAllInfo != null) {
                        userAllInfo.setAudio(audio_qiniukey);
                        EnglishManager.modifyUserAllInfo(userAllInfo);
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
     * Posts video and videoimage together, so the profile gets both keys in one request; a
     * response containing 200 mirrors both into userAllInfo and the local store.
     */
    private void uploadVideoData() {

        RequestParams params = new RequestParams();
        params.add("video", video_qiniukey);
        params.add("videoimage", videoimage_qiniukey);
        HttpUtil.post("https://api.example/R2houtai/Euser/updateEuserinfo", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("Update failed, please try again");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The raw response is logged before the 200 check.
                Log.d("上传视频成功————", "success:" + responseString);
                if (responseString.contains("200")) {
                    if (userAllInfo != null) {
                        userAllInfo.setVideo(video_qiniukey);
                        userAllInfo.setVideoImage(videoimage_qiniukey);
                        EnglishManager.modifyUserAllInfo(userAllInfo);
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
     * Each call inflates a new popup and replaces picturePopupWindow, so dismissMyPopupWindow acts
     * on the last one shown.
     */
    private void showPicturePopupWindow(View view) {
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.enshow_popwindow_layout, null);
        layout_picture = (LinearLayout) contentView.findViewById(R.id.pop_layout_picture);
        picCheckLayout = (LinearLayout) contentView.findViewById(R.id.pic_check_layout);
        picClearLayout = (LinearLayout) contentView.findViewById(R.id.pic_clear_layout);
        // With no picture key, the view and clear rows are hidden, leaving only take, pick and
        // cancel.
        if ("".equals(pic_qiniukey) || pic_qiniukey == null) {
            picCheckLayout.setVisibility(View.GONE);
            picClearLayout.setVisibility(View.GONE);
        } else {
            picCheckLayout.setVisibility(View.VISIBLE);
            picClearLayout.setVisibility(View.VISIBLE);
        }
        TextView takeBtn = (TextView) contentView.findViewById(R.id.btn_take_photo);
        TextView pickBtn = (TextView) contentView.findViewById(R.id.btn_pick_photo);
        TextView clearBtn = (TextView) contentView.findViewById(R.id.btn_photo_clear);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.btn_cancel);
        TextView checkBtn = (TextView) contentView.findViewById(R.id.check_btn);

        checkBtn.setText(R.string.pic_pop_view);
        takeBtn.setText(R.string.pic_pop_camera);
        pickBtn.setText(R.string.pic_pop_choose);
        clearBtn.setText(R.string.pop_clear);
        cancelBtn.setText(R.string.pop_cancel);
        // 设置按钮的点击事件
        checkBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        pickBtn.setOnClickListener(this);
        takeBtn.setOnClickListener(this);
        // The last argument makes the popup focusable, so it takes touches and the back key first.
        picturePopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        picturePopupWindow.setTouchable(true);
        picturePopupWindow.setFocusable(true);
        picturePopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popupTouch", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A background drawable is set because older platform versions let a PopupWindow close on
        // outside touches or back only when it has one.
        picturePopupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
        picturePopupWindow.setOutsideTouchable(true);
        // Every dismissal, including a tap outside, restores full alpha here, undoing the 0.5 set
        // by the caller.
        picturePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                backgroundAlpha(1.0f);
            }
        });
        // Anchored to the bottom center of the window that holds the clicked view.
        picturePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Builds the play, re-record, clear and cancel menu for the voice recording; all four buttons
     * route to onClick.
     */
    private void showAudioPopupWindow(View view) {
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_audiopopupwindow, null);
        layout_audio = (LinearLayout) contentView.findViewById(R.id.pop_layout_audio);
        Button playBtn = (Button) contentView
                .findViewById(R.id.btn_audio_play);
        Button recordBtn = (Button) contentView
                .findViewById(R.id.btn_record_audio);
        Button clearBtn = (Button) contentView
                .findViewById(R.id.btn_audio_clear);
        Button cancelBtn = (Button) contentView
                .findViewById(R.id.btn_audio_cancel);
        playBtn.setText(R.string.audio_pop_play);
        clearBtn.setText(R.string.pop_clear);
        cancelBtn.setText(R.string.pop_cancel);
        recordBtn.setText(R.string.audio_pop_record);

        // 设置按钮的点击事件
        playBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Replaced on every call, like the other two popups.
        audioPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        audioPopupWindow.setTouchable(true);
        audioPopupWindow.setFocusable(true);
        audioPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popupTouch", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        audioPopupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
        audioPopupWindow.setOutsideTouchable(true);
        audioPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);

            }
        });
        audioPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the record, pick, play, clear and cancel menu for the video; each button routes to
     * onClick.
     */
    private void showVideoPopupWindow(View view) {
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_videopopupwindow, null);
        layout_video = (LinearLayout) contentView.findViewById(R.id.pop_layout_video);
        LinearLayout videoClearLayout = (LinearLayout)contentView.findViewById(R.id.video_clear_layout);
        LinearLayout videoPlayLayout = (LinearLayout)contentView.findViewById(R.id.video_play_layout);
        contentView.findViewById(R.id.btn_record_video).setOnClickListener(
                this);
        contentView.findViewById(R.id.btn_play_video).setOnClickListener(
                this);
        contentView.findViewById(R.id.btn_pick_video).setOnClickListener(this);
        contentView.findViewById(R.id.btn_video_clear).setOnClickListener(this);
        contentView.findViewById(R.id.btn_video_cancel).setOnClickListener(this);
        TextView videoCancelBtn = (TextView) contentView.findViewById(R.id.btn_video_cancel);
        TextView videoPlayBtn = (TextView) contentView.findViewById(R.id.btn_play_video);
        TextView videoClearBtn = (TextView) contentView.findViewById(R.id.btn_video_clear);
        TextView videoPickBtn = (TextView) contentView.findViewById(R.id.btn_pick_video);
        TextView videoRecordBtn = (TextView) contentView.findViewById(R.id.btn_record_video);
        videoPlayBtn.setText("Play");
        videoPickBtn.setText(R.string.video_pop_choose);
        videoClearBtn.setText(R.string.pop_clear);
        videoCancelBtn.setText(R.string.pop_cancel);
        videoRecordBtn.setText(R.string.video_pop_record);

        // Play and clear appear only when both the video key and the thumbnail key are non-empty.
        if (TextUtils.isEmpty(video_qiniukey) || TextUtils.isEmpty(videoimage_qiniukey)){
            videoClearLayout.setVisibility(View.GONE);
            videoPlayLayout.setVisibility(View.GONE);
        }else {
            videoClearLayout.setVisibility(View.VISIBLE);
            videoPlayLayout.setVisibility(View.VISIBLE);
        }

        videoPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        videoPopupWindow.setTouchable(true);
        videoPopupWindow.setFocusable(true);
        videoPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popupTouch", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        videoPopupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
        videoPopupWindow.setOutsideTouchable(true);
        videoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        videoPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sets the whole activity window's alpha: 0.5 dims it behind a popup and 1.0 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
    /**
     * Alpha is restored only when the popup is still showing; the dismiss listener also restores
     * it, so both paths end at 1.0.
     */
    private void dismissMyPopupWindow(PopupWindow popupWindow,LinearLayout layout){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
            backgroundAlpha(1.0f);
        }
        // A null layout is skipped, and otherwise the popup's root layout is hidden.
        if (layout!=null){
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds names from IMG_, the date, and the time to the second, then .jpg, so photos taken in
     * different seconds get different files.
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormate = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormate.format(date) + ".jpg";
    }
    /**
     * 读取照片旋转角度
     *
     * @param path
     *            照片路径
     * @return 角度
     */
    private static int readPictureDegree(String path) {
        // Only the three EXIF rotation tags map to an angle; normal, flipped or missing
        // orientations and read errors all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * @param angle
     *            旋转的角度
     * @param bitmap
     *            要旋转的图片
     * @return Bitmap
     */
    private static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // The matrix rotates about the origin, and createBitmap fits the result to the rotated
        // bounds, so 90 or 270 degrees swap width and height.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Walks up getParentFragment until the topmost parent is reached; it needs this fragment to
     * have a parent, or the first call in the loop fails.
     */
    private Fragment getRootFragment() {
        Fragment fragment = this.getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }
    /**
     * The timestamp is precise to the minute only, so two calls within the same minute return the
     * same text and thus the same thumbnail file name.
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyyMMdd_HHmm");
        return dateFormate.format(date);
    }

    // =======================初始化view============
    private ImageView mVideoTag;
    /**
     * Holds the Bundle passed through newInstance, read back in onCreateView.
     */
    private Bundle arguments;
    /**
     * File that the camera fills; set by takePicture and read when code 4 returns.
     */
    private File tempFile;
    /**
     * The three popups are recreated on every show, and the fields keep the latest one for
     * dismissMyPopupWindow.
     */
    private PopupWindow picturePopupWindow;
    private PopupWindow audioPopupWindow;
    private PopupWindow videoPopupWindow;
    private LinearLayout picCheckLayout;
    private LinearLayout picClearLayout;
    private RelativeLayout audioPlayLayout;
    /**
     * Directory on external storage where camera photos are created.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath() + "/dorraria";
    private LinearLayout layout_picture;
    private LinearLayout layout_audio;
    private LinearLayout layout_video;
    /**
     * Upload token from getQiNiuToken; it stays null until a successful response, and every put in
     * this class passes it.
     */
    private String qiNiuToken;
    /**
     * Cursor from managedQuery for the last picked video; the activity manages its lifetime.
     */
    private Cursor video_cursor;
    private AudioRecorderButton audioBtn;
    private TextView audio_time;
    private ImageView uploadVideo;
    /**
     * Animation view of the current or last playback; playAudio resets and replaces it.
     */
    private View mAnimVIew;
    /**
     * Read once when the fragment is built and possibly null; the success handlers and the editor
     * result update it and save it through EnglishManager.
     */
    UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
    //初始化七牛云存储
    private UploadManager uploadManager = new UploadManager();

    private static final int VIDEO_CAPTURE = 1;
    /**
     * The key fields hold the media prefix plus an upload key or local path, are empty after
     * clearing, and are null when there is no profile.
     */
    private String pic_qiniukey;
    private String video_qiniukey;
    private String audio_qiniukey;
    private String videoimage_qiniukey;

}
