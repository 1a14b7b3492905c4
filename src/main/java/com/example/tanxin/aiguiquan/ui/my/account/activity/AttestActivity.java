/*
 * Fetches the user's personal and enterprise verification status from the server and builds a
 * two-tab screen from it, with one tab per kind of verification. initView reads the stored token,
 * phone and psd and then calls authStatus. A successful response is written to the AiGuiQuan
 * preferences and posted as an AttestEvent. It then creates the two fragments, each seeded with
 * its own status, and links the SegmentTabLayout and ViewPager both ways. A 401 reply triggers a
 * fresh login with the stored phone and psd, and authStatus is retried with the new token.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AttestEvent;
import com.example.tanxin.aiguiquan.data.AttestModel;
import com.example.tanxin.aiguiquan.data.IsFlagEvent;
import com.example.tanxin.aiguiquan.ui.my.account.fragment.AssentFirmFragment;
import com.example.tanxin.aiguiquan.ui.my.account.fragment.AssentPersonFragment;
import com.example.tanxin.aiguiquan.ui.my.resume.adapter.TabPageAdapter;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AttestActivity extends BaseActivity {

    private Context context;
    /**
     * Tab labels "personal verification" and "enterprise verification", in the same order as the
     * fragments list, so index 0 is the person fragment and index 1 the firm fragment.
     */
    private String[] title = {"个人认证", "企业认证"};

    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Stays null until a status response succeeds, so the pager has no adapter while the request
     * is pending or after it fails.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Filled in initView from preferences; phone and psd are needed only to log in again when the
     * server answers 401.
     */
    String token;
    String phone;
    String psd;

    @Override
    protected int setLayout() {
        return R.layout.activity_attest;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = AttestActivity.this;
        // Before fetching, posts IsFlagEvent(2, false) to subscribers and stores isAttess as
        // false.
        EventBus.getDefault().post(new IsFlagEvent(2,false));
        PreferencesUtil.putBoolean( context, "AiGuiQuan", "isAttess",false);
        token = PreferencesUtil.getString( context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString( context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString( context, "AiGuiQuan", "psd");

        // Starts the only request; tabs and pages are built inside its success callback, not here.
        authStatus( token,phone,psd );
    }

    /**
     * Posts to authStatus with the token in the query string, tagging the call with this activity.
     * The parameters are final because the anonymous callbacks capture them, and the retry after
     * re-login calls this method again with the fresh token.
     */
    private void authStatus(final String token,final String phone,final String psd) {
        OkHttpUtils
                .post()
                .url( "https://www.jobapp.example/v1/api/mobile/member/authStatus?access_token=" + token )
                .tag( this )
                .build()
                .execute( new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast( context, "服务器异常，请稍后重试" + e.getMessage() );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AttestModel model = GsonUtil.GsonToBean( response, AttestModel.class );
                        // A 401 may arrive with null data because that branch only reads the code;
                        // any other code needs data. For example, code 200 with data null shows
                        // the error toast and stops.
                        if (model == null || (model.getCode() != 401 && model.getData() == null)) {
                            ToastUtil.showErrorToast( context, "服务器异常，请稍后重试" );
                            return;
                        }
                        if (model.getCode() == 401) {
                            // The new token is handed only to the retry call; the token field set
                            // in initView keeps its old value.
                            LoginUtils utils = new LoginUtils();
                            utils.getcode( context, phone, psd );
                            utils.setLogin( new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    authStatus( token,phone,psd );
                                }

                                @Override
                                public void onFail(String response) {
                                    ToastUtil.showErrorToast(context,response);
                                }
                            } );
                        } else {


                            // Caches the enterprise name and both status codes under the AiGuiQuan
                            // preferences file.
                            PreferencesUtil.putString( context, "AiGuiQuan", "enterpriseName", model.getData().getEnterpriseName() );
                            PreferencesUtil.putIng( context, "AiGuiQuan", "enteAuthStatus", model.getData().getEnteAuthStatus() );
                            PreferencesUtil.putIng( context, "AiGuiQuan", "personAuthStatus", model.getData().getPersonAuthStatus() );
                            // Broadcasts the person status first and the enterprise status second,
                            // matching AttestEvent's argument order.
                            EventBus.getDefault().post( new AttestEvent( model.getData().getPersonAuthStatus(), model.getData().getEnteAuthStatus() ) );

                            // Person fragment first, then firm fragment, so the list order matches
                            // title.
                            fragments = new ArrayList<Fragment>();
                            AssentPersonFragment personFragment = AssentPersonFragment.newInstance( model.getData().getPersonAuthStatus() );
                            AssentFirmFragment firmFragment = AssentFirmFragment.newInstance( model.getData().getEnteAuthStatus() );
                            fragments.add( personFragment );
                            fragments.add( firmFragment );


                            tabLayout.setTabData( title );
                            // Copies the title array into an ArrayList, the form the
                            // TabPageAdapter constructor takes.
                            ArrayList<String> tiltles = new ArrayList<>();
                            for (int i = 0; i < title.length; i++) {
                                tiltles.add( title[i] );
                            }
                            pager.setAdapter(
                                    new TabPageAdapter( getSupportFragmentManager(),
                                            tiltles,
                                            fragments ) );
                            // Tapping a tab moves the pager to the same index; for example,
                            // tapping tab 1 shows the firm fragment.
                            tabLayout.setOnTabSelectListener( new OnTabSelectListener() {
                                @Override
                                public void onTabSelect(int position) {
                                    pager.setCurrentItem( position );
                                }

                                @Override
                                public void onTabReselect(int position) {
                                }
                            } );
                            // The reverse link: swiping to page 1 calls setCurrentTab(1), so the
                            // tab highlight follows the pager.
                            pager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    tabLayout.setCurrentTab( position );
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            } );

                        }

                    }
                } );
    }

    /**
     * The back image closes the activity.
     */
    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
    }

}
