/*
 * Shows a mixed list of delivery records in an EasyRecyclerView. getViewType maps each item's
 * model class to an integer type, and OnCreateViewHolder turns that type into the matching view
 * holder, which renders the row. The two methods must agree, so a new model class needs a type
 * constant, a branch in getViewType and a case in the switch.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryLiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryRecruitModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryUrlmateModel;
import com.example.tanxin.aiguiquan.ui.my.resume.viewholder.DeliveryLiteNoticeViewHolder;
import com.example.tanxin.aiguiquan.ui.my.resume.viewholder.DeliveryNoticeViewHolder;
import com.example.tanxin.aiguiquan.ui.my.resume.viewholder.DeliveryRecruitViewHolder;
import com.example.tanxin.aiguiquan.ui.my.resume.viewholder.DeliveryUrlmateViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class DeliveryAdapter extends RecyclerArrayAdapter<Object> {

    /**
     * Zero is reserved for items of no known class, and the switch below has no case for it.
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_RECRUIT = 1;
    public static final int TYPE_LITENOTICE = 2;
    public static final int TYPE_NOTICE = 3;
    public static final int TYPE_ULTMATENOTICE = 4;

    public DeliveryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // The checks run in order and the first matching class wins. An item of any other class,
        // or null, falls through to TYPE_INVALID.
        if (getItem(position) instanceof DeliveryRecruitModel) {
            return TYPE_RECRUIT;
        } else if (getItem(position) instanceof DeliveryLiteNoticeModel) {
            return TYPE_LITENOTICE;
        } else if (getItem(position) instanceof DeliveryNoticeModel) {
            return TYPE_NOTICE;
        } else if (getItem(position) instanceof DeliveryUrlmateModel) {
            return TYPE_ULTMATENOTICE;
        } else {
            return TYPE_INVALID;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_RECRUIT:
                holder = new DeliveryRecruitViewHolder(parent);
                break;
            case TYPE_LITENOTICE:
                holder = new DeliveryLiteNoticeViewHolder(parent);
                break;
            case TYPE_NOTICE:
                holder = new DeliveryNoticeViewHolder(parent);
                break;
            case TYPE_ULTMATENOTICE:
                holder = new DeliveryUrlmateViewHolder(parent);
                break;
            // Reached for TYPE_INVALID or any unknown type. Adding an unsupported object to the
            // list therefore fails here, when its row is created.
            default:
                throw new InvalidParameterException();
        }
        return holder;
    }
}
