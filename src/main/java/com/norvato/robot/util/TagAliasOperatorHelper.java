/*
 * Keeps a singleton cache of pending tag/alias operations and mobile numbers, keyed by an integer
 * sequence, and reschedules failed ones 60 seconds later. handleAction stores an item under its
 * sequence. The retry methods post a delayed message to delaySendHandler only when the network is
 * up and the error code matches. When that message arrives, the handler bumps the shared static
 * sequence, caches the item under the new number and passes it back to handleAction. init must run
 * with a non-null Context first, since the network check and the handler both read the stored
 * context.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.Locale;
import java.util.Set;

public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    /**
     * Action codes that getActionStr turns into words for retry messages.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;
    public static final int ACTION_GET = 5;
    public static final int ACTION_CHECK = 6;

    /**
     * Message what values that choose which branch of delaySendHandler runs.
     */
    public static final int DELAY_SEND_ACTION = 1;
    public static final int DELAY_SET_MOBILE_NUMBER_ACTION = 2;

    private static TagAliasOperatorHelper mInstance;
    private Context context;

    /**
     * A public static counter shared by all callers, advanced once per delivered retry message.
     */
    public static int sequence = 1;

    private TagAliasOperatorHelper() {
    }

    /**
     * Creates the instance lazily on first call, checking again inside the class lock so two
     * threads can't both construct it.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * Values are either TagAliasBean or String mobile numbers, so readers of get or remove must
     * check the type.
     */
    private SparseArray<Object> setActionCache = new SparseArray<>();

    public void init(Context context) {
        if (context != null) {
            // Stores the application context rather than the caller's, so no Activity is retained;
            // a null argument keeps the previous value.
            this.context = context.getApplicationContext();
        }
    }

    public Object get(int sequence) {
        return setActionCache.get(sequence);
    }

    public Object remove(int sequence) {
        // Returns the removed entry, or null when the sequence has none.
        Object removed = setActionCache.get(sequence);
        setActionCache.remove(sequence);
        return removed;
    }

    public void put(int sequence, Object tagAliasBean) {
        setActionCache.put(sequence, tagAliasBean);
    }

    /**
     * action holds one of the ACTION_* codes, and isAliasAction selects "alias" or "tags" in the
     * retry text.
     */
    public static class TagAliasBean {
        int action;
        Set<String> tags;
        String alias;
        boolean isAliasAction;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public Set<String> getTags() {
            return tags;
        }

        public void setTags(Set<String> tags) {
            this.tags = tags;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public boolean isAliasAction() {
            return isAliasAction;
        }

        public void setAliasAction(boolean isAliasAction) {
            this.isAliasAction = isAliasAction;
        }

        @Override
        public String toString() {
            return "TagAliasBean{" +
                    "action=" + action +
                    ", tags=" + tags +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}';
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that first constructs the
     * singleton, and that thread must have one.
     */
    private Handler delaySendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_SEND_ACTION:
                    if (msg.obj != null && msg.obj instanceof TagAliasBean) {
                        Logger.i(TAG, "on delay time");
                        // The retried item is cached under a fresh sequence number, so the entry
                        // from its first attempt stays under the old key.
                        sequence++;
                        TagAliasBean tagAliasBean = (TagAliasBean) msg.obj;
                        setActionCache.put(sequence, tagAliasBean);

                        // The item is already cached when a null context stops the dispatch, so it
                        // remains in setActionCache.
                        if (context == null) {
                            Logger.e(TAG, "#unexcepted - context was null");
                            return;
                        }
                        handleAction(context, sequence, tagAliasBean);

                    } else {
                        Logger.w(TAG, "#unexcepted - msg obj was incorrect");
                    }

                    break;
                case DELAY_SET_MOBILE_NUMBER_ACTION:
                    if (msg.obj != null && msg.obj instanceof String) {
                        Logger.i(TAG, "retry set mobile number");
                        sequence++;
                        String mobileNumber = (String) msg.obj;
                        setActionCache.put(sequence, mobileNumber);
                        if (context == null) {
                            Logger.e(TAG, "#unexcepted - context was null");
                            return;
                        }
                        handleAction(context, sequence, mobileNumber);
                    } else {
                        Logger.w(TAG, "#unexcepted - msg obj was incorrect");
                    }

                    break;

            }
        }
    };

    /**
     * Only caches the mobile number; the context argument is not used.
     */
    public void handleAction(Context context, int sequence, String mobileNumber) {
        put(sequence, mobileNumber);
        Logger.d(TAG, "sequence:" + sequence + ",mobileNumber:" + mobileNumber);
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Refreshes the stored context before the null check, so even a null bean updates it.
        init(context);

        if (tagAliasBean == null) {
            Logger.w(TAG, "tagAliasBean was null");
            return;
        }

        put(sequence, tagAliasBean);
    }

    /**
     * Returns true only when the network is up, the code is 6002 or 6014 and the bean is non-null,
     * in which case a DELAY_SEND_ACTION message is posted 60,000 ms later.
     */
    private boolean RetryActionIfNeeded(int errorCode, TagAliasBean tagAliasBean) {
        if (!ExampleUtil.isConnected(context)) {
            Logger.w(TAG, "no network");
            return false;
        }
        if (errorCode == 6002 || errorCode == 6014) {
            Logger.d(TAG, "need retry");

            if (tagAliasBean != null) {
                Message message = new Message();
                message.what = DELAY_SEND_ACTION;
                message.obj = tagAliasBean;
                delaySendHandler.sendMessageDelayed(message, 1000 * 60);
                getRetryStr(tagAliasBean.isAliasAction, tagAliasBean.action, errorCode);
                return true;
            }
        }

        return false;
    }

    private boolean RetrySetMObileNumberActionIfNeeded(int errorCode, String mobileNumber) {
        if (!ExampleUtil.isConnected(context)) {
            Logger.w(TAG, "no network");
            return false;
        }
        // Unlike the tag/alias retry, the number is not null-checked here; a null obj is later
        // dropped by the handler with a warning.
        if (errorCode == 6002 || errorCode == 6024) {
            Logger.d(TAG, "need retry");

            Message message = new Message();
            message.what = DELAY_SET_MOBILE_NUMBER_ACTION;
            message.obj = mobileNumber;
            delaySendHandler.sendMessageDelayed(message, 1000 * 60);
            String.format(Locale.ENGLISH, "Failed to set mobile number due to %s. Try again after 60s.",
                    (errorCode == 6002 ? "timeout" : "server internal error”"));

            return true;
        }

        return false;
    }

    /**
     * For example, (true, ACTION_SET, 6002) gives "Failed to set alias due to timeout. Try again
     * after 60s."
     */
    private String getRetryStr(boolean isAliasAction, int actionType, int errorCode) {
        String str = String.format(Locale.ENGLISH,
                "Failed to %s %s due to %s. Try again after 60s.",
                getActionStr(actionType),
                (isAliasAction ? "alias" : " tags"),
                (errorCode == 6002 ? "timeout" : "server too busy"));
        return str;
    }

    private String getActionStr(int actionType) {
        switch (actionType) {
            case ACTION_ADD:
                return "add";
            case ACTION_SET:
                return "set";
            case ACTION_DELETE:
                return "delete";
            case ACTION_GET:
                return "get";
            case ACTION_CHECK:
                return "check";
            case ACTION_CLEAN:
                return "clean";
        }
        // Codes outside ACTION_ADD to ACTION_CHECK fall through to this fixed text.
        return "unkonw operation";
    }

}
