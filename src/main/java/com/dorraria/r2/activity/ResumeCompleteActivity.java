/*
 * Builds a profile-completion screen where the user supplies a photo, a voice recording and a
 * video, each uploaded to remote storage with its URL-style key kept in a field. Taps on the
 * picture, video and audio areas open bottom popups whose buttons all route back to the single
 * onClick switch. Camera, gallery and video pickers return through onActivityResult, which decodes
 * a preview, starts the upload and, for video, hands the file to VideoService. Upload callbacks
 * later overwrite or clear the key fields asynchronously. complete() posts the four keys and, on a
 * success reply, stores the user record, sets step flags in shared preferences and opens
 * MainActivity.
 */
package com.dorraria.r2.activity;

import android.annotation.TargetApi;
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
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.MainActivity;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.helper.audio.MediaManager;
import com.dorraria.r2.recordutils.AudioRecorderButton;
import com.dorraria.r2.recordutils.MediaManage;
import com.dorraria.r2.service.VideoService;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.FileUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/*
 * 完善简历
 */
public class ResumeCompleteActivity extends CommonActivity implements AudioRecorder.OnErrorListener {
	private static final String TAG = ResumeCompleteActivity.class.getSimpleName();
	/**
	 * Read once, when the class is loaded, from shared preferences, with the literal "qiniutoken"
	 * as fallback; later changes to the stored value do not reach this static field.
	 */
	private static String qiniutoken = AppInit.getContext().getSp()	.getString("qiniutoken", "qiniutoken");
	/**
	 * The four request codes (0, 10, 20, 30) pick the onActivityResult branch for a returning
	 * intent, so each must stay distinct.
	 */
	private static final int VIDEO_CAPTURE = 0;
	public static final int RESULT_LOAD_IMAGE = 10;
	public static final int CAMERA_RESULT = 20;
	public static final int RESULT_LOAD_VIDEO = 30;
	private UserAllInfo userAllInfo;
	private ImageView picture;
	private Bitmap pictureImg;
	/**
	 * Created by takePicture and read back in the CAMERA_RESULT branch of onActivityResult, so it
	 * must survive between the two calls.
	 */
	private File tempFile;
	private View contentView;
	private View contentVideoView;
	/**
	 * Each popup is rebuilt on every show call and stored here so that onClick and the dismiss
	 * helpers can close the one currently open.
	 */
	private PopupWindow popupWindow;
	private PopupWindow videoPopupWindow;
	private PopupWindow audioPopupWindow;
	private LinearLayout layout_picture;
	private LinearLayout layout_video;
	private LinearLayout layout_audio;
	private Button btn_cancel;
	private Button btn_take_photo;
	private Button btn_pick_photo;
	private Button completeBtn;

	// 录音
	private static final int RECORD_AUDIO = 1;
	/**
	 * Custom recorder button; its finish listener, set in initViews, names and uploads the
	 * recording.
	 */
	private AudioRecorderButton audioBtn;

	/**
	 * Holds the view whose background runs the playback animation; playAudio resets any previous
	 * one before starting a new run.
	 */
	private View mAnimVIew;
	private View audio_play;
	private ImageView audio_bg;
	private ImageView audio_tag;
	private TextView audio_time;
	private TextView audio_tip;

	private RelativeLayout videoView;
	/**
	 * Managed cursor from the picked-video query, kept in a field so onDestroy can close it.
	 */
	private Cursor video_cursor;
	private FrameLayout video_tag;
	private ImageView video_img;
	private TextView video_time;

	private RelativeLayout audioView;
	private RelativeLayout audioPlayLayout;

	// 路径
	private String rootPath = Environment.getExternalStorageDirectory().getPath() + "/dorraria";

	/**
	 * The four keys hold full media URLs, with empty meaning not supplied; complete() sends them
	 * as they are, and checkInfo reports the first empty one.
	 */
	private String pic_qiniukey = "";
	private String audio_qiniukey = "";
	private String video_qiniukey = "";
	private String videoimage_qiniukey = "";
	private UploadManager uploadManager = new UploadManager();
	private boolean imageState;
	private boolean videoState;
	private boolean videoImageState;
	private boolean audioState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getTitleView().setText("完善个性展示");
		super.getBtn_option().setVisibility(View.VISIBLE);
		super.getBtn_option().setText("完成");

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Inflated without a parent, so the match-parent params are passed explicitly when the
		// view is added to the base content container.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_resume_complete, null);
		super.getContentView().addView(view, layoutParams);

		// Looked up on the activity rather than on view; this works because view was attached to
		// the content container just above.
		completeBtn = (Button) findViewById(R.id.complete);
		audioPlayLayout = (RelativeLayout) view.findViewById(R.id.audio_show);
		completeBtn.setOnClickListener(this);

		// Must run after the layout is attached, because some lookups inside use the activity-wide
		// findViewById.
		initViews(view);

		TCAgent.onPageStart(this, "完善");
	}

	private void initViews(View view) {

		// The user record loaded here is read by the audio play button and updated by complete()
		// after a successful submit.
		userAllInfo = LoginManager.getUserAllInfo();
		// 加载对话框
		progressDialog = new DataLoadingDialog(this);
		// 照片
		picture = (ImageView) view.findViewById(R.id.take_picture);
		picture.setOnClickListener(this);
		// 视频
		videoView = (RelativeLayout) view.findViewById(R.id.take_vedio);
		// video_tag and video_img are found on the activity, relying on the view already being
		// attached in onCreate.
		video_tag = (FrameLayout) findViewById(R.id.video_tag);
		video_img = (ImageView) findViewById(R.id.video_bg);
		// defaultAudio later replaces this listener with one that does the same as the video_bg
		// case of onClick.
		video_img.setOnClickListener(this);
		video_time = (TextView) view.findViewById(R.id.video_time);

		// 录音
		audioView = (RelativeLayout) view.findViewById(R.id.take_audio);
		audio_play = (View) view.findViewById(R.id.audio_play);
		audio_bg = (ImageView) view.findViewById(R.id.audio_bg);
		audio_time = (TextView) view.findViewById(R.id.audio_time);
		audio_tag = (ImageView) view.findViewById(R.id.audio_tag);
		audioBtn = (AudioRecorderButton) view.findViewById(R.id.btn_speak);
		audioBtn.setAudioFinishRecorderListenter(new AudioRecorderButton.AudioFinishRecorderListenter() {

			@Override
			public void onFinish(float seconds, String filePath) {
				Log.d(TAG, "filePath:" + filePath);
				// Rounds the recorded length to whole seconds, e.g. 4.6 becomes 5, and the upload
				// key becomes filePath + "_5.mp3".
				int inttime = Math.round(seconds);
				// The key is set at once, before the upload result arrives; the callback below
				// only hides the record button on success.
				audio_qiniukey = "http://media.example/com/" + filePath + "_" + inttime + ".mp3";
				// Arguments are local file, remote key, token, completion handler and no extra
				// options.
				uploadManager.put(filePath, filePath + "_" + inttime + ".mp3", qiniutoken, new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo rinfo, JSONObject body) {
						if (rinfo.isOK()) {
							audioBtn.setVisibility(View.GONE);
						}
					}
				}, null);

				String oneAudio = "一段录音/";
				// The label ends with the seconds and a double quote, e.g. "一段录音/5\"" for a 4.6
				// second recording.
				audio_time.setText(oneAudio + inttime + "\"");
				audio_time.setVisibility(View.VISIBLE);
				audioPlayLayout.setVisibility(View.VISIBLE);
			}
		});

		defaultAudio();

	}

	/**
	 * At creation audio_qiniukey is still empty, so the play layout is hidden and the record
	 * button shown; the other branch applies only when a key already exists. Both click handlers
	 * open a popup and dim the window to 0.5, and each popup's dismiss listener restores it to 1.
	 */
	private void defaultAudio() {
		if (!TextUtils.isEmpty(audio_qiniukey)) {
			audioPlayLayout.setVisibility(View.VISIBLE);
			audioBtn.setVisibility(View.GONE);
			audioPlayLayout.setBackgroundResource(R.mipmap.bg_record);
		} else {
			audioPlayLayout.setVisibility(View.GONE);
			audioBtn.setVisibility(View.VISIBLE);
		}
		audioPlayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAudioPopupWindow(v);
				backgroundAlpha(0.5f);
			}
		});
		video_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v2) {
				showVideoPopupWindow(v2);
				backgroundAlpha(0.5f);
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both this title-bar button and R.id.complete go straight to complete().
		case R.id.btn_option:
			complete();
			break;
		case R.id.video_bg:
			showVideoPopupWindow(view);
			backgroundAlpha(0.5f);
			break;
		case R.id.complete:
			complete();
			break;
		case R.id.take_picture:
			showPopupWindow(view);
			backgroundAlpha(0.5f);
			break;
		case R.id.btn_take_photo:
			// layout_picture is assigned in showPopupWindow, so these photo cases assume the photo
			// popup has been opened at least once.
			layout_picture.setVisibility(View.GONE);
			// The popup is not dismissed here; onPause dismisses it when the camera activity takes
			// over.
			takePicture();
			break;
		case R.id.btn_cancel:
			layout_picture.setVisibility(View.GONE);
			popupWindow.dismiss();
			break;
		case R.id.btn_pick_photo:
			layout_picture.setVisibility(View.GONE);
			// Opens the image gallery; the chosen item comes back in the RESULT_LOAD_IMAGE branch.
			Intent i = new Intent( Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    startActivityForResult(i, RESULT_LOAD_IMAGE);
			break;
		case R.id.btn_record_video:
			layout_video.setVisibility(View.GONE);
			// Like the take-photo case, the video popup is left to onPause to dismiss when the
			// recorder opens.
			takeVedio();
			break;
		case R.id.btn_pick_video:
			layout_video.setVisibility(View.GONE);
			Intent select = new Intent(Intent.ACTION_PICK,MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(select, RESULT_LOAD_VIDEO);
			videoPopupWindow.dismiss();
			break;
		case R.id.btn_video_cancel:
			layout_video.setVisibility(View.GONE);
			videoPopupWindow.dismiss();
			break;
		case R.id.btn_play_video:
			if (TextUtil.judgeStrNullOr(video_qiniukey)) {
				// The key was built as a URL prefix plus the local path, so the second element
				// after splitting on "com/" gives that path back; an existing local file is played
				// directly, otherwise the full key goes to the player.
				String[] split = video_qiniukey.split("com/");
				File videoFile = new File(split[1]);
				if (videoFile.exists()) {
					Intent in = TextUtil.getVideoFileIntent(videoFile);
					startActivity(in);
				} else {
					Intent in = TextUtil.getVideoFileIntent(video_qiniukey);
					startActivity(in);
				}
			}
			dismissMyPopupWindow(videoPopupWindow, layout_video);
			break;
		case R.id.btn_video_clear:
			// Clearing both keys makes the next video popup hide its clear and play rows, and
			// makes checkInfo report the video as missing.
			video_qiniukey = "";
			videoimage_qiniukey = "";
			video_tag.setVisibility(View.GONE);
			video_img.setImageResource(R.mipmap.bg_video);
			dismissMyPopupWindow(videoPopupWindow, layout_video);
			break;
		case R.id.btn_audio_play: // 将获取到的音频路径传入播放
			// A saved audio on the user record is played in preference to a freshly recorded key.
			if (userAllInfo.getAudio() != null) {
				playAudio(userAllInfo.getAudio());
			} else {
				playAudio(audio_qiniukey);
			}
			dismissMyPopupWindow(audioPopupWindow, layout_audio);
			break;
		case R.id.btn_record_audio:
			// Only swaps the play layout for the record button; audio_qiniukey is kept until a new
			// recording replaces it or clear empties it.
			audioPlayLayout.setVisibility(View.GONE);
			audioBtn.setVisibility(View.VISIBLE);
			audioBtn.setBackgroundResource(R.mipmap.bg_audio);
			dismissMyPopupWindow(audioPopupWindow, layout_audio);
			break;
		case R.id.btn_audio_clear:
			audio_qiniukey = "";
			audioPlayLayout.setVisibility(View.GONE);
			audioBtn.setVisibility(View.VISIBLE);
			audioBtn.setBackgroundResource(R.mipmap.bg_audio);
			dismissMyPopupWindow(audioPopupWindow, layout_audio);
			break;
		case R.id.btn_audio_cancel:
			dismissMyPopupWindow(audioPopupWindow, layout_audio);
			break;

		default:
			break;
		}
	}

	// 检测填写项是否符合要求
	public boolean checkInfo() {
		// Checks photo, audio, video and cover in that order, toasts the first empty one and
		// returns false; true only when all four are non-empty. A missing video and a missing
		// cover show the same message.
		boolean b = false;
		if (TextUtils.isEmpty(pic_qiniukey)) {
			ToastUtil.showShort(this, "请上传图片");
		} else if (TextUtils.isEmpty(audio_qiniukey)) {
			ToastUtil.showShort(this, "请上传个人录音");
		} else if (TextUtils.isEmpty(video_qiniukey)) {
			ToastUtil.showShort(this, "请上传个人视频");
		} else if (TextUtils.isEmpty(videoimage_qiniukey)) {
			ToastUtil.showShort(this, "请上传个人视频");
		} else {
			b = true;
		}
		return b;
	}
	
	// Http上传个人信息
	private void complete() {
		// The four keys are sent even when empty, together with register=1.
		RequestParams params = new RequestParams();
		params.put("image", pic_qiniukey);
		params.put("voice", audio_qiniukey);
		params.put("video", video_qiniukey);
		params.put("videoimage", videoimage_qiniukey);
		params.add("register", "1");
		// The loading dialog shown here is hidden on both failure and success.
		showDialog();
		HttpUtil.post("http://www.app.example/R2houtai/user/updateuserinfo", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Util.showToastSHORT("请求联网失败");
				hideDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				hideDialog();
				if (statusCode == 200) {
					// Success is decided by the reply text containing "200"; any other reply is
					// parsed as Tongyong and its message shown.
					if (responseString.contains("200")) {
						// Audio and video are always written to the record, even when empty, while
						// image and cover are written only when non-empty.
						userAllInfo.setAudio(audio_qiniukey);
						userAllInfo.setVideo(video_qiniukey);
						if (!TextUtils.isEmpty(pic_qiniukey)) {
							userAllInfo.setImage(pic_qiniukey);
						}
						if (!TextUtils.isEmpty(videoimage_qiniukey)) {
							userAllInfo.setVideoImage(videoimage_qiniukey);
						}
						// Updates the stored record if one exists, otherwise saves a new one.
						if (LoginManager.isExists()) {
							LoginManager.modifyUserAllInfo(userAllInfo);
						} else {
							LoginManager.saveOrUpdate(userAllInfo);
						}
						hideDialog();
						Bundle bundle = new Bundle();
						// The user id is read from preferences with the literal "userid" as
						// fallback and passed to MainActivity.
						bundle.putString("userid", AppInit.getContext().getSp().getString("userid", "userid"));
						Intent intent = new Intent(ResumeCompleteActivity.this, MainActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						// The three flags are written with separate commits after MainActivity is
						// started; finish() then removes this screen so Back does not return to
						// it.
						AppInit.getContext().getSp().edit().putString("isflag", "1").commit();
						AppInit.getContext().getSp().edit().putString("step2", "0").commit();
						AppInit.getContext().getSp().edit().putString("step3", "0").commit();
						finish();
					} else {
						Gson gson = new Gson();
						Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
						String msg = tongyong.getMsg();
						Util.showToastSHORT(msg);
					}
				}
			}
		});
	}

	/* 播放音频 */
	private void playAudio(String AudioPath) {
		// A null path does nothing. Otherwise any previous animation view is reset to the static
		// icon, the animation view is looked up again, its play_anim background is started, and
		// the completion listener restores the icon.
		if (AudioPath != null) {
			if (mAnimVIew != null) {
				mAnimVIew.setBackgroundResource(R.mipmap.icon_sounda);
				mAnimVIew.setVisibility(View.VISIBLE);
				mAnimVIew = null;
			}
			mAnimVIew = (View) findViewById(R.id.id_recorder_anim);
			mAnimVIew.setVisibility(View.VISIBLE);

			mAnimVIew.setBackgroundResource(R.drawable.play_anim);
			// The cast requires the play_anim background to be an AnimationDrawable.
			final AnimationDrawable anim = (AnimationDrawable) mAnimVIew.getBackground();
			anim.start();
			MediaManage.playSound(AudioPath, new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mAnimVIew.setBackgroundResource(R.mipmap.icon_sounda);
					audioBtn.setVisibility(View.GONE);
				}
			});
		}
	}

	private void takeVedio() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE); // 调用android自带的录像
		// A quality extra of 1 asks the platform recorder for high quality; 0 would ask for low.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 设置视频录制的质量
		startActivityForResult(intent, VIDEO_CAPTURE);
	}

	/* 拍照 */
	private void takePicture() {
		// Makes sure the folder exists and creates an empty file named by timestamp, then passes
		// its Uri as EXTRA_OUTPUT so the camera writes the full image there; if the file cannot be
		// created, a toast is shown and the camera is not opened.
		File dir = new File(rootPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		tempFile = new File(dir, getPhotoFileName());
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplication(), "照片创建失败!", Toast.LENGTH_LONG).show();
				return;
			}
		}
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, CAMERA_RESULT);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == VIDEO_CAPTURE) { // 录制视频
			// The recorder's returned Uri is queried for the row id, file path and duration;
			// nothing happens if the cursor is null or empty.
			Uri videoUri = data.getData();
			Cursor cursor = this.getContentResolver().query(videoUri, null, null,null, null);
			if (cursor!=null && cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
				String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				Log.d(TAG, "filePath :" + filePath);
				String videoTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
				// A missing duration counts as 0; a non-numeric one throws.
				int time = Integer.valueOf(TextUtils.isEmpty(videoTime) ? "0" : videoTime);
				// The duration is in milliseconds, so 12345 becomes 12.345 and rounds to 12, shown
				// as 12".
				String vtime = String.valueOf(Math.round((double) time / 1000) + "\"");
				video_time.setText(vtime);
				// 创建缩略图 (Thumbnails)
				final Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(this.getContentResolver(), id,MediaStore.Video.Thumbnails.MICRO_KIND, null);
				final BitmapDrawable drawable = new BitmapDrawable(bitmap);
				// 视频封面的七牛key 
				final String coverTime = getCurrentTime();
				// The cover key is set before the upload finishes; the callback below replaces it
				// on success or clears it on failure.
				videoimage_qiniukey = "http://media.example/com/"	+ FileUtil.SDPATH + coverTime + ".JPEG";
				// 视频封面七牛上传
				FileUtil.saveBitmap(bitmap, coverTime);
				// The name is taken once from getCurrentTime, which has minute resolution, so the
				// saved file and the uploaded key match. Two covers made in the same minute share one file name.
				uploadManager.put(FileUtil.SDPATH + coverTime + ".JPEG", FileUtil.SDPATH + coverTime + ".JPEG", qiniutoken, new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
						if (!responseInfo.isOK()) {
							videoimage_qiniukey = "";
							return;
						}
						videoimage_qiniukey = "http://media.example/com/"+ key;
					}
				}, null);
				// 视频的七牛key
				video_qiniukey = "http://media.example/com/" + filePath;
				
				// 放入服务开始视频七牛上传
				Intent service_intent = new Intent(ResumeCompleteActivity.this, VideoService.class);
				Bundle bundle = new Bundle();
				bundle.putString("filePath", filePath);
				service_intent.putExtras(bundle);
				startService(service_intent);
				video_img.setImageBitmap(bitmap);
				
				
				video_tag.setBackgroundResource(R.mipmap.icon_play);
				// The cursor is closed only inside this branch, after all columns have been read.
				cursor.close();
			}
		}
		if (requestCode == CAMERA_RESULT && resultCode == RESULT_OK ) {
			if (tempFile != null && tempFile.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 8 decodes at one eighth of the width and height, e.g. 4000x3000
				// becomes 500x375, which keeps the preview small in memory.
				options.inSampleSize = 8;
				// 处理拍照图片时
				final int angle = readPictureDegree(tempFile.getAbsolutePath()); //获取照片旋转角度
				Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath(), options);
				bitmap = rotaingImageView(angle, bitmap); 
				Log.d(TAG, "tempFile:" + tempFile);
				// The remote key is the local absolute path, so the stored URL is the prefix plus
				// that path.
				String key = tempFile.getAbsolutePath(); 
				pic_qiniukey = "http://media.example/com/"+ tempFile.getAbsolutePath();
				uploadManager.put(tempFile.getAbsolutePath(), key, qiniutoken, new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo rinfo, JSONObject body) {
						Log.d(TAG, "key:" + key);
						if (!rinfo.isOK()) {
							// On failure the key is emptied, so checkInfo reports the photo as
							// missing.
							pic_qiniukey = "";
							return;
						}
						pic_qiniukey = "http://media.example/com/" + key;
						imageState = true;
						Log.d(TAG, "take picture:" + pic_qiniukey);
					}
				}, null);
				final BitmapDrawable drawable = new BitmapDrawable(bitmap);
				picture.setBackground(drawable);
			}
		}
		
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			// Only the DATA column is requested; a null cursor, no row or a missing column ends
			// the branch with nothing changed.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, 
					filePathColumn, null, null, null);
			if (cursor == null) {
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			
			String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (picturePath == null) {
				return;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Same one-eighth sampling as the camera branch, but gallery images get no EXIF
			// rotation.
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
			// 将相册图片存在七牛上
			Log.d(TAG, "pick—picture:" + picturePath);
			pic_qiniukey = "http://media.example/com/"+ picturePath;
			uploadManager.put(picturePath, picturePath, qiniutoken, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo rinfo, JSONObject body) {
					Log.d(TAG, "pick-qiniu:" + rinfo.toString() + "key:" + key);
					if (!rinfo.isOK()) {
						pic_qiniukey = "";
						return;
					}
					pic_qiniukey = "http://media.example/com/" + key;
					imageState = true;
					Log.d(TAG, "picturePath:" + pic_qiniukey);

				}
			}, null);
			final BitmapDrawable drawable = new BitmapDrawable(bitmap);
			picture.setBackground(drawable);
		}

		if (requestCode == RESULT_LOAD_VIDEO && resultCode == RESULT_OK && null != data) {
			Uri videoUri = data.getData();
			
			final String[] mediaColumns = { MediaStore.Video.Media.DATA,MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
					MediaStore.Video.VideoColumns.MIME_TYPE,
					MediaStore.Video.Media.DURATION };
			// managedQuery ties the cursor to the activity; it is also kept in video_cursor for
			// onDestroy.
			video_cursor = managedQuery(videoUri, mediaColumns, null, null, null);
			video_cursor.moveToFirst();
			String path = video_cursor.getString(video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			String videoTime = video_cursor.getString(video_cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

			File file = new File(path);
			
			// A missing duration counts as 0 seconds; the label is worked out as in the capture
			// branch.
			int time = Integer.valueOf(TextUtils.isEmpty(videoTime) ? "0" : videoTime);
			String vtime = String.valueOf(Math.round((double) time / 1000) + "\"");
			video_time.setText(vtime);
			
			// 创建缩略图(Thumbnails)
			final Bitmap bitmap = TextUtil.getVideoThumbnail(path);
			final BitmapDrawable drawable = new BitmapDrawable(bitmap);
			// 保存并上传视频封面
			FileUtil.saveBitmap(bitmap, getCurrentTime());
			uploadManager.put(FileUtil.SDPATH + getCurrentTime() + ".JPEG", FileUtil.SDPATH + getCurrentTime()+ ".JPEG", qiniutoken, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
					if (!responseInfo.isOK()) {
						videoimage_qiniukey = "";
						return;
					}
					videoimage_qiniukey = "http://media.example/com/" + key;
					videoImageState = true;
					Log.d(TAG, "takephoto:" + videoimage_qiniukey);
				}
			}, null);
			// 视频的七牛key
			video_qiniukey = "http://media.example/com/" + path;
			// 放入服务开始视频七牛上传
			Intent service_intent = new Intent(ResumeCompleteActivity.this, VideoService.class);
			Bundle bundle = new Bundle();
			bundle.putString("filePath", path);
			service_intent.putExtras(bundle);
			startService(service_intent);
  	
			video_img.setImageBitmap(bitmap);
			// Shows the play overlay over the new thumbnail.
			video_tag.setVisibility(View.VISIBLE);
			video_tag.setBackgroundResource(R.mipmap.icon_play);
		}

	}
	
	/**
	 * The pattern yields minute resolution: eight date digits, an underscore and four time digits,
	 * e.g. 13 characters in all.
	 */
	private String getCurrentTime() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMdd_HHmm");
		String retStrFormatNowDate = sdFormatter.format(nowTime);
		return retStrFormatNowDate;
	}

	// 读取照片的旋转角度
	private static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt( ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);//获取orientation标记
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	/* 旋转照片的校正*/
	private static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	
	/* vedio 播放 */
	private Intent getVideoFileIntent(File param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		Uri uri = Uri.fromFile(param);
		intent.setDataAndType(uri, "video/*");
		return intent;
	}

	/* 头像点击上传 */
	private void showPopupWindow(View parent) {
		contentView = LayoutInflater.from(ResumeCompleteActivity.this).inflate(R.layout.layout_picturepopupwindow, null);
		layout_picture = (LinearLayout) contentView.findViewById(R.id.pop_layout_picture);
		btn_take_photo = (Button) contentView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) contentView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		Button clearPhoto = (Button) contentView.findViewById(R.id.btn_photo_clear);
		clearPhoto.setVisibility(View.GONE); // 隐藏清除按钮
		// 添加按键事件监听
		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		// 显示窗口
		popupWindow = new PopupWindow(contentView, 
				LinearLayout.LayoutParams.WRAP_CONTENT,  
				LinearLayout.LayoutParams.WRAP_CONTENT, true); 
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("PopupTouch", "onTouch : ");
				// Returning false lets touches reach the popup, so an outside tap still dismisses
				// it.
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 透明背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		popupWindow.setOutsideTouchable(true); // 点击外部，消失
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// 在底部居中显示
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/* 录音点击上传 */
	private void showAudioPopupWindow(View parent) {
		// Reuses the contentView field for the audio layout; all four buttons are routed to
		// onClick.
		contentView = LayoutInflater.from(ResumeCompleteActivity.this)		.inflate(R.layout.layout_audiopopupwindow, null);
		layout_audio = (LinearLayout) contentView.findViewById(R.id.pop_layout_audio);
		View clearAudio = contentView.findViewById(R.id.btn_audio_clear);
		clearAudio.setOnClickListener(this);
		View taskAudio = contentView.findViewById(R.id.btn_audio_play);
		taskAudio.setOnClickListener(this);
		View paizhao = contentView.findViewById(R.id.btn_record_audio);
		paizhao.setOnClickListener(this);
		View btn_cancel = contentView.findViewById(R.id.btn_audio_cancel);
		btn_cancel.setOnClickListener(this);
		// 显示窗口
		audioPopupWindow = new PopupWindow(contentView, 
				LinearLayout.LayoutParams.WRAP_CONTENT,  
				LinearLayout.LayoutParams.WRAP_CONTENT, true); 
		audioPopupWindow.setTouchable(true);
		audioPopupWindow.setFocusable(true);
		audioPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.i("PopupTouch", "onTouch : ");
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
		// 透明背景
		audioPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		audioPopupWindow.setOutsideTouchable(true); // 点击外部，消失
		audioPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// 在底部居中显示
		audioPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/* 视频点击上传 */
	private void showVideoPopupWindow(View parent) {
		// The clear and play rows are shown only when both the video key and the cover key are
		// non-empty.
		contentVideoView = LayoutInflater.from(ResumeCompleteActivity.this)	.inflate(R.layout.layou_videopopupwindow, null);
		layout_video = (LinearLayout) contentVideoView.findViewById(R.id.pop_layout_video);
		LinearLayout videoClear = (LinearLayout) contentVideoView.findViewById(R.id.video_clear_layout);
		LinearLayout videoPlay = (LinearLayout) contentVideoView.findViewById(R.id.video_play_layout);
		Button btn_take_video = (Button) contentVideoView.findViewById(R.id.btn_record_video);
		btn_take_video.setOnClickListener(this);
		Button btn_pick_video = (Button) contentVideoView.findViewById(R.id.btn_pick_video);
		btn_pick_video.setOnClickListener(this);
		Button btn_video_clear = (Button) contentVideoView.findViewById(R.id.btn_video_clear);
		btn_video_clear.setOnClickListener(this);
		View btn_video_play = contentVideoView.findViewById(R.id.btn_play_video);
		btn_video_play.setOnClickListener(this);
		Button btn_cancel = (Button) contentVideoView.findViewById(R.id.btn_video_cancel);
		btn_cancel.setText(R.string.cancel);
		btn_cancel.setOnClickListener(this);
		if (TextUtils.isEmpty(video_qiniukey) || TextUtils.isEmpty(videoimage_qiniukey)) {
			videoClear.setVisibility(View.GONE);
			videoPlay.setVisibility(View.GONE);
		} else {
			videoClear.setVisibility(View.VISIBLE);
			videoPlay.setVisibility(View.VISIBLE);
		}
		// 显示窗口
		videoPopupWindow = new PopupWindow(contentVideoView, 
				LinearLayout.LayoutParams.WRAP_CONTENT,  
				LinearLayout.LayoutParams.WRAP_CONTENT, true); 
		videoPopupWindow.setTouchable(true);
		videoPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("PopupTouch", "onTouch : ");
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 透明背景
		videoPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		videoPopupWindow.setOutsideTouchable(true); // 点击外部，消失
		videoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// 在底部居中显示
		videoPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/* 生成照片文件名 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is a literal prefix and the rest has second resolution, so two shots in
		// the same second get the same name and takePicture reuses the existing file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private DataLoadingDialog progressDialog; // 进度条对话框

	private void showDialog() {
		// Guarded so show and hide are called only on a real state change; hide keeps the dialog
		// for reuse until onDestroy dismisses it.
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	private void hideDialog() {
		if (progressDialog.isShowing())
			progressDialog.hide();
	}

	@Override
	protected void onDestroy() {
		// Recycles the bitmap, clears the static AppInit map, releases media playback, dismisses
		// the dialog, closes the picked-video cursor and ends the page event started in onCreate.
		destoryImage();
		// 释放static资源
		AppInit.map.clear();
		super.onDestroy();
		MediaManager.release();
		progressDialog.dismiss(); // 取消进度条对话框
		if (video_cursor != null) {
			video_cursor.close();
		}

		TCAgent.onPageEnd(this, "完善");
	}

	private void destoryImage() {
		// Nulls the field after recycling so a second call does not recycle the same bitmap again.
		if (pictureImg != null) {
			pictureImg.recycle();
			pictureImg = null;
		}
	}


	@Override
	public void onError(int error) {
		Toast.makeText(this, "Error code: " + error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onPause() {
		// Pauses playback here, and onResume resumes it.
		super.onPause();
		dismissPopupWindow();
		MediaManager.pause();// 暂停播放
	}

	private void dismissPopupWindow() {
		// Both the photo and the video popups are dismissed. The audio
		// popup is not handled here.
		if (popupWindow != null) {
			// Nulling the fields means the next show call builds a fresh popup.
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (videoPopupWindow != null) {
			videoPopupWindow.dismiss();
			videoPopupWindow = null;
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MediaManager.resume();
		JPushInterface.onResume(this);
	}
	
	private void dismissMyPopupWindow(PopupWindow popup, LinearLayout layout) {
		// The popup argument must not be null; the layout argument may be, and is hidden when
		// present.
		if (popup.isShowing()) {
			popup.dismiss();
		}
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}
	
	/* 设置背景透明度 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.5 while a popup is open, 1 after it is
		// dismissed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

}
