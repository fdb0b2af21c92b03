/*
 * Reads a device code from a barcode, either from the live camera preview or from an image picked
 * from storage, and opens HtmlDeployNewActivity with the recognized id. Camera permission is
 * requested on every onStart. openCamera opens the camera through CameraController and attaches a
 * CameraPreview wired to the preview and auto-focus callback fields at the end of the class.
 * updateCropRect maps the on-screen scan frame into camera pixels in cropRect. Decoded text flows
 * through parseScanCode, which extracts an id, into handleScanResult. That method checks
 * RobotStatusUtils.isKnownDevice and then either saves history and opens the result page, reusing
 * the launching extras, or shows the single error dialog. Picked images are decoded on a new
 * thread by decodeQrFromFile using ZXing's MultiFormatReader.
 */
package com.soltavan.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yanzhenjie.permission.AndPermission;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.camera.CameraController;
import com.soltavan.sdk.camera.CameraPreview;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.UriUtil;
import com.soltavan.sdk.utils.executor.SingleThreadRunner;
import com.soltavan.sdk.view.CustomDialog2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.json.JSONObject;

//条形码扫描
public class BarcodeScanActivity extends BaseActivity 
{
    //预览摄像头
    private CameraPreview cameraPreview;

    //选择图片请求码
    private static final int REQUEST_PICK_IMAGE = 100;
    private static final int SCAN_RESULT_CODE = 303;
    private CustomDialog2 errorDialog;
    Camera camera;
    /**
     * Scan frame in camera pixel coordinates; it stays null until updateCropRect runs.
     */
    Rect cropRect;
    /**
     * Starts true and is cleared in releaseCamera.
     */
    boolean previewing = true;
    /**
     * Extras kept from getLayoutId; openResultPage adds "intent_str" to this same bundle and
     * forwards it, so the user info passed in travels on.
     */
    Bundle extras;

    private static final int SCAN_INTERVAL = 300;

    Handler handler;

    /**
     * 相机管理对象
     */
    private CameraController cameraManager;

    /**
     * 扫描控件容器
     */
    private RelativeLayout containerView;
    private FrameLayout previewContainer;

    /**
     * 扫描
     */
    private RelativeLayout cropView;
    private ImageView scanLineView;
    private TextView numberText;

    //获取手机型号状态栏高度
    private int getStatusBarHeight() 
    {
        try 
        {
            // Reads the status bar height by reflection on the platform's internal dimension
            // class. Any failure is printed and gives 0, which leaves the crop origin unshifted.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which getDimensionPixelSize turns into pixels.
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) 
		{
            e.printStackTrace();
        }
        return 0;
    }

    //更新识别结果在相机中展示区域回调
    final void updateCropRect() 
    {
        //相机分辨率宽度
        int w =
                cameraManager.getCameraResolution().y;

        //相机分辨率高度
        int h =
                cameraManager.getCameraResolution().x;

        //识别区域本身
        int[] location = new int[2];
        // Window coordinates include the status bar, so its height is taken off y below to line
        // the frame up with the container area.
        cropView.getLocationInWindow(location);

        //起始x坐标
        int startX = location[0];
        //起始y坐标
        int startY = location[1] - getStatusBarHeight();

        //识别区域的宽度
        int width = cropView.getWidth();

        //识别区域的高度
        int height = cropView.getHeight();

        //识别区域容器的宽度
        int containerWidth = containerView.getWidth();

        //识别区域容器的高度
        int containerHeight = containerView.getHeight();

        // Scales the on-screen frame into camera pixels, with w taken from the resolution's y and
        // h from its x. Multiplying before dividing keeps integer precision. Example: camera
        // 1280x720 gives w=720 and h=1280; in a 1080x1920 container, a frame at (140,500) sized
        // 800x800 gives x=93, y=333 and a size of 533x533. This must run after layout, because a
        // container width or height of zero makes these divisions throw.
        int x = startX * w / containerWidth;
        int y = startY * h / containerHeight;
        int scaledWidth = width * w / containerWidth;
        int scaledHeight = height * h / containerHeight;
        cropRect = new Rect(x, y, x + scaledWidth, y + scaledHeight);
    }

    //相机打开检测
    final void openCamera() 
    {
        // Any IOException or RuntimeException while opening shows a long toast and finishes the
        // screen, and the preview is never created.
        try 
        {
            //打开相机
            cameraManager.open();
        } catch (IOException | RuntimeException ioe) 
		{
            Toast.makeText(activity,
                    getString(R.string.robotAddDevice_hint_camera_error),
                    Toast.LENGTH_LONG).show();
            //关闭当前Activity
            finishActivity();
            return;
        }
        // The preview is built only after a successful open and receives the preview and
        // auto-focus callbacks declared as fields below.
        camera = cameraManager.getCamera();
        //打开预览
        cameraPreview = new CameraPreview(this,camera,previewCallback,autoFocusCallback);
        previewContainer.addView(cameraPreview);
    }

    //释放资源
    final void releaseCamera() 
    {
        // onDestroy and openResultPage both call this; once camera is null, a later call does
        // nothing.
        if (camera != null) 
		{
            previewing = false;
            // The preview callback is removed before release so no frame is delivered for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            cameraPreview.detach();
        }
    }

    //循环线一直上下移动动画
    final void startScanAnimation() 
    {
        // Moves the scan line from its own position down by one full parent height (toY 1 relative
        // to the parent), repeating forever at a constant speed, 6 seconds per pass.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1);
        animation.setDuration(6000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        scanLineView.startAnimation(animation);
    }

    //请求相机权限
    private void requestCameraPermission() 
    {
        // Called from onStart, so permission is checked again each time the screen comes back to
        // the foreground; the listener object handles the outcome.
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .callback(new BarcodeScanPermissionListener(this)).start();
    }

    @Override
    protected int getLayoutId() {
        // BaseActivity.onCreate calls this before setLocale and setContentView, so a language read
        // here is applied to this screen's layout.
        Bundle bundle = getIntent().getExtras();
        extras = bundle;
        //空数据检测
        if (null == extras) 
		{
            //关闭当前Activity
            finish();
        } else {
            // When no user info is present, currentLanguage keeps its previous static value, which
            // is shared by all screens.
            UserInfo userInfo = bundle.getParcelable("intent_user_info");
            if (null != userInfo) 
			{
                //当前语言
                currentLanguage = userInfo.getCurrentLanguage();
            }
        }
        return R.layout.a_barcode_scan3;
    }

    @Override
    protected void initViews() {
        //预览区域
        previewContainer = (FrameLayout) findViewById(R.id.capture_preview);
        //取景扫描框容器
        containerView = (RelativeLayout) findViewById(R.id.capture_container);
        //扫描区域（中间取景部分）
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        //扫描线
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
        // One dialog is built up front and reused; handleScanResult shows it only when it is not
        // already showing, so repeated bad scans do not stack dialogs.
        errorDialog = new CustomDialog2(activity).setMessageRes(R.string.barcodeScan_error)
                .setOnlyDismissButton();
        numberText = (TextView) findViewById(R.id.barcodeWrite_num);
    }

    @Override
    protected void initData() 
    {

        // titleView was found by BaseActivity.onCreate after setContentView, before initViews and
        // initData ran.
        titleView.setTitle(R.string.title_barcodeScan);
        //设置返回类型
        titleView.setBackBtn(R.string.back);
        handler = new Handler();
        // 初始化相机管理对象
        cameraManager = new CameraController(this);
    }

    @Override
    protected void initListeners() 
    {
        titleView.setRightBtn(getString(R.string.robotAddDevice_txt_right), new StoragePermissionClickListener(this));
        //手动输入点击事件
        numberText.setOnClickListener(new BarcodeWriteClickListener(this));
    }

    //选择图片后调用
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Only a successful pick with REQUEST_PICK_IMAGE starts decoding. The file path is
        // resolved from the returned URI, and decoding runs on a new thread so file reading and
        // decoding stay off the UI thread.
        if (resultCode == Activity.RESULT_OK) 
		{
            if (requestCode == REQUEST_PICK_IMAGE) 
			{
                String path = UriUtil.getPath(
                        activity, returnedIntent.getData());
                Thread thread = new Thread(new BarcodeDecodeTask(
                        this, path
                ));
                thread.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera in case the screen closes without going through openResultPage.
        releaseCamera();
        if (null != errorDialog) 
		{
            if (errorDialog.isShowing()) 
			{
                errorDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestCameraPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * History is queued to save before navigating, and the camera is released after
     * finishActivity, because finishing alone does not release it.
     */
    private void openResultPage(String scanString) 
    {
        //保存扫描记录
        saveScanHistory(scanString);
        // The forwarded bundle keeps the launching extras, such as the user info, and adds the
        // scanned id under "intent_str".
        extras.putString("intent_str", scanString);
        Intent intent = new Intent(BarcodeScanActivity.this, 
                HtmlDeployNewActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
        finishActivity();
        releaseCamera();
    }

    private void handleScanResult(String result)
    {
        // Unknown ids do not navigate; they only bring up the error dialog.
        if (RobotStatusUtils.isKnownDevice(result)) 
		{
            openResultPage(result);
        } else {
            if (!errorDialog.isShowing()) 
			{
                errorDialog.show();
            }
        }
    }

    //扫描二维码图片的方法
    public Result decodeQrFromFile(String path) 
    {
        //path 为从相册中选择二维码时获得的图片地址
        if (TextUtils.isEmpty(path)) 
		{
            // A null or empty path returns null, the same as a failed decode.
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        //若将该属性设置为true，将不去真正的解析图片
        options.inJustDecodeBounds = true;
        //此时便是计算获取那张图片的真实宽高，直接放入options中
        BitmapFactory.decodeFile(path, options);
        //获取缩放值
        options.inJustDecodeBounds = false;
        // The sample size is the image height divided by 200, truncated, with a floor of 1. For
        // example, a 1000-pixel-tall image gives 5, so every fifth pixel is decoded, while an
        // image under 200 pixels gives 0, which is raised to 1.
        float height = options.outHeight / 200.0F;
        int a = (int) height;
        if (a <= 0) 
		{
            a = 1;
        }
        //设置缩放
        options.inSampleSize = a;
        try 
        {
            //通过压缩获取适合自己控件大小的图片
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Copies the ARGB pixels row by row, with a stride equal to the width, into the array
            // that RGBLuminanceSource reads.
            int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0,
                    bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(
                    bitmap.getWidth(), bitmap.getHeight(), intArray);
            BinaryBitmap binaryBitmap = new BinaryBitmap(
                    new HybridBinarizer(source));
            //执行扫描的方法
            Reader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, String> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
            return reader.decode(binaryBitmap, hints);
        } catch (Exception e) 
		{
            // Any failure returns null, including no code found or an unreadable file whose bitmap
            // comes back null.
            e.printStackTrace();
            return null;
        }
    }

    //扫码结果
    final void parseScanCode(String scan) 
    {
        String jid;
        String scanResult;
        try 
        {
            // First tries to read the code as Base64 of a JSON object and take its "id" field. If
            // decoding, parsing or the "id" lookup throws, the catch keeps the raw text without
            // its leading dashes; for example "--AB-12" becomes "AB-12", while "---" stays as is
            // because the pattern needs one non-dash character.
            scanResult = new String(Base64.decode(scan.getBytes(), Base64.DEFAULT));
            jid = new JSONObject(scanResult).getString("id");
            Log.e("scanResult", jid);
        } catch (Exception e) 
		{
            //正则匹配到结尾,如果有前导的 -, 就去掉
            jid = scan.replaceAll("^-*([^-].*)$", "$1");
        }
        Log.e("scan:", scan + " jid:" + jid);
        handleScanResult(jid);
    }

    private void saveScanHistory(String scanResult) 
    {
        // History saving runs on the shared SingleThreadRunner rather than the UI thread.
        SingleThreadRunner.getInstance().execute(new BarcodeScanHistorySaveTask(
                this, scanResult
        ));
    }

    @Override
    protected boolean isFinishBroadcastEnabled() 
	{
        // Opts into BaseActivity's finish broadcast, so this screen closes when that broadcast
        // arrives.
        return true;
    }


    //扫描监听
    Camera.PreviewCallback previewCallback = new BarcodePreviewCallback(this);

    /**
     * These listener fields are set when the activity is constructed, before onCreate, and each
     * holds a reference to this activity; openCamera passes previewCallback and autoFocusCallback
     * to CameraPreview.
     */
    Runnable layoutRunnable = new AutoFocusRunnable(this);

    /**
     * Built on the thread that constructs the activity, so its messages are handled by
     * BarcodeMessageHandler on that thread's looper.
     */
    Handler messageHandler = new Handler(new BarcodeMessageHandler(this));

    //自动聚焦监听
    Camera.AutoFocusCallback autoFocusCallback = new BarcodeAutoFocusCallback(this);
}
