/*
 * Screen for creating a custom air fryer menu, or for viewing, editing, deleting, starting or
 * booking an existing one passed in as diyMode. When menutype is "newAdd" it opens editable, with
 * only a save action in the title bar. Otherwise it pre-fills from diyMode and opens read-only,
 * and the title bar action toggles edit mode through setViewsEnabled. Time and temperature come
 * from popups, and a photo is captured or picked with cropping and compression through the
 * TakePhoto base class. Saving builds multipart parts for DIYMenuAddPresenter, which reports back
 * through the DIYMenuAddView callbacks, while in read-only mode the two bottom buttons post
 * diyMode on EventBusUtils under code 1063 or 1065 and close the screen.
 */
package com.norvato.robot.activity.airfryer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.presenter.DIYMenuAddPresenter;
import com.norvato.robot.util.AirfryModeUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ImageUtil;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.RequestBodyUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.SelectOpenPictureWayDialog;
import com.norvato.robot.view.TempPopupWindow;
import com.norvato.robot.view.TimeAirfryerPopupWindow;
import com.norvato.robot.view.TimeMinPopupWindow;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.DIYMenuAddView;
import com.kongzue.dialog.v2.DialogSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

/**
 * 添加diy 菜谱
 */
@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_add_diy_menu)
public class AddDIYMenuActivity extends TakePhotoActivity implements DIYMenuAddView {
    @ViewById
    Titlebar titlebar_adddiy;
    @ViewById
    ImageView img_cookingpicture;
    @ViewById
    EditText et_cookingName;
    @ViewById
    TextView tv_cookingTimer;
    @ViewById
    TextView tv_cookingTemp;
    @ViewById
    EditText et_cookingexplain;
    @ViewById
    RelativeLayout rl_cookingTimer;
    @ViewById
    Button btn_cance;
    @ViewById
    Button bt_updateMenu;
    @ViewById
    RelativeLayout rl_cookingTemp;


    /**
     * Only the exact value "newAdd" means create; any other value, including null, means view or
     * edit an existing diyMode.
     */
    @Extra
    String menutype;

    /**
     * Read in every non-create path, so it must be supplied unless menutype is "newAdd".
     */
    @Extra
    AirfryerInlayMode diyMode;

    /**
     * Chooses the unit shown in and entered through the temperature popup; selectTemp is kept in
     * Fahrenheit in both cases.
     */
    @Extra
    boolean isFahrenheit;

    private final static String STATUS_BAR_VIEW_TAG = "ghStatusBarView";

    private DIYMenuAddPresenter presenter;
    private String username;
    /**
     * Cooking minutes; 0 means not yet chosen and blocks saving.
     */
    private int selectTimers;
    /**
     * 0 means not chosen and blocks saving; in Celsius mode the value is converted after picking
     * and again before display.
     */
    private int selectTemp; // 华氏度
    private Dialog loadingDialog;

    /**
     * Set only after a photo has been taken and compressed; when non-null it is uploaded as the
     * imgFile part on save.
     */
    private File file;

    @AfterViews
    void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The translucent flag is set first so the KitKat path can draw a coloured view under it;
        // on Lollipop and later, setStatusBarColor clears the flag again and colours the bar
        // directly.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ProscenicApplication.getInstance().addActivity(this);
        LanguageUtil.applyUserLocale(this);

        DialogSettings.type = 1;
        setStatusBarColor(R.color.cooker_main_color);
        titlebar_adddiy.setLeftTitleClickListener(v -> {
            finish();
        });

        if (isCreateOrUpdate()) { // 新增
            btn_cance.setVisibility(View.GONE);
            bt_updateMenu.setVisibility(View.GONE);
            titlebar_adddiy.setRightTitleText(getResources().getString(R.string.save), null);
            titlebar_adddiy.setRightTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuCreateOrUpdate();
                }
            });
        } else { // 查看、修改
            titlebar_adddiy.setRightTitleDrawable(R.drawable.title_left_black_white_more_bg);
            titlebar_adddiy.setRightTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setViewsEnabled(!isEnabled);
                }
            });
            et_cookingName.setText(diyMode.getName());
            selectTimers = diyMode.getTimes();
            tv_cookingTimer.setText(selectTimers + "min");
            selectTemp = diyMode.getTemperature();
            // Because selectTemp is in Fahrenheit, Celsius display goes through AirfryModeUtil and
            // gets the ℃ suffix.
            int displayTemp = isFahrenheit ? selectTemp : AirfryModeUtil.fahrenheitTransitionDegrees(selectTemp);
            tv_cookingTemp.setText(displayTemp + (isFahrenheit ? "℉" : "℃"));
            et_cookingexplain.setText(diyMode.getDescription());
            // The menu stores only the image name; the full address is the API base followed by
            // the viewMenuImg path.
            String imgPath = RetrofitManager.BASE_URL + "viewMenuImg/" + diyMode.getImg();
            Logger.i("自定义菜谱图片 imgPath = " + imgPath);
            Glide.with(this).load(imgPath).into(img_cookingpicture);
            // Existing menus always open read-only; the title action then switches into edit mode.
            setViewsEnabled(false);
        }

        // The presenter is built after the mode branch, which does not use it, and it is given the
        // saved username that each save request sends.
        presenter = new DIYMenuAddPresenter(this, this);
        username = ProscenicApplication.getSharedPreference().username().get();
        presenter.setUserNmae(username);
    }

    /**
     * True while in edit mode; bt_updateMenu and btn_cance read it to decide what a tap does.
     */
    private boolean isEnabled;

    /**
     * Besides locking or unlocking the inputs, this swaps the labels on the two buttons: they read
     * delete and update in edit mode, and appointment and start otherwise. The title action shows
     * cancel while editing and the more icon otherwise.
     */
    private void setViewsEnabled(boolean enabled) {
        isEnabled = enabled;
        et_cookingName.setEnabled(enabled);
        tv_cookingTimer.setEnabled(enabled);
        tv_cookingTemp.setEnabled(enabled);
        et_cookingexplain.setEnabled(enabled);
        rl_cookingTimer.setClickable(enabled);
        rl_cookingTemp.setClickable(enabled);
        img_cookingpicture.setClickable(enabled);
        btn_cance.setText(getString(enabled ? R.string.pc_af_detelemenu : R.string.pc_af_goappionment));
        bt_updateMenu.setText(getString(enabled ? R.string.pc_af_updatemenu : R.string.pc_af_cooker_startopen));
        if (enabled) {
            titlebar_adddiy.setRightTitleText(getString(R.string.cancel), null);
        } else {
            titlebar_adddiy.setRightTitleText("", getResources().getDrawable(R.drawable.title_left_black_white_more_bg));
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar height dimension by name and returns 0 when that
        // resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void setStatusBarColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarUpperAPI21(colorId);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarUpperAPI19(colorId);
        }
    }

    private void setStatusBarUpperAPI21(int colorId) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(colorId));
    }

    private void setStatusBarUpperAPI19(int colorId) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // The fake bar is found by its tag, so repeated calls recolour one view instead of
        // stacking new ones.
        View fakeStatusBarView = decorView.findViewWithTag(STATUS_BAR_VIEW_TAG);
        if (fakeStatusBarView == null) {
            fakeStatusBarView = new View(this);
            fakeStatusBarView.setTag(STATUS_BAR_VIEW_TAG);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
            fakeStatusBarView.setLayoutParams(params);
            decorView.addView(fakeStatusBarView);
        }
        fakeStatusBarView.setBackgroundColor(getResources().getColor(colorId));
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        View childView = content.getChildAt(0);
        if (childView != null) {
            // The content root fits system windows, so it is laid out below the translucent bar
            // rather than under it.
            childView.setFitsSystemWindows(true);
        }
    }

    @Click(R.id.rl_cookingTimer)
    void rl_cookingTimer() { // 设置时间
        new TimeMinPopupWindow(this, new TimeMinPopupWindow.OnPopupCallback() {

            @Override
            public void onTimer(String timer) {
                // The chosen text is parsed as minutes and shown with a "min" suffix.
                selectTimers = Integer.valueOf(timer);
                tv_cookingTimer.setText(selectTimers + "min");
            }
        });
    }

    @Click(R.id.rl_cookingTemp)
    void rl_cookingTemp() { // 设置 温度
        new TempPopupWindow(this, new TempPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timer) {
                // The popup value is in the display unit. In Celsius mode it is converted to
                // Fahrenheit for storage while the label keeps the picked number, so picking 180
                // stores the converted value but shows "180℃".
                selectTemp = isFahrenheit ? Integer.valueOf(timer) : AirfryModeUtil.transitionFahrenheitDegrees(Integer.valueOf(timer));
                String temp = Integer.valueOf(timer) + (isFahrenheit ? "℉" : "℃");
                tv_cookingTemp.setText(temp);
            }
        }, isFahrenheit);
    }

    @Click(R.id.img_cookingpicture)
    void img_cookingpicture() { // 设置 照片
        // Compression and the own-gallery option are applied again before each pick, so every
        // result goes through the same settings.
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());

        new SelectOpenPictureWayDialog(this, new SelectOpenPictureWayDialog.OnSelectCallBack() {
            @Override
            public void onTakePicture() {
                // Both choices crop into a fresh file from ImageUtil.saveImagePath; the cropped
                // and compressed result arrives in takeSuccess.
                Uri imageUri = Uri.fromFile(ImageUtil.saveImagePath());
                getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
            }

            @Override
            public void onPhoto() {
                Uri imageUri = Uri.fromFile(ImageUtil.saveImagePath());
                getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
            }
        }).show();
    }

    @Click(R.id.bt_updateMenu)
    void bt_updateMenu() { // 更新
        // In edit mode this button saves; otherwise it posts diyMode under code 1063 and closes
        // the screen.
        if (isEnabled) { // 更新
            menuCreateOrUpdate();
        } else { // 开始空气炸锅
            EventBusUtils.sendEventMsg(1063, diyMode);
            finish();
        }

    }

    @Click(R.id.btn_cance)
    void btn_cance() { // 删除或预约
        if (isEnabled) {
            // Deletion goes through the presenter using the menu id.
            presenter.deleteMenus(diyMode.getId()); // 删除
        } else { //  预约
            new TimeAirfryerPopupWindow(this, new TimeAirfryerPopupWindow.OnPopupCallback() {
                @Override
                public void onTimer(String value) {
                    // The popup opens preset with "5". The chosen text is parsed to an int, stored
                    // as diyMode's appointment time, and posted under code 1065 before the screen
                    // closes; cancelling leaves everything unchanged.
                    diyMode.setAppointmentTime(Integer.parseInt(value));
                    EventBusUtils.sendEventMsg(1065, diyMode);
                    finish();
                }

                @Override
                public void onCancle() {

                }
            }, "Appointment").setHourAndMinutes("5");
        }
    }

    private void menuCreateOrUpdate() { // 创建或更新

        // Checks run in the order name, temperature, time; the first missing value shows its toast
        // and nothing is sent.
        if (Utils.isViewEmpty(et_cookingName)) {
            ToastUtils.showShort(getString(R.string.pc_af_input_menuname));
            return;
        }

        if (selectTemp == 0) {
            ToastUtils.showShort(getString(R.string.pc_af_select_cookertemp));
            return;
        }

        if (selectTimers == 0) {
            ToastUtils.showShort(getString(R.string.pc_af_select_cookertimer));
            return;
        }

        // All fields except the photo go as text parts; tag is always "false", and id is added
        // only when updating.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("username", RequestBodyUtils.createPartFromString(username));
        map.put("name", RequestBodyUtils.createPartFromString(Utils.strFromView(et_cookingName)));
        map.put("temperature", RequestBodyUtils.createPartFromString(String.valueOf(selectTemp)));
        map.put("times", RequestBodyUtils.createPartFromString(String.valueOf(selectTimers)));
        map.put("tag", RequestBodyUtils.createPartFromString(String.valueOf(false)));

        if (!isCreateOrUpdate()) map.put("id", RequestBodyUtils.createPartFromString(String.valueOf(diyMode.getId())));

        map.put("description", RequestBodyUtils.createPartFromString(Utils.strFromView(et_cookingexplain)));

        // Three image cases: a new photo goes as the imgFile part; an update without a new photo
        // resends the existing image name; a create without a photo sends neither, and filePart
        // stays null.
        MultipartBody.Part filePart = null;
        if (file != null) {
            filePart = RequestBodyUtils.prepareFilePart("imgFile", file);
        } else {
            if (!isCreateOrUpdate() && !TextUtils.isEmpty(diyMode.getImg())) {
                map.put("img", RequestBodyUtils.createPartFromString(diyMode.getImg()));// file == null img 传 diydata - img （String 类型）
            }
        }
        presenter.addMenu(map, filePart);
    }

    @Override
    public void takeSuccess(TResult result) { // 摄影成功
        super.takeSuccess(result);

        // The base class handles the result first, then the compressed image is read back.
        showImg(result.getImages());
    }

    /**
     * 照片 照片回调完成 且照片压缩完成
     */
    private void showImg(ArrayList<TImage> images) {
        // Acts only when the image list has an odd length, taking the compressed path of its last
        // entry; that file is kept for upload and previewed at once.
        if (images.size() % 2 == 1) {
            String compressPath = images.get(images.size() - 1).getCompressPath();
            Logger.i("拍照路径 ============   " + JSON.toJSONString(images));
            Logger.i("拍照路径 ============ compressPath = " + compressPath);
            file = new File(compressPath);
            Glide.with(this).load(file).into(img_cookingpicture);
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * 获取裁剪参数
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Crop frame ratio of 500 by 300, which is 5:3.
        builder.setAspectX(500).setAspectY(300);
        builder.setWithOwnCrop(false);

        return builder.create();
    }

    /**
     * 配置压缩参数
     */
    private void configCompress(TakePhoto takePhoto) {

        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(1024 * 100) // 100kb
                .setMaxPixel(500)
                .enableReserveRaw(true)//保存原图
                .enableQualityCompress(true)
                .enablePixelCompress(true)
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    /**
     * 自定义相册
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }


    @Override
    public void showLoading() {
        // The dialog is built once and reused; later calls only show it again if it is hidden.
        if (null == loadingDialog) {
            loadingDialog = new Dialog(this, R.style.MyDialogStyle);
            loadingDialog.setContentView(R.layout.dialog_pc_loading);

            // The listener consumes every key and dismisses on back, so back closes the dialog
            // without leaving the screen.
            loadingDialog.setOnKeyListener(((dialogInterface, i, keyEvent) -> {
                if (i == KeyEvent.KEYCODE_BACK) {
                    loadingDialog.dismiss();
                }
                return true;
            }));
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private boolean isCreateOrUpdate() {
        return "newAdd".equals(menutype);
    }

    @Override
    public void createOrUpdateSucceed() {
        // A create closes the screen. An update returns to read-only and copies the saved time and
        // temperature into diyMode, so later start or appointment events carry them.
        if (isCreateOrUpdate()) {
            ToastUtils.showShort(getString(R.string.pc_af_create_succeed));
            finish();
        } else {
            ToastUtils.showShort(getString(R.string.pc_af_updata_succeed));
            setViewsEnabled(false);
            diyMode.setTimes(selectTimers);
            diyMode.setTemperature(selectTemp);
        }
    }

    @Override
    public void createOrUpdateFeilure(int status) {
        // A failed create keeps the screen and what was entered. A failed update only leaves edit mode.
        if (isCreateOrUpdate()) {
            ToastUtils.showShort(getString(R.string.pc_af_create_feilure));
        } else {
            ToastUtils.showShort(getString(R.string.pc_af_updata_feilure));
            setViewsEnabled(false);
        }
    }

    @Override
    public void getDataFail(String msg) {
    }

    @Override
    public void deleteMenuFailure(int status) {
    }

    @Override
    public void deleteMenuSucceed() {
    }
}
