package com.example.tanxin.aiguiquan.ui.message.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.MyResumeModel;
import com.example.tanxin.aiguiquan.ui.MainActivity;
import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatResumeDetailActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.ContextMenuActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.SelectResumeActivity;
import com.example.tanxin.aiguiquan.ui.message.activity.SeleteRcuruitActivity;
import com.example.tanxin.aiguiquan.ui.message.adapter.ExChangeAdapter;
import com.example.tanxin.aiguiquan.ui.message.domain.RobotUser;
import com.example.tanxin.aiguiquan.ui.message.model.ExChangeMode;
import com.example.tanxin.aiguiquan.ui.message.model.UserInfoModel;
import com.example.tanxin.aiguiquan.ui.message.utils.UserInfoCacheSvc;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.NoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.RecruitModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.UltmateModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.ui.notice.activity.LiteNoticeActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.NoticeDetailActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.RecruitDetailsActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.UltmateDetailActivity;
import com.example.tanxin.aiguiquan.ui.talent.activity.MokaDetailActivity;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.DividerItemDecoration;
import com.example.tanxin.aiguiquan.widget.MyBaseEditDialog;
import com.example.tanxin.aiguiquan.widget.MyBottomSheetDialog;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatFragment;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatRowRequestContact;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatRowRequestResume;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatRowSendContact;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatRowSendLiteRecruit;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatRowSendMoka;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatRowSendNoticeRecruit;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatRowSendRecruit;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatRowSendResume;
import com.example.tanxin.aiguiquan.widget.huanxing.EaseChatRowSendUltmateRecruit;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own EaseChatFragmentHelper, registered in setUpView, and as the click listener for
 * the four exchange buttons, so the base fragment's callbacks land in the on* methods below.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, View.OnClickListener {
    private static final int REQUEST_CODE_SEND_MONEY = 16;
    /**
     * Ids for the extra input-menu items registered in registerExtendMenuItem;
     * onExtendMenuItemClick switches on the same values, so changing one here changes which branch
     * a tap runs.
     */
    private static final int ITEM_REQUEST_RESUME = 100;
    private static final int ITEM_SEND_RESUME = 101;
    private static final int ITEM_QQ = 102;
    private static final int ITEM_EMAIL = 103;

    /**
     * Row type ids returned by CustomChatRowProvider, one RECV/SENT pair per custom kind, odd for
     * received and even for sent; they run from 1 to 18 to match the count of 18 from
     * getCustomChatRowTypeCount, leaving 0 for messages that are not custom.
     */
    private static final int MESSAGE_TYPE_RECV_RESUME_CALL = 1;
    private static final int MESSAGE_TYPE_SENT_RESUME_CALL = 2;

    private static final int MESSAGE_TYPE_RECV_RECRUIT_CALL = 3;
    private static final int MESSAGE_TYPE_SENT_RECRUIT_CALL = 4;

    private static final int MESSAGE_TYPE_RECV_RECRUIT_LITE_CALL = 5;
    private static final int MESSAGE_TYPE_SENT_RECRUIT_LITE_CALL = 6;

    private static final int MESSAGE_TYPE_RECV_RECRUIT_NOTICE_CALL = 7;
    private static final int MESSAGE_TYPE_SENT_RECRUIT_NOTICE_CALL = 8;

    private static final int MESSAGE_TYPE_RECV_RECRUIT_ULTMATE_CALL = 9;
    private static final int MESSAGE_TYPE_SENT_RECRUIT_ULTMATE_CALL = 10;

    private static final int MESSAGE_TYPE_RECV_REQUEST_RESUME_CALL = 11;
    private static final int MESSAGE_TYPE_SENT_REQUEST_RESUME_CALL = 12;

    private static final int MESSAGE_TYPE_RECV_REQUEST_CONTACT_CALL = 13;
    private static final int MESSAGE_TYPE_SENT_REQUEST_CONTACT_CALL = 14;

    private static final int MESSAGE_TYPE_RECV_SEND_CONTACT_CALL = 15;
    private static final int MESSAGE_TYPE_SENT_SEND_CONTACT_CALL = 16;

    private static final int MESSAGE_TYPE_RECV_SEND_MOKA_CALL = 17;
    private static final int MESSAGE_TYPE_SENT_SEND_MOKA_CALL = 18;


    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screen apart
     * by these values, so the three must differ from each other.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELEST_RESUME = 11;//选择简历
    private static final int REQUEST_CODE_SELEST_RECRUIT = 12;//选择招聘

    /**
     * if it is chatBot
     */
    private boolean isRobot;
    /**
     * Contact values from the latest exchangeInfo response; showContactDialog replaces it, and the
     * list's item-click listener reads the field at click time to pick the chosen entry.
     */
    private List<String> contactList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setUpView() {
        // The helper and the robot flag are set before super.setUpView() runs, so both are already
        // in place during the base setup.
        setChatFragmentListener(this);
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            // A chat counts as a robot chat only when it is a single chat and DemoHelper's robot
            // map contains the peer's user name; group and room chats keep isRobot false.
            Map<String, RobotUser> robotMap = DemoHelper.getInstance().getRobotList();
            if (robotMap != null && robotMap.containsKey(toChatUsername)) {
                isRobot = true;
            }
        }
        super.setUpView();
        // set click listener
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When EasyUtils reports this as the only activity, MainActivity is started before
                // finishing, so leaving the chat returns to the main screen rather than leaving no
                // screen behind.
                if (EasyUtils.isSingleActivity(getActivity())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }

                getActivity().finish();
            }
        });
        // The right title-bar slot is hidden, and the four exchange buttons share this fragment's
        // onClick, which switches on the view id.
        titleBar.setRightLayoutVisibility(View.GONE);
        titleBar.setLeftImageResource(R.mipmap.ic_title_back);
        tv_exchange_phone.setOnClickListener(this);
        tv_exchange_wechat.setOnClickListener(this);
        tv_exchange_resume.setOnClickListener(this);
        tv_exchange_recruit.setOnClickListener(this);
    }

    @Override
    protected void registerExtendMenuItem() {
        // Base items are registered first, then three extra ones; phone and WeChat exchange are
        // not menu items but the tv_exchange buttons handled in onClick.
        super.registerExtendMenuItem();
        //注册扩展按钮点击事件
        inputMenu.registerExtendMenuItem("换QQ", R.drawable.em_chat_qq_selector, ITEM_QQ, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("换邮箱", R.drawable.em_chat_email_selector, ITEM_EMAIL, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("求简历", R.drawable.em_chat_resume_selector, ITEM_REQUEST_RESUME, extendMenuItemClickListener);

    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

        // The robot flag is written only when true, so ordinary messages carry no em_robot_message
        // attribute; the sender profile attributes are added to every message passed in.
        if (isRobot) {
            message.setAttribute("em_robot_message", isRobot);
        }
        setUserInfoAttribute(message);
    }

    //装饰自己发送的消息
    private void setUserInfoAttribute(EMMessage message) {
        // Stamps the sender's id, nickname and avatar from MyPreUtil onto the message for the peer
        // to show; any exception is printed and swallowed, so the message keeps going without
        // these attributes instead of failing.
        try {
            message.setAttribute("ChatUserId", MyPreUtil.getAiGuiQuanId());
            message.setAttribute("ChatUserNick", MyPreUtil.getNickName());
            message.setAttribute("ChatUserPic", MyPreUtil.getimghead());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(final String username) {
        // Looks up the tapped user by Hyphenate id, caches nickname and absolute avatar under that
        // id, then opens their homepage by member id.
        OkHttpUtils.post()
                .url("http://www.jobs.example/mobile/member/getBychat")
                .addParams("emchatId", username)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network callbacks can arrive after the fragment has left its activity;
                        // returning early keeps them from using a null context.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtil.showErrorToast(getContext(), "获取用户信息失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        // An error value of 0 means success; any other value shows the server's
                        // message and opens nothing.
                        UserInfoModel model = GsonUtil.GsonToBean(response, UserInfoModel.class);
                        if (model.getError() == 0) {
                            Logger.i("name:" + model.getData().getNickName() + ",head:" + model.getData().getHeadImg());
                            // The head image path from the server is passed through
                            // TextUtils.repalaceImgUrl and prefixed with the site host to make an
                            // absolute address.
                            String imghead = "http://www.jobs.example" + TextUtils.repalaceImgUrl(model.getData().getHeadImg());
                            // Stores nickname and absolute avatar under the Hyphenate id; the
                            // getUserInfo call after it has its return value discarded.
                            UserInfoCacheSvc.createOrUpdate(username, model.getData().getNickName(), imghead);
                            EaseUserUtils.getUserInfo(username);
                            // memberId is turned into a string by concatenating an empty string,
                            // since the homepage screen is started with a string id.
                            MyHomepageActivity.startActivity(getContext(),model.getData().getMemberId()+"");
                        }else {
                            ToastUtil.showErrorToast(getContext(),model.getMessage());
                        }

                    }
                });
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Branches are tested in the same order as in CustomChatRowProvider, so a message matching
        // more than one predicate is handled as its first match; resume and model-card messages
        // carry resume_id and all four recruitment kinds carry recruit_id, as the Send* methods
        // set them.
        if (DemoHelper.getInstance().isResumeTxtMessage(message)) { // 发送的投递简历消息

            String id = null;
            // If reading the attribute throws HyphenateException, the trace is printed, id stays
            // null and the detail screen is still opened with that null id.
            try {
                id = message.getStringAttribute("resume_id");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            startActivity(new Intent(getContext(), ChatResumeDetailActivity.class).putExtra("id", id));
        } else if (DemoHelper.getInstance().isMokaTxtMessage(message)) {//模卡
            String id = null;
            try {
                id = message.getStringAttribute("resume_id");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            MokaDetailActivity.startActivity(getContext(), id, "1");
        } else if (DemoHelper.getInstance().isRecruitTxtMessage(message)) {//职位版
            String id = null;
            try {
                id = message.getStringAttribute("recruit_id");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            RecruitDetailsActivity.startActivity(getContext(), id, "1");
        } else if (DemoHelper.getInstance().isRecruitLiteTxtMessage(message)) {//精简版
            String id = null;
            try {
                id = message.getStringAttribute("recruit_id");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            LiteNoticeActivity.startActivity(getContext(), id, "1");
        } else if (DemoHelper.getInstance().isRecruitNoticeTxtMessage(message)) {//通告版
            String id = null;
            try {
                id = message.getStringAttribute("recruit_id");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            NoticeDetailActivity.startActivity(getContext(), id, "1");
        } else if (DemoHelper.getInstance().isRecruitUltmateTxtMessage(message)) {//升级版
            String id = null;
            try {
                id = message.getStringAttribute("recruit_id");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            UltmateDetailActivity.startActivity(getContext(), id, "1");
        } else if (DemoHelper.getInstance().isRequestResumeTxtMessage(message)) {//接收的求简历的
            // A resume request is answered by opening the resume picker; the chosen resume or
            // model card comes back to onActivityResult under REQUEST_CODE_SELEST_RESUME and is
            // sent as a 240 or 241 message.
            startActivityForResult(new Intent(getActivity(), SelectResumeActivity.class)
                            .setFlags(1)//标签，表示从聊天页面进入简历页面
                    , REQUEST_CODE_SELEST_RESUME);
        } else if (DemoHelper.getInstance().isRequestContactTxtMessage(message)) {
            // A contact request carries the requester's own value in contact; the switch maps
            // request type 210–213 to reply type 230–233 and passes that value on as otherContact.
            // Example: a 212 QQ request with contact 12345 calls showContactDialog with "3", "QQ",
            // "232", "12345", so the reply sent later has other_contact 12345. Types outside
            // 210–213 do nothing.
            String type = message.getStringAttribute("custom_message_type", null);
            String contact = message.getStringAttribute("contact", null);
            switch (type) {
                case "210":
                    showContactDialog("1", "电话", "230", contact, MyPreUtil.getToken());
                    break;

                case "211":
                    showContactDialog("2", "微信", "231", contact, MyPreUtil.getToken());
                    break;
                case "212":
                    showContactDialog("3", "QQ", "232", contact, MyPreUtil.getToken());
                    break;
                case "213":
                    showContactDialog("4", "邮箱", "233", contact, MyPreUtil.getToken());
                    break;
            }


        } else if (DemoHelper.getInstance().isSendContactTxtMessage(message)) {
            //复制
            String type = message.getStringAttribute("custom_message_type", null);
            // Each side copies the other party's value: the receiver reads contact, which is the
            // replier's own value, while the replier reads other_contact, the requester's value
            // from the request. Continuing the example, the requester copies the replier's QQ and
            // the replier copies 12345.
            String contact;
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                contact = message.getStringAttribute("contact", null);
            } else {
                contact = message.getStringAttribute("other_contact", null);
            }

            // The clipboard is written before the type switch, so a type outside 230–233 is still
            // copied, only without a toast.
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(contact);

            switch (type) {
                case "230":
                    ToastUtil.showinfoToast(getContext(), String.format(Locale.CHINA, "已复制电话%s到剪贴板", contact));
                    break;

                case "231":
                    ToastUtil.showinfoToast(getContext(), String.format(Locale.CHINA, "已复制微信%s到剪贴板", contact));
                    break;
                case "232":
                    ToastUtil.showinfoToast(getContext(), String.format(Locale.CHINA, "已复制QQ%s到剪贴板", contact));
                    break;
                case "233":
                    ToastUtil.showinfoToast(getContext(), String.format(Locale.CHINA, "已复制邮箱%s到剪贴板", contact));
                    break;
            }

        }

        // Returns false in every branch, including after a detail screen was opened.
        return false;
    }

    /**
     * Long press hands the message to ContextMenuActivity along with whether this is a chat room;
     * the chosen action returns as a result code under REQUEST_CODE_CONTEXT_MENU.
     */
    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // no message forward when in chat room
        startActivityForResult((new Intent(getActivity(), ContextMenuActivity.class)).putExtra("message", message)
                .putExtra("ischatroom", chatType == EaseConstant.CHATTYPE_CHATROOM),
                REQUEST_CODE_CONTEXT_MENU);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // QQ and email exchange start here with request types 212 and 213 and an empty
        // otherContact, since the initiator has no peer value yet; typeId 3 and 4 are what the
        // exchangeInfo request is sent with.
        switch (itemId) {
            case ITEM_QQ:
                showContactDialog("3", "QQ", "212", "", MyPreUtil.getToken());
                break;
            case ITEM_EMAIL:
                showContactDialog("4", "邮箱", "213", "", MyPreUtil.getToken());
                break;
            case ITEM_REQUEST_RESUME:
                RequestResume();
                break;
        }
        // Returns false after every item, matched or not.
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is built on each call; it has no fields and reads only the outer
        // fragment.
        return new CustomChatRowProvider();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Context-menu results are handled first and regardless of RESULT_OK; contextMenuMessage,
        // clipboard, conversation and messageList are inherited from the base fragment.
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {


                case ContextMenuActivity.RESULT_CODE_COPY:
                    // copy
                    clipboard.setPrimaryClip(ClipData.newPlainText(null,
                            ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                    break;

                case ContextMenuActivity.RESULT_CODE_DELETE:
                    // delete
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    messageList.refresh();
                    break;


                default:
                    break;
            }
        }


        // Picker results are acted on only when the picker returned RESULT_OK; the type extra
        // decides which Parcelable model sits in the data extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELEST_RESUME://选择简历返回
                    Bundle bundle = data.getExtras();
                    String type = data.getStringExtra("type");
                    // Type 1 is a personal resume sent as a 240 message and type 2 a model card
                    // sent as 241; any other type sends nothing.
                    switch (type) {
                        case "1"://我的简历
                            SendResume(bundle.getParcelable("data"));
                            break;
                        case "2"://模卡
                            SendMoka(bundle.getParcelable("data"));
                            break;

                    }
                    break;
                case REQUEST_CODE_SELEST_RECRUIT://选择发布版返回
                    Bundle bundle_recruit = data.getExtras();

                    type = data.getStringExtra("type");
                    // Types 1 to 4 go to SendRecruit, SendRecruitLite, SendRecruitNotice and
                    // SendRecruitUltmate, which send custom types 250 to 253 with releaseType 1 to
                    // 4; isSendRecruit looks for these same four types.
                    switch (type) {
                        case "1"://职位版
                            SendRecruit(bundle_recruit.getParcelable("data"));
                            break;
                        case "2"://精简版
                            SendRecruitLite(bundle_recruit.getParcelable("data"));
                            break;
                        case "3"://通告版
                            SendRecruitNotice(bundle_recruit.getParcelable("data"));
                            break;
                        case "4"://升级版本
                            SendRecruitUltmate(bundle_recruit.getParcelable("data"));
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Phone and WeChat exchange use request types 210 and 211 with typeId 1 and 2; the resume
        // and recruitment buttons open pickers whose choice comes back through onActivityResult.
        switch (v.getId()) {
            case R.id.tv_exchange_phone:
                showContactDialog("1", "电话", "210", "", MyPreUtil.getToken());
                break;
            case R.id.tv_exchange_wechat:
                showContactDialog("2", "微信", "211", "", MyPreUtil.getToken());
                break;
            case R.id.tv_exchange_resume:
                startActivityForResult(new Intent(getActivity(), SelectResumeActivity.class)
                                .setFlags(1)//标签，表示从聊天页面进入简历页面
                        , REQUEST_CODE_SELEST_RESUME);
                break;
            case R.id.tv_exchange_recruit:
                startActivityForResult(new Intent(getActivity(), SeleteRcuruitActivity.class)
                                .setFlags(1)//标签，表示从聊天页面进入招聘选择页面
                        , REQUEST_CODE_SELEST_RECRUIT);
                break;
        }
    }

    /**
     * 发送模卡
     *
     * @param data
     */
    public void SendMoka(MokaModel data) {
        // The model card goes out as a text message with type 241; resume_id is stored as a string
        // so onMessageBubbleClick can read it back with getStringAttribute and open
        // MokaDetailActivity.
        EMMessage message = EMMessage.createTxtSendMessage("模卡", toChatUsername);
        message.setAttribute("custom_message_type", "241");
        message.setAttribute("resume_id", data.getResumeId() + "");
        message.setAttribute("headPhoto", data.getHeadPhoto());
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    /**
     * 发送简历
     *
     * @param data
     */
    public void SendResume(MyResumeModel.DataBean.PersonalResumeInfoBean data) {
        // The body is the person's name followed by 的简历, while the attributes carry the card's
        // fields; numeric fields become strings by concatenating an empty string. getOccClass() is
        // dereferenced directly, so a resume without an occupation class throws here.
        EMMessage message = EMMessage.createTxtSendMessage(data.getName() + "的简历", toChatUsername);
        message.setAttribute("custom_message_type", "240");//消息类型
        message.setAttribute("resume_id", data.getResumeId() + "");//简历id
        message.setAttribute("headPhoto", data.getHeadPhoto());//简历图片
        message.setAttribute("name", data.getName());//姓名
        message.setAttribute("resumeTitle", data.getResumeTitle());//求职意向
        message.setAttribute("sex", data.getSex() + "");//简历性别
        message.setAttribute("fullTime", data.getFullTime()+"");//全职兼职
        message.setAttribute("typeName", data.getOccClass().getTypeName());//简历职位类型名称
        message.setAttribute("createDate", data.getCreateDate());//简历创建时间
        message.setAttribute("provinceName", data.getProvinceName());//简历城市
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 发送招聘版
     *
     * @param data
     */
    public void SendRecruit(RecruitModel data) {
        // Type 250 with releaseType 1; all four recruitment kinds use the attribute name
        // recruit_id, and onMessageBubbleClick reads it to open RecruitDetailsActivity.
        EMMessage message = EMMessage.createTxtSendMessage("招聘版通告:" + data.getRecuitTitle(), toChatUsername);
        message.setAttribute("custom_message_type", "250");
        message.setAttribute("recruit_id", data.getRecuitId());//招聘 id
        message.setAttribute("recruitTitle", data.getRecuitTitle());//招聘title
        message.setAttribute("salaryType", data.getSalaryType());//招聘薪资
        message.setAttribute("typeName", data.getTypeName());//招聘职位
        message.setAttribute("sex", data.getSex());//招聘性别
        message.setAttribute("fullTime", data.getFullTime());//全职兼职
        message.setAttribute("authentication", data.getAuthentication());//招聘是否认证
        message.setAttribute("createDate", data.getCreateDate());//招聘版通告创建时间
        message.setAttribute("releaseType", "1");//招聘版通告类别
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 发送精简板
     *
     * @param data
     */
    public void SendRecruitLite(LiteNoticeModel data) {
        GsonUtil.GsonString(data);
        // Type 251 with releaseType 2; this kind carries a detail image under img_bgDetail instead
        // of the salary, sex and job-type fields of the type 250 message.
        EMMessage message = EMMessage.createTxtSendMessage("精简版通告:" + data.getRecuitTitle(), toChatUsername);
        message.setAttribute("custom_message_type", "251");
        message.setAttribute("recruit_id", data.getRecuitId());
        message.setAttribute("recruitTitle", data.getRecuitTitle());
        message.setAttribute("authentication", data.getAuthentication());
        message.setAttribute("createDate", data.getCreateDate());
        message.setAttribute("img_bgDetail", data.getDetailImg());//图片
        message.setAttribute("releaseType", "2");//招聘版通告类别
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 发送通告
     *
     * @param data
     */
    public void SendRecruitNotice(NoticeModel data) {
        // Type 252 with releaseType 3; the opening and closing dates are sent under startTime and
        // endTime.
        EMMessage message = EMMessage.createTxtSendMessage("通告版通告:" + data.getRecuitTitle(), toChatUsername);
        message.setAttribute("custom_message_type", "252");//消息类型
        message.setAttribute("recruit_id", data.getRecuitId());//招聘id
        message.setAttribute("recruitTitle", data.getRecuitTitle());//通告标题
        message.setAttribute("authentication", data.getAuthentication());//是否认证
        message.setAttribute("createDate", data.getCreateDate());//通告创建时间
        message.setAttribute("sex", data.getSex());//通告性别
        message.setAttribute("typeName", data.getTypeName());//通告职位类型名称
        message.setAttribute("startTime", data.getOpeningDate());//有效期开始时间
        message.setAttribute("endTime", data.getClosingDate());//有效期结束时间
        message.setAttribute("releaseType", "3");//招聘版通告类别
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 发送升级
     *
     * @param data
     */
    public void SendRecruitUltmate(UltmateModel data) {
        // Type 253 with releaseType 4; the cover image goes under MainPicture.
        EMMessage message = EMMessage.createTxtSendMessage("升级版通告:" + data.getRecuitTitle(), toChatUsername);
        message.setAttribute("custom_message_type", "253");//消息类型
        message.setAttribute("recruit_id", data.getRecuitId());//升级版id
        message.setAttribute("recruitTitle", data.getRecuitTitle());
        message.setAttribute("authentication", data.getAuthentication());
        message.setAttribute("MainPicture", data.getMainPicture());//升级版封面
        message.setAttribute("createDate", data.getCreateDate());//升级版创建时间
        message.setAttribute("releaseType", "4");//招聘版通告类别
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 发送请求简历
     */
    public void RequestResume() {
        // A resume request carries only its type 214 and no other attributes.
        EMMessage message = EMMessage.createTxtSendMessage("你请求了一份简历", toChatUsername);
        message.setAttribute("custom_message_type", "214");
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 发起请求交换
     */
    public void RequestContact(String name, String type, String contact) {
        // Sends a contact request: the callers here pass a type from 210–213, and contact is the
        // requester's own value, which the peer's bubble click passes on as otherContact. Example:
        // RequestContact("QQ", "212", "12345") sends the text 请求交换QQ with contact 12345.
        EMMessage message = EMMessage.createTxtSendMessage(String.format(Locale.CHINA, "请求交换%s", name), toChatUsername);
        message.setAttribute("custom_message_type", type);
        message.setAttribute("contact", contact);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 发送交换方式
     */
    public void SendContact(String name, String type, String contact, String other) {
        // Sends a reply with a type from 230–233: contact is the replier's own value and other is
        // the requester's value taken from the request, so each side can copy the other's value on
        // click.
        EMMessage message = EMMessage.createTxtSendMessage(String.format(Locale.CHINA, "发送%s", name), toChatUsername);
        message.setAttribute("custom_message_type", type);
        message.setAttribute("contact", contact);
        message.setAttribute("other_contact", other);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 检查聊天记录是否有招聘版通告
     *
     * @return
     */
    public boolean isSendRecruit() {
        // Scans the conversation's messages and stops at the first whose custom_message_type is
        // 250–253; a message without the attribute yields null, which matches none of them.
        boolean isSend = false;
        List<EMMessage> list = conversation.getAllMessages();
        for (int i = 0; i < list.size(); i++) {
            String type = list.get(i).getStringAttribute("custom_message_type", null);
            if ("250".equals(type)
                    || "251".equals(type)
                    || "252".equals(type)
                    || "253".equals(type)) {
                isSend = true;
                break;
            }
        }
        return isSend;
    }

    /**
     * 展示交换对话框
     *
     * @param exchangeId   id
     * @param exchangeName 名字
     * @param exchangeType 类型
     */
    public void showContactDialog(final String exchangeId, final String exchangeName, final String exchangeType, final String otherContact, String token) {
        // Fetches the user's saved contacts of kind exchangeId, with the token as a query
        // parameter and the request tagged with this fragment. exchangeType is the message type to
        // send, 210–213 to request or 230–233 to reply, and otherContact is the requester's value
        // or empty.
        OkHttpUtils
                .post()
                .url("https://www.jobs.example/v1/api/mobile/notification/exchangeInfo?access_token=" + token)
                .tag(this)
                .addParams("typeId", exchangeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the manual-input dialog is offered in place of the
                        // saved list.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtil.showErrorToast(getContext(), String.format(Locale.CHINA, "没有获取到你的%s", exchangeName));
                        showManualInputDialog(exchangeName, exchangeType, otherContact);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        ExChangeMode model = GsonUtil.GsonToBean(response, ExChangeMode.class);
                        // A 401 logs in again with the stored account and password and, on
                        // success, repeats this whole call with the new token and the same
                        // arguments, so the flow resumes where it stopped.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(getContext(), MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    showContactDialog(exchangeId, exchangeName, exchangeType, otherContact, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(getContext(), message);
                                }
                            });
                        } else if (model.getData() == null) {
                            ToastUtil.showErrorToast(getContext(), String.format(Locale.CHINA, "没有获取到你的%s", exchangeName));
                            showManualInputDialog(exchangeName, exchangeType, otherContact);
                        } else {

                            // Kept in the field so the item-click listener below can index it by
                            // position.
                            contactList = model.getData().getContactInfo();

                            final MyBottomSheetDialog dialog = new MyBottomSheetDialog(getContext());
                            View view = getActivity().getLayoutInflater().inflate(R.layout.dalog_contact, null);
                            RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
                            TextView tv_title = (TextView) view.findViewById(R.id.title);
                            TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
                            tv_title.setText(String.format(Locale.CHINA, "选择%s", exchangeName));
                            tv_more.setText(String.format(Locale.CHINA, "没有你的%s,手动输入", exchangeName));
                            recycle.setLayoutManager(new LinearLayoutManager(getContext()));
                            recycle.addItemDecoration(new DividerItemDecoration(getContext(), 1));
                            ExChangeAdapter adapter = new ExChangeAdapter(contactList);
                            recycle.setAdapter(adapter);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The numeric range of exchangeType decides the message:
                                    // 210–213 sends a request with the picked value, 230–233 a
                                    // reply that also carries otherContact; e.g. type 231 with
                                    // pick wx_a calls SendContact with 微信, 231, wx_a and
                                    // otherContact. Every caller here passes numeric strings, so
                                    // parseInt does not fail on them.
                                    int type = Integer.parseInt(exchangeType);
                                    if (210 <= type && type <= 213) {
                                        RequestContact(exchangeName, exchangeType, contactList.get(position));
                                    } else if (230 <= type && type <= 233) {
                                        SendContact(exchangeName, exchangeType, contactList.get(position), otherContact);
                                    } else {
                                        dialog.dismiss();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            tv_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Switching to manual entry also closes the list sheet.
                                    showManualInputDialog(exchangeName, exchangeType, otherContact);
                                    dialog.dismiss();
                                }
                            });

                            view.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // The inflated layout becomes the sheet's content before it is shown;
                            // the tv_cacal view only dismisses.
                            dialog.setContentView(view);
                            dialog.show();

                        }

                    }
                });


    }


    /**
     * Lets the user type a contact value and checks it by exchangeType before sending: 210–213
     * send a request and 230–233 a reply with otherContact, and dismiss runs only after a valid
     * value was sent.
     */
    private void showManualInputDialog(final String exchangeName, final String exchangeType, final String otherContact) {
        final MyBaseEditDialog.Builder builder = new MyBaseEditDialog.Builder(getContext());
        builder.setTitle(String.format(Locale.CHINA, "编辑%s", exchangeName))
                .setContent(String.format(Locale.CHINA, "请输入你的%s", exchangeName))
                .setEdtext(String.format(Locale.CHINA, "请输入你的%s", exchangeName))
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed first, so surrounding spaces are not counted toward
                        // the length limits below.
                        String contact = builder.getEdText().getText().toString().trim();
                        // Any exchangeType outside these eight values does nothing on confirm.
                        switch (exchangeType) {
                            case "210":
                                if (!ExpressionUtil.isMobileNO(contact)) {
                                    ToastUtil.showErrorToast(getContext(), "请输入正确手机号");
                                    break;
                                }
                                RequestContact(exchangeName, exchangeType, contact);
                                dialog.dismiss();
                                break;
                            case "211":
                                // WeChat ids over 20 characters are rejected before the emptiness
                                // check; e.g. a 21-character id shows the length toast and nothing
                                // is sent. Every failed check breaks out without calling dismiss.
                                if (contact.length() > 20) {
                                    ToastUtil.showErrorToast(getContext(), "请输入小于20位的微信号");
                                    break;
                                }
                                if (TextUtils.isNull(contact)) {
                                    ToastUtil.showErrorToast(getContext(), "请输入微信号");
                                    break;
                                }
                                RequestContact(exchangeName, exchangeType, contact);
                                dialog.dismiss();
                                break;
                            case "212":
                                // QQ numbers are limited to 15 characters by length alone; their
                                // characters are not checked here.
                                if (contact.length() > 15) {
                                    ToastUtil.showErrorToast(getContext(), "请输入小于15位的QQ号");
                                    break;
                                }
                                if (TextUtils.isNull(contact)) {
                                    ToastUtil.showErrorToast(getContext(), "请输入QQ号");
                                    break;
                                }
                                RequestContact(exchangeName, exchangeType, contact);
                                dialog.dismiss();
                                break;
                            case "213":
                                // Email is checked with ExpressionUtil.isEmail, as phone numbers
                                // are with isMobileNO.
                                if (!ExpressionUtil.isEmail(contact)) {
                                    ToastUtil.showErrorToast(getContext(), "请输入正确邮箱");
                                    break;
                                }
                                RequestContact(exchangeName, exchangeType, contact);
                                dialog.dismiss();
                                break;

                            // The reply cases repeat the checks of 210–213 but send with
                            // SendContact, carrying otherContact from the request.
                            case "230":
                                if (!ExpressionUtil.isMobileNO(contact)) {
                                    ToastUtil.showErrorToast(getContext(), "请输入正确手机号");
                                    break;
                                }
                                SendContact(exchangeName, exchangeType, contact, otherContact);
                                dialog.dismiss();
                                break;
                            case "231":
                                if (contact.length() > 20) {
                                    ToastUtil.showErrorToast(getContext(), "请输入小于20位的微信号");
                                    break;
                                }
                                if (TextUtils.isNull(contact)) {
                                    ToastUtil.showErrorToast(getContext(), "请输入微信号");
                                    break;
                                }
                                SendContact(exchangeName, exchangeType, contact, otherContact);
                                dialog.dismiss();
                                break;
                            case "232":
                                if (contact.length() > 15) {
                                    ToastUtil.showErrorToast(getContext(), "请输入小于15位的QQ号");
                                    break;
                                }
                                if (TextUtils.isNull(contact)) {
                                    ToastUtil.showErrorToast(getContext(), "请输入QQ号");
                                    break;
                                }
                                SendContact(exchangeName, exchangeType, contact, otherContact);
                                dialog.dismiss();
                                break;
                            case "233":
                                if (!ExpressionUtil.isEmail(contact)) {
                                    ToastUtil.showErrorToast(getContext(), "请输入正确邮箱");
                                    break;
                                }
                                SendContact(exchangeName, exchangeType, contact, otherContact);
                                dialog.dismiss();
                                break;


                        }
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    //自定义样式
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // 18 row types: a received and a sent type for each of the nine custom kinds, numbered
            // 1 to 18 by the MESSAGE_TYPE constants.
            return 18;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages are classified; each kind returns its odd RECV id for received
            // messages and its even SENT id otherwise. Example: a sent model-card message returns
            // 18, and anything unmatched returns 0.
            if (message.getType() == EMMessage.Type.TXT) {
                //简历
                if (DemoHelper.getInstance().isResumeTxtMessage(message)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_RESUME_CALL : MESSAGE_TYPE_SENT_RESUME_CALL;
                } else if (DemoHelper.getInstance().isMokaTxtMessage(message)) {//模卡
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_SEND_MOKA_CALL : MESSAGE_TYPE_SENT_SEND_MOKA_CALL;
                } else if (DemoHelper.getInstance().isRecruitTxtMessage(message)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_RECRUIT_CALL : MESSAGE_TYPE_SENT_RECRUIT_CALL;
                } else if (DemoHelper.getInstance().isRecruitLiteTxtMessage(message)) {//精简版
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_RECRUIT_LITE_CALL : MESSAGE_TYPE_SENT_RECRUIT_LITE_CALL;
                } else if (DemoHelper.getInstance().isRecruitNoticeTxtMessage(message)) {//通告版
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_RECRUIT_NOTICE_CALL : MESSAGE_TYPE_SENT_RECRUIT_NOTICE_CALL;
                } else if (DemoHelper.getInstance().isRecruitUltmateTxtMessage(message)) {//升级版
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_RECRUIT_ULTMATE_CALL : MESSAGE_TYPE_SENT_RECRUIT_ULTMATE_CALL;
                } else if (DemoHelper.getInstance().isRequestResumeTxtMessage(message)) {//求简历
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_REQUEST_RESUME_CALL : MESSAGE_TYPE_SENT_REQUEST_RESUME_CALL;

                } else if (DemoHelper.getInstance().isRequestContactTxtMessage(message)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_REQUEST_CONTACT_CALL : MESSAGE_TYPE_SENT_REQUEST_CONTACT_CALL;
                } else if (DemoHelper.getInstance().isSendContactTxtMessage(message)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_SEND_CONTACT_CALL : MESSAGE_TYPE_SENT_SEND_CONTACT_CALL;
                }

            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Checks run in the same order as getCustomChatRowType so the row class agrees with
            // the type id chosen there; one row class serves both directions, and null is returned
            // for messages that are not custom.
            if (message.getType() == EMMessage.Type.TXT) {
                //简历
                if (DemoHelper.getInstance().isResumeTxtMessage(message)) {
                    return new EaseChatRowSendResume(getActivity(), message, position, adapter);
                } else if (DemoHelper.getInstance().isMokaTxtMessage(message)) {//模卡
                    return new EaseChatRowSendMoka(getActivity(), message, position, adapter);
                } else if (DemoHelper.getInstance().isRecruitTxtMessage(message)) {
                    return new EaseChatRowSendRecruit(getActivity(), message, position, adapter);
                    //精简版
                } else if (DemoHelper.getInstance().isRecruitLiteTxtMessage(message)) {
                    return new EaseChatRowSendLiteRecruit(getActivity(), message, position, adapter);
                    //通告版
                } else if (DemoHelper.getInstance().isRecruitNoticeTxtMessage(message)) {
                    return new EaseChatRowSendNoticeRecruit(getActivity(), message, position, adapter);
                } else if (DemoHelper.getInstance().isRecruitUltmateTxtMessage(message)) {//升级版
                    return new EaseChatRowSendUltmateRecruit(getActivity(), message, position, adapter);

                } else if (DemoHelper.getInstance().isRequestResumeTxtMessage(message)) {//求简历
                    return new EaseChatRowRequestResume(getActivity(), message, position, adapter);
                } else if (DemoHelper.getInstance().isRequestContactTxtMessage(message)) {
                    return new EaseChatRowRequestContact(getActivity(), message, position, adapter);
                } else if (DemoHelper.getInstance().isSendContactTxtMessage(message)) {
                    return new EaseChatRowSendContact(getActivity(), message, position, adapter);
                }
            }

            return null;

        }
    }
}
