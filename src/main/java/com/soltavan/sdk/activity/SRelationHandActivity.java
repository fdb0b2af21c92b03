/*
 * Lists the entries that an admin query returns for one robot, in a grid, and lets the user add or
 * delete them. initData takes the robot status from the intent extras, reads the stored login,
 * attaches relationList to a RelationHandAdapter and starts loadRelations. loadRelations builds an
 * AdminQueryRequestInfo from the login's identity and region and the robot's thing name, then runs
 * an AdminQueryCallback through ExecutorUtils. A delete runs a DeleteContactCallback, and a
 * RESULT_OK return from the add screen reloads the list. refreshList redraws the grid, toggles the
 * empty view and closes the loading dialog.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.soltavan.sdk.LambdaFunctionInterface;
import com.soltavan.sdk.adapter.RelationHandAdapter;
import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AdminQueryRequestInfo;
import com.soltavan.sdk.mode.AdminQueryResultInfo;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.view.LoadingDialogHelper;

import java.util.ArrayList;

/**
 * 关联手机列表
 */
public class SRelationHandActivity extends BaseActivity implements RelationHandAdapter.OnDeleteListener {
    /**
     * 增加
     */
    private static final int REQUEST_CODE_ADD = 1101;
    private GridView gridView;
    private View emptyView;
    private RelationHandAdapter adapter;
    AwsRobotStatus robotStatus;
    LoginResultInfo loginInfo;
    /**
     * Handed to the adapter at creation; refreshList uses its size to choose between the grid and
     * the empty view.
     */
    ArrayList<AdminQueryResultInfo.RequestCotentBean> relationList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.a_relation_hand;
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            robotStatus = getIntent().getExtras().getParcelable("intent_bean");
        } else {
            finishActivity();
            // The return stops the setup below from running without a robot status.
            return;
        }
        loginInfo = UserInfoStore.getInstance(activity).getLoginInfo();
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_relationHand);
        adapter = new RelationHandAdapter(activity, relationList, robotStatus, this);
        gridView.setAdapter(adapter);
        // The dialog opened here stays up until refreshList dismisses it.
        LoadingDialogHelper.showProcessDialog(this);
        loadRelations(robotStatus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN outside the title bar, a touch that the adapter reports as outside is
        // consumed here and never reaches the views; touches on the title bar pass through as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (AppUtils2.isTouchInsideViews(ev, new View[]{titleView})) {
            } else {
                if (adapter.isTouchOutside(ev)) {
                    return true;
                }
            }
        }
       return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initListeners() {
        titleView.setRightBtn(getString(R.string.add), new ShareDeviceClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for request code 1101 triggers a reload; other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD) {
            LoadingDialogHelper.showProcessDialog(this);
            loadRelations(robotStatus);
        }
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findViewById(R.id.relation_gv);
        emptyView = findViewById(R.id.empty_group);
    }

    void loadRelations(AwsRobotStatus robotStatus) {
        LambdaFunctionInterface lambdaFunction = IotConnectionManager.getInstance(activity).getLambdaFactory().build(LambdaFunctionInterface.class);
        AdminQueryRequestInfo requestInfo = new AdminQueryRequestInfo();
        requestInfo.setIdentity_Id(loginInfo.getIdentity_Id());
        requestInfo.setRegion_Info(loginInfo.getRegion_Info());
        requestInfo.setThing_Name(robotStatus.getThing_Name());
        // The thing region is filled with the user's login region, not a region taken from the
        // robot.
        requestInfo.setThing_Region(loginInfo.getRegion_Info());
        ExecutorUtils.execute(new AdminQueryCallback(this, lambdaFunction, requestInfo));
    }

    @Override
    public void onDelete(AdminQueryResultInfo.RequestCotentBean bean) {
        LoadingDialogHelper.show(activity, R.string.process_hand, true);
        // The loading dialog opened above is left for the callback's path to close.
        ExecutorUtils.execute(new DeleteContactCallback(this, bean));
    }

    final void refreshList() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(relationList.size() == 0 ? View.VISIBLE : View.GONE);
        LoadingDialogHelper.dismiss();
    }
}
