/*
 * Drives a channel editor. One list holds a title row and items for the user's own channels, then
 * a title row and items for the other channels, and each Type's item type decides its section.
 * Tapping an own channel outside edit mode reports its index through OnItemClickListener.onClick.
 * Edit mode is entered with the edit button, a long press, or a tap on an other channel; it shows
 * delete icons and sends drags and cross-section moves to OnChannelDragListener. A move here only
 * changes the item's type and asks the listener to move it, since the adapter does not reorder the
 * list itself. Finishing edit mode hands both sections to sumbit.
 */
package com.example.tanxin.aiguiquan.ui.notice.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.ui.notice.interfaces.OnChannelDragListener;
import com.example.tanxin.aiguiquan.ui.notice.model.Type;

import java.util.ArrayList;
import java.util.List;

public class MyMoreAdapter extends BaseMultiItemQuickAdapter<Type, BaseViewHolder> {

    /**
     * Read by the own-channel name lookup and by sumbit.
     */
    private List<Type> data;
    /**
     * Milliseconds a finger must stay down in edit mode before a move starts a drag.
     */
    private static final long SPACE_TIME = 100;
    /**
     * Time of the last ACTION_DOWN in edit mode; reset to 0 on up or cancel.
     */
    private  long startTime;
    private OnChannelDragListener onChannelDragListener;
/**
 * Called without a null check when an own channel is tapped outside edit mode and when edit mode
 * is finished, so it must be set before either happens.
 */
OnItemClickListener onItemClickListener;
    /**
     * Static, so every MyMoreAdapter instance shares it; the constructor resets it to false.
     */
    private static boolean isEdit = false;
    /**
     * Holder of the most recently bound type-1 title row. Long presses and other-channel taps
     * update its edit button and hint through this field.
     */
    private BaseViewHolder mEditViewHolder;
    /**
     * Captured when holders are created. startEditMode and the move logic read its children and
     * layout manager, so they need at least one holder to exist first.
     */
    private RecyclerView recycle;
/**
 * Channel whose row is drawn highlighted.
 */
private String currentName;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyMoreAdapter(List<Type> data, String currentName) {
        super(data);
        this.data = data;
        this.currentName = currentName;
        isEdit = false;
        // item types: 1 = my channel title, 3 = my channel item, 2 = other channel title, 4 = other channel item
        addItemType(1, R.layout.item_channel_title);
        addItemType(3, R.layout.item_channel);
        addItemType(2, R.layout.item_channel_title);
        addItemType(4, R.layout.item_channel);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Assumes the parent passed in is the RecyclerView itself.
        recycle = (RecyclerView) parent;
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setOnChannelDragListener(OnChannelDragListener onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Type type) {


        switch (baseViewHolder.getItemViewType()) {
            case 1:

                mEditViewHolder = baseViewHolder;
                // The edit button toggles edit mode. Turning it off also resets the hint and
                // submits the current split.
                baseViewHolder.setText(R.id.tvTitle, type.getData().getTypeName()).setOnClickListener(R.id.tvEdit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEdit) {
                            startEditMode(true);
                            baseViewHolder.setText(R.id.tvEdit, "完成");
                            baseViewHolder.setText(R.id.tv_content,"拖拽可以排序");
                        } else {
                            startEditMode(false);
                            baseViewHolder.setText(R.id.tvEdit, "编辑");
                            baseViewHolder.setText(R.id.tv_content,"");
                        sumbit();
                        }

                    }
                });
                break;
            case 3:

                baseViewHolder.setText(R.id.tvChannel, type.getData().getTypeName()).setOnClickListener(R.id.tvChannel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEdit) {
                            // Finds the first index whose name matches and reports it minus one
                            // for the title row. Example: with [title, A, B], tapping B stops at
                            // i=2 and reports 1. If no name matches, the loop ends on the last
                            // index.
                            int position=0;

                            for (int i = 0; i <data.size() ; i++) {
                                position=i;
                                if (data.get(i).getData().getTypeName().equals(type.getData().getTypeName())){
                                    break;
                                }
                            }
                            onItemClickListener.onClick(position-1,v);
                            return;
                        }

                        // The "全部" entry cannot leave the own section.
                        if (!type.getData().getTypeName().equals("全部")){
                        // The target is read before setItemType, so this item is not counted as an
                        // other channel. Example: [T1,A,B,C,T2,X] and tapping B gives first other
                        // position 5 and a move to 4, so the list becomes [T1,A,C,T2,B,X].
                        int otherFirstPosition = getOtherFirstPosition();
                        int currentPosition = baseViewHolder.getAdapterPosition();
                        View targetView = recycle.getLayoutManager().findViewByPosition(otherFirstPosition);
                        if (recycle.indexOfChild(targetView) >= 0 && otherFirstPosition != -1) {
                            type.setItemType(4);
                            if (onChannelDragListener != null) {
                                onChannelDragListener.onItemMove(currentPosition, otherFirstPosition-1);
                            }
                        } else {
                            type.setItemType(4);
                            // With no other channel, the list size is used, so the move target is
                            // the last index. Example: [T1,A,B,T2] moving A goes to 3, giving
                            // [T1,B,T2,A].
                            if (otherFirstPosition == -1) {
                                otherFirstPosition = mData.size();
                            }

                            if (onChannelDragListener != null) {
                                onChannelDragListener.onItemMove(currentPosition, otherFirstPosition-1);
                            }
                        }
                        }
                    }
                });
                // The delete icon shows only in edit mode, and never on "全部".
                baseViewHolder.setVisible(R.id.ivDelete, isEdit && !type.getData().getTypeName().equals("全部")).setOnLongClickListener(R.id.tvChannel, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!isEdit) {
                            startEditMode(true);
                            mEditViewHolder.setText(R.id.tvEdit, "完成");
                            mEditViewHolder.setText(R.id.tv_content,"拖拽可以排序");
                        }
                        if (!type.getData().getTypeName().equals("全部")){
                            if (onChannelDragListener != null) {
                                onChannelDragListener.onStarDrag(baseViewHolder);
                            }
                    }
                        // Returning true consumes the long press so no click follows it.
                        return true;
                    }
                }).setOnTouchListener(R.id.tvChannel, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // In edit mode, a move that comes more than SPACE_TIME after the down
                        // starts a drag. Example: down at t and move at t+150 ms starts one.
                        // Returning false lets click and long-click handling continue.
                        if (isEdit) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    startTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    startTime = 0;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if ((System.currentTimeMillis() - startTime > SPACE_TIME)
                                            &&!type.getData().getTypeName().equals("全部")){

                                        if (onChannelDragListener != null) {
                                            onChannelDragListener.onStarDrag(baseViewHolder);
                                        }
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
                // startEditMode reads this tag to decide whether the icon may be shown; "全部" gets
                // false.
                if (!type.getData().getTypeName().equals("全部")){
                baseViewHolder.getView(R.id.ivDelete).setTag(true);
                } else {
                baseViewHolder.getView(R.id.ivDelete).setTag(false);
                }
                TextView myitem=baseViewHolder.getView(R.id.tvChannel);
                // Highlights the row whose name equals currentName.
                if(type.getData().getTypeName().equals(currentName)){
                    myitem.setBackgroundResource(R.drawable.btn_fillet);
                    myitem.setTextColor(Color.WHITE);
                }else{
                    myitem.setBackgroundResource(R.drawable.bg_channel_shape);
                    myitem.setTextColor(Color.BLACK);

                }

                break;
            case 2:
                // The other-section title row never shows an edit button.
                baseViewHolder.setText(R.id.tvTitle, type.getData().getTypeName()).setVisible(R.id.tvEdit,false);
                break;
            case 4:
                baseViewHolder.setVisible(R.id.ivDelete, false);
                baseViewHolder.setText(R.id.tvChannel, type.getData().getTypeName()).setOnClickListener(R.id.tvChannel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an other channel enters edit mode and starts a drag before it
                        // asks for the move.
                        if (!isEdit) {
                            startEditMode(true);

                            mEditViewHolder.setText(R.id.tvEdit, "完成");
                            mEditViewHolder.setText(R.id.tv_content,"拖拽可以排序");
                        }
                        if (onChannelDragListener != null) {
                            onChannelDragListener.onStarDrag(baseViewHolder);
                        }
                        // The target is one past the last own item. Example: [T1,A,B,T2,X,Y] and
                        // tapping X gives last own position 2 and target 3, so the list becomes
                        // [T1,A,B,X,T2,Y]. With no own items, -1 becomes 0, so the target is 1,
                        // just after the first title.
                        int myLastPosition = getMyLastPosition();

                        int currentPosition = baseViewHolder.getAdapterPosition();
                        View targetView = recycle.getLayoutManager().findViewByPosition(myLastPosition);
                        if (recycle.indexOfChild(targetView) >= 0 && myLastPosition != -1) {
                            type.setItemType(3);
                            if (onChannelDragListener != null) {
                                onChannelDragListener.onItemMove(currentPosition, myLastPosition+1);
                            }

                        } else {
                            type.setItemType(3);
                            if (myLastPosition == -1) {
                                myLastPosition = 0;
                            }
                            if (onChannelDragListener != null) {
                                onChannelDragListener.onItemMove(currentPosition, myLastPosition+1);
                            }
                        }

                    }
                });
                break;

        }

    }
    /**
     * Splits the list by item type, in list order, into own (3) and other (4) channels. Each entry
     * is rebuilt with its occupation id and name, and title rows are skipped. The other model's
     * first argument is 1 when it holds any entries and 0 when it is empty.
     */
    private void sumbit(){

        List<AllClassifyModel.DataBean> myChanner=new ArrayList<>();
        List<AllClassifyModel.DataBean> reChanner=new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType()==3){
                myChanner.add(new AllClassifyModel.DataBean(0,data.get(i).getData().getOccupationId(),data.get(i).getData().getTypeName()));
            }else if (data.get(i).getItemType()==4){

                reChanner.add(new AllClassifyModel.DataBean(0,data.get(i).getData().getOccupationId(),data.get(i).getData().getTypeName()));
            }
        }
        AllClassifyModel mymodel=new AllClassifyModel(0,myChanner);
        AllClassifyModel remodel=new AllClassifyModel(reChanner.size()==0?0:1,reChanner);

        onItemClickListener.sumbit(mymodel,remodel);
    }

    /**
     * Index of the first other-channel item, or -1 if there is none.
     */
    private int getOtherFirstPosition() {
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (4 == mData.get(i).getItemType()) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Index of the last own-channel item, found by scanning backward, or -1 if there is none.
     */
    private int getMyLastPosition() {
        int position = -1;
        for (int i =mData.size()-1; i>-1 ; i--) {
            if (3 == mData.get(i).getItemType()) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Updates only the rows currently attached to the RecyclerView; rows bound later take their
     * icon state from convert. A missing tag counts as false, so those icons stay hidden.
     */
    private void startEditMode(boolean isflag) {
        isEdit = isflag;
        int childCount = recycle.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView img = (ImageView) recycle.getChildAt(i).findViewById(R.id.ivDelete);
            if (img != null) {
                boolean isVis = img.getTag() == null ? false : (boolean) img.getTag();
                img.setVisibility(isVis && isflag ? View.VISIBLE : View.GONE);
            }
        }

    }
    /**
     * onClick receives the channel's index among own channels. sumbit receives the own and other
     * sections built when edit mode ends.
     */
    public interface OnItemClickListener{
        void onClick(int position, View v);
        void sumbit(AllClassifyModel mymodel,AllClassifyModel remodel);
    }
}
