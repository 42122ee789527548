/*
 * Lets the user pick, capture, record or clear a profile picture, a voice clip and a video with
 * its thumbnail, uploads each chosen file through a Qiniu UploadManager, and posts the resulting
 * keys to a profile endpoint when Save is tapped. onCreate requests an upload token over Volley,
 * then initViews fills the screen from a serialized ResumePersonalShowInfo extra. Tag taps open
 * bottom popups whose buttons route back into onClick, which either clears a key or launches
 * camera, gallery or recorder intents. onActivityResult and the recorder callback then show a
 * preview, set the matching key field at once and let the upload completion replace or restore it.
 * The four key fields are the shared state read by playback, video opening and saveData, which
 * hands them back to the caller on success.
 */
package com.dorraria.r2.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.QiniuInfo;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.entity.ResumePersonalShowInfo;
import com.dorraria.r2.helper.audio.MediaManager;
import com.dorraria.r2.helper.audio.RecordAudioButton;
import com.dorraria.r2.service.VideoService;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.FileUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Builds on CommonActivity, which supplies the title view, the option button and the content
 * container used in onCreate; the activity itself is the click listener for the tags, the two
 * preview areas and every popup button, all of which land in onClick.
 */
public class EN_EditPersonalShowActivity extends CommonActivity{

public static final  String TAG =EN_EditPersonalShowActivity.class.getSimpleName();
	//拍照
	public static final int CAMERA_CAPTURE_PHOT0=0x0010;
	//选择照片
	public static final int GALLEY_SELECT_IMAGE=0x0008;
	// 录制视频
	private static final int VIDEO_CAPTURE = 0x0001;
	// 选择视频文件 
	public static final int GALLEY_SELECT_VIDEO= 0X025E;
	
	/**
	 * Folder on external storage where takePicture writes camera photos; it is created on demand
	 * before each capture.
	 */
	private String rootPath=Environment.getExternalStorageDirectory().getPath()+"/dorraria";
	private LinearLayout layout_picture;
	private LinearLayout layout_audio;
	private LinearLayout layout_video;
	private Intent intent;
	private View contentView;
	/**
	 * Camera output target created by takePicture and handed to the camera through EXTRA_OUTPUT;
	 * onActivityResult decodes this file rather than anything in the returned intent.
	 */
	private File tempFile;
	private ImageView picture;
	private FrameLayout mPictureTag;
	private FrameLayout mAudioTag;
	private FrameLayout mVideoTag;
	/**
	 * Each show method builds a new window and overwrites its field; dismissMyPopupWindow receives
	 * the window whose button was pressed, which is set because those buttons exist only inside
	 * it.
	 */
	private PopupWindow picturePopupWindow;
	private PopupWindow audioPopupWindow;
	private PopupWindow videoPopupWindow;
	private FrameLayout videoPlayTag;
	private ViewGroup audioShow;
	private ViewGroup videoShow;
	private RecordAudioButton btn_recordAudio;
	private TextView audio_time;
	/**
	 * View currently running the playback animation; it is reset to the idle sound icon before a
	 * new playback starts so only one animation runs.
	 */
	private View mAnimVIew;
	private Cursor video_cursor;
	private ImageView videoBg;
	/**
	 * Media keys sent by saveData. initViews seeds them from the extra, values built here are the
	 * CDN prefix joined to a local path or upload key, and the clear buttons set them to "".
	 */
	private String pic_qiniukey;
	private String audio_qiniukey;
	private String video_qiniukey;
	private String videoimage_qiniukey;
	private ImageView audio_play_tag;
	
	/**
	 * One upload manager is shared by all uploads; each put takes the local file path, the object
	 * key, the token, a completion handler and no extra options.
	 */
	private UploadManager uploadManager=new UploadManager();
	/**
	 * Filled asynchronously by getQiNiuToken; every upload reads it at the moment put is called,
	 * so an upload started before the token response arrives passes whatever the field holds then,
	 * initially null.
	 */
	private String qiNiuToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleView().setText("Edit Personality Show");
		getBtn_option().setText("Save");
		getBtn_option().setVisibility(View.VISIBLE);
		// The token request is sent first so the Volley response can come back while the user is
		// still choosing media; nothing waits for it.
		getQiNiuToken();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The layout is inflated without a parent and added to the content container with
		// MATCH_PARENT, which also lets later activity-level findViewById calls such as video_bg
		// and id_recorder_anim reach its views.
		View view = LayoutInflater.from(EN_EditPersonalShowActivity.this).inflate(
				R.layout.activity_en__edit_personal_show, null);
		getContentView().addView(view, layoutParams);
		initViews(view);
		// Page tracking starts here and is paired with TCAgent.onPageEnd in onDestroy under the
		// same page name.
		TCAgent.onPageStart(this, "编辑个性展示");
	}

	/**
	 * Binds the views, seeds the four keys and previews from the personalShow extra, and installs
	 * the recorder's finish listener. getExtras() is used without a check, so the caller has to
	 * supply an extras bundle.
	 */
	private void initViews(View view) {

		mPictureTag=(	FrameLayout)view.findViewById(R.id.picture_tag);
		mPictureTag.setOnClickListener(this);
		mAudioTag=(	FrameLayout)view.findViewById(R.id.audio_tag);
		mAudioTag.setOnClickListener(this);
		mVideoTag=(FrameLayout)view.findViewById(R.id.video_tag);
		mVideoTag.setOnClickListener(this);
		
		picture=(ImageView)view.findViewById(R.id.image_show);
		audio_time=(TextView)view.findViewById(R.id.audio_time);
		audio_play_tag=(ImageView)view.findViewById(R.id.audio_play_tag);
		audioShow=(ViewGroup)view.findViewById(R.id.audio_show);
		audioShow.setOnClickListener(this);
		videoShow=(ViewGroup)view.findViewById(R.id.video_show);
		videoShow.setOnClickListener(this);
		videoPlayTag=(FrameLayout)view.findViewById(R.id.video_play_tag);
		// Looked up on the activity rather than on view; it resolves because view was already
		// attached to the content container in onCreate.
		videoBg=(ImageView)findViewById(R.id.video_bg);
		intent=getIntent();
		Bundle b=intent.getExtras();
		 ResumePersonalShowInfo showInfo=(ResumePersonalShowInfo)b.getSerializable("personalShow");
		 // A missing personalShow entry leaves all keys null and the previews at their layout
		 // defaults.
		 if(showInfo!=null){
			 String image=showInfo.getImage();
			 String audio=showInfo.getAudio();
			 String video=showInfo.getVideo();
			 String videoImage=showInfo.getVideoImage();
			 
			 pic_qiniukey=image;
			 audio_qiniukey=audio;
			 video_qiniukey=video;
			 videoimage_qiniukey=videoImage;
			  pic_qiniukey=image;
			Log.d(TAG, "image::"+pic_qiniukey);
			TextUtil.judgeLocalFile(image, picture,2,EN_EditPersonalShowActivity.this);
			audio_qiniukey=audio;
			// A null voice key skips both branches and keeps the layout's background; a non-null
			// key either shows the play tag over the recorded background or hides it, depending on
			// judgeStrNullOr.
			if(audio!=null){
				if(TextUtil.judgeStrNullOr(audio)){
					audio_play_tag.setVisibility(View.VISIBLE);
					if(audio.contains("_")){
					// 文件名中"_"与"."之间为音频时长
					int i=audio.lastIndexOf("_");
					int j=audio.lastIndexOf(".");
					String time=audio.substring(i+1,j);
				String str_audio="my audio/";
						audio_time.setText(str_audio+time+"\"");
					}

					audioShow.setBackgroundResource(R.mipmap.bg_record);
				}else{
					audio_play_tag.setVisibility(View.GONE);
					audioShow.setBackgroundResource(R.mipmap.bg_audio);
				}
			}
			video_qiniukey=video;
			Log.d(TAG, "video:"+video);
			videoimage_qiniukey=videoImage;
			TextUtil.judgeLocalFile(videoImage,videoBg,3,EN_EditPersonalShowActivity.this);
			
			// The play tag on the video preview appears only when judgeStrNullOr accepts the video
			// key.
			if(TextUtil.judgeStrNullOr(video)){
				videoPlayTag.setVisibility(View.VISIBLE);
			}else{
				videoPlayTag.setVisibility(View.GONE);
			}
		 }
		
		
		// The recorder reports its length in seconds and the local file path when a recording
		// ends; everything after that is driven from this callback.
		btn_recordAudio = (RecordAudioButton) view.findViewById(R.id.btn_speak);
		btn_recordAudio
		.setAudioFinishRecorderListener(new RecordAudioButton.AudioFinishRecorderListener() {
			
			@Override
			public void onFinish(float seconds, String filePath) {
				// Seconds are rounded to a whole number, 6.6 giving 7, and that number feeds both
				// the upload key suffix and the label.
				int inttime = Math.round(seconds);
				// Captured before the key is replaced so a failed upload can put the earlier value
				// back.
				final String prevAudio=audio_qiniukey;
				// Set before the upload finishes, so Save tapped during the upload sends this
				// form. Example: filePath /sd/rec/a1 with 7 seconds gives the prefix plus
				// "/sd/rec/a1_7.mp3", the shape the audio_show case splits apart to find the local
				// file.
				audio_qiniukey="http://cdn.example/com/"+filePath+"_"+inttime+".mp3";
			// The object key is filePath plus "_", the seconds and ".mp3", which matches the part
			// of audio_qiniukey after the prefix.
			uploadManager.put(filePath, filePath+"_"+inttime+".mp3",qiNiuToken,new UpCompletionHandler() {
				
				@Override
				public void complete(String filePath, ResponseInfo responseInfo,
						JSONObject jsonData) {
					Log.d(TAG, "filePath"+filePath+",,responseInfo:"+responseInfo.isOK());
					Log.d(TAG, "audio:"+audio_qiniukey+","+responseInfo.toString());
					// Only a failure changes the key; on success it keeps the value set before the
					// upload began.
					if(!responseInfo.isOK()){
						audio_qiniukey=prevAudio;
					}
				}
			}, null);
		
			String str_audio="my audio/";
				audio_time.setText(str_audio+inttime+"\"");
				audio_time.setVisibility(View.VISIBLE);
				audio_play_tag.setVisibility(View.VISIBLE);
				audioShow.setBackgroundResource(R.mipmap.bg_record);
				// Replaces the activity as audioShow's listener, so after a recording, taps play
				// the recorded file directly and no longer reach the audio_show case of onClick.
				audioShow.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
						audio_play_tag.setVisibility(View.GONE);
						// Same reset-then-animate sequence as playAudio: any earlier animation
						// view gets the idle icon before the animation is restarted.
						if (mAnimVIew != null) {
							mAnimVIew
									.setBackgroundResource(R.mipmap.icon_sound);
							mAnimVIew.setVisibility(View.VISIBLE);
							mAnimVIew = null;
						}
						mAnimVIew = findViewById(R.id.id_recorder_anim);
						mAnimVIew.setVisibility(View.VISIBLE);
						mAnimVIew.setBackgroundResource(R.drawable.play_anim);
						AnimationDrawable anim = (AnimationDrawable) mAnimVIew
								.getBackground();
						anim.start();
						MediaManager.playSound(filePath,
								new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										mAnimVIew
												.setBackgroundResource(R.mipmap.icon_sound);
									}
								});
					}
				});
			}
		});
	}
	
	/**
	 * GETs an upload token through the app's Volley queue; the response and error callbacks run
	 * later, so callers cannot assume the token is set when this returns.
	 */
	private void getQiNiuToken(){
		
	String tokenURL="https://api.example/R2houtai/qiniu/getuptoken";
		
		StringRequest tokenRequest=new StringRequest(Request.Method.GET,tokenURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d(TAG, "---------");
				// Success is detected by "200" appearing anywhere in the body; the token is read
				// through QiniuInfo's data, result and token path, kept in qiNiuToken and stored
				// in shared preferences as "qiniutoken" with commit, which writes synchronously.
				if(response!=null&&response.contains("200")){
					Gson gson=new Gson();
					QiniuInfo qiniuInfo=gson.fromJson(response,QiniuInfo.class);
					qiNiuToken=qiniuInfo.getData().getResult().getToken();
					AppInit.getContext().getSp().edit().putString("qiniutoken", qiNiuToken).commit(); 
					Log.d(TAG, "get:token");
				}else{
					// Any other body is parsed only to log its msg; here and on a network error
					// qiNiuToken keeps its previous value.
					Gson gson=new Gson();
					QiniuInfo qiniuInfo=gson.fromJson(response,QiniuInfo.class);
					String msg=qiniuInfo.getMsg();
					Log.d(TAG, "七牛token获取失败"+msg);
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "error:"+error);
			}
		});
		
		AppInit.getContext().addToRequestQueue(tokenRequest);
	}

	@Override
	public void onClick(View v) {
		// Tags open their popup and dim the window to half alpha, which each popup's dismiss
		// listener restores to 1; popup buttons perform their action and then dismiss the popup.
		switch (v.getId()) {
		case R.id.btn_option:
			saveData();
			break;

		case R.id.video_tag:
			showVideoPopupWindow(v);
			backgroundAlpha(0.5f);
			break;
		case R.id.picture_tag:
			showPicturePopupWindow(v);
			backgroundAlpha(0.5f);
			break;

		case R.id.audio_show:
			// Playback prefers the local recording: the key is split at "com/", the part after it
			// is cut at "_" to recover the local path, and that file plays if it still exists,
			// otherwise the full key is streamed. Example: "/sd/rec/a1_7.mp3" after the prefix
			// yields "/sd/rec/a1". A key with no "_" after "com/" plays nothing, yet the play tag
			// is still hidden.
			if (audio_qiniukey != null) {
				String[] audioPath=audio_qiniukey.split("com/");
				for(int i=0;i<audioPath.length;i++){
					Log.d(TAG, "audioPath::"+audioPath[i]);
				}
				if(audioPath.length>1&&audioPath[1].contains("_")){
					
					// 本地录音文件存在时优先播放本地文件
					String[] audio=audioPath[1].split("_");
					String local=audio[0];
					Log.d(TAG, "localPath"+local);
					File local_file=new File(local);
					if(local_file.exists()){
						playAudio(local);
					}else{
						playAudio(audio_qiniukey);
				}
				}
			
				audio_play_tag.setVisibility(View.GONE);
			}

			break;
		case R.id.audio_tag:
			showAudioPopupWindow(v);
			backgroundAlpha(0.5f);
			break;
		case R.id.video_show:
		// The part after "com/" is treated as a local path and opened if the file exists;
		// otherwise the whole key is handed to getVideoFileIntent.
		if(	TextUtil.judgeStrNullOr(video_qiniukey)){
			String[] vide_url=video_qiniukey.split("com/");
			File file=new File(vide_url[1]);
			if(file.exists()){
				startActivity(TextUtil.getVideoFileIntent(file));
			}else{
			startActivity(TextUtil.getVideoFileIntent(video_qiniukey));}
		}
			break;
		// 拍照
		case R.id.btn_take_photo:
			takePicture();
			dismissMyPopupWindow(picturePopupWindow, layout_picture);
			break;
		// 取消
		case R.id.btn_cancel:
			dismissMyPopupWindow(picturePopupWindow, layout_picture);
			break;
		// 从相册选择
		case R.id.btn_pick_photo:
			// The picked image comes back in onActivityResult under GALLEY_SELECT_IMAGE.
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent,GALLEY_SELECT_IMAGE);
			dismissMyPopupWindow(picturePopupWindow, layout_picture);
			break;
		// 清空
		case R.id.btn_photo_clear:
			// Clearing stores "" rather than null, and the preview returns to the placeholder
			// image.
			pic_qiniukey="";
			picture.setImageResource(R.mipmap.bg_en_photo);
			dismissMyPopupWindow(picturePopupWindow, layout_picture);
			break;
		// 录制视频
		case R.id.btn_record_video:
			takeVedio();
			dismissMyPopupWindow(videoPopupWindow, layout_video);
			break;
		// 从相册选择视频
		case R.id.btn_pick_video:
			Intent inten = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(inten,GALLEY_SELECT_VIDEO);
			dismissMyPopupWindow(videoPopupWindow, layout_video);
			break;
		// 清空视频
		case R.id.btn_video_clear:
			// The video and its thumbnail key are cleared together so saveData never sends one
			// without the other.
			video_qiniukey="";
			videoimage_qiniukey="";
			videoBg.setImageResource(R.mipmap.bg_en_video);
			videoPlayTag.setVisibility(View.GONE);
			dismissMyPopupWindow(videoPopupWindow, layout_video);
			break;
		// 取消
		case R.id.btn_video_cancel:
			layout_video.setVisibility(View.GONE);
			dismissMyPopupWindow(videoPopupWindow, layout_video);
			break;
		case R.id.btn_record_audio:
			// This only reveals the record button; the finish listener installed in initViews
			// handles the finished recording.
			btn_recordAudio.setVisibility(View.VISIBLE);
			dismissMyPopupWindow(audioPopupWindow, layout_audio);
			break;
		case R.id.btn_audio_clear:
			// Resets the voice key, background, play tag and duration label together.
			audio_qiniukey="";
			audioShow.setBackgroundResource(R.mipmap.bg_en_audio);
			audio_play_tag.setVisibility(View.GONE);
			audio_time.setVisibility(View.GONE);
			dismissMyPopupWindow(audioPopupWindow, layout_audio);
			break;
		// 取消
		case R.id.btn_audio_cancel:
			dismissMyPopupWindow(audioPopupWindow, layout_audio);
			break;
		default:
			break;
		}

	}
/**
 * Does nothing for a null path; otherwise restarts the shared animation view and plays the path
 * through MediaManager, which receives either a local file path or a full key.
 */
private void playAudio(String audio_path){
		if (audio_path != null) {
			
			
			if (mAnimVIew != null) {
				mAnimVIew
						.setBackgroundResource(R.mipmap.icon_sound);
				mAnimVIew.setVisibility(View.VISIBLE);
				mAnimVIew = null;
			}
			
			mAnimVIew = findViewById(R.id.id_recorder_anim);
			mAnimVIew.setVisibility(View.VISIBLE);
			mAnimVIew.setBackgroundResource(R.drawable.play_anim);
			AnimationDrawable anim = (AnimationDrawable) mAnimVIew
					.getBackground();
			anim.start();
			MediaManager.playSound(audio_path,
					new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							mAnimVIew
									.setBackgroundResource(R.mipmap.icon_sound);
						}
					});
		}
	}
	
	
	// 拍照
	private void takePicture() {
			// Makes sure rootPath exists, then creates an empty file named by getPhotoFileName and
			// passes its URI as EXTRA_OUTPUT. If the file cannot be created, a toast is shown and
			// the camera is not started.
			File photo=new File(rootPath);
			if(!photo.exists()){
				photo.mkdirs();
			}
			tempFile = new File(photo,getPhotoFileName());
			Log.d(TAG, "-----"+photo.getAbsolutePath());
			Log.d(TAG, "-----------"+ tempFile.getAbsolutePath());
			if(!tempFile.exists()){
				try {
					tempFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplication(),"照片创建失败!",Toast.LENGTH_LONG).show();
						return;
					}
				}
				Intent take_intent=new Intent("android.media.action.IMAGE_CAPTURE");
			take_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(take_intent,CAMERA_CAPTURE_PHOT0);
		}

	// 录制视频
	private void takeVedio() {
		// EXTRA_VIDEO_QUALITY 1 asks the recorder for high quality; the result returns under
		// VIDEO_CAPTURE with the content URI in data.getData().
		Intent intent_video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// 设置视频质量
		intent_video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent_video, VIDEO_CAPTURE);
	}

	/**
	 * Inflates a fresh popup on each call, sets English labels and registers the activity as
	 * listener for its four buttons. The window is focusable and outside-touchable with a
	 * transparent background, so a tap outside dismisses it, and the dismiss listener restores
	 * full alpha.
	 */
	private void showPicturePopupWindow(View view) {
		contentView = LayoutInflater.from(EN_EditPersonalShowActivity.this).inflate(
				R.layout.layout_picturepopupwindow, null);
		// 设置 布局
		layout_picture = (LinearLayout) contentView
				.findViewById(R.id.pop_layout_picture);

		// 从相机选择
		Button btn_take_photo = (Button) contentView
				.findViewById(R.id.btn_take_photo);
		btn_take_photo.setText(R.string.take_photo_en);
		// 从相册选择
		Button btn_pick_photo = (Button) contentView
				.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setText(R.string.pick_photo_en);
		// 清空
		Button btn_clear = (Button) contentView
				.findViewById(R.id.btn_photo_clear);
		btn_clear.setText(R.string.clear_en);
		// 取消
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		btn_cancel.setText(R.string.cancel_en);

		btn_clear.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);

		// 加载界面：显示弹出层
		picturePopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

		// 设置PopupWindow是否可触摸
		picturePopupWindow.setTouchable(true);
		// 设置PopupWindow是否可获得焦点
		picturePopupWindow.setFocusable(true);

		// 设置PopupWindow的onTouch方法
		picturePopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			// Returning false lets every touch reach the popup normally; the interceptor only
			// logs.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popupdemo", "onTouch : ");
				return false;
			}
		});
		// 设置 背景颜色变化
		picturePopupWindow.setBackgroundDrawable(getApplicationContext()
				.getResources().getDrawable(R.color.transparent));
		// 设置是否可以外部点击
		picturePopupWindow.setOutsideTouchable(true);

		// 设置外部点击实现恢复背景颜色
		picturePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

		// 显示:弹出在窗口底部居中
		picturePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * Same construction as the picture popup, with record, clear and cancel buttons whose ids
	 * onClick handles under the audio cases.
	 */
	private void showAudioPopupWindow(View view) {
		contentView = LayoutInflater.from(EN_EditPersonalShowActivity.this).inflate(
				R.layout.layout_audiopopupwindow, null);
		// 设置 布局
		layout_audio = (LinearLayout) contentView
				.findViewById(R.id.pop_layout_audio);
		// 录制音频
		Button btn_take_audio = (Button) contentView
				.findViewById(R.id.btn_record_audio);
		btn_take_audio.setText(R.string.take_audio_en);
		btn_take_audio.setOnClickListener(this);
		// 清空
		Button btn_audio_clear = (Button) contentView
				.findViewById(R.id.btn_audio_clear);
		btn_audio_clear.setText(R.string.clear_en);
		btn_audio_clear.setOnClickListener(this);
		// 取消
		Button btn_cancel = (Button) contentView
				.findViewById(R.id.btn_audio_cancel);
		btn_cancel.setText(R.string.cancel_en);
		btn_cancel.setOnClickListener(this);

		// 加载界面：显示弹出层
		audioPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

		// 设置PopupWindow是否可触摸
		audioPopupWindow.setTouchable(true);
		// 设置PopupWindow是否可获得焦点
		audioPopupWindow.setFocusable(true);

		// 设置PopupWindow的onTouch方法
		audioPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popupdemo", "onTouch : ");
				return false;
			}
		});
		// 设置 背景颜色变化
		audioPopupWindow.setBackgroundDrawable(getApplicationContext()
				.getResources().getDrawable(R.color.transparent));
		// 设置是否可以外部点击
		audioPopupWindow.setOutsideTouchable(true);

		// 设置外部点击实现恢复背景颜色
		audioPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// 显示:弹出在窗口底部居中
		audioPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Same construction as the picture popup, with record, pick, clear and cancel buttons for
	 * video.
	 */
	private void showVideoPopupWindow(View view) {
		contentView = LayoutInflater.from(EN_EditPersonalShowActivity.this).inflate(
				R.layout.layou_videopopupwindow, null);
		// 设置 布局
		layout_video = (LinearLayout) contentView
				.findViewById(R.id.pop_layout_video);

		contentView.findViewById(R.id.btn_record_video).setOnClickListener(this);
		contentView.findViewById(R.id.btn_pick_video).setOnClickListener(this);
		contentView.findViewById(R.id.btn_video_clear).setOnClickListener(this);
		contentView.findViewById(R.id.btn_video_cancel).setOnClickListener(this);

		// 录制视频
		Button btn_take_video = (Button) contentView
				.findViewById(R.id.btn_record_video);
		btn_take_video.setText(R.string.take_video_en);
		btn_take_video.setOnClickListener(this);
		// 从相册选择视频
		Button btn_pick_video = (Button) contentView
				.findViewById(R.id.btn_pick_video);
		btn_pick_video.setText(R.string.pick_video_en);
		btn_pick_video.setOnClickListener(this);
		// 清空
		Button btn_video_clear = (Button) contentView
				.findViewById(R.id.btn_video_clear);
		btn_video_clear.setText(R.string.clear_en);
		btn_video_clear.setOnClickListener(this);
		// 取消
		Button btn_cancel = (Button) contentView
				.findViewById(R.id.btn_video_cancel);
		btn_cancel.setText(R.string.cancel_en);

		btn_cancel.setOnClickListener(this);
		// 加载界面：显示弹出层
		videoPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

		// 设置PopupWindow是否可触摸
		videoPopupWindow.setTouchable(true);
		// 设置PopupWindow是否可获得焦点
		videoPopupWindow.setFocusable(true);

		// 设置PopupWindow的onTouch方法
		videoPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popupdemo", "onTouch : ");
				return false;
			}
		});
		// 设置 背景颜色变化
		videoPopupWindow.setBackgroundDrawable(getApplicationContext()
				.getResources().getDrawable(R.color.transparent));
		// 设置是否可以外部点击
		videoPopupWindow.setOutsideTouchable(true);

		// 设置外部点击实现恢复背景颜色
		videoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// 显示:弹出在窗口底部居中
		videoPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Four independent checks keyed by request code; each requires RESULT_OK, so a cancelled
	 * camera or picker changes no key or preview.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//拍照
		if (requestCode == CAMERA_CAPTURE_PHOT0&&resultCode==RESULT_OK&&tempFile!=null&&tempFile.exists()) {
				BitmapFactory.Options bitmapOptions=new BitmapFactory.Options();
				// inSampleSize 8 decodes at one eighth of each side, for example 4000x3000 to
				// 500x375, for the preview only; the upload reads the full file from disk.
				bitmapOptions.inSampleSize=8;
				// The EXIF rotation is read from the saved file and applied to the decoded
				// preview, so a portrait shot stored sideways displays upright.
				int degree2=readPictureDegree(tempFile.getAbsolutePath());
				Bitmap photo =BitmapFactory.decodeFile(tempFile.getPath(),bitmapOptions);
				photo=rotaingImageView(degree2,photo);
				Log.d(TAG, "tempFile:" +tempFile);
				// The key is set at once from the local path; the upload completion later
				// overwrites it with the same shape built from the returned key, or restores the
				// previous key if the upload fails, and saveData sends whichever value is set when
				// Save is pressed.
				final String prevPic=pic_qiniukey;
				// The key holds the local-path form until the completion replaces it with the
				// returned key or restores prevPic on failure.
				pic_qiniukey="http://cdn.example/com/"+tempFile.getAbsolutePath();
				uploadManager.put(tempFile.getAbsolutePath(), tempFile.getAbsolutePath(),qiNiuToken,new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo responseInfo,
							JSONObject jsonData) {
						Log.d(TAG, "key:"+key);
						pic_qiniukey=responseInfo.isOK()?"http://cdn.example/com/"+key:prevPic;
						Log.d(TAG, "take picture:"+pic_qiniukey);
					}
				}, null);
				picture.setImageBitmap(photo);
		}

		//从相册选择图片
		if (requestCode == GALLEY_SELECT_IMAGE&&resultCode==RESULT_OK) {
			if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// A missing cursor, an empty result or a missing DATA column all return before any
				// key or preview changes.
				if (cursor == null) {
					return;
				}
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (picturePath == null) {
					return;
				}
				BitmapFactory.Options bitmapOptions=new BitmapFactory.Options();
				bitmapOptions.inSampleSize=8;
				Bitmap bm =BitmapFactory.decodeFile(picturePath,bitmapOptions);
				Log.d(TAG, "pick—picture:"+picturePath);
				// Same pattern as the camera branch: the previous key is kept so a failed upload
				// restores it.
				final String prevPic=pic_qiniukey;
				pic_qiniukey="http://cdn.example/com/"+picturePath;
				Log.d(TAG, "picturePath:"+pic_qiniukey);
				uploadManager.put(picturePath, picturePath,qiNiuToken,new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo responseInfo,
							JSONObject jsonData) {
						Log.d(TAG, "pick-qiniu:"+responseInfo.toString()+"key:"+key);
						pic_qiniukey=responseInfo.isOK()?"http://cdn.example/com/"+key:prevPic;
						Log.d(TAG, "picturePath:"+pic_qiniukey);
					}
				}, null);
				picture.setImageBitmap(bm);
			}
		}
	
		// 录制视频
		if (resultCode == RESULT_OK && requestCode == VIDEO_CAPTURE) {
			
			Uri uri = data.getData();
			Cursor cursor = this.getContentResolver().query(uri, null, null,
					null, null);
			// The thumbnail is fetched from MediaStore by row id at MICRO_KIND size;
			// Audio.Media._ID and Video.Media._ID name the same "_id" column.
			if (cursor != null && cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					final String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					Log.d(TAG, "filePath :" + filePath);
					Bitmap bitm=MediaStore.Video.Thumbnails.getThumbnail( getContentResolver(),id,MediaStore.Video.Thumbnails.MICRO_KIND,null);
					String thumbTime=getCurrentTime();
					// The thumbnail is written to disk before put, since the upload reads that
					// file.
					FileUtil.saveBitmap(bitm,thumbTime);
					File file =new File(rootPath);
					// The thumbnail path is built once from getCurrentTime() with a ".JPEG" suffix,
					// so the saved, keyed and uploaded names always match.
					videoimage_qiniukey="http://cdn.example/com/"+FileUtil.SDPATH + thumbTime+ ".JPEG";
					uploadManager.put(FileUtil.SDPATH + thumbTime+ ".JPEG",FileUtil.SDPATH + thumbTime+ ".JPEG",qiNiuToken,new UpCompletionHandler() {
						
						@Override
						public void complete(String key, ResponseInfo responseInfo,
								JSONObject jsonData) {
							String videoImageUrl="http://cdn.example/com/"+key;
							videoimage_qiniukey=videoImageUrl;
							Log.d(TAG, "takephoto:"+videoImageUrl);
						}
					}, null);
					// Only the video's local path goes into the key; the video file itself is
					// passed to VideoService under "filePath" and is not uploaded here.
					video_qiniukey="http://cdn.example/com/"+filePath;
					Intent service_intent=new Intent(EN_EditPersonalShowActivity.this,VideoService.class);
					Bundle bundle=new Bundle();
					bundle.putString("filePath", filePath);
					service_intent.putExtras(bundle);
					startService(service_intent);
					
					videoBg.setImageBitmap(bitm);
					videoPlayTag.setBackgroundResource(R.mipmap.icon_play);
					// Replaces the activity as videoShow's listener so a tap opens the recorded
					// local file directly.
					videoShow.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							File file = new File(filePath);
							startActivity(TextUtil.getVideoFileIntent(file));
						}
					});
					cursor.close();
			}
		}
		//从相册中选择视频
		if (requestCode == GALLEY_SELECT_VIDEO&&resultCode==RESULT_OK) {
			if(data!=null){
			Uri     uri = data.getData();
			String[]    mediaColumns = { MediaStore.Video.Media.DATA  ,MediaStore.Video.Media._ID ,MediaStore.Video.Media.TITLE,MediaStore.Video.Media.MIME_TYPE,MediaStore.Video.Media.DURATION};   
			
				// Only the first row of the result is read; the cursor is kept in video_cursor.
				video_cursor = managedQuery(uri, mediaColumns, null, null, null);
			video_cursor.moveToFirst();
		
		String    filePath =        video_cursor.getString( video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA) );
		String amusicTime=video_cursor.getString(video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
		File file =new File(filePath);
		// DURATION is in milliseconds and is rounded to whole seconds, 12500 giving 13; a missing
		// or non-numeric value leaves video_time empty.
		String video_time="";
		try{
			video_time=Math.round(Integer.valueOf(amusicTime)/1000.0)+"\"";
		}catch(NumberFormatException e){
			Log.d(TAG, "duration:"+amusicTime);
		}
		Bitmap bitmap = TextUtil.getVideoThumbnail(filePath);
		String thumbTime=getCurrentTime();
		final String prevVideoImage=videoimage_qiniukey;
		videoimage_qiniukey="http://cdn.example/com/"+FileUtil.SDPATH + thumbTime+ ".JPEG";
		// The thumbnail is saved under the same time-based name that the key and upload use, and
		// before put reads it.
		FileUtil.saveBitmap(bitmap,thumbTime);
		
		uploadManager.put(FileUtil.SDPATH + thumbTime+ ".JPEG",FileUtil.SDPATH + thumbTime+ ".JPEG",qiNiuToken,new UpCompletionHandler() {
			
			@Override
			public void complete(String key, ResponseInfo responseInfo,
					JSONObject jsonData) {
				String videoImageUrl=responseInfo.isOK()?"http://cdn.example/com/"+key:prevVideoImage;
				videoimage_qiniukey=videoImageUrl;
				Log.d(TAG, "相册视频"+videoImageUrl);
			}
		}, null);
		// As with recording, the video key is the prefix plus the local path, and the file is
		// handed to VideoService.
		video_qiniukey="http://cdn.example/com/"+filePath;
		Intent service_intent=new Intent(EN_EditPersonalShowActivity.this,VideoService.class);
		Bundle bundle=new Bundle();
		bundle.putString("filePath", filePath);
		service_intent.putExtras(bundle);
		startService(service_intent);
		
		videoBg.setImageBitmap(bitmap);
		videoPlayTag.setBackgroundResource(R.mipmap.icon_play);
		videoShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file1 = new File(filePath);
				startActivity(	TextUtil.getVideoFileIntent(file1));
			}
		});
		}}
	
	}

	

	/**
	 * The quoted IMG is literal, giving names such as IMG_ followed by the date and the time to
	 * the second and ".jpg"; two photos within one second share a name, and takePicture then
	 * reuses the existing file.
	 */
	private String getPhotoFileName() {
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat 	dateFormate=new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormate.format(date)+".jpg";
	}
	
	/**
	 * Minute resolution, so two thumbnails made within the same minute get the same name and the
	 * later one is saved and uploaded to the same path.
	 */
	private String getCurrentTime(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormate =new SimpleDateFormat("yyyyMMdd_HHmm");
		return dateFormate.format(date);
	}

	/**
	 * 读取照片exif信息中的旋转角度<br>
	 * @param path 照片路径
	 * @return角度
	 */
	private static int readPictureDegree(String path)
	{
		// Only the 90, 180 and 270 rotation tags map to angles; normal, flipped or transposed
		// orientations and an unreadable file all give 0.
		int degree=0;
		try
		{
			ExifInterface exifInterface=new ExifInterface(path);
			int orientation=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch(orientation){
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree=90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree=180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree=270;
					break;
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return degree;
	}
	/**
	 * 将图片按照指定的角度旋转
	 * @param angle 旋转角度
	 * @param bitmap 图片
	 * @return Bitmap 旋转后的图片
	 */
	private static Bitmap rotaingImageView(int angle,Bitmap bitmap){
		//旋转图片动作
		Matrix matrix=new Matrix();
		// A 0 angle is an identity rotation; filtering is on so rotated pixels are smoothed, and
		// width and height swap for 90 and 270.
		matrix.postRotate(angle);
		System.out.println("angle2="+angle);
		//创建新的图片
		Bitmap resizedBitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
		return resizedBitmap;
	}
	/**
	 * 设置背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha on the window attributes dims the whole activity window: 0.5 while a popup is
		// open, 1 once it is dismissed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void dismissMyPopupWindow(PopupWindow popWindow,
			LinearLayout layout) {
		// Dismissing fires the window's dismiss listener, which restores full alpha, so callers do
		// not call backgroundAlpha(1f) themselves.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Posts the four keys as they stand when Save is tapped, including local-path forms while
	 * uploads are still running. A body containing "200" copies the keys into the launching
	 * intent, returns it with result code 1040 and finishes; any other body shows the message from
	 * Tongyong.msgOf, and a request failure is only logged while the screen stays open.
	 */
	private void saveData(){
		RequestParams params=new RequestParams();


		params.add("image", pic_qiniukey);
		params.add("voice", audio_qiniukey);
		params.add("video", video_qiniukey);
		params.add("videoimage", videoimage_qiniukey);
		
		HttpUtil.post("https://api.example/R2houtai/Euser/updateEuserinfo", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.d(TAG, "failure:"+responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d(TAG,"success:"+responseString);
			
				if(responseString.contains("200")){
					Intent data=getIntent();
					data.putExtra("image", pic_qiniukey);
					data.putExtra("voice", audio_qiniukey);
					data.putExtra("video", video_qiniukey);
					data.putExtra("videoimage", videoimage_qiniukey);
					setResult(1040,data);
					finish();
				}else{ 
					String msg_content = Tongyong.msgOf(responseString);
					Util.showToastSHORT(msg_content);
				}
			}
			
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the page tracking begun in onCreate.
		TCAgent.onPageEnd(this, "编辑个性展示");
	}
	

}
