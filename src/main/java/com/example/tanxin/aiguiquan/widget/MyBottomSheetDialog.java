package com.example.tanxin.aiguiquan.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * 底部弹出的选择框 (头像操作, 系统头像, 职业, 性别, 薪资, 联系方式): 内容由调用方 setContentView
 */
public class MyBottomSheetDialog extends BottomSheetDialog {

    public MyBottomSheetDialog(Context context) {
        super(context);
    }
}
