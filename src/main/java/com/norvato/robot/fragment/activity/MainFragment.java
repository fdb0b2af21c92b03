/*
 * Shows one toothbrush's daily brushing summary in a 32-page day pager where the last page is
 * today and each earlier page is one more day back. initViews prepares the date formats, registers
 * with the event bus and builds the pager. Selecting a page computes that page's date, updates the
 * date labels and the forward and back dots, and asks the presenter for that day's history. Day
 * requests are counted in pendingDayRequests, and historyBetweenSuccess renders the best clean,
 * score and brush time only once that count falls to zero. The serial number must be set through
 * setSn before any request.
 */
package com.norvato.robot.fragment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvato.ProscenicApplication_;
import com.norvato.R;
import com.norvato.robot.activity.toothbrush.CalendarActivity_;
import com.norvato.robot.activity.toothbrush.IntegrityActivity_;
import com.norvato.robot.activity.toothbrush.SearchBlutoothActivity_;
import com.norvato.robot.adapter.FragmentAdapter;
import com.norvato.robot.bean.HistoryDataModel;
import com.norvato.robot.bean.ToothBrushRecord;
import com.norvato.robot.fragment.MvpFragment;
import com.norvato.robot.fragment.fragment_main.ChildrenFragmentA;
import com.norvato.robot.fragment.fragment_main.ChildrenFragmentA_;
import com.norvato.robot.presenter.ToothbrushRecordPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.TimeTool;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.ToothbrushRecordView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends MvpFragment<ToothbrushRecordPresenter<ToothbrushRecordView>> implements ToothbrushRecordView<List<ToothBrushRecord>> {

    TextView tv_battery, tv_clean, tv_brush_time, tv_brush_project, tv_integrity, tv_date, tv_date_title, tv_link_status;
    ImageView img_add1, img_add2, img_add3, img_sub1, img_sub2, img_sub3, img_calendar, img_blue;
    ViewPager vp_fragment;
    ProgressBar pb_battery;
    RelativeLayout rl_bluetooth, rl_back, rl_integrity, rl_calendar, rl_progress_main;
    /**
     * Index of today's page. Pages 0 to 31 cover 32 days, and page p lies (31 - p) days before
     * today.
     */
    private int mPosition = 31;
    private List<ChildrenFragmentA> fragmentList;
    private String yearData;
    private boolean isOff;
    private int planID;
    /**
     * The selected page, which starts on today.
     */
    private int currentPosition = mPosition;
    /**
     * Counts day-history requests that have been sent but not yet answered.
     * brushHistoryByDates(String) increments it, the success and failure callbacks decrement it,
     * and it never goes below zero.
     */
    private int pendingDayRequests;
    private SimpleDateFormat sdfDate, sdfYMD, sdfNewYMD, sdfMonth, sdfYearMonth;

    public static List<HistoryDataModel> dbHistoryList;
    public static boolean isSendLastBrocaset = true;
    public static int BRUSHTIME = 120;

    public void setSn(String sn) {
       this.sn=sn;
    }

    private String sn;
    public static boolean isFirstGetTime;

    public boolean isOff() {
        return isOff;
    }

    public void setOff(boolean off) {
        isOff = off;
    }

    /**
     * planID is stored even when isSet is false. For the label, ids 0 to 2 become mode id+1, so 1
     * shows mode 2, and ids 3 and up become scheme id-3, so 4 shows scheme 1.
     */
    public void setbrush_project(int planId, boolean isSet) {
        planID = planId;
        if (isSet) {
            if (planId >= 3) {
                tv_brush_project.setText(getActivity().getString(R.string.scheme) + (planId - 3));
            } else {
                tv_brush_project.setText(getActivity().getString(R.string.mode) + (planId + 1));
            }
        }
    }

    void initViews() {
        EventBusUtils.register(this);
        sdfDate = new SimpleDateFormat("dd");
        sdfYMD = new SimpleDateFormat("yy:MM:dd");
        sdfNewYMD = new SimpleDateFormat("yyyyMMdd");
        sdfMonth = new SimpleDateFormat("MM");
        sdfYearMonth = new SimpleDateFormat("yyyy-MM");
        // Today's page is set before the page listener exists, so onPageSelected never runs for
        // it; the label is therefore filled here, and a day of month of 5 is padded to "05" to
        // match the "dd" format used on other pages.
        tv_date.setText(padTwoDigits(String.valueOf(new Date().getDate())));
        // yearData is the day sent with requests and passed to the child fragment. Selecting a
        // page overwrites it in the yyyyMMdd format.
        yearData = TimeTool.getCurrentDate2();

        initViewPager();
    }

    public void setTv_integrity(String time) {
        tv_integrity.setText(time);
    }

    /**
     * The null checks allow this to be called before the views are bound.
     */
    public void setBattery(int power) {
        if (tv_battery != null) {
            tv_battery.setText(power + "%");
        }
        if (pb_battery != null) {
            pb_battery.setProgress(power);
        }
    }

    public void brushHistoryByDates(String day) {
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        pendingDayRequests++;
        // Requires sn to be set through setSn, since it is lowercased here.
        presenter.historyDetailByDay(token, day, username, sn.toLowerCase());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // Using <= builds 32 fragments, indices 0 to 31, so index mPosition exists.
        for (int i = 0; i <= mPosition; i++) {
            ChildrenFragmentA fragmentA = ChildrenFragmentA_.builder().build();
            fragmentList.add(fragmentA);
        }

        vp_fragment.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragmentList));
        // false jumps to today without a scroll animation, and the listener added below has not
        // yet been registered.
        vp_fragment.setCurrentItem(mPosition, false);
        //设置viewpagr的缓存页面
        vp_fragment.setOffscreenPageLimit(3);
        vp_fragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A "progress" broadcast is sent on every page selection before the data request.
                getActivity().sendBroadcast(new Intent("progress"));
                currentPosition = position;
                // The long literal keeps the product from overflowing int: 31 days is
                // 2,678,400,000 ms, above the int maximum. Position 29, for example, gives 2 ×
                // 86,400,000 = 172,800,000 ms before now.
                long time = 24L * 60 * 60 * 1000 * (mPosition - position);
                Date date = new Date(System.currentTimeMillis() - time);
                Constant.bluetoothLogger.debug("当前语言 date = {} ", date.toString());
                tv_date.setText(sdfDate.format(date));
                yearData = sdfNewYMD.format(date);
                brushHistoryByDates(yearData);
                // On today's page there are no later pages, so every forward dot is normal; the
                // back dots keep their previous state in this branch.
                if (position == 31) {
                    tv_date_title.setText(R.string.today);
                    img_add1.setImageResource(R.mipmap.point_normal);
                    img_add2.setImageResource(R.mipmap.point_normal);
                    img_add3.setImageResource(R.mipmap.point_normal);
                } else {
                    // The big forward dots show how many later pages remain, up to three: position
                    // 30 has one and position 29 has two.
                    if (position == 30) {
                        img_add1.setImageResource(R.mipmap.point_big);
                        img_add2.setImageResource(R.mipmap.point_normal);
                        img_add3.setImageResource(R.mipmap.point_normal);
                    } else if (position == 29) {
                        img_add1.setImageResource(R.mipmap.point_big);
                        img_add2.setImageResource(R.mipmap.point_big);
                        img_add3.setImageResource(R.mipmap.point_normal);
                    } else {
                        img_add1.setImageResource(R.mipmap.point_big);
                        img_add2.setImageResource(R.mipmap.point_big);
                        img_add3.setImageResource(R.mipmap.point_big);
                    }
                    // The back dots mirror the forward dots toward page 0: position 1 has one
                    // earlier page and position 2 has two.
                    if (position == 0) {
                        img_sub1.setImageResource(R.mipmap.point_normal);
                        img_sub2.setImageResource(R.mipmap.point_normal);
                        img_sub3.setImageResource(R.mipmap.point_normal);
                    } else if (position == 1) {
                        img_sub1.setImageResource(R.mipmap.point_big);
                        img_sub2.setImageResource(R.mipmap.point_normal);
                        img_sub3.setImageResource(R.mipmap.point_normal);
                    } else if (position == 2) {
                        img_sub1.setImageResource(R.mipmap.point_big);
                        img_sub2.setImageResource(R.mipmap.point_big);
                        img_sub3.setImageResource(R.mipmap.point_normal);
                    } else {
                        img_sub1.setImageResource(R.mipmap.point_big);
                        img_sub2.setImageResource(R.mipmap.point_big);
                        img_sub3.setImageResource(R.mipmap.point_big);
                    }

                    String language = ProscenicApplication_.getLanguage();

                    Constant.bluetoothLogger.debug("当前语言 language = {} ", language);

                    String day_zh = sdfMonth.format(date) + getString(R.string.month);
                    String day_orther = sdfYearMonth.format(date);

                    Constant.bluetoothLogger.debug("当前语言 day_zh = {} ", day_zh);
                    Constant.bluetoothLogger.debug("当前语言 day_orther = {} ", day_orther);

                    // For "zh" the title is the month number followed by the localized month word;
                    // for every other language it is the yyyy-MM pattern.
                    tv_date_title.setText(!"zh".equals(language) ? day_orther : day_zh);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private String stripLeadingZero(String str) {
        if (str.startsWith("0")) {
            return str.substring(1, 2);
        }
        return str;
    }

    private String padTwoDigits(String str) {
        if (str.length() == 1) {
            return "0" + str;
        }
        return str;
    }

    void rl_back() {
        mActivity.finish();
    }

    void rl_integrity() {
        // isOff is set only through setOff; while it is false, a toast is shown instead of opening
        // the screen.
        if (isOff) {
            IntegrityActivity_.intent(this).extra("sn",sn).start();
        } else {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.pc_toothbrush_off));
        }
    }

    void rl_calendar() {
        CalendarActivity_.intent(this).extra("sn", sn).start();
    }

    void rl_bluetooth() {
        SearchBlutoothActivity_.intent(this).start();
    }


    /**
     * Each button jumps 1, 2 or 3 pages, and the guards keep the target inside 0 to 31. For
     * example, img_add2 on page 30 would aim at page 32, so it returns without moving.
     */
    void img_date(View v) {
        switch (v.getId()) {
            case R.id.img_add1:
                if (currentPosition == 31) {
                    return;
                }
                vp_fragment.setCurrentItem(currentPosition + 1);
                break;
            case R.id.img_add2:
                if (currentPosition == 30 || currentPosition == 31) {
                    return;
                }
                vp_fragment.setCurrentItem(currentPosition + 2);
                break;
            case R.id.img_add3:
                if (currentPosition == 29 || currentPosition == 30 || currentPosition == 31) {
                    return;
                }
                vp_fragment.setCurrentItem(currentPosition + 3);
                break;
            case R.id.img_sub1:
                if (currentPosition == 0) {
                    return;
                }
                vp_fragment.setCurrentItem(currentPosition - 1);
                break;
            case R.id.img_sub2:
                if (currentPosition == 0 || currentPosition == 1) {
                    return;
                }
                vp_fragment.setCurrentItem(currentPosition - 2);
                break;
            case R.id.img_sub3:
                if (currentPosition == 0 || currentPosition == 1 || currentPosition == 2) {
                    return;
                }
                vp_fragment.setCurrentItem(currentPosition - 3);
                break;
        }
    }

    @Override
    protected ToothbrushRecordPresenter<ToothbrushRecordView> createPresenter() {
        return new ToothbrushRecordPresenter<>(getContext(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Sorts the caller's list in place so the largest getDateData string comes first, takes that
     * entry's text before the first space, and caps it at today's date string. The comparisons are
     * lexicographic, so they order correctly only when the strings share one fixed-width format.
     * An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public static String getNewestDate(List<HistoryDataModel> historyDatas) {
        Collections.sort(historyDatas, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                HistoryDataModel one = (HistoryDataModel) o1;
                HistoryDataModel two = (HistoryDataModel) o2;
                return two.getDateData().compareTo(one.getDateData());
            }
        });

        for (int i = 0; i < historyDatas.size(); i++) {
            HistoryDataModel historyData = historyDatas.get(i);
        }
        String currentDate = TimeTool.getCurrentDate();

        String newestDate = historyDatas.get(0).getDateData().split(" ")[0];

        if (newestDate.compareTo(currentDate) > 0) {
            newestDate = currentDate;
        }

        return newestDate;
    }

    public void brushHistoryAdd(String dateTime, int brushTime, String cleaning, String quality) {
        // Builds the request body from the stored credentials and the lowercased serial, and the
        // presenter's addHistory sends it.
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn.toLowerCase());
        map.put("brushTime", brushTime);
        map.put("date", dateTime);
        map.put("score", cleaning);
        map.put("clean", quality);
        presenter.addHistory(token, username, map);
    }

    private void brushHistoryByDates(String start, String end) {
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("page", 0);
        map.put("size", 20);
        map.put("sn", sn);
        map.put("start", start);
        map.put("end", end);
        presenter.historyBetween(token, map);
    }

    @Override
    public void addhHstorySuccess(int code, String message) {
        ToastUtil.showShort(getContext(), message);
    }

    @Override
    public void historyBetweenSuccess(int code, String message, List<ToothBrushRecord> responses) {
        // Only the reply that brings the count to zero is rendered. For example, two quick page
        // changes send two requests; the first reply drops the count to 1 and is ignored, and the
        // second drops it to 0 and updates the views.
        if (pendingDayRequests > 0) {
            pendingDayRequests--;
        }
        if (pendingDayRequests > 0) {
            return;
        }
        int clean = 0;
        int score = 0;
        int brushTime = 0;
        // Each metric takes its own maximum across the day's records, so the values shown may come
        // from different records. Score and clean are strings parsed with Integer.parseInt, which
        // throws NumberFormatException on non-numeric text. An empty list leaves all three at
        // zero.
        if (!Utils.isListEmpty(responses)) {
            for (ToothBrushRecord record : responses) {
                int iScore = Integer.parseInt(record.getScore());
                int iClean = Integer.parseInt(record.getClean());
                int iBrushTime = record.getBrushTime();
                if (score <= iScore) {
                    record.getPlanId();
                    score = iScore;
                }
                if (clean <= iClean) {
                    clean = iClean;
                }
                if (brushTime <= iBrushTime) {
                    brushTime = iBrushTime;
                }
            }
        } else {
            Constant.bindingLogger.debug("方案同步成功 , planID = {}", planID);
        }
        tv_clean.setText(clean + "%");
        tv_brush_time.setText(TimeTool.getTimeMinute(brushTime));
        // The best score goes to the child page that is selected when the reply arrives, together
        // with yearData.
        fragmentList.get(currentPosition).addProgress(score, yearData);
    }

    @Override
    public void getDataFail(String message) {
        // Failures also decrement the count, so a failed request cannot hold it above zero and
        // block later renders.
        if (pendingDayRequests > 0) {
            pendingDayRequests--;
        }
        hideLoading();
        ToastUtil.showShort(getContext(), message);
    }

    /**
     * Receives events only between registration in initViews and unregistration in onDestroy, and
     * always on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        // 1008: refresh the brushing history of the selected day
        if (event.getTag() == 1008) {
            brushHistoryByDates(yearData);
        }
    }
}
