/*
 * Lists the brushing tips fetched from the remote service and opens a tip screen for the row that
 * is tapped. initData starts the request, styles the header, creates the list with its adapter and
 * wires row clicks. The response handler fills the same list and refreshes the adapter, and
 * onDestroy cancels the request's subscription.
 */
package com.norvato.robot.activity.toothbrush;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.adapter.TipAdapter;
import com.norvato.robot.base.BaseFragmentActivity;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.dto.ToothBrushFaqDto;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.util.SharedPreferencesInterface_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_toothbrush_tip)
public class ToothbrushTipActivity extends BaseFragmentActivity {
    /**
     * Shared by the adapter, the response handler and the row click handler, so all three see the
     * same elements.
     */
    private List<ToothBrushFaqDto> tipList;
    @ViewById
    ListView lv_tip;
    @ViewById
    LinearLayout layout_head_tip;
    @ViewById
    TextView tv_head;
    /**
     * Taken from the application's shared preferences when the activity is constructed. It
     * supplies the token and username for the request.
     */
    private SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
    private TipAdapter tipAdapter;
    /**
     * Kept so that onDestroy can cancel a request that is still pending.
     */
    private Subscription faqSubscription;

    @AfterViews
    void initData() {
        if (ProscenicApplication.isChinese) {
            fadList("1");
        } else {
            fadList("2");
        }
        layout_head_tip.setBackgroundColor(Color.TRANSPARENT);
        tv_head.setText(R.string.brush_tip);
        tv_head.setTextColor(Color.BLACK);
        // The request is already started, but its result is posted to the main thread. tipList and
        // tipAdapter must therefore be assigned before initData returns, because the response
        // handler uses them.
        tipList = new ArrayList<>();
        tipAdapter = new TipAdapter(tipList, this);
        lv_tip.setAdapter(tipAdapter);
        lv_tip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the same list the adapter shows, so the tapped row and
                // tipDto match.
                ToothBrushFaqDto tipDto = tipList.get(position);
                // Passes the tip's id and content under the keys TipPictureActivity_ reads back
                // into position and content.
                TipPictureActivity_.intent(ToothbrushTipActivity.this).extra(TipPictureActivity_.POSITION_EXTRA, tipDto.getId()).extra(TipPictureActivity_.CONTENT_EXTRA, tipDto.getContent()).start();
            }
        });
    }

    @Click
    void rl_back() {
        finish();
    }

    // Loads the brushing tips and appends them to the list once they arrive.
    void fadList(String type) {
        RemoteService service = RetrofitManager.remoteService(this);
        String username = sharedPreferences.username().get();
        // The request carries the stored token, the current language code and the username. It
        // runs on the io scheduler and is observed on the main thread.
        faqSubscription = service.toothBrushFaq(sharedPreferences.token().get(), LanguageUtil.getCurrentLanguageCode(), username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<List<ToothBrushFaqDto>>>() {
                    @Override
                    public void call(Result<List<ToothBrushFaqDto>> result) {
                        // A null payload leaves the list unchanged. Data is appended, so a second
                        // response would add its tips after the first.
                        if (result.getData() != null) {
                            tipList.addAll(result.getData());
                        }
                        tipAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The list stays as it is when the tips cannot be loaded.
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no request was ever started. Unsubscribing stops a
        // late response from touching the adapter.
        if (faqSubscription != null) {
            faqSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
