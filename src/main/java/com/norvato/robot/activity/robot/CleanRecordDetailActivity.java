/*
 * Shows a single cleaning record: area and duration come from the ContentBean passed as
 * "args_data", and a map image is built from a file fetched through CleanMapFilePresenter using
 * the record's map file name, the stored token and username, and sn. resultMapFile turns the
 * response into a bitmap with compileVer and a flag set only for robot_type "m7_pro". Deleting
 * asks for confirmation first; on success the screen closes, and the list screen reloads when it
 * resumes.
 */
package com.norvato.robot.activity.robot;

import android.graphics.Bitmap;
import android.text.Html;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.ClearRecordEntity;
import com.norvato.robot.bean.dto.UploadSingleCommand;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.presenter.CleanMapFilePresenter;
import com.norvato.robot.util.OpenCVUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.uiview.BackupMapFileView;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
   单条地图查看
 */
@EActivity(resName = "activity_clean_record_detatils")
public class CleanRecordDetailActivity extends MvpActivity<CleanMapFilePresenter> implements BackupMapFileView<UploadSingleCommand> {

    @ViewById(resName = "photoView")
    PinchImageView photoView;
    @ViewById(resName = "ll_title")
    RelativeLayout llTitle;
    @ViewById(resName = "tv_clean_record_detatil_area")
    TextView tvArea;
    @ViewById(resName = "tv_clean_record_detatil_time")
    TextView tvTime;
    @Extra
   int compileVer;
    @Extra
    int id;
    @Extra
    String sn;
    @Extra
    String robot_type;

    /**
     * Must equal the key the list screen uses when it attaches the tapped entry.
     */
    public static final String ARGS_DATA = "args_data";
    public static final String ARGS_SN = "sn";
    private ClearRecordEntity.ContentBean contentBean;
    private Logger logger = LoggerFactory.getLogger(TAG);
    private RemoteService remoteService = RetrofitManager.remoteService(this);
    private boolean isExecuteDelete = false;

    @Override
    protected CleanMapFilePresenter createPresenter() {
        return new CleanMapFilePresenter(this, this);
    }



    @Click(resName = "btn_title_choose_back")
    void btnBack() {
        finish();
    }

    @Click(resName = "btn_delete_log")
    void btn_delete_log() {
        showDeleteDialog();
    }

    @AfterViews
    void setupView() {
        setMarginForRelativeLayout(llTitle);
        // The launcher must supply "args_data"; the lines below read contentBean without a null
        // check.
        contentBean = getIntent().getParcelableExtra(ARGS_DATA);
        tvArea.setText(contentBean.getArea() + "㎡");
        // secToMin formats the clean time as HTML markup, which Html.fromHtml renders into styled
        // text.
        tvTime.setText(Html.fromHtml(Utils.secToMin(this, contentBean.getCleanTime())));
        String location = contentBean.getMapFileName();
        final String token = sharedPreferences.token().get();
        final String username = sharedPreferences.username().get();
        presenter.backupMapFile(token, location, username, sn);
    }

    @Override
    public void resultMapFile(int code, String msg, UploadSingleCommand responseBean) {

        boolean isUseX6 = false;

        // Comparing against the literal is null-safe when no robot_type extra was given.
        if ("m7_pro".equals(robot_type)){
            isUseX6 = true;
        }
        Bitmap createBmp = OpenCVUtils.ceartMap(responseBean, this, compileVer, isUseX6);
        // A null bitmap leaves the image view unchanged.
        if (createBmp != null) {
            photoView.setImageBitmap(createBmp);
        }
    }

    @Override
    public void deleteRobotLogFail(int code, String msg) {
        isExecuteDelete = true;
        // On failure the screen stays open and shows the raw code and message.
        ToastUtil.showShort(this, String.format("code = %d, msg = %s", code, msg));
    }

    @Override
    public void deleteRobotLogSucceed(int code, String msg, Object responseBean) {
        isExecuteDelete = true;
        // Closing returns to the list, whose onResume reloads from page 1 without the deleted
        // record.
        finish();
    }

    @Override
    public void getDataFail(String info) {
        ToastUtil.showShort(this, info);
    }

    private void showDeleteDialog() {

        // Sets the static dialog style before SelectDialog is shown.
        DialogSettings.type = 1;
        SelectDialog.show(CleanRecordDetailActivity.this, getResources().getString(R.string.tip), getString(R.string.pc_confirm_delete), getResources().getString(R.string.pc_connect_sure), (dialog, which) -> {
            int[] ids = {contentBean.getId()};
            presenter.deleteRobotLogOrMap(sn, 2, ids);
        }, getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
        }).setCanCancel(true);
    }


}
