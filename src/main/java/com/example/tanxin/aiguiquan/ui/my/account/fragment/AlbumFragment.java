/*
 * Shows one member's photo album as a paged three-column grid, lets the album's owner add photos
 * through a picker and cloud upload, and lets them delete a photo with a long press. The fragment
 * is set up in initView, which calls setRecycle, and setRecycle ends with onRefresh to load page
 * 1. Later pages come from onLoadMore and share the page counter and the nowtime snapshot. An
 * upload starts at the add button, goes through onActivityResult and ossService, and each reported
 * URL reaches addAlbum, which reloads the grid. The add and delete requests answer a 401 code by
 * logging in again with the stored credentials and retrying with the new token.
 */
package com.example.tanxin.aiguiquan.ui.my.account.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.ui.my.account.model.AlbumModel;
import com.example.tanxin.aiguiquan.ui.my.account.viewholder.AlbumViewHolder;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.ScreenUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.util.oss.OssCallBack;
import com.example.tanxin.aiguiquan.util.oss.OssService;
import com.example.tanxin.aiguiquan.widget.MyBaseDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own swipe-refresh listener and its own load-more listener, so both the pull gesture
 * and the adapter's more-footer call back into this class.
 */
public class AlbumFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    @BindView(R.id.img_addAlbum)
    FloatingActionButton imgAddAlbum;
    /**
     * Set by a ping check before each page request; a false value stops the request from being
     * sent.
     */
    private boolean hasNetWork;
    private List<AlbumModel.DataBean.AlbumInfoBean> allModel;
    /**
     * Taken once per refresh and reused for every later page, so all pages of one listing are
     * asked for with the same uploadTime value.
     */
    private String nowtime;
    private RecyclerArrayAdapter<AlbumModel.DataBean.AlbumInfoBean> adapter;
    /**
     * The next page number to request. onRefresh resets it to 1, and getAllAlbum increments it
     * only after a page is accepted and added.
     */
    private int page = 1;
    private OssService ossService;
    /**
     * Created once in initView and passed to ossService with every batch of picked images.
     */
    private StringBuffer sb;
    private GridLayoutManager gridmanager;

    /**
     * memberId is stored in the arguments and read later by initView, onRefresh, onLoadMore and
     * the long-press handler, so the fragment must be created here.
     */
    public static AlbumFragment newInstance(String memberId) {
        Bundle args = new Bundle();
        args.putString("memberId", memberId);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_album;
    }

    @Override
    protected void initView() {
        // The add button is shown only when the album's memberId equals the logged-in member's id.
        // getArguments() must contain memberId, or equals is called on null.
        if (getArguments().getString("memberId").equals(MyPreUtil.getMemberId())) {
            imgAddAlbum.setVisibility(View.VISIBLE);
        } else {
            imgAddAlbum.setVisibility(View.GONE);
        }


        // Each successful image upload passes its URL to addAlbum with the current token. A failed
        // upload only shows the error text, and signature uploads are ignored.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String url) {
                addAlbum(url, MyPreUtil.getToken());
            }

            @Override
            public void uploadSingSuccess(String url) {

            }

            @Override
            public void uploadmgFail(String error) {
                ToastUtil.showErrorToast(context,error);
            }
        });
        sb = new StringBuffer();
        setRecycle();

    }

    private void setRecycle() {
        // Three columns; each cell is spaced by 3dp, converted to pixels.
        gridmanager = new GridLayoutManager(context, 3);
        recycleView.setLayoutManager(gridmanager);
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dpToPixel(context, 3));
        recycleView.addItemDecoration(itemDecoration);
        // The progress view shows until the adapter receives data; each cell is bound by
        // AlbumViewHolder.
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<AlbumModel.DataBean.AlbumInfoBean>(context) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new AlbumViewHolder(parent);
            }
        });
        // Registers this fragment as the load-more listener, so onLoadMore fires when the
        // view_more footer comes into view.
        adapter.setMore(R.layout.view_more, this);
        // Showing or tapping the error view calls resumeMore, which undoes a pauseMore so loading
        // can retry.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        recycleView.setItemAnimator(new DefaultItemAnimator());
        // A static item_null footer comes after the photos; it needs no binding.
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_null, parent, false);
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Builds a browser entry for every loaded photo, not just the visible ones. The
                // tapped position is the starting index, so the viewer can page through the whole
                // loaded album.
                List<AlbumModel.DataBean.AlbumInfoBean> list = adapter.getAllData();
                ArrayList<PhotoInfo> photoList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    photoList.add(new PhotoInfo(TextUtils.getImgUrl(list.get(i).getShowPhoto())));
                }
                // The first visible grid position is where getImageRect starts collecting screen
                // bounds for the thumbnails.
                PhotoActivity.startActivity(context,getImageRect(gridmanager.findFirstVisibleItemPosition(),photoList), position);
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {

                // Delete is offered only when a logged-in member owns this album. In every case
                // the method returns true, so the long press is always consumed.
                if (!TextUtils.isNull(MyPreUtil.getMemberId()) && MyPreUtil.getMemberId().equals(getArguments().getString("memberId"))) {
                    final AlbumModel.DataBean.AlbumInfoBean bean = adapter.getAllData().get(position);

                    // The button set as negative carries the confirm label and runs the delete;
                    // the one set as positive carries the cancel label and only dismisses.
                    new MyBaseDialog.Builder(context).setTitle("删除图片").setContent("是否删除此图片").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delPhoto(bean.getAlbumId() + "", MyPreUtil.getToken(), dialog, position);
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
                return true;
            }
        });
        recycleView.setRefreshListener(this);
        onRefresh();
    }

    /**
     * 获取所有的Item的位置等参数
     **/
    private ArrayList<PhotoInfo> getImageRect(int firstCompletelyVisiblePos, ArrayList<PhotoInfo> photoList) {

        // Starting at the first visible index, each photo gets the on-screen rect of its
        // thumbnail. Positions with no laid-out view keep an empty Rect. For example, with 20
        // photos and item 6 first visible, items 6 to 14 on screen get real bounds and 15 to 19
        // get empty ones; items 0 to 5 are not touched.
        for (int i = firstCompletelyVisiblePos; i <photoList.size() ; i++) {
            View itemView = gridmanager.findViewByPosition(i);
            Rect bounds = new Rect();

            if (itemView != null) {
                // The item layout must contain an ImageView with id img, or the cast fails.
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            // Updates the passed list in place; the same list is returned.
            photoList.get(i).setmRect(bounds);
        }
        return photoList;
    }


    /**
     * Posts the albumId with the token in the query string. The dialog and the grid position are
     * kept so a retry after a 401 re-login can finish the same delete.
     */
    private void delPhoto(final String albumId, String token, final DialogInterface dialog, final int position) {
        OkHttpUtils.post()
                .url("https://www.albumhost.example/v1/api/mobile/photoAlbum/delPhoto?access_token=" + token)
                .tag(this)
                .addParams("albumId", albumId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        // On 401 the dialog stays open; a new token from LoginUtils calls delPhoto
                        // again, and a failed login only shows a toast.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    delPhoto(albumId, token, dialog, position);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // Any answer other than 401 closes the dialog. The photo is removed
                            // from the grid only when error is 0, with no reload from the server.
                            dialog.dismiss();
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(context, model.getMessage());
                                adapter.remove(position);
                            } else {
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }
                        }

                    }
                });
    }

    @OnClick(R.id.img_addAlbum)
    public void onViewClicked() {
        // The picked media come back through onActivityResult under PictureConfig.CHOOSE_REQUEST.
        FunctionManager.getMuleImage(this,9);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any other request code are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // Hands the whole picked list to the upload service; success is reported
                    // through the callback set up in initView.
                    ossService.uploadMuleImage(list, sb);
                    break;
            }
        }
    }

    /**
     * Posts the uploaded URL string as showPhoto. On success the activity's cache files are
     * cleared and onRefresh reloads from page 1. A 401 re-logs in and retries with the same URLs.
     */
    private void addAlbum(final String urls, String token) {
        OkHttpUtils.post()
                .url("https://www.albumhost.example/v1/api/mobile/photoAlbum/addPhoto?access_token=" + token)
                .tag(this)
                .addParams("showPhoto", urls)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    addAlbum(urls, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            if (model.getError() == 0) {
                                Utils.clearCacheDirFile(getActivity());
                                onRefresh();
                                ToastUtil.showSuccessToast(context, model.getMessage());
                            } else {
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }

                        }
                    }
                });
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, and getAllAlbum clears the adapter for that page.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        // When offline, it shows the error, stops the refresh spinner and pauses load-more, so the
        // footer does not keep firing requests.
        if (!hasNetWork) {
            showError();
            // recycleView may be null once the view is unbound, so the spinner call is guarded.
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            // Only a refresh takes a new timestamp; load-more reuses this one.
            nowtime = DateUtils.NowDate();
            getAllAlbum(page + "", getArguments().getString("memberId"), nowtime);
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, neither page nor nowtime is reset, so the request asks for the next
        // page of the same listing.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            getAllAlbum(page + "", getArguments().getString("memberId"), nowtime);
        }
    }

    /**
     * Sends the page number, the member id and the uploadTime snapshot as query parameters.
     */
    private void getAllAlbum(String num, String memberId, String nowtime) {
        /*
        * num (1页码)
        *member.memberId
        * uploadTime
        * */
        OkHttpUtils.get()
                .url("http://www.albumhost.example/mobile/photoAlbum/allAlbum")
                .tag(this)
                .addParams("num", num)
                .addParams("member.memberId", memberId)
                .addParams("uploadTime", nowtime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the spinner is stopped and load-more is paused, so the error
                        // view's resumeMore can retry.
                        if (recycleView != null) {
                            recycleView.setRefreshing(false);
                        }
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        AlbumModel model = GsonUtil.GsonToBean(response, AlbumModel.class);
                        // Page 1 means a refresh, so old items are cleared before the new ones are
                        // added.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // The page is accepted only when the returned num equals pagenow as text.
                        // For example, num "2" with pagenow 2 gives "2".equals("2"), the items are
                        // added and page becomes 3. Any mismatch adds nothing and ends paging.
                        if (model.getData().getPageInfo().getNum().equals(model.getData().getPageInfo().getPagenow() + "")) {
                            allModel = model.getData().getAlbumInfo();
                            adapter.addAll(allModel);
                            page++;
                            // A sum below 10 stops further loads after this page. For example, sum
                            // 7 adds these items and then calls stopMore.
                            if (model.getData().getPageInfo().getSum() < 10) {
                                adapter.stopMore();
                            }
                        } else {
                            adapter.stopMore();
                        }

                    }
                });
    }
}
