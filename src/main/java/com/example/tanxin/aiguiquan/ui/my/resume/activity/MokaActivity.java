/*
 * Arranges the photos passed in a list into a puzzle-style card, shown full-screen in landscape,
 * and lets the user recolor borders and swap single photos. initView reads the intent extras
 * written by startActivity, builds the layout from the template model and loads each image with
 * Glide. Once all images have arrived, they go into the PuzzleView together. Selecting a piece
 * shows a floating replace button through the WindowManager at the touch point, and dragging,
 * swapping, zooming or unselecting removes it; tapping it opens a one-photo picker whose result is
 * passed to the PuzzleView. Saving puts the rendered bitmap in the static MyAppcationLike.bitmap
 * and then starts AddMokaInfoActivity.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.ui.MyAppcationLike;
import com.example.tanxin.aiguiquan.ui.my.MyFragmentData;
import com.example.tanxin.aiguiquan.ui.my.resume.adapter.BorderAdapter;
import com.example.tanxin.aiguiquan.ui.my.resume.model.BorderModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.TemplateModel;
import com.example.tanxin.aiguiquan.util.ColorsUtils;
import com.example.tanxin.aiguiquan.util.PuzzleUtil;
import com.orhanobut.logger.Logger;
import com.xiaopo.flying.poiphoto.PhotoPicker;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

public class MokaActivity extends BaseActivity {
    @BindView(R.id.view_puzzle)
    PuzzleView mPuzzleView;

    /**
     * Holds each pending Glide target, and an entry is removed once its bitmap has been delivered.
     */
    private List<SimpleTarget> mSimpleTarget = new ArrayList<>();
    private PuzzleLayout mPuzzleLayout;

    private Context mContext;

    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mWindowLayoutParams;

    // 替换按钮悬浮窗是否已添加
    private boolean isAddedReplaceView = false;

    /**
     * The floating replace button is inflated once in initWindowManger and then added to or
     * removed from the window manager as pieces are selected.
     */
    private LinearLayout mLiReplace;
    private TemplateModel styleModel;
    private List<String> resultList;
    /**
     * The template type from the caller, forwarded unchanged to AddMokaInfoActivity on save.
     */
    private String type;

    @Override
    public void setWindow() {
        super.setWindow();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_moka;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        // The floating view and its layout params must exist before any piece can be selected,
        // because the selection listener adds them to the window.
        initWindowManger();

        resultList = getIntent().getStringArrayListExtra("list");
        styleModel = getIntent().getParcelableExtra("styleModel");
        type = getIntent().getStringExtra("type");

        // The layout and style values from the template model choose the puzzle layout, and
        // styleModel is read from the extra that startActivity writes.
        mPuzzleLayout = PuzzleUtil.getPuzzleLayout(styleModel.getLayout(),styleModel.getStyle());
        mPuzzleView.setPuzzleLayout(mPuzzleLayout);
        mPuzzleView.setMoveLineEnable(true);
        mPuzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceDrag() {
                removeReplaceView();
            }

            @Override
            public void onPieceSelected(PuzzlePiece piece) {
                // The touch-down point becomes the floating button's offset from the window's
                // top-left corner.
                Point downPoint = mPuzzleView.getDownRect();
                // The flag decides between adding the view and moving it, because adding an
                // already attached view to the window manager throws.
                if (isAddedReplaceView) {
                    updateReplaceView(downPoint.x, downPoint.y);
                } else {
                     addReplaceView(downPoint.x, downPoint.y);
                }
            }

            @Override
            public void onPieceSwap() {
                removeReplaceView();
            }

            @Override
            public void onPieceUnSelected(PuzzlePiece puzzlePiece, boolean b) {
                // The floating button is removed only when the listener's boolean is false.
                if (!b) {
                    removeReplaceView();
                }
            }

            @Override
            public void onPieceZoom(PuzzlePiece puzzlePiece) {
                removeReplaceView();
            }
        });
        loadphoto(resultList);
    }

    /**
     * 加载图片
     */
    private void loadphoto(final List<String> resultList) {
        // 加载图片
        final List<Bitmap> pieces = new ArrayList<>();
        // pieces fills in the order the bitmaps arrive, and addPieces is called once, when its
        // size reaches the number of paths. With an empty list the loop never runs and no pieces
        // are added.
        for (int i = 0; i < resultList.size(); i++) {
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    //resource---图片。
                    pieces.add(resource);
                    //当集合中保存的图片数量和集合中图片数量相等。 说明图片下载完成。。。
                    if(pieces.size() == resultList.size()){
                        mPuzzleView.addPieces(pieces);
                    }
                    //移除
                    mSimpleTarget.remove(this);
                }
            };
            Glide.with(this).load(resultList.get(i)).asBitmap().centerCrop().into(target);
            //保存
            mSimpleTarget.add(target);
        }
    }

    @OnClick({R.id.img_back, R.id.tv_save, R.id.tv_border})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // The dialog is shown and dismissed on the same thread around createBitmap, so it
                // closes as soon as rendering returns.
                final ProgressDialog loadDialog = new ProgressDialog(mContext);
                loadDialog.setMessage("请稍后...");
                loadDialog.show();
                final Bitmap createBitmap = mPuzzleView.createBitmap();
                // The composed bitmap goes through the static field rather than the intent; only
                // the type string travels as an extra.
                MyAppcationLike.bitmap=createBitmap;
                loadDialog.dismiss();
                startActivity(new Intent(mContext,AddMokaInfoActivity.class).putExtra("type",type));
                break;
            case R.id.tv_border:
                showPopwindow();
                break;
        }
    }

    /**
     * proColor and proLight hold the last positions of the two seek bars, so either listener can
     * rebuild the color from both. proLight starts at 100, the value at which getColors leaves
     * brightness unchanged, which matches the progress set on seek_light below.
     */
    private int proColor;
    private int proLight=100;
    /**
     * 更换边框
     */
    private void showPopwindow() {
        // Any floating replace button is taken down before the popup opens.
        removeReplaceView();
        getWindowManager();
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.item_moka_border, null);
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity window is dimmed to 0.7 alpha while the popup is open, and the dismiss
        // listener restores 1.0.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        window.setFocusable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.tv_border), Gravity.RIGHT, 0, 0);
        final RecyclerView recycle = view.findViewById(R.id.recycle);

        //自定义颜色
        final RelativeLayout lay_custom = view.findViewById(R.id.lay_custom);
        final SeekBar seek_color=view.findViewById(R.id.seek_color);
        final SeekBar seek_light=view.findViewById(R.id.seek_light);
        final ImageView img_bottom=view.findViewById(R.id.img_bottom);

        // This is set before the listener is attached, so the initial position does not change the
        // border.
        seek_light.setProgress(100);
        seek_color.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                proColor=progress;
                mPuzzleView.setBorderWidth(4);
                // getColors returns six hex digits without a sign, so "#" is prefixed for
                // Color.parseColor, and the border width is fixed at 4.
                mPuzzleView.setBorderColor(Color.parseColor("#"+getColors(proColor,proLight)));
                mPuzzleView.setNeedDrawBorder(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                proLight=progress;
                mPuzzleView.setBorderWidth(4);
                mPuzzleView.setBorderColor(Color.parseColor("#"+getColors(proColor,proLight)));
                mPuzzleView.setNeedDrawBorder(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        recycle.setLayoutManager(new LinearLayoutManager(this));
        BorderAdapter adapter = new BorderAdapter(MyFragmentData.getBorder());
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BorderModel border = (BorderModel) adapter.getData().get(position);
                // Row 0 turns borders off, row 1 swaps the list for the custom-color panel, and
                // every other row applies that BorderModel's color resource at width 4. Rows 0 and
                // above 1 dismiss the popup.
                if (position==0){
                    mPuzzleView.setNeedDrawBorder(false);
                    window.dismiss();
                }else if (position==1){
                    recycle.setVisibility(View.GONE);
                    lay_custom.setVisibility(View.VISIBLE);
                }else {
                    mPuzzleView.setBorderWidth(4);
                    mPuzzleView.setBorderColor(mContext.getResources().getColor(border.getColor()));
                    mPuzzleView.setNeedDrawBorder(true);
                    window.dismiss();
                }
            }
        });

        // img_bottom returns from the custom panel to the list of preset borders.
        img_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycle.setVisibility(View.VISIBLE);
                lay_custom.setVisibility(View.GONE);
            }
        });
    }

    private void initWindowManger() {
        mLiReplace = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_moka_replace, null);
        mLiReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is taken down after the picker opens, and removeReplaceView checks
                // the flag so the view is never removed twice.
                showSelectPhoto();
                removeReplaceView();
            }
        });

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE leaves key input with the activity, and with LEFT|TOP gravity the x
        // and y values are offsets from the top-left corner.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

    }

    private void showSelectPhoto() {
        PhotoPicker.newInstance()
                .setMaxCount(1)//设置选择图片的最大数量
                .pick(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A result with request code 94 is read as a list of chosen file paths under
                // "paths". Only the first path is used, and an empty or absent list does nothing.
                case 94:
                    final List<String> paths = data.getStringArrayListExtra("paths");

                    if (paths != null && paths.size() > 0) {
                        //更换图片
                        String path = paths.get(0);
                        Logger.i(path);
                        Glide.with(this).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The bitmap is loaded without centerCrop and handed to
                                // mPuzzleView.replace.
                                mPuzzleView.replace(resource);
                            }
                        });
                    }
                    break;
            }
        }
    }

    private void addReplaceView(int x, int y) {
        mWindowLayoutParams.x = x;
        mWindowLayoutParams.y = y;
        mWindowManager.addView(mLiReplace, mWindowLayoutParams);
        // The flag is set only after addView returns, and removeReplaceView relies on it so it
        // never removes a view that is not attached.
        isAddedReplaceView = true;
    }

    private void updateReplaceView(int x, int y) {
        mWindowLayoutParams.x = x;
        mWindowLayoutParams.y = y;
        mWindowManager.updateViewLayout(mLiReplace, mWindowLayoutParams);
    }

    private void removeReplaceView() {
        if (isAddedReplaceView) {
            mWindowManager.removeView(mLiReplace);
            isAddedReplaceView = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The floating view is removed before super.onDestroy so it is not left attached to the
        // window manager after the activity ends.
        removeReplaceView();
        super.onDestroy();
    }
    /**
     * Starting the screen through this helper writes the three extras that initView reads, under
     * the keys it expects: styleModel, type and list.
     */
    public static void startActivity(Context content, TemplateModel styleModel, ArrayList<String> resultList,String type) {
        Intent intent = new Intent(content, MokaActivity.class);
        //数字拼图的布局及样式
        intent.putExtra("styleModel", styleModel);
        intent.putExtra("type", type);
        //所要加载的图片的集合
        intent.putStringArrayListExtra("list", resultList);
        content.startActivity(intent);
    }


    /**
     * 产生滑动颜色的加载出相对应的颜色码
     */
    int[] colors={0xFF0000,0xFFFF00,0x00FF00,0x00FFFF,0x0000FF,0xFF00FF,0xFF0000};

    /**
     * Maps the two seek-bar positions to a six-digit hex color. Every 100 steps of progress_color
     * span one pair of neighbouring entries in colors; for 250, minItem is 2 and maxItem is 3, the
     * ratio comes from 250 within 200..300, and each channel is blended between colors[2] and
     * colors[3] by ColorsUtils.getMidValue. A progress_light below 100 then blends each channel
     * from 0 toward its value, a progress_light above 100 blends it toward 255 over 101..200, and
     * exactly 100 leaves it unchanged. Each channel is then turned to hex and padded by padHex.
     */
    public  String getColors(int progress_color, int progress_light) {
        //起始颜色和终止颜色的Red、Green、Blue三色值
        int startR = 0, startG = 0, startB = 0;
        int endR = 0, endG = 0, endB = 0;
        //映射百分比
        float pervalue = 0.0f;
        int minItem = progress_color / 100;//此项的进度值
        int maxItem = minItem + 1;//此项的下项的进度值
        pervalue = ColorsUtils.getRatio(minItem * 100, maxItem * 100, progress_color);
        startR = ColorsUtils.getRed(colors[minItem]);
        startG = ColorsUtils.getGreen(colors[minItem]);
        startB = ColorsUtils.getBule(colors[minItem]);
        endR = ColorsUtils.getRed(colors[maxItem]);
        endG = ColorsUtils.getGreen(colors[maxItem]);
        endB = ColorsUtils.getBule(colors[maxItem]);
        int nowRed = 0, nowGreen = 0, nowBule = 0;
        //获取当前值与起始值与比值
        nowRed = (int) Math.abs(ColorsUtils.getMidValue(startR, endR, pervalue));
        nowGreen = (int) Math.abs(ColorsUtils.getMidValue(startG, endG, pervalue));
        nowBule = (int) Math.abs(ColorsUtils.getMidValue(startB, endB, pervalue));
        //当颜色亮度发生变化时，会根据颜色数值大小来改变颜色亮度
        if (progress_light < 100) {//颜色变黑
            pervalue = ColorsUtils.getRatio(0, 100, progress_light);
            nowRed = (int) Math.abs(ColorsUtils.getMidValue(0, nowRed, pervalue));
            nowGreen = (int) Math.abs(ColorsUtils.getMidValue(0, nowGreen, pervalue));
            nowBule = (int) Math.abs(ColorsUtils.getMidValue(0, nowBule, pervalue));

        }
        else if (progress_light > 100) {//颜色变白
            pervalue = ColorsUtils.getRatio(101, 200, progress_light);
            nowRed = (int) Math.abs(ColorsUtils.getMidValue(nowRed, 255, pervalue));
            nowGreen = (int) Math.abs(ColorsUtils.getMidValue(nowGreen, 255, pervalue));
            nowBule = (int) Math.abs(ColorsUtils.getMidValue(nowBule, 255, pervalue));
        }
        String red = ColorsUtils.padHex(Integer.toHexString(nowRed));
        String green = ColorsUtils.padHex(Integer.toHexString(nowGreen));
        String bule = ColorsUtils.padHex(Integer.toHexString(nowBule));
        return red  + green  + bule;
    }
}
