/*
 * Renders a chat row that shows one picture taken from the message's "headPhoto" attribute, using
 * direction only to choose the received or sent layout. The attribute is turned into a URL by
 * TextUtils.getImgUrl and loaded by Glide.
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowSendMoka extends EaseChatRow {

    public EaseChatRowSendMoka(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
    /**
     * Holds the "resume_id" read during the latest setup.
     */
    String id;

    private ImageView img_detail;
    @Override
    protected void onInflateView() {
        if (DemoHelper.getInstance().isMokaTxtMessage(message)) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_row_received_sendmoka_call :R.layout.ease_row_sent_sendmoka, this);
        }
    }

    @Override
    protected void onFindViewById() {
        img_detail = (ImageView)findViewById(R.id.img_detail);

    }

    @Override
    protected void onUpdateView() {

    }
    @Override
    protected void onSetUpView() {
        final EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Because the default is true, the image loads unless "241" is present and false; in that
        // case img_detail keeps what the layout gives it.
        boolean allow = message.getBooleanAttribute("241", true);
        if (allow) {
            String type = message.getStringAttribute("custom_message_type", null);
            id = message.getStringAttribute("resume_id", null);
            String headPhoto=message.getStringAttribute("headPhoto",null);
            headPhoto= TextUtils.getImgUrl(headPhoto);
            // Glide loads asynchronously into img_detail with all variants cached on disk and a
            // center crop, so the picture fills the view and may be trimmed at its edges.
            Glide.with(getContext()).load(headPhoto).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(img_detail);

        }
    }

    @Override
    protected void onBubbleClick() {

    }
}
