/*
 * Single chat screen built on EaseUI widgets. onActivityCreated reads the chat type and peer id
 * from the arguments; initView finds the views; setUpView checks the logged-in user and the peer,
 * then opens the conversation, the message list and the phrase book. Each outgoing message passes
 * through the optional EaseChatFragmentHelper, which also handles bubble, avatar and extend-menu
 * clicks and supplies custom rows. While active, the fragment listens for SDK message events and
 * EventBus user info, and refreshes the list on the UI thread.
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.message.adapter.PhraseBookAdapter;
import com.example.tanxin.aiguiquan.ui.message.db.PhrasebookBean;
import com.example.tanxin.aiguiquan.ui.message.db.PhrasebookDao;
import com.example.tanxin.aiguiquan.ui.message.model.UserInfoModel;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.MyEditDialog;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面 (按环信 EaseUI 的 EaseChatFragment 改写): 标题栏, 消息列表 (自定义消息由 helper 提供的
 * EaseCustomChatRowProvider 绘制), 交换电话/微信, 发简历/发职位四个按钮, 常用语, 输入框与扩展菜单.
 * 参数: chatType (1 单聊), userId (对方环信账号). 子类通过 EaseChatFragmentHelper 处理点击与消息属性.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    /**
     * The arguments, or an empty Bundle when none were set, so the lookups below fall back to
     * their defaults.
     */
    protected Bundle fragmentArgs;
    /**
     * One of the EaseConstant chat types; any value other than CHATTYPE_CHATROOM opens a
     * one-to-one conversation.
     */
    protected int chatType;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    /**
     * Null until onConversationInit runs, which happens only after the user checks pass;
     * sendMessage returns early while it is null.
     */
    protected EMConversation conversation;
    protected ClipboardManager clipboard;
    /** 长按的消息 (ContextMenuActivity 返回后复制或删除它) */
    protected EMMessage contextMenuMessage;
    protected MyItemClickListener extendMenuItemClickListener;
    /**
     * Optional, and checked for null on every use. Without a helper, clicks are ignored and
     * messages go out without extra attributes.
     */
    protected EaseChatFragmentHelper chatFragmentHelper;
    /**
     * Set only at the end of onMessageListInit. It guards every refresh, because setUpView can
     * finish the activity before the list is set up.
     */
    protected boolean isMessageListInited;

    /** 换电话, 换微信, 发简历, 发职位 */
    protected TextView tv_exchange_phone;
    protected TextView tv_exchange_wechat;
    protected TextView tv_exchange_resume;
    protected TextView tv_exchange_recruit;

    /** 常用语 */
    protected TextView tv_phrasebook;
    protected EasePhraseBookMenu phraseBookMenu;
    private PhraseBookAdapter phraseBookAdapter;
    private PhrasebookDao phrasebookDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is null when the fragment was created without arguments.
        fragmentArgs = getArguments() == null ? new Bundle() : getArguments();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        // The peer's id. It may be null here; setUpView reports that case and finishes the
        // activity.
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        // initView must run before setUpView, which uses the views it finds.
        initView();
        setUpView();
    }

    /**
     * 找到各个控件, 注册扩展菜单
     */
    protected void initView() {
        // getView() returns the layout from onCreateView, which exists by the time
        // onActivityCreated calls this method.
        View view = getView();
        titleBar = (EaseTitleBar) view.findViewById(R.id.title_bar);
        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
        inputMenu = (EaseChatInputMenu) view.findViewById(R.id.input_menu);
        tv_exchange_phone = (TextView) view.findViewById(R.id.tv_exchange_phone);
        tv_exchange_wechat = (TextView) view.findViewById(R.id.tv_exchange_wechat);
        tv_exchange_resume = (TextView) view.findViewById(R.id.tv_exchange_resume);
        tv_exchange_recruit = (TextView) view.findViewById(R.id.tv_exchange_recruit);
        tv_phrasebook = (TextView) view.findViewById(R.id.tv_phrasebook);
        phraseBookMenu = (EasePhraseBookMenu) view.findViewById(R.id.phrase_book_menu);

        extendMenuItemClickListener = new MyItemClickListener();
        // Called before inputMenu.init(), so items registered by a subclass are present when the
        // menu initialises.
        registerExtendMenuItem();
        inputMenu.init();
        // Typed text goes out through the same sendTextMessage path as phrase-book sends.
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 扩展菜单的条目: 本页面没有自带条目 (图片, 位置等需要的消息类型这里不支持), 由子类注册
     */
    protected void registerExtendMenuItem() {
    }

    protected void setUpView() {
        // Uses the nick from EaseUI's user lookup when it knows this id, otherwise the raw id;
        // onUserInfo can update the title later.
        EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
        titleBar.setTitle(user != null ? user.getNick() : toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Null means no logged-in SDK user, so the screen closes before any conversation is
        // opened.
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            ToastUtil.showErrorToast(getActivity(), "请先登录");
            getActivity().finish();
            return;
        }
        // Rejects a missing, blank or own id; only the own-id case gets the message about chatting
        // with yourself.
        if (toChatUsername == null || toChatUsername.trim().isEmpty() || toChatUsername.equals(me)) {
            ToastUtil.showErrorToast(getActivity(), toChatUsername != null && toChatUsername.equals(me)
                    ? "不能和自己聊天" : "聊天对象不存在");
            getActivity().finish();
            return;
        }
        // The conversation is opened before the message list is set up and before anything can be
        // sent.
        onConversationInit();
        onMessageListInit();
        setUpPhraseBook();
    }

    /** 打开与对方的会话, 其中的消息记为已读 */
    protected void onConversationInit() {
        // Passing true creates the conversation locally when it does not exist yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == EaseConstant.CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom
                        : EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
    }

    protected void onMessageListInit() {
        // A null row provider leaves the list with EaseUI's built-in rows only.
        messageList.init(toChatUsername, chatType, chatFragmentHelper != null
                ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        messageList.setItemClickListener(new EaseChatRow.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                // Returns false when there is no helper, leaving bubble clicks unhandled.
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                // Stored even without a helper, so a later context-menu result can act on this
                // message.
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }
        });
        isMessageListInited = true;
    }

    /**
     * 常用语: 点一条发送; 编辑 (改, 删) / 完成; 添加 (不超过200字)
     */
    private void setUpPhraseBook() {
        // Phrases are stored through PhrasebookDao; each callback below writes to the DAO first,
        // then updates the adapter at the same position.
        phrasebookDao = new PhrasebookDao(getActivity());
        List<PhrasebookBean> list = phrasebookDao.queryPhrasebook();
        // A null query result becomes an empty list, so the adapter always gets a list.
        phraseBookAdapter = new PhraseBookAdapter(getActivity(), list == null ? new ArrayList<PhrasebookBean>() : list);
        phraseBookMenu.setAdapter(phraseBookAdapter);
        phraseBookAdapter.setOnStartEdit(new PhraseBookAdapter.OnStartEdit() {
            @Override
            public void onClickUpdate(final int position, final PhrasebookBean phrasebookBean) {
                showPhraseDialog(phrasebookBean.getMessage(), new OnPhraseSaved() {
                    @Override
                    public void onSaved(String text) {
                        phrasebookBean.setMessage(text);
                        phrasebookDao.updatePhrasebook(phrasebookBean);
                        phraseBookAdapter.update(position, phrasebookBean);
                    }
                });
            }

            @Override
            public void onClickDelete(int position, PhrasebookBean phrasebookBean) {
                phrasebookDao.deletePhrasebook(phrasebookBean.getId());
                phraseBookAdapter.remove(position);
            }

            @Override
            public void onClickText(int position, String content) {
                // Choosing a phrase closes the menu and sends the phrase as a plain text message.
                phraseBookMenu.setVisibility(View.GONE);
                sendTextMessage(content);
            }
        });
        phraseBookMenu.setOnClickPhraseBook(new EasePhraseBookMenu.OnClickPhraseBook() {
            @Override
            public void update(TextView view, String msg) {
                // The button's current label picks the mode: "编辑" turns edit mode on and relabels
                // the button "完成"; any other label turns it off and relabels it "编辑".
                boolean edit = "编辑".equals(msg);
                phraseBookAdapter.setEdit(edit);
                view.setText(edit ? "完成" : "编辑");
            }

            @Override
            public void add() {
                // A new phrase starts from empty text; the bean is saved to the DAO before it is
                // added to the adapter.
                showPhraseDialog("", new OnPhraseSaved() {
                    @Override
                    public void onSaved(String text) {
                        PhrasebookBean bean = new PhrasebookBean();
                        bean.setMessage(text);
                        phrasebookDao.addPhrasebook(bean);
                        phraseBookAdapter.add(bean);
                    }
                });
            }
        });
        tv_phrasebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the extend menu first so that only one panel is open, then toggles the
                // phrase book.
                inputMenu.hideExtendMenuContainer();
                phraseBookMenu.setVisibility(phraseBookMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Receives the trimmed, non-empty text from showPhraseDialog's save handler.
     */
    private interface OnPhraseSaved {
        void onSaved(String text);
    }

    /** 编辑一条常用语: 保存 (MyEditDialog 已检查不为空且不超过200字) 或取消 */
    private void showPhraseDialog(String text, final OnPhraseSaved onSaved) {
        // The builder is final so the save handler can read its edit text after create().
        final MyEditDialog.Builder builder = new MyEditDialog.Builder(getActivity());
        builder.setEditMessage(text)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed first. An empty result shows an error and leaves
                        // the dialog open for another try.
                        String phrase = builder.getEdText().getText().toString().trim();
                        if (phrase.isEmpty()) {
                            ToastUtil.showErrorToast(getActivity(), "请输入常用语");
                            return;
                        }
                        // The dialog is dismissed only after a non-empty phrase has been handed to
                        // the caller.
                        onSaved.onSaved(phrase);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Must be set before onActivityCreated for the custom row provider to reach the message list,
     * since onMessageListInit reads it only once; the click and send paths read it on every call.
     */
    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks messages read and refreshes on every resume, covering messages that arrived while
        // the listener was removed.
        if (isMessageListInited) {
            conversation.markAllMessagesAsRead();
            messageList.refresh();
        }
        // Paired with removeMessageListener in onStop.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; onUserInfo receives events only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EventBus.getDefault().unregister(this);
    }

    /** 查到了对方的昵称头像 (getBychat): 更新标题和消息里的头像 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(UserInfoModel info) {
        // Ignores user info for any other account; the refresh lets message rows pick up the new
        // avatar.
        if (info.getData() != null && toChatUsername != null && toChatUsername.equals(info.getData().getEmchatId())) {
            titleBar.setTitle(info.getData().getNickName());
            if (isMessageListInited) {
                messageList.refresh();
            }
        }
    }

    /** 返回: 先收起扩展菜单和常用语, 都收起时关闭页面 */
    public void onBackPressed() {
        // Back closes the phrase book first. After that, back goes to the input menu, and the
        // activity finishes only when inputMenu.onBackPressed() returns true or there is no input
        // menu.
        if (phraseBookMenu != null && phraseBookMenu.getVisibility() == View.VISIBLE) {
            phraseBookMenu.setVisibility(View.GONE);
            return;
        }
        if (inputMenu == null || inputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    // ---------------------------------------------------------------- 发送

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /** 发送前由 helper 加上自己的昵称头像等属性 */
    protected void sendMessage(EMMessage message) {
        // A null conversation means setUpView stopped early, so nothing is sent.
        if (message == null || conversation == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // Chat-room messages get the matching chat type; single-chat messages keep the type from
        // createTxtSendMessage.
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // refreshSelectLast also scrolls the list to the newest message.
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    // ---------------------------------------------------------------- 消息监听 (在环信线程回调)

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Runs on an SDK thread. One refresh covers a whole batch, so the loop stops at the first
        // message from the peer; messages from other senders are ignored.
        for (EMMessage message : messages) {
            if (toChatUsername != null && toChatUsername.equals(message.getFrom())) {
                refreshOnUiThread(true);
                return;
            }
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        // Changes are matched by recipient, so only messages sent to the peer trigger a refresh,
        // and messages are not marked read.
        if (toChatUsername != null && toChatUsername.equals(message.getTo())) {
            refreshOnUiThread(false);
        }
    }

    private void refreshOnUiThread(final boolean markRead) {
        // Null once the fragment is detached, so a late callback is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because the fragment may have been removed, or
                // the list never set up, by the time the runnable runs.
                if (!isMessageListInited || !isAdded()) {
                    return;
                }
                if (markRead) {
                    conversation.markAllMessagesAsRead();
                }
                messageList.refreshSelectLast();
            }
        });
    }

    /**
     * 扩展菜单条目的点击交给 helper
     */
    protected class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
        /**
         * Forwards extend-menu clicks to the helper; the helper's boolean result is not used.
         */
        @Override
        public void onClick(int itemId, View view) {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onExtendMenuItemClick(itemId, view);
            }
        }
    }

    /**
     * 由使用本页面的子类实现: 消息属性, 头像与消息的点击, 扩展菜单, 自定义消息的行
     */
    public interface EaseChatFragmentHelper {
        /** 发送前设置消息属性 */
        void onSetMessageAttributes(EMMessage message);

        /** 进入会话详情 */
        void onEnterToChatDetails();

        /** 点击头像 */
        void onAvatarClick(String username);

        /** 长按头像 */
        void onAvatarLongClick(String username);

        /** 点击消息; 返回 true 表示已处理 */
        boolean onMessageBubbleClick(EMMessage message);

        /** 长按消息 */
        void onMessageBubbleLongClick(EMMessage message);

        /** 点击扩展菜单条目; 返回 true 表示已处理 */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** 自定义消息的行 */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
