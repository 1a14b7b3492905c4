/*
 * Single-method callback that receives the clicked item's position and the View that was clicked.
 */
package com.example.tanxin.aiguiquan.common.base;

import android.view.View;

public interface OnItemClickListener {
    void onClick(int pos, View view);
}
