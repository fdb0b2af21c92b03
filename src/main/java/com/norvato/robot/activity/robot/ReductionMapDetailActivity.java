/*
 * Shows one backed-up robot map and lets the user restore it to the robot, delete it, or toggle
 * its tag. setupView runs once the views are bound. It asks the presenter for the backup file,
 * parses it into an UploadSingleCommand, draws it as a bitmap and records the file's map ID in
 * nowmapID. A restore sends a request through the presenter while mapRun drives a progress dialog
 * on the main-thread handler. The EventBus tag "setReductionmapSucceed" sets restoreOk, which the
 * ticker reads only when it ends; presenter callbacks such as tagMapSuccess and
 * deleteRobotLogSucceed update the star icon or close the screen.
 */
package com.norvato.robot.activity.robot;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.ReductionMapEntity;
import com.norvato.robot.bean.dto.UploadSingleCommand;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ReductionMapPersenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.OpenCVUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.RateProgressDialog;
import com.norvato.robot.view.uiview.ReductionMapView;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 地图详情页面
 */
public class ReductionMapDetailActivity extends MvpActivity<ReductionMapPersenter> implements ReductionMapView {
    /**
     * Same key string as CONTENT_BEAN_EXTRA in the subclass, under which the map record arrives as
     * a Parcelable.
     */
    public final static String ARGS_DATA = "args_data";
    /**
     * Map record shown here; setupView, tagging, restore and delete all dereference it, so it must
     * arrive in the launch extras.
     */
    ReductionMapEntity.ContentBean contentBean;
    String sn;
    String robot_type;
    /**
     * compileVer and robot_type are passed to OpenCVUtils.ceartMap together with the parsed backup
     * file when the bitmap is drawn.
     */
    int compileVer;
    /**
     * Taken from the launch extras and left at 0 when absent; compared with nowmapID before a
     * restore starts.
     */
    int mapId;


    LinearLayout llTitle;
    Button btnBack;
    PinchImageView photoView;
    ImageView img_tagged;

    private RateProgressDialog dialog;
    /**
     * Created on the thread that builds the activity, so mapRun runs on the main thread and may
     * touch the dialog and call finish().
     */
    private Handler handler = new Handler();
    private int progress ;
    /**
     * Cleared at the start of each restore and set only by the success event; read once, when the
     * ticker ends.
     */
    private boolean restoreOk;
    private CustomDialog taggedDialog;
    private String username;
    private String token;

    /**
     * Map ID read from the backup file in setupView; 0 until that callback arrives or when the
     * file carries no ID.
     */
    private int nowmapID;

    // 每秒推进一次进度，超过 15 次后根据还原结果关闭对话框
    Runnable mapRun = new Runnable() {
        @Override
        public void run() {
            // Progress 0..15 is scaled by 6, so the bar steps 0, 6, ... 90 once per second. The
            // 17th run (progress 16, about 16 s after the start) closes the dialog, whatever the
            // request has returned by then.
            if (progress <= 15) {
                dialog.setProgressBar(progress * 6);
                handler.postDelayed(this, 1000);
            } else {
                dialog.dismiss();
                // The outcome comes only from restoreOk at this moment; on success, tag 1057 is
                // sent (ReductionMapMianActivity finishes on it) before this screen closes.
                if (!restoreOk)
                    ToastUtil.showShort(ReductionMapDetailActivity.this,R.string.pc_use_map);
                else {
                    EventBusUtils.sendEventMsg(1057);
                    ToastUtil.showShort(ReductionMapDetailActivity.this,R.string.user_map_succed);
                    finish();
                }
                handler.removeCallbacks(this);
            }
            progress++;
        }
    };

    /**
     * Runs on the main thread, so setting restoreOk here cannot interleave with mapRun reading it;
     * other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg eventMsg) {
        String tag = eventMsg.getTag();
        switch (tag) {
            case "setReductionmapSucceed":
                restoreOk = true;
                break;
        }
    }

    /**
     * If the record's mapId equals the ID from the loaded backup file, only a toast is shown;
     * otherwise a restore starts. For example both 3, or both 0 when neither is known, give the
     * toast.
     */
    void btn_act_reduction_map_detail_user() {
        if(mapId == nowmapID){
            ToastUtils.showShort(getString(R.string.pc_m7pro_remap));
        }else {
            ReductionMap();
        }
    }

    void btn_reduction_delete(){
        showDeleteDialog();
    }

    /**
     * An untagged record (isTagged null or false) opens a dialog asking for a name. A tagged one
     * calls the presenter at once with a null name; the icon changes only later, in tagMapSuccess.
     */
    void img_tagged(){
        if (contentBean.isTagged() == null || !contentBean.isTagged()) {
            taggedDialog = CustomDialog.show(this, R.layout.dialog_lds_tagged, new CustomDialog.BindView() {
                @Override
                public void onBind(View v) {
                    final EditText et_tagName = (EditText) v.findViewById(R.id.et_tagName);
                    v.findViewById(R.id.bt_cance).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            taggedDialog.doDismiss();
                        }
                    });
                    v.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty name keeps the dialog open with a hint; only a non-empty
                            // name dismisses it and sends the request.
                            if (Utils.isViewEmpty(et_tagName)) {
                                ToastUtils.showShort (getResources().getString(R.string.pc_lds_input_mapname));
                            } else {
                                taggedDialog.doDismiss();
                                presenter.updateTagForCleanRecord(contentBean.getId(), sn, Utils.strFromView(et_tagName));
                            }
                        }
                    });
                }
            });
        } else {
            presenter.updateTagForCleanRecord(contentBean.getId(), sn, null);
        }
    }


    /**
     * Registers for EventBus (undone in onDestroy) and reads the stored username that ReductionMap
     * later sends.
     */
    void setupView() {
        EventBus.getDefault().register(this);
        username = sharedPreferences.username().get();
        token = sharedPreferences.token().get();
        setMarginForRelativeLayout(llTitle);
        btnBack.setOnClickListener(i -> finish());

        presenter.backupMapFile(contentBean.getMapFileName(), sn, new ReductionMapPersenter.MapFileCallBack() {
            @Override
            public void onMapFile(String mapFileData) {
                UploadSingleCommand uploadSingleCommand = JSON.parseObject(mapFileData, UploadSingleCommand.class);
                Integer mapID = uploadSingleCommand.getData().getMapID();
                // A null mapID in the parsed data is stored as 0.
                nowmapID = (mapID != null ? mapID : 0)  ;

                // Only the exact string "m7_pro" sets the flag; a null robot_type gives false.
                boolean isM7Pro = "m7_pro".equals(robot_type);
                Bitmap map = OpenCVUtils.ceartMap(uploadSingleCommand, ReductionMapDetailActivity.this, compileVer,isM7Pro);
                // When drawing yields no bitmap, the view keeps its previous image and no message
                // is shown.
                if (map != null) {
                    photoView.setImageBitmap(map);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(ReductionMapDetailActivity.this, msg);
            }
        });

        Logger.i("ReductionMapDetailActivity", "contentBean ============="+JSON.toJSONString(contentBean));
        setTaggdeImageBg(contentBean.isTagged());
    }

    /**
     * Null counts as untagged, so both null and false show star1.
     */
    private void setTaggdeImageBg(Boolean tag) {
        if (tag != null && tag) {
            img_tagged.setBackgroundResource(R.mipmap.star);
        } else {
            img_tagged.setBackgroundResource(R.mipmap.star1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending ticker run so it cannot dismiss the dialog or call finish after the
        // activity is gone.
        handler.removeCallbacks(mapRun);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 使用地图
    */
    private void ReductionMap() {
        // The record id is sent as a string, alongside the robot serial, username, backup file
        // name and MD5.
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("username", username);
        map.put("id", contentBean.getId() + "");
        map.put("backupFileName", contentBean.getBackupFileName());
        map.put("backupFileMD5", contentBean.getBackupFileMD5());
        // State is reset before each request so progress and the result of an earlier run don't
        // carry over. The ticker is posted before recoverMap with zero delay, so its first run
        // comes on a later main-loop turn.
        progress = 0;
        dialog = new RateProgressDialog(this);
        dialog.show();
        dialog.setProgressBar(progress);
        restoreOk = false;
        handler.postDelayed(mapRun, 0);
        presenter.recoverMap(map);
    }


    @Override
    protected ReductionMapPersenter createPresenter() {
        return new ReductionMapPersenter(this, this);
    }

    @Override
    public void removeAllHandlerCallbacks() {

    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void employError(String msg) {
        // Errors are only toasted; the ticker keeps running and, unless a success event arrives,
        // ends with the failure message because restoreOk stays false.
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void employSuccess() {

    }

    @Override
    public void resuitMapList(int type, String msg, Object obj) {

    }

    @Override
    public void deleteRobotLogSucceed(int type, String msg, Object obj) {
        finish();
    }

    @Override
    public void deleteAllRobotLogSucceed(int type, String msg, Object obj) {

    }

    @Override
    public void tagMapSuccess(boolean isTag) {
        // Keeps the record and the icon in step with the result, then sends tag 1071.
        ToastUtils.showShort(getResources().getString(isTag ? R.string.pc_lds_tag_ok : R.string.pc_lds_tag_not));
        contentBean.setTagged(isTag);
        setTaggdeImageBg(isTag);
        EventBusUtils.sendEventMsg(1071);
    }

    @Override
    public void tagMapError() {
        ToastUtils.showShort(getResources().getString(R.string.pc_lds_maptag_error));
    }

    /**
     *  删除对话框
     */
    private void showDeleteDialog(){
        // Sets a static dialog style that applies process-wide, before the confirmation is shown.
        DialogSettings.type = 1;
        SelectDialog.show(this, getResources().getString(R.string.tip), getString(R.string.pc_confirm_delete),
                getResources().getString(R.string.pc_connect_sure),
                (dialog, which) -> {
                    //确定删除
                    int[] ids = new int[1];
                    // Deletes just this record, passing a one-element id array.
                    ids[0] = contentBean.getId();
                    presenter.deleteRobotLogOrMap(sn, 1, ids);
                },
                getResources().getString(R.string.pc_connect_cancel),
                (dialog, which) -> {

                }).setCanCancel(true);
    }


}
