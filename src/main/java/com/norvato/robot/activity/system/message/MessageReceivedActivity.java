/*
 * Shows received share messages in a paged list and lets the user answer share requests. initView
 * registers for events, builds the adapter over contentBeans, requests page 1 and clears the
 * stored information flag. The presenter reports back through getShareMessageSucceed or
 * getDataFail. Scrolling to the end requests further pages until totalPages is reached. Answering
 * a request calls shareRobotAffirm. On success, an event with tag 1050 is posted, and this
 * screen's own subscriber clears the list and reloads from page 1.
 */
package com.norvato.robot.activity.system.message;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.MessageReceivedAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.MessageContent;
import com.norvato.robot.bean.MessageReceived;
import com.norvato.robot.presenter.system.message.MessageReceivedPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.system.message.MessageReceivedView;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.soltavan.sdk.manager.RobotManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接受消息
 */
@EActivity(R.layout.activity_message_received)
public class MessageReceivedActivity extends MvpActivity<MessageReceivedPresenter> implements MessageReceivedView {

    @ViewById(R.id.rv_messages)
    RecyclerView rv_messages;
    @ViewById(R.id.et_inputName)
    EditText et_inputName;
    @ViewById(R.id.titlebar_message_received)
    Titlebar titlebar_message_received;

    String devId;

    private MessageReceivedAdapter adapter;

    /**
     * page is 1-based and is advanced just before each load-more request. size is the number of
     * items asked for per page.
     */
    private int page = 1;
    private int size = 10;
    private int totalPages;
    /**
     * The same list instance backs the adapter. Pages are appended to it, so item positions index
     * into it directly.
     */
    private List<MessageReceived.ContentBean> contentBeans = new ArrayList<>();


    @AfterViews
    void initView() {
        EventBusUtils.register(this);
        setStatusBar(); //设置状态栏颜色
        titlebar_message_received.setLeftTitleClickListener(v -> finish());
        titlebar_message_received.setMainTitle(getResources().getString(R.string.pc_received_message));
        rv_messages.setLayoutManager(new LinearLayoutManager(this));
        rv_messages.addItemDecoration(new VerticalItemDecoration(3));
        adapter = new MessageReceivedAdapter(R.layout.message_item, contentBeans);
        adapter.setType(0);
        adapter.setOnLoadMoreListener(() -> {
            Log.d(TAG, "page = " + page + "totalPages = " + totalPages);
            // With totalPages 3, pages 1, 2 and 3 load in turn; at page 3 the next trigger ends
            // loading instead of asking for page 4. While totalPages is still 0 because no reply
            // has arrived, 1 >= 0 also ends loading.
            if (page >= totalPages) {
                adapter.loadMoreEnd();
            } else {
                page++;
                loadData();
            }
        }, rv_messages);
        // position indexes contentBeans directly because the adapter was built on that same list.
        adapter.setOnItemChildClickListener((adapter, view, position) -> showConfirmDialog(contentBeans.get(position)));
        rv_messages.setAdapter(adapter);
        loadData();
        // Clears the flag that MessageActivity reads in onResume to show its indicator.
        sharedPreferences.isInformation().put(false);
    }

    private void showConfirmDialog(MessageReceived.ContentBean bean) {
        // The message body is a JSON string. Its affirmed flag decides whether the choice dialog
        // appears or only a toast is shown.
        MessageContent content = GsonUtils.fromJson(bean.getContent(), MessageContent.class);
        Integer shareId = content.getShareId();
        if (content.isAffirmed()) {
            ToastUtils.showShort(R.string.pc_already_confirm);
        } else {
            DialogSettings.type = 1;
            SelectDialog.show(this, getResources().getString(R.string.tip), getString(R.string.pc_agree_request), getString(R.string.pc_agree), (dialog, which) -> {
                //确认操作
                presenter.shareRobotAffirm(shareId, bean.getId(), true);
            }, getString(R.string.pc_disagree),  (dialog, which) -> {
            // Declining a share whose model is "Camera" also deletes the device through
            // RobotManager. That call runs on a new thread so it does not block the UI thread, and
            // its result is only logged.
            if (!TextUtils.isEmpty(bean.getModel()) && bean.getModel().equals("Camera")) {
                new Thread() {
                    @Override
                    public void run() {
                        boolean isSuccess = RobotManager.deleteGritDevice(MessageReceivedActivity.this, bean.getSn());
                        Constant.cameraLogger.debug("camera 调用愚公SDK删除设备 isSuccess = {} ",isSuccess);
                    }
                }.start();
            }

            // The decline is reported at once and does not wait for the device deletion to finish.
            presenter.shareRobotAffirm(shareId, bean.getId(), false);
        }).setCanCancel(true);
        }
    }

    private void loadData() {
        presenter.getShareMessage(2, page, size);
    }

    @Override
    protected MessageReceivedPresenter createPresenter() {
        return new MessageReceivedPresenter(this, this);
    }

    @Override
    public void getDataFail(String msg) {
        Constant.shareLogger.debug("失败=== {}", msg);
        ToastUtils.showShort(msg);
        // A failed load-more undoes the page increment so the next trigger retries the same page.
        // For example, if page 3 fails, page returns to 2 and the next scroll asks for 3 again. A
        // failure outside load-more leaves page as it is.
        if (adapter.isLoading()) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void getShareMessageSucceed(MessageReceived messageReceived) {
        totalPages = messageReceived.getTotalPages();
        // Results are appended, never replaced. A refresh must therefore clear contentBeans first,
        // as the 1050 handler does.
        contentBeans.addAll(messageReceived.getContent());
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
    }

    @Override
    public void shareRobotAffirmSucceed() {
        // This screen's own subscriber handles the event and reloads the list so the answered
        // message shows its new state.
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView. Without it, EventBus would keep delivering
        // events to this finished activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Events with other tags are ignored. The list is emptied and page reset to 1 before
        // loadData, so the reload starts from the first page on an empty list.
        if (eventMessage.getTag() == 1050) {
            contentBeans.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            loadData();
        }
    }
}
