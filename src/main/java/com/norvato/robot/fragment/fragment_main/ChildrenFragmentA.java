/*
 * Shows a header with a brushing progress gauge and a day/night toggle above a pull-to-refresh
 * list. initView inflates layout_progress as the list header and initData sets up the adapter, the
 * refresh listener and the flip animations, so addProgress and img_change need initView to have
 * run first. addProgress counts the gauge up from 0 by posting this fragment as a Runnable on
 * handler every 15 ms until it passes the given value. A pull to refresh sends one of two event
 * codes, chosen by whether the stored date is today.
 */
package com.norvato.robot.fragment.fragment_main;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.base.BaseFragment;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.TimeTool;
import com.norvato.robot.view.CustomHeadView;
import com.norvato.robot.view.CustomProgress;
import com.norvato.robot.view.MyYAnimation;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_children)
public class ChildrenFragmentA extends BaseFragment implements Runnable {

    @ViewById(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;

    @ViewById(R.id.lv_fragment)
    ListView lv_fragment;

    @ViewById(R.id.rl_time)
    RelativeLayout rl_time;

    private List<String> list;

    //动画
    public final static int ANIMATION_DURATION = 250;
    /**
     * scale1 collapses rl_progress horizontally to zero width about its centre and scale2 restores
     * it, each over ANIMATION_DURATION ms.
     */
    ScaleAnimation scale1, scale2;

    private RelativeLayout rl_progress;
    private CustomProgress customProgress;
    private ImageView img_change, img_time;
    private TextView tv_time;

    private MyYAnimation animation;

    //白天
    private boolean dayOrNight = true;
    /**
     * Created when the fragment is constructed; run() is posted to it repeatedly, and addProgress
     * removes pending posts.
     */
    private Handler handler = new Handler();

    private int progress;
    private int actualprogress; //真实进度

    /**
     * Date given with the last addProgress call; null before the first call.
     */
    private String hexDate;

    @AfterViews
    void initView() {
        list = new ArrayList<>();
        CustomHeadView customHeadView = new CustomHeadView(getActivity());
        pullToRefreshLayout.setHeaderView(customHeadView);
        //header
        View child = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress, null);
        rl_progress = (RelativeLayout) child.findViewById(R.id.rl_progress);

        customProgress = (CustomProgress) child.findViewById(R.id.customProgress);
        img_change = (ImageView) child.findViewById(R.id.img_change);
        img_time = (ImageView) child.findViewById(R.id.img_time);
        tv_time = (TextView) child.findViewById(R.id.tv_time);
        // rl_time is re-pointed to the view inside the header, replacing the one bound from the
        // fragment layout.
        rl_time = (RelativeLayout) child.findViewById(R.id.rl_time);

        lv_fragment.addHeaderView(child);

        initData();


    }

    protected void initData() {
        animation = new MyYAnimation();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.activity_list_item, list);
        lv_fragment.setAdapter(adapter);

        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //下拉刷新当前的数据或者指定的天数的数据
                //如果是当天,就下拉刷新当前的数据
                pullToRefreshLayout.finishRefresh();
                // The spinner is closed at once rather than after data arrives; resetting progress
                // restarts the count-up from 0 if a run is still pending.
                progress = 0;
                // When hexDate equals today's date as TimeTool.getCurrentDate2 formats it, event
                // 1009 is sent; any other date, including null before addProgress, sends 1008.
                if (TimeTool.getCurrentDate2().equals(hexDate)) {
                    Constant.bluetoothLogger.debug("下拉刷新当天的刷牙数据 EVENT__BLUETOOTH_REFRESH_TODAY_DATA");
                    EventBusUtils.sendEventMsg(1009);
                } else {
                    //否则,刷新指定日期的数据
                    Constant.bluetoothLogger.debug("下拉刷新指定日期的刷牙数据 EVENT_BLUETOOTH_CONNECT_AND_SENDING_DATA");
                    EventBusUtils.sendEventMsg(1008);
                }

            }

            @Override
            public void loadMore() {

            }
        });
        initAnimotion();
    }

    public void addProgress(int progress, String hexDate) {
        this.actualprogress = progress;
        this.hexDate = hexDate; //指定数据的日期
        this.progress = 0;
        Log.e("int", "fang" + hexDate + "---" + progress);
        // Removing pending posts first keeps two count-ups from running at once when addProgress
        // is called again mid-animation. customProgress must already exist, so initView has to
        // have run.
        handler.removeCallbacks(this);
        customProgress.setProgress(this.progress);
        handler.postDelayed(this, 15);
    }

    @Override
    public void run() {

        // The count includes actualprogress itself: with actualprogress 3 the gauge shows 0, 1, 2
        // and 3 about 15 ms apart, then the call at progress 4 stops posting.
        if (progress <= actualprogress) {
            customProgress.setProgress(progress);//设置当前进度
            handler.postDelayed(this, 15);
        } else {

            if (handler != null) {
                handler.removeCallbacks(this);
            }
        }
        // progress is raised after the check, so it ends one above actualprogress.
        progress++;
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, " onPause(----------------");
    }

    private void initAnimotion() {
        scale1 = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale1.setDuration(ANIMATION_DURATION);
        scale2 = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale2.setDuration(ANIMATION_DURATION);
        // setFillAfter keeps rl_progress collapsed after scale1 ends, until scale2 starts.
        scale1.setFillAfter(true);
        scale2.setFillAfter(true);
    }

    @Click(R.id.img_change)
    void img_change() {
        rl_progress.startAnimation(scale1);
        // The swap waits ANIMATION_DURATION so images and text change while the panel is
        // collapsed, then scale2 expands it, which gives a flip effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dayOrNight) {
                    //晚上
                    dayOrNight = false;
                    img_change.setImageResource(R.mipmap.change_night);
                    tv_time.setText(R.string.night);
                    img_time.setImageResource(R.mipmap.night_time);
                } else {
                    dayOrNight = true;
                    img_change.setImageResource(R.mipmap.change_time);
                    tv_time.setText(R.string.forenoon);
                    img_time.setImageResource(R.mipmap.daytime);
                }
                rl_progress.startAnimation(scale2);
            }
        }, ANIMATION_DURATION);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
