/*
 * Shows the coach's stored profile (portrait, name, sex, phone, star rating), lets the user edit
 * it, and sends the edits to the server in one save call. Name and phone edits go to
 * CommonInputActivity and come back through onActivityResult. The sex switch writes straight into
 * mUserEntity. A new portrait starts in a chooser dialog, goes through the camera or gallery and
 * then a 1:1 crop, and ends as a JPEG file whose Base64 text is kept in photo64. A name, a phone,
 * a changed sex or a cropped portrait each make btn_save visible. Its click queues
 * TS_UpdateTrainers on MainService. The reply comes back through refresh, which stores the
 * returned user and finishes with RESULT_OK.
 */
package com.renvedex.coach.ui.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.CommonInputModel;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.common.CommonInputActivity;
import com.renvedex.coach.ui.usermanager.ResetPasswordActivity;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.FileProvider7;
import com.renvedex.coach.utils.PhotoUtils;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.utils.XUtilsBitmap;
import com.renvedex.coach.widget.UISwitchButtonSex;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 教练员信息详情
 */
public class PersonalInfoActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Loaded in initView from ConstantsUtil.PhotoUri plus the stored image path, and replaced by
     * the cropped bitmap in setPicToView.
     */
    @ViewInject(R.id.imgPmHeadPortrait)
    private ImageView imgPmHeadPortrait; // 头像

    @ViewInject(R.id.tvName)
    private TextView tvName; // 姓名

    @ViewInject(R.id.tvSex)
    private TextView tvSex; // 性别

    /**
     * Checked stands for sex "1" (男) and unchecked for "2" (女); onCheckedChanged turns the state
     * back into sexType.
     */
    @ViewInject(R.id.sexSwitchBtn)
    private UISwitchButtonSex sexSwitchBtn; // 性别

    /**
     * Each edit handler makes this visible; its click runs WS_UpdateTrainers.
     */
    @ViewInject(R.id.btn_save)
    private Button btn_save;

    /**
     * Filled once in initView from the user's level; nothing in this class reads it back.
     */
    @ViewInject(R.id.rb_star)
    private RatingBar rb_star;

    @ViewInject(R.id.tv_tel)
    private TextView tv_tel;

    public BitmapUtils bitmapUtils;

    /**
     * Rebuilt for each name or phone edit, sent under the "INPUTS" key, and replaced by the edited
     * model that comes back under the same key.
     */
    private CommonInputModel commInput = new CommonInputModel();

    /**
     * The two editor request codes must differ from the camera (1), gallery (2) and crop (3)
     * codes, because onActivityResult tells all five apart in one switch.
     */
    private static final int resultName = 11; // 跳转（设置名字，密码，电话）结果

    private static final int resultTel = 12; // 跳转（设置名字，密码，电话）结果

    /**
     * Target file for the camera's full-size photo, set in takePhoto and read in the
     * REQUESTCODE_TAKE_CAMERA case.
     */
    private File picFilePath; // 照片路径

    /**
     * File-system path of the taken photo, or below API 19 of the picked one from the MediaStore
     * DATA column.
     */
    private String localCameraPath;

    private int sexType = 1; // 1：男 2：女

    /**
     * User object read in initView; the name, phone and sex handlers write into it and
     * WS_UpdateTrainers reads those three fields back.
     */
    private UserEntity mUserEntity;

    private static final int REQUESTCODE_TAKE_CAMERA = 0x0001; // 拍照

    private static final int REQUESTCODE_TAKE_LOCAL = 0x0002; // 本地图片

    /**
     * Absolute path of the saved cropped JPEG, returned to the caller after a successful save;
     * null when no portrait was cropped.
     */
    private String picturePath;

    /**
     * Sent as "base64"; stays null when no portrait was cropped, and keeps its earlier value if
     * encoding throws.
     */
    private String photo64 = null; // 图片转64

    /**
     * File path that PhotoUtils.getPath resolves from a gallery Uri on API 19 and above.
     */
    private String thePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        // Binds the @ViewInject fields and the @OnClick and @OnCompoundButtonCheckedChange
        // handlers, so it must run before initView touches any view.
        ViewUtils.inject(this);
        // Only a recreated activity has saved state; on a fresh start picFilePath stays null until
        // takePhoto sets it.
        if (savedInstanceState != null) {
            picFilePath = (File) savedInstanceState.getSerializable("picFilePath");
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity; its photo path comes back in onCreate.
        outState.putSerializable("picFilePath", picFilePath);
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("个人信息");


        // xUtils' BitmapUtils loads the server image into the view from the base photo URI joined
        // with the stored image path.
        bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
        bitmapUtils.display(imgPmHeadPortrait,
                ConstantsUtil.PhotoUri
                        + InitApplication.mSpUtil.getUserEntity().getImgSrc());
        mUserEntity = InitApplication.mSpUtil.getUserEntity();

        if (mUserEntity != null) {
            if (StringUtils.isNotNull(mUserEntity.getName())) {
                tvName.setText(mUserEntity.getName());
            }
            // Sex "1" shows male with the switch on, and any other non-empty value shows female
            // with it off; an empty sex leaves the label and switch as the layout set them.
            if (StringUtils.isNotNull(mUserEntity.getSex())) {
                if (mUserEntity.getSex().equals("1")) {
                    tvSex.setText("男");
                    // If this changes the switch state and fires onCheckedChanged, the handler
                    // finds the stored sex unchanged and leaves btn_save as it is.
                    sexSwitchBtn.setChecked(true);
                } else {
                    tvSex.setText("女");
                    sexSwitchBtn.setChecked(false);
                }
            }

            if (StringUtils.isNotNull(mUserEntity.getMobile())) { // 电话修改下
                tv_tel.setText(mUserEntity.getMobile());
            }
        }
        // The stored level text becomes the star rating through StringUtils.toFloat.
        rb_star.setRating(StringUtils.toFloat(mUserEntity.getLevel()));
    }

    @OnClick({R.id.rl_head_portrait, R.id.ll_user_name, R.id.rl_user_sex, R.id.ll_user_tel, R.id.ll_user_modify_pwd, R.id.btn_save})
    @Override
    public void onClick(View v) {
        // One Intent is filled in by whichever case needs it.
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.rl_head_portrait:// 头像
                showPhotoChooseDialog();
                break;
            case R.id.ll_user_name://修改名字
                commInput = new CommonInputModel();
                // The hint, the 16-character length and the current name travel in the model to
                // CommonInputActivity, so the editor opens with the present name.
                commInput.setHints("请输入名字，长度不能超过16，不能有特殊字符");
                commInput.setLen(16);
                commInput.setTitle("设置名字");
                commInput.setInputs(tvName.getText().toString());
                mIntent.putExtra("INPUTS", commInput);
                mIntent.setClass(this, CommonInputActivity.class);
                // resultName (11) comes back through onActivityResult, which shows the edited
                // text in tvName and keeps it in mUserEntity for WS_UpdateTrainers.
                this.startActivityForResult(mIntent, resultName);

                break;
            case R.id.ll_user_tel://修改电话
                commInput = new CommonInputModel();
                commInput.setHints("请输入手机号");
                // Uses the same editor as the name, with an 11-character length and the current
                // phone as its starting text; the answer comes back under resultTel.
                commInput.setLen(11);
                commInput.setTitle("设置电话");
                commInput.setInputs(tv_tel.getText().toString());
                mIntent.putExtra("INPUTS", commInput);
                mIntent.setClass(this, CommonInputActivity.class);
                this.startActivityForResult(mIntent, resultTel);

                break;
            case R.id.ll_user_modify_pwd:
                // The password change runs in its own screen, and nothing comes back here.
                mIntent.setClass(this, ResetPasswordActivity.class);
                startActivity(mIntent);


                break;
            case R.id.btn_save:
                // Sends whatever mUserEntity and photo64 hold at this moment.
                WS_UpdateTrainers();

                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_UpdateTrainers:
                // With no network the reply is not read, and only the network toast shows.
                if (ConstantsUtil.NetworkStatus == true) {
                    OneResultEntity resultUserInfo = (OneResultEntity) param[1];

                    int result = resultUserInfo.getResult();
                    // Result 0 shows the server's message, 1 is success, -1 shows a retry prompt,
                    // and any other value does nothing.
                    switch (result) {
                        case 0:
                            String resultInfo = resultUserInfo.getResultInfo();
                            Toast(getApplicationContext(), resultInfo);
                            break;
                        case 1:
                            UserEntity userInfo = (UserEntity) resultUserInfo
                                    .getEntity();
                            // The user returned by the server replaces the stored one only on
                            // success.
                            InitApplication.mSpUtil.setUserEntity(userInfo);

                            Toast(getApplicationContext(),
                                    resultUserInfo.getResultInfo());

                            Intent mIntent = new Intent();
                            // The caller receives the cropped portrait's local path, or null if
                            // none was cropped.
                            mIntent.putExtra("picturePath", picturePath);
                            setResult(RESULT_OK, mIntent);
                            finish();

                            break;
                        case -1:
                            Toast(getApplicationContext(), "请稍后重试！");
                            break;

                        default:
                            break;
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected boolean validateData() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照, 选照片，裁剪返回
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from the camera, picker, crop or editor are ignored, so the earlier
        // state stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera leads into the crop step: the photo in picFilePath is handed on
                // through its FileProvider7 Uri.
                case REQUESTCODE_TAKE_CAMERA:

                    // picFilePath is set by takePhoto just before the camera launches, and kept
                    // through onSaveInstanceState if the activity is recreated meanwhile.
                    localCameraPath = picFilePath.getPath().toString();

                    Uri fileUriLocal = FileProvider7.getUriForFile(this, picFilePath);
                    startPhotoZoom(fileUriLocal);

                    break;
                case REQUESTCODE_TAKE_LOCAL:

                    // Below API 19 the picked Uri is resolved through a query of its MediaStore
                    // DATA column; a null path or the text "null" ends here with no crop.
                    if (Build.VERSION.SDK_INT < 19) {
                        if (data != null) {
                            Uri selectedImage = data.getData();
                            if (selectedImage != null) {
                                Cursor cursor = getContentResolver().query(
                                        selectedImage, null, null, null, null);
                                cursor.moveToFirst();
                                int columnIndex = cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA);
                                String localSelectPath = cursor
                                        .getString(columnIndex);
                                cursor.close();
                                if (localSelectPath == null
                                        || localSelectPath.equals("null")) {

                                    break;
                                }
                                localCameraPath = localSelectPath.toString();
                            }
                        }

                        // The crop receives the original picked Uri, not the resolved path.
                        startPhotoZoom(data.getData());
                    } else {
                        // From API 19 the Uri becomes a file path through PhotoUtils and is
                        // wrapped again by FileProvider7 for the crop app.
                        thePath = PhotoUtils.getPath(PersonalInfoActivity.this,
                                data.getData());

                        Uri d = FileProvider7.getUriForFile(this, new File(thePath));
                        startPhotoZoom(d);
                    }

                    break;
                // The crop sends back its bitmap inside the result extras because return-data is
                // set; setPicToView reads it.
                case PHOTO_REQUEST_CUT:

                    if (data != null) {
                        setPicToView(data);
                    }

                    break;

                // Reads the edited model back from the same "INPUTS" key that onClick used.
                case resultName: //个人资料返回
                    commInput = (CommonInputModel) data
                            .getSerializableExtra("INPUTS");
                    tvName.setText(commInput.getInputs());
                    mUserEntity.setName(commInput.getInputs());
                    btn_save.setVisibility(View.VISIBLE);

                    break;
                // Same as the name case, but for the phone number.
                case resultTel: //个人资料返回
                    commInput = (CommonInputModel) data
                            .getSerializableExtra("INPUTS");
                    tv_tel.setText(commInput.getInputs());
                    mUserEntity.setMobile(commInput.getInputs());
                    btn_save.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    }

    @OnCompoundButtonCheckedChange(R.id.sexSwitchBtn)
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.sexSwitchBtn:
                // A change from the stored sex goes into mUserEntity, which WS_UpdateTrainers
                // sends.
                if (isChecked) {
                    sexType = 1;
                    tvSex.setText("男");
                } else {
                    sexType = 2;
                    tvSex.setText("女");
                }
                // The comparison is done as text. For example, sexType 2 becomes "2"; if the
                // stored sex is already "2", nothing is marked for saving.
                if (!String.valueOf(sexType).equals(mUserEntity.getSex())) {
                    mUserEntity.setSex(String.valueOf(sexType));
                    btn_save.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    //------------------------------头像上传
    // 选择头像
    private void showPhotoChooseDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        // The dialog acts as a bottom sheet: full width, with a wrapped height.
        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With x at 0 and y at the display height, the dialog is pushed toward the bottom edge of
        // the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button pickPhoto_btn = (Button) view.findViewById(R.id.pickPhoto_btn);
        Button takePhoto_btn = (Button) view.findViewById(R.id.takePhoto_btn);
        Button Photo_cancel_btn = (Button) view
                .findViewById(R.id.Photo_cancel_btn);

        // Each button dismisses the dialog before it launches the picker or camera.
        pickPhoto_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
                pickPhoto();
            }
        });

        takePhoto_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                takePhoto();
            }
        });

        Photo_cancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void pickPhoto() {
        Intent intent;
        // Below API 19 this opens a GET_CONTENT chooser for any image; from API 19 it picks
        // directly from MediaStore's external images. Each case matches a branch in
        // onActivityResult.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        startActivityForResult(intent, REQUESTCODE_TAKE_LOCAL);
    }

    /**
     * The quoted 'IMG' stays literal, so the name is IMG_ followed by the local date and time to
     * the second, then .jpg; two calls within the same second give the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void takePhoto() {

        // The camera writes its full-size image into this file through the Uri that FileProvider7
        // gives it.
        picFilePath = new File(InitApplication.SdCardImagePath + getPhotoFileName());

        Uri fileUri = FileProvider7.getUriForFile(this, picFilePath);

        Intent getImageByCamera = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // picFilePath must already be set here, because the REQUESTCODE_TAKE_CAMERA case reads it.
        startActivityForResult(getImageByCamera, REQUESTCODE_TAKE_CAMERA);
    }

    /**
     * Request code of the crop step, distinct from the other four codes in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Asks the system crop action for a square 1:1 crop scaled to 320x320 and returned as a bitmap
     * in the result Intent; the answer arrives under PHOTO_REQUEST_CUT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);

        // From API 23 the crop app is granted read access to the content Uri made by
        // FileProvider7.
        if (Build.VERSION.SDK_INT >=23) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // Without extras nothing changes, neither the view nor the save button.
        Bundle extras = picdata.getExtras();

        if (extras != null) {
            // The "data" extra holds the 320x320 bitmap that return-data asked for.
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);

            imgPmHeadPortrait.setImageDrawable(drawable);

            btn_save.setVisibility(View.VISIBLE);

            // This local picFilePath shadows the field, so the camera's file stays as it was; a
            // new timestamped file receives the crop as a JPEG at quality 60.
            File picFilePath = new File(InitApplication.SdCardImagePath + getPhotoFileName());
            FileOutputStream foutput;
            try {
                foutput = new FileOutputStream(picFilePath);
                // Only a successful compress sets picturePath and encodes the file to Base64.
                if (photo.compress(Bitmap.CompressFormat.JPEG, 60, foutput)) {
                    picturePath = picFilePath.getAbsolutePath();
                    try {
                        photo64 = PhotoUtils.encodeBase64File(picturePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                foutput.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds the update request and queues it; the answer arrives in refresh under
     * TS_UpdateTrainers.
     */
    private void WS_UpdateTrainers() {
        showProgressBar(this, "正在修改教练员信息...");
        paramsMap = new HashMap<String, Object>();
        // Id and CardNo come from the stored user rather than from mUserEntity.
        paramsMap.put("Id", InitApplication.mSpUtil.getUserEntity().getId());
        // mUserEntity holds the name, phone and sex as edited on this screen.
        paramsMap.put("Mobile", mUserEntity.getMobile());
        paramsMap.put("Name", mUserEntity.getName());
        paramsMap.put("Sex", mUserEntity.getSex());
        paramsMap.put("CardNo", InitApplication.mSpUtil.getUserEntity().getCardNo());
        // base64 is null when no portrait was cropped.
        paramsMap.put("base64", photo64);
        Task mTask = new Task(TaskType.TS_UpdateTrainers, paramsMap);
        MainService.newTask(mTask);
    }

}
