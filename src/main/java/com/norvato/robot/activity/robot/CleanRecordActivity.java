/*
 * Shows a robot's cleaning records as a paged, swipe-to-delete list with summary totals (duration,
 * area, count), requesting data through CleanRecordPresenter and reacting to its callbacks.
 * onResume sets needReload and calls loadData, which restarts at page 1 and requests both a record
 * page and the stats. recordResultListSucceed clears the list only while needReload is set, so
 * reloads replace the rows and load-more pages append to them. The load-more listener clears
 * needReload and advances page, and a failed load-more steps page back. Single and delete-all
 * deletions both end by setting needReload and loading again.
 */
package com.norvato.robot.activity.robot;

import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.ClearRecordAdapter;
import com.norvato.robot.bean.ClearRecordEntity;
import com.norvato.robot.bean.RecordStatsEntity;
import com.norvato.robot.presenter.CleanRecordPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.CleanRecordView;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/*
   清扫记录
 */
@EActivity(resName = "activity_clear_record")
public class CleanRecordActivity extends MvpActivity<CleanRecordPresenter> implements CleanRecordView {
    @ViewById(resName = "titlebar_act_clear_record")
    Titlebar titlebar;
    @ViewById(resName = "rv_act_clear_record")
    SwipeRecyclerView recyclerView;
    @ViewById(resName = "tv_act_clear_record_min")
    TextView tvMin;
    @ViewById(resName = "tv_act_clear_record_area")
    TextView tvArea;
    @ViewById(resName = "tv_act_clear_record_count")
    TextView tvCount;
    @ViewById
    TextView tv_minorsec;
    @Extra
    String sn;
    @Extra
    int compileVer;
    @Extra
    String robot_type;
    /**
     * One-based page index: raised by load-more, lowered again when a load-more request fails, and
     * reset to 1 by any reload.
     */
    private int page = 1; // 第几页
    private int size = 20;// 每面几个
    /**
     * Taken from the latest list response; it starts at 0, so a load-more fired before the first
     * response goes straight to loadMoreEnd.
     */
    private int totalPager; //总页数
    private List<ClearRecordEntity.ContentBean> datas = new ArrayList<>();
    private ClearRecordAdapter clearRecordAdapter;
    /**
     * Marks that the pending list request came from load-more, so the list callbacks know to
     * finish or fail the adapter's load-more state.
     */
    private boolean isLoadMore = false;
    private Handler handler = new Handler();
    /**
     * While true, loadData restarts at page 1 and the next list response replaces datas instead of
     * appending.
     */
    private boolean needReload = false;

    @AfterViews
    void setupView() {
        DialogSettings.type = 1;
        titlebar.setLeftTitleClickListener(v -> CleanRecordActivity.this.finish());
        // Delete-all is confirmed first; its success arrives in deleteAllRobotLogSucceed, which
        // reloads from page 1.
        titlebar.setRightTitleClickListener(v -> SelectDialog.show(CleanRecordActivity.this,
                getResources().getString(R.string.tip), getResources().getString(R.string.pc_lds_delete_all_logs),
                getResources().getString(R.string.pc_connect_sure), (dialog, which) -> {
                    presenter.deleteAllRobotLogs(sn);
                }, getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
                }).setCanCancel(true));

        setMarginForLinearLayout(titlebar);

        // 左滑的菜单
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(CleanRecordActivity.this)
                    .setText(getString(R.string.pc_delete))
                    .setTextColor(getResources().getColor(R.color.white))
                    .setBackgroundColor(getResources().getColor(R.color.app_red))
                    .setWidth(260)
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The row's swipe menu is closed before the confirmation appears; position indexes
                // datas directly.
                menuBridge.closeMenu();
                showDeleteDialog(position);
            }
        };
        recyclerView.setOnItemMenuClickListener(menuClickListener);

        clearRecordAdapter = new ClearRecordAdapter(datas);
        recyclerView.setAdapter(clearRecordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Clearing needReload makes the response append. Example: with totalPager 3 and page 2,
        // page becomes 3 and is requested; the next trigger finds 3 >= 3 and ends load-more.
        clearRecordAdapter.setOnLoadMoreListener(() -> {
            needReload = false;
            if (page >= totalPager) {
                clearRecordAdapter.loadMoreEnd();
            } else {
                page++;
                isLoadMore = true;
                loadData();
            }
        }, recyclerView);

        // The tapped entry goes under "args_data", the key the detail screen reads its parcelable
        // from.
        clearRecordAdapter.setOnItemClickListener((adapter1, view, position) -> CleanRecordDetailActivity_.intent(CleanRecordActivity.this)
                .extra("args_data", datas.get(position)).extra("sn", sn).extra("compileVer", compileVer).extra("robot_type", robot_type).start());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including after the detail screen deletes a record, reloads
        // from page 1.
        needReload = true;


        Log.d(TAG, "onResume === ");
        //加载数据
        loadData();
    }

    private void showDeleteDialog(int position) {

        SelectDialog.show(CleanRecordActivity.this, getResources().getString(R.string.tip), getString(R.string.pc_confirm_delete),
                getResources().getString(R.string.pc_connect_sure), (dialog, which) -> {
                    // The single id is wrapped in an array because the presenter call takes a list
                    // of ids.
                    int[] ids = {datas.get(position).getId()};
                    presenter.deleteRobotLogOrMap(sn, 2, ids);
                }, getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
                }).setCanCancel(true);
    }

    /**
     * Fills the summary; a null entity shows 0 for every value. A time under 60 is shown with the
     * second label, otherwise it is divided by 60 and truncated, e.g. 150 shows "2" with the
     * minute label.
     */
    private void setValue(RecordStatsEntity entity) {
        String minText = "";//时长
        int time = 0;

        if (entity != null) {
            time = entity.getTime();
        }

        Constant.bindingLogger.debug("清扫总时长 time = {}", time);

        if (time < 60) {
            minText = time + "";

            tvMin.setText(minText);
            tv_minorsec.setText(getResources().getString(R.string.second));
        } else {
            minText = time / 60 + "";

            tvMin.setText(minText);
            tv_minorsec.setText(getResources().getString(R.string.min));
        }
        tvCount.setText(String.valueOf(entity != null ? entity.getCounts() : 0));
        tvArea.setText(String.valueOf(entity != null ? entity.getSweepArea() : 0));
    }

    /**
     * The list and the stats are requested together, so a load-more also refreshes the totals.
     * Without needReload the current page and size are kept.
     */
    private void loadData() {
        if (needReload) {
            page = 1;
            size = 20;
        }
        presenter.clearRecordRecords(sn, page, size);
        presenter.clearRecordStats(sn);
    }

    @Override
    protected CleanRecordPresenter createPresenter() {
        return new CleanRecordPresenter(this, this);
    }

    @Override
    public void removeHandlerCallback() {

    }

    @Override
    public void getDataFail(String info) {
        ToastUtil.showShort(this, info);
    }

    @Override
    public void recordResultSucceed(RecordStatsEntity data) {
        setValue(data);
    }

    @Override
    public void recordResultFailure(String info) {
        ToastUtil.showToast(this, info);
    }

    @Override
    public void recordResultListFailure(String info) {
        // Page is stepped back so the next load-more asks for the same page again.
        if (isLoadMore) {
            isLoadMore = false;
            page--;
            clearRecordAdapter.loadMoreFail();
        }
        ToastUtil.showToast(this, info);
    }

    @Override
    public void recordResultListSucceed(ClearRecordEntity data) {
        if (isLoadMore) {
            isLoadMore = false;
            clearRecordAdapter.loadMoreComplete();
        }
        totalPager = data.getTotalPages();

        // needReload is not cleared here; it stays true until the load-more listener clears it.
        if (needReload) {
            datas.clear();
        }

        Constant.bindingLogger.debug("清扫记录总条数 entity = {}", data.getContent().size());
        datas.addAll(data.getContent());
        clearRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteRobotLogSucceed(int code, String msg, Object responseBean) {
        // A single delete restarts the list from page 1 instead of removing the row locally.
        needReload = true;
        loadData();
    }

    @Override
    public void deleteAllRobotLogSucceed(int code, String msg, Object responseBean) {
        needReload = true;
        loadData();
    }
}
