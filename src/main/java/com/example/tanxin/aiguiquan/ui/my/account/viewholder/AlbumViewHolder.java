/*
 * Binds one album entry to a list row. The photo URL is resolved with TextUtils.getImgUrl and
 * loaded by Glide as a center-cropped bitmap, with the same loading image used as placeholder and
 * on error. Once the bitmap is decoded, it and the formatted upload time go to
 * ImageUtil.drawTextToRightBottom, and that result is shown in place of the plain photo.
 */
package com.example.tanxin.aiguiquan.ui.my.account.viewholder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.model.AlbumModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ImageUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AlbumViewHolder extends BaseViewHolder<AlbumModel.DataBean.AlbumInfoBean> {

    ImageView img;

    public AlbumViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_album);
        img = (ImageView) $(R.id.img);

    }

    @Override
    public void setData(AlbumModel.DataBean.AlbumInfoBean data) {
        super.setData(data);
        String url = TextUtils.getImgUrl(data.getShowPhoto());
        // Computed before the load starts so the anonymous target below can capture it; each bind
        // computes it again, so a recycled row stamps its current item's time.
        String time = DateUtils.formatDate(data.getUploadTime());
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.ic_loading_rect)
                .error(R.mipmap.ic_loading_rect)
                .centerCrop()
                .into(new BitmapImageViewTarget(img) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        // The parent shows the unstamped bitmap first, and setImageBitmap below
                        // then replaces it with the copy that carries the time text.
                        super.setResource(resource);
                        Bitmap bm2 = ImageUtil.drawTextToRightBottom(getContext(), resource, time, 8, Color.parseColor("#333333"), 3, 3);
                        img.setImageBitmap(bm2);
                    }
                });
    }
}
