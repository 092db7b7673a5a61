/*
 * Shows and edits the user's profile. On every resume it fetches user info from the server and
 * fills the avatar, nickname, ID and gender views. In first-edit mode, set by the intent extra
 * is_first_edit, it shows prompts and a done button instead of the fetched values. Tapping the
 * avatar checks the camera permission and opens a picker popup. The capture or gallery choice goes
 * to a TakePhoto instance, which crops and compresses the image into a fixed file; takeSuccess
 * then shows that image and uploads it, keeping the returned URL in avatar for save(). Nickname,
 * ID and gender edits happen in other activities, and their results appear here through the
 * refetch in onResume.
 */
package com.alrera.ouyu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.hyphenate.easeui.easeconstant.EaseAppConstant;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.hyphenate.easeui.utils.SPUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.reponse.HeadRes;
import com.alrera.ouyu.net.reponse.UserInfoRes;
import com.alrera.ouyu.net.request.UpdateReq;
import com.alrera.ouyu.net.util.FileUtil;
import com.alrera.ouyu.utils.MyLog;
import com.alrera.ouyu.view.SelectorPicPopurWindow;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 我的信息页面
 * 注册时候
 */

public class PersonalActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener {
	@BindView(R.id.back)
	ImageView back;
	@BindView(R.id.action)
	TextView action;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.user_head)
	ImageView user_head;
	@BindView(R.id.user_gender_rg)
	RadioGroup user_gender_rg;
	@BindView(R.id.user_gender_man)
	RadioButton user_gender_man;
	@BindView(R.id.user_gender_woman)
	RadioButton user_gender_woman;
	@BindString(R.string.edit_profile)
	String edit_profile;
	@BindString(R.string.detailed_information)
	String detailed_information;
	@BindView(R.id.user_ouyu_name)
	TextView user_ouyu_name;
	@BindView(R.id.user_gender_tv)
	TextView userGenderTv;
	@BindView(R.id.user_birthday_tv)
	TextView userBirthadyTv;
	@BindView(R.id.user_name_tv)
	TextView userNameTv;
	@BindView(R.id.btn_done)
	Button btnDone;

	/**
	 * Created in onCreate through getTakePhoto and used by onSaveInstanceState, getPhoto and
	 * onActivityResult, so each of those relies on onCreate having run first.
	 */
	private TakePhoto takePhoto;
	/**
	 * Set only by invoke when TakePhoto's permission check answers WAIT, then handed to
	 * PermissionManager in onRequestPermissionsResult so it can handle the pending call.
	 */
	private InvokeParam invokeParam;
	/**
	 * Created lazily in goToCaneraGetPic and reused afterwards; onClick dismisses it before
	 * starting a pick.
	 */
	private SelectorPicPopurWindow selectorPicPopurWindow;
	// 是否是第一次编辑信息
	private boolean isFirstEdit = false;
	@BindString(R.string.save)
	String save;
	/**
	 * Holds the avatar URL, taken from getUserInfo or from the upload response, and sent by
	 * save(); it stays empty until one of those succeeds.
	 */
	private String avatar = "";
	/**
	 * 2 means man and 1 means woman, as set in save() and read in setGender; it stays 0 until the
	 * first getUserInfo response.
	 */
	private int gender;
	/**
	 * True until the first successful getUserInfo; together with isFirstEdit it makes that first
	 * response show prompts and skip local storing.
	 */
	private boolean isFristService = true;
	String titleValue;
	/**
	 * Sent by save() as the name and stored locally as nickname on success.
	 */
	String userName = "";


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates TakePhoto after super.onCreate and passes savedInstanceState so it can restore
		// its own saved state.
		getTakePhoto(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwards the bundle so the next getTakePhoto call can hand TakePhoto its saved state.
		takePhoto.onSaveInstanceState(outState);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_personal;
	}

	@Override
	protected void initView() {

		// 获取数据,判断是否第一次编辑

		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to false when the extra is absent, which gives the read-only detail mode.
			isFirstEdit = intent.getBooleanExtra("is_first_edit", false);
		}

		// 如果是第一次!!!

		if (isFirstEdit) {
			titleValue = edit_profile;
			btnDone.setVisibility(View.VISIBLE);
		} else {
			titleValue = detailed_information;
			btnDone.setVisibility(View.GONE);
		}
		// initInfo runs later in onResume and fills these views; on a first edit its first
		// response writes these same prompts again.
		if (isFirstEdit) {
			userGenderTv.setText(R.string.choose_gender);
			userNameTv.setText(R.string.enter_name);
		}

		setBar();
	}

	/**
	 * Clears the toolbar's own title so only the custom title view shows text. The back arrow is
	 * hidden on a first edit, and the action view is hidden in both modes.
	 */
	private void setBar() {
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		title.setText(titleValue);
		action.setText(save);
		if (isFirstEdit) {
			back.setVisibility(View.GONE);
		} else {
			back.setVisibility(View.VISIBLE);
		}
		action.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {

	}

	/**
	 * Single click handler for every view wired in PersonalActivity_ViewBinding; the view ID picks
	 * the case.
	 */
	@OnClick({R.id.back, R.id.action, R.id.user_head, R.id.name_rl, R.id.ouyu_name_rl, R.id.gender_rl, R.id.btn_done})
	public void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.action:
				save();
				break;
			case R.id.back:
				finish();
				break;
			case R.id.btn_done:
				gotoActivity(MainActivity.class, true);
				break;
			case R.id.user_head:

				// The runtime camera check applies only from Android M. Request code 123 is
				// matched in onRequestPermissionsResult, which opens the popup once permission is
				// granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);
					} else {
						goToCaneraGetPic();
					}
				} else {
					goToCaneraGetPic();
				}
				break;
			case R.id.name_rl:
				Bundle nameBundle = new Bundle();
				// 21: 编辑昵称
				nameBundle.putInt("edit_id_or_name_type", SetIdOrNameActivity.TYPE_NICKNAME);
				// Passes the text currently shown, which on a first edit can be the enter_name
				// prompt rather than a real nickname.
				nameBundle.putString("edit_id_or_name", userNameTv.getText().toString());
				gotoActivity(SetIdOrNameActivity.class, nameBundle, false);
				break;
			case R.id.ouyu_name_rl:
				Bundle idBundle = new Bundle();
				// 11: 编辑ID
				idBundle.putInt("edit_id_or_name_type", SetIdOrNameActivity.TYPE_OUYU_ID);
				idBundle.putString("edit_id_or_name", user_ouyu_name.getText().toString());
				gotoActivity(SetIdOrNameActivity.class, idBundle, false);
				break;
			case R.id.gender_rl:
				Bundle bundle = new Bundle();
				// Passes the numeric gender loaded by initInfo, which is 0 if no response has
				// arrived yet.
				bundle.putInt("edit_gender", gender);
				gotoActivity(SetGenderActivity.class, bundle, false);
				break;
		}
	}

	/**
	 * Handles the popup buttons: 1 starts a camera capture and 2 starts a gallery pick, each after
	 * dismissing the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pop_takepic:
				selectorPicPopurWindow.dismiss();
				getPhoto(1);
				break;
			case R.id.pop_dmc:
				selectorPicPopurWindow.dismiss();
				getPhoto(2);
				break;
			default:
				break;
		}
	}

	/**
	 * Every pick writes to the same file, for example <external storage>/userhead/userhead.jpg, so
	 * each new avatar overwrites the previous temporary one. The directory is created first if it
	 * is missing.
	 */
	private void getPhoto(int source) {
		String PATH = Environment.getExternalStorageDirectory().getPath() + "/userhead/";
		File file = new File(PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		String iconPath = PATH + "userhead.jpg";
		Uri uriTempFile = Uri.fromFile(new File(iconPath));
		if (source == 1) {
			configCompress(takePhoto);
			takePhoto.onPickFromCaptureWithCrop(uriTempFile, getCropOptions());
		} else {
			configCompress(takePhoto);
			takePhoto.onPickFromGalleryWithCrop(uriTempFile, getCropOptions());
		}
	}

	private void configCompress(TakePhoto takePhoto) {
		// The limits are written as strings and parsed into a maximum size of 90000 and a maximum
		// of 300 by 300 pixels for Luban compression.
		String size="90000";
		String width="300";
		String height="300";
		takePhoto.onEnableCompress(null, true);
		int maxSize = Integer.parseInt(size);
		int maxWidth = Integer.parseInt(width);
		int maxHeight = Integer.parseInt(height);
		CompressConfig compressConfig = CompressConfig.ofLuban(new LubanOptions.Builder()
				.setMaxHeight(maxHeight)
				.setMaxWidth(maxWidth)
				.setMaxSize(maxSize)
				.create());
		// Keeps the raw image alongside the compressed one.
		compressConfig.enableReserveRaw(true);
		takePhoto.onEnableCompress(compressConfig, true);
	}

	/**
	 * Sizes the crop from the avatar view. For example, a 200 by 200 view takes the first branch
	 * with aspect 200:200, a square; a view 300 wide and 200 high sets the output to 300 by 300.
	 */
	private CropOptions getCropOptions() {
		int height = user_head.getHeight();
		int width = user_head.getWidth();
		MyLog.myLog("宽高：" + width + "  " + height);


		CropOptions.Builder builder = new CropOptions.Builder();

		if (height >= width) {

			builder.setAspectX(height).setAspectY(height);
		} else {

			builder.setOutputX(width).setOutputY(width);
		}

		// Uses TakePhoto's own crop screen.
		builder.setWithOwnCrop(true);
		return builder.create();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards capture, gallery and crop results so TakePhoto can call takeSuccess, takeFail
		// or takeCancel.
		takePhoto.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 123 is the camera request from onViewClick. Every result, including 123, still goes
		// to PermissionManager below for TakePhoto's own permission flow.
		if (requestCode == 123) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				goToCaneraGetPic();
			} else {
				showQuanXianMsg("您没有拍照权限，请开启权限！");
			}
		}
		PermissionManager.TPermissionType permissionType = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.handlePermissionsResult(this, permissionType, invokeParam, this);
	}

	private void goToCaneraGetPic() {
		if (selectorPicPopurWindow == null) {
			selectorPicPopurWindow = new SelectorPicPopurWindow(this, this);
		}
		// Shows the popup at the bottom centre; passing this as listener routes its button clicks
		// to onClick.
		selectorPicPopurWindow.showAtLocation(user_head, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}


	/**
	 * Unchecking the other button fires this handler again with isChecked false, which does
	 * nothing, so the two calls cannot loop.
	 */
	@OnCheckedChanged({R.id.user_gender_man, R.id.user_gender_woman})
	public void viewOnCheck(CompoundButton check, boolean isChecked) {
		switch (check.getId()) {
			case R.id.user_gender_man:
				if (isChecked) {
					user_gender_woman.setChecked(false);
				}
				break;
			case R.id.user_gender_woman:
				if (isChecked) {
					user_gender_man.setChecked(false);
				}
				break;
			default:

		}
	}

	/**
	 * For example, 2 shows the man text, 1 shows the woman text, and 0 or any other value shows
	 * the choose-gender prompt.
	 */
	private void setGender(int gender) {
		switch (gender) {
			case 2:
				userGenderTv.setText(getResources().getString(R.string.man));


				break;
			case 1:
				userGenderTv.setText(getResources().getString(R.string.woman));

				break;
			default:
				userGenderTv.setText(R.string.choose_gender);
				break;
		}
	}

	@Override
	protected void onResume() {
		// Refetches on every resume, so changes made in SetIdOrNameActivity or SetGenderActivity
		// appear on return; it also fills the screen the first time it is shown.
		initInfo();
		super.onResume();
	}

	private void initInfo() {
		// The request runs through RxSchedulers.ioMain, and BaseObserver routes the outcome to
		// onSuccess, onFailure or onError.
		ServiceFactory.getService(ApiService.class).getUserInfo()
				.compose(RxSchedulers.<UserInfoRes>ioMain(this))
				.subscribe(new BaseObserver<UserInfoRes>(this) {
					@Override
					public void onSuccess(UserInfoRes response) {
						MyLog.myLog("个人资料: " + response.toString());
						avatar = response.getUserInfo().getAvatar();
						Glide.with(PersonalActivity.this).load(response.getUserInfo().getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_avatar_icon).bitmapTransform(new RoundTransformation(PersonalActivity.this, 5)).into(user_head);
						gender = response.getUserInfo().getGender();
						setGender(gender);
						userNameTv.setText(response.getUserInfo().getNickname());
						user_ouyu_name.setText(response.getUserInfo().getUsername());
						// The birthday view is always cleared, whatever the response holds.
						userBirthadyTv.setText("");
						// 更新全局的用户数据信息

						if (isFirstEdit && isFristService) {   // 如果是第一次编辑信息, 第一次初始数据
							userGenderTv.setText(R.string.choose_gender);
							userNameTv.setText(R.string.enter_name);
						} else {
							// Stores the server values in SPUtils and EaseAppConstant.USER_NAME
							// for use outside this screen; this is skipped only for the first
							// response on a first edit.
							SPUtils.put("nickname", response.getUserInfo().getNickname());
							EaseAppConstant.USER_NAME = response.getUserInfo().getNickname();
							SPUtils.put("ouyu_id", response.getUserInfo().getUsername());
							SPUtils.put("avatar", response.getUserInfo().getAvatar());
							SPUtils.put("gender", response.getUserInfo().getGender());
						}
						// After the first response, later resumes show server values even in
						// first-edit mode.
						isFristService = false;
					}

					@Override
					public void onFailure(String msg, int code) {
						toastLong(msg);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						MyLog.myLog(e.toString());
					}
				});

	}

	/**
	 * Reads gender from the radio buttons rather than from the gender field; if neither is checked
	 * it sends 2.
	 */
	private void save() {
		// 2: 男, 1: 女
		if (user_gender_man.isChecked()) {
			gender = 2;
		} else if (user_gender_woman.isChecked()) {

			gender = 1;
		} else {  // 默认是男
			gender = 2;
		}
		MyLog.myLog("gender：  " + gender);
		UpdateReq updateReq = new UpdateReq(avatar, gender, userName);
		// The request is serialized with Gson and sent as an application/json body.
		String json = new Gson().toJson(updateReq);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
		ServiceFactory.getService(ApiService.class).update(requestBody)
				.compose(RxSchedulers.<String>ioMain(this))
				.subscribe(new BaseObserver<String>(this) {
					@Override
					public void onSuccess(String response) {
						Log.e(TAG, "login_res: " + response);
						// On success it stores the sent nickname and avatar locally, shows a toast
						// and closes the screen.
						SPUtils.put("nickname", userName);
						SPUtils.put("avatar", avatar);
						toastLong(getResources().getString(R.string.data_saved_successfully));
						finish();
					}

					@Override
					public void onFailure(String msg, int code) {
						toastLong(msg);
					}
				});

	}

	/**
	 * The invocation handler binds TakePhotoImpl through this InvokeListener, so invoke() is
	 * consulted for permissions. onCreate runs on every call, even when the instance already
	 * exists.
	 */
	public TakePhoto getTakePhoto(Bundle savedInstanceState) {
		if (takePhoto == null) {
			takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
		}
		takePhoto.onCreate(savedInstanceState);
		return takePhoto;
	}

	@Override
	public void takeSuccess(TResult result) {
		MyLog.myLog("压缩返回  " + result.toString());
		// Uses the compressed file. The name is the text after the last slash, so
		// /x/userhead/userhead.jpg gives userhead.jpg.
		final String path = result.getImage().getCompressPath();
		final String name = path.substring(path.lastIndexOf("/") + 1);
		MyLog.myLog("文件大小：   " + FileUtil.getFileSize(new File(path)));
		// Runs the Glide load and the upload on the UI thread, where the activity's views live.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glide.with(PersonalActivity.this)
						.load(path)
						.diskCacheStrategy(DiskCacheStrategy.ALL)    // 在硬盘上缓存一份
						.placeholder(R.drawable.default_avatar_icon)
						.bitmapTransform(new RoundTransformation(PersonalActivity.this, 5))// 圆角5
						.into(user_head);
				sendHeadToServer(path, name);
			}
		});
	}

	@Override
	public void takeFail(TResult result, String msg) {
		MyLog.myLog("失败  " + msg);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toastLong(getResources().getString(R.string.failed_to_get_the_picture));
			}
		});
	}

	@Override
	public void takeCancel() {
		MyLog.myLog("取消");
	}

	/**
	 * Sends the file as a multipart form part named avatar. The returned imageUrl replaces avatar,
	 * so a later save() sends the server URL.
	 */
	private void sendHeadToServer(final String path, String name) {
		final File file = new File(path);
		MyLog.myLog("名字  " + name);

		MultipartBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("avatar", name, RequestBody.create(MediaType.parse("multipart/form-data"), file))
				.build();
		ServiceFactory.getService(ApiService.class).uploadAvatar(requestBody)
				.compose(RxSchedulers.<HeadRes>ioMain(this))
				.subscribe(new BaseObserver<HeadRes>(this) {
					@Override
					public void onSuccess(HeadRes response) {
						MyLog.myLog("头像：   " + response.toString());
						avatar = response.getImageUrl();
						SPUtils.put("avatar", avatar);  // 头像存在本地
					}

					@Override
					public void onFailure(String msg, int code) {
						toastLong(msg);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
	}


	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		// Only a WAIT answer stores the parameter for onRequestPermissionsResult; every answer is
		// returned to TakePhoto unchanged.
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}
		return type;
	}
}
