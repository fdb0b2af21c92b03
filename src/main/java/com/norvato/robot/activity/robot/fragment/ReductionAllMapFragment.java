/*
 * Shows a swipeable list of map entries for one robot and displays an empty-state text when there
 * are none. The host sets sn, robot_type, persenter and compileVer through setters before the view
 * is bound, because initView copies them into the adapter. initView casts the host to
 * ReductionMapActivity and wires the adapter over mapEntityList. It then routes row taps to the
 * detail screen and the two swipe buttons to the activity's restore and delete actions.
 * resuitMapList later refills that same list object and redraws.
 */
package com.norvato.robot.activity.robot.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.robot.ReductionMapActivity;
import com.norvato.robot.activity.robot.ReductionMapDetailActivity_;
import com.norvato.robot.adapter.ReductionMapAdapter;
import com.norvato.robot.base.BaseFragment;
import com.norvato.robot.bean.ReductionMapEntity;
import com.norvato.robot.presenter.ReductionMapPersenter;
import com.norvato.robot.util.Utils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ReductionAllMapFragment extends BaseFragment {
    /**
     * Created once and only cleared and refilled, so the reference handed to the adapter in
     * initView keeps pointing at the current data.
     */
    private List<ReductionMapEntity.ContentBean> mapEntityList = new ArrayList<>();
    private ReductionMapAdapter reductionMapAdapter;
    private ReductionMapPersenter persenter;
    private int page = 1;
    private int size = 10;
    private int compileVer;
    private int mapId;
    private String username;
    private String token;
    /**
     * Package-private so the view-binding subclass can assign them; both are null until the view
     * is bound and again after onDestroyView.
     */
    SwipeRecyclerView recyclerView;
    TextView tv_noneDiy;
    private String sn;
    private ReductionMapActivity activity;
    private String robot_type;

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setPersenter(ReductionMapPersenter persenter) {
        this.persenter = persenter;
    }

    /**
     * Requires recyclerView and tv_noneDiy to be bound already, and the host to be a
     * ReductionMapActivity, or the cast throws ClassCastException.
     */
    void initView() {
        activity = (ReductionMapActivity) getActivity();

        tv_noneDiy.setText(getResources().getString(R.string.pc_lds_notdata_map));

        username = ProscenicApplication.getSharedPreference().username().get();
        token = ProscenicApplication.getSharedPreference().token().get();

        // sn, robot_type, persenter and compileVer are captured at this point, so calling their
        // setters later does not reach this adapter.
        reductionMapAdapter = new ReductionMapAdapter(mapEntityList,sn,robot_type,persenter);
        reductionMapAdapter.setCompileVer(compileVer);
        recyclerView.setAdapter(reductionMapAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // position indexes mapEntityList directly; the extras read the fields at tap time, so a
        // setMapId made after initView still reaches the detail screen.
        reductionMapAdapter.setOnItemClickListener((adapter, view, position) -> {
            ReductionMapEntity.ContentBean bean = mapEntityList.get(position);
            ReductionMapDetailActivity_
                    .intent(getContext())
                    .extra("sn",sn)
                    .extra("args_data", bean)
                    .extra("compileVer", compileVer)
                    .extra("robot_type",robot_type)
                    .extra("mapId",mapId)
                    .start();
        });

        // Both callbacks use the row position to fetch the entry and hand it to the host activity;
        // type is passed through unchanged.
        reductionMapAdapter.setMapClickListener(new ReductionMapAdapter.ReductionMapClickListener() {
            @Override
            public void onRightClick(int psotion,int type) {
                //恢复地图
                activity.ReductionMap(mapEntityList.get(psotion),type);
            }

            @Override
            public void onLeftClick(int position) {
                activity.showDeleteDialog(mapEntityList.get(position));
            }
        });
    }


    /**
     * list must be non-null, since addAll throws on null, and initView must have run, or
     * reductionMapAdapter is null; an empty list shows tv_noneDiy, while three entries hide it.
     */
    public void resuitMapList(List<ReductionMapEntity.ContentBean> list) {


        mapEntityList.clear();
        mapEntityList.addAll(list);
        reductionMapAdapter.notifyDataSetChanged();

        tv_noneDiy.setVisibility(Utils.isListEmpty(mapEntityList) ? View.VISIBLE : View.GONE);

    }

    public void setCompileVer(int compileVer) {
        this.compileVer = compileVer;
    }

    public void setRobot_type(String robot_type) {
        this.robot_type = robot_type;
    }
}
