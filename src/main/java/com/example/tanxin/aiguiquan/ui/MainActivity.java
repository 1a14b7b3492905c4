/*
 * Hosts five bottom-tab fragments in one container, creating each on first selection and then
 * hiding or showing it, so a tab keeps its state while the user switches. Fragments are tagged
 * "tab" plus their index, which lets initView find them again after the activity is recreated.
 * EventBus events rebuild the message tab after a login change and refresh it when a chat
 * partner's profile arrives; registration happens in initView and ends in onDestroy.
 */
package com.example.tanxin.aiguiquan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.IsLoginEvent;
import com.example.tanxin.aiguiquan.ui.notice.fragment.HomeFragment;
import com.example.tanxin.aiguiquan.ui.talent.fragment.PersonnelFragment;
import com.example.tanxin.aiguiquan.ui.daily.DailyFragment;
import com.example.tanxin.aiguiquan.ui.my.MyFragment;
import com.tencent.bugly.beta.Beta;
import com.example.tanxin.aiguiquan.ui.message.Constant;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatActivity;
import com.example.tanxin.aiguiquan.ui.message.model.UserInfoModel;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindViews;

/**
 * 主界面: 首页, 人才, 日常, 消息, 我的 五个底部标签; 再次点击当前标签回到列表顶部
 */
public class MainActivity extends BaseActivity {

    private static final int TAB_MESSAGE = 3;

    @BindViews({R.id.tab_home, R.id.tab_talent, R.id.tab_daily, R.id.tab_message, R.id.tab_my})
    TextView[] tabs;

    /**
     * Slot i holds the fragment for tabs[i]; it stays null until that tab is first selected.
     */
    private final Fragment[] fragments = new Fragment[5];
    /**
     * -1 means no tab is shown yet, so the first selectTab never treats a tap as a repeat.
     */
    private int current = -1;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // After recreation the FragmentManager re-adds the old fragments; they are put back into
        // their slots and hidden so that selectTab(0) shows only one of them.
        if (savedInstanceState != null) {
            FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (restored == null) {
                    continue;
                }
                // The message tab is dropped instead, because its item click listener is set in
                // code and is not part of saved state; a fresh one is built when the tab is next
                // selected.
                if (i == TAB_MESSAGE) {
                    restore.remove(restored);
                } else {
                    fragments[i] = restored;
                    restore.hide(restored);
                }
            }
            restore.commitAllowingStateLoss();
        }
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // Tab 0 is shown at start, including after a restore, because current always starts at -1.
        selectTab(0);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new PersonnelFragment();
            case 2:
                return new DailyFragment();
            case 4:
                // "0": 有新版本 (Bugly 升级信息)
                return MyFragment.newInstance(Beta.getUpgradeInfo() != null ? "0" : "1");
            case TAB_MESSAGE:
                // 会话列表: 点开与对方 (会话id = 对方环信账号) 单聊
                EaseConversationListFragment conversationList = new EaseConversationListFragment();
                conversationList.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
                    @Override
                    public void onListItemClicked(EMConversation conversation) {
                        startActivity(new Intent(MainActivity.this, ChatActivity.class)
                                .putExtra(Constant.EXTRA_CHAT_TYPE, Constant.CHATTYPE_SINGLE)
                                .putExtra(Constant.EXTRA_USER_ID, conversation.conversationId()));
                    }
                });
                return conversationList;
            default:
                // Only reached for an index outside 0 to 4, which the five tabs never pass.
                return new Fragment();
        }
    }

    /** 再次点击当前标签: 列表回到顶部 */
    private void rollRecycle(Fragment fragment) {
        if (fragment instanceof HomeFragment) ((HomeFragment) fragment).rollRecycle();
        if (fragment instanceof PersonnelFragment) ((PersonnelFragment) fragment).rollRecycle();
        if (fragment instanceof DailyFragment) ((DailyFragment) fragment).rollRecycle();
        if (fragment instanceof MyFragment) ((MyFragment) fragment).rollRecycle();
        if (fragment instanceof EaseConversationListFragment) {
            ((EaseConversationListFragment) fragment).refresh();
            // Scrolls only when the fragment's root view is itself a ListView; otherwise the tap
            // just refreshes.
            if (fragment.getView() instanceof ListView) {
                ((ListView) fragment.getView()).setSelection(0);
            }
        }
    }

    private void selectTab(int index) {
        // A tap on the tab already shown, such as tapping tab 2 while current is 2, scrolls it to
        // the top instead of switching.
        if (index == current) {
            rollRecycle(fragments[index]);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            // The tag must stay "tab" + index so initView can find this fragment after recreation.
            transaction.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Allows a commit after onSaveInstanceState; in that case the change may be missing from
        // the saved state.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }

    /** 登录或退出后, 消息标签按当前账号重建 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IsLoginEvent event) {
        // Nothing to rebuild if the message tab was never opened; it is created under the new
        // account on first selection.
        if (fragments[TAB_MESSAGE] == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(fragments[TAB_MESSAGE]);
        fragments[TAB_MESSAGE] = null;
        // When another tab is shown, the slot stays null and selectTab builds the list later; when
        // the message tab is showing, a new one replaces it at once.
        if (current == TAB_MESSAGE) {
            fragments[TAB_MESSAGE] = createTab(TAB_MESSAGE);
            transaction.add(R.id.main_content, fragments[TAB_MESSAGE], "tab" + TAB_MESSAGE);
        }
        transaction.commitAllowingStateLoss();
    }

    /** 查到了聊天对象的昵称头像: 会话列表重新显示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserInfoModel info) {
        // instanceof is false for a null slot, so no refresh happens before the tab exists.
        if (fragments[TAB_MESSAGE] instanceof EaseConversationListFragment) {
            ((EaseConversationListFragment) fragments[TAB_MESSAGE]).refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
