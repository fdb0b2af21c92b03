/*
 * Shows a paged list of shared messages in a RecyclerView, fetching one page at a time through
 * MessageReceivedPresenter and appending each page to the single list behind the adapter. initView
 * loads the first page and installs a load-more listener. The presenter answers through
 * getShareMessageSucceed or getDataFail, which move page and totalPages and tell the adapter
 * whether more pages are coming.
 */
package com.norvato.robot.activity.system.message;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.MessageReceivedAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.MessageReceived;
import com.norvato.robot.presenter.system.message.MessageReceivedPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.system.message.MessageReceivedView;

import java.util.ArrayList;
import java.util.List;

public class MessageSendActivity extends MvpActivity<MessageReceivedPresenter> implements MessageReceivedView {

    /**
     * Pages are 1-based, and page holds the last page requested; it steps back when a load-more fails.
     */
    private int page = 1;
    /**
     * Number of items requested per page.
     */
    private int size = 10;
    /**
     * Zero until the first successful response, so a load-more that fires before then ends paging
     * at once.
     */
    private int totalPages;

    EditText et_inputName;
    Titlebar titlebar_message_received;

    RecyclerView rv_messages;

    /**
     * Shared with the adapter; each page is appended here and the list is never cleared.
     */
    private List<MessageReceived.ContentBean> contentBeans = new ArrayList<>();
    private MessageReceivedAdapter adapter;


    void initView() {
        setStatusBar();
        titlebar_message_received.setLeftTitleClickListener(v -> finish());
        titlebar_message_received.setMainTitle(getString(R.string.pc_send_message));
        rv_messages.setLayoutManager(new LinearLayoutManager(this));
        rv_messages.addItemDecoration(new VerticalItemDecoration(3));

        adapter = new MessageReceivedAdapter(R.layout.message_item, contentBeans);
        adapter.setType(1);
        adapter.setOnLoadMoreListener(() -> {
            // Example with totalPages 3: scrolling requests page 2, then page 3, and on the next
            // scroll 3 >= 3 ends paging.
            if (page >= totalPages) {
                adapter.loadMoreEnd();
            } else {
                page++;
                loadData();
            }
        }, rv_messages);
        rv_messages.setAdapter(adapter);

        presenter.getShareMessage(1, page, size);
    }

    private void loadData() {
        presenter.getShareMessage(1, page, size);
    }

    @Override
    protected MessageReceivedPresenter createPresenter() {
        return new MessageReceivedPresenter(this, this);
    }

    String devId;

    @Override
    public void shareRobotAffirmSucceed() {
    }

    @Override
    public void getDataFail(String result) {
        Constant.shareLogger.debug("失败=== {}", result);
        ToastUtils.showShort(result);
        // Only a failed load-more steps back, so the next scroll asks for the same page again; a
        // failed first page only shows the toast.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void getShareMessageSucceed(MessageReceived messageReceived) {
        totalPages = messageReceived.getTotalPages();

        // Appends, so the list grows by one page for each success.
        contentBeans.addAll(messageReceived.getContent());
        adapter.notifyDataSetChanged();
        // Clears the adapter's loading state so the listener can fire for the next page.
        adapter.loadMoreComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
