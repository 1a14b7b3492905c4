/*
 * Builds a detached info panel for a model card from a UserInfoBean. It inflates the item layout,
 * gives the panel a height, and fills six text views with the name, age, height, weight,
 * measurements and shoe size. Every inflation uses the context passed to the constructor.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.MyAppcationLike;
import com.example.tanxin.aiguiquan.ui.my.resume.model.UserInfoBean;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.widget.FontTextView;

public class MokaInfoHelper {
    private Context mContext;

    public MokaInfoHelper(Context context) {
        mContext = context;
    }

    public View getView(UserInfoBean userInfo) {
        // Inflating with a null parent means the XML root's layout params are not applied, so the
        // next line sets them explicitly.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_moka_info, null);
        // The width wraps content while the height copies the shared bitmap in MyAppcationLike, so
        // that bitmap must be set before getView is called.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, MyAppcationLike.bitmap.getHeight()));

        FontTextView tv_name = view.findViewById(R.id.tv_name);
        FontTextView tv_age = view.findViewById(R.id.tv_age);
        FontTextView tv_height = view.findViewById(R.id.tv_height);
        FontTextView tv_weight = view.findViewById(R.id.tv_weight);
        FontTextView tv_measurements = view.findViewById(R.id.tv_measurements);
        FontTextView tv_shoeSize = view.findViewById(R.id.tv_shoeSize);
        tv_name.setText(userInfo.getName());
        // Age is derived rather than stored: DateUtils.StringToDate parses the birthday string,
        // getAgeByBirth computes the age, and the empty-string prefix turns the result into text.
        tv_age.setText("" + DateUtils.getAgeByBirth(DateUtils.StringToDate(userInfo.getBirthday())));
        tv_height.setText(userInfo.getHeight());
        tv_weight.setText(userInfo.getWeight());
        tv_measurements.setText(userInfo.getMeasurements());
        tv_shoeSize.setText(userInfo.getShoeSize());
        return view;
    }
}
