/*
 * Stand-in for com.tanxin.imagebrowerloder.PhotoActivity (the author's image-browser library,
 * which no registry serves): a plain full-screen viewer. startActivity(context, photos, position)
 * opens it on photos.get(position); 上一张 / 下一张 (libs2_photo_prev / libs2_photo_next) step
 * through the list, libs2_photo_index shows "2/5" and libs2_photo_url the image's address;
 * tapping the image (libs2_photo_image, loaded with Glide) closes the viewer.
 */
package com.tanxin.imagebrowerloder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tanxin.aiguiquan.R;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;

import java.util.ArrayList;

public class PhotoActivity extends Activity {
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_POSITION = "position";

    private ArrayList<PhotoInfo> photos;
    private int position;
    private ImageView image;
    private TextView index;
    private TextView url;

    public static void startActivity(Context context, ArrayList<PhotoInfo> photos, int position) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, photos);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.libs2_photo_viewer);
        photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(EXTRA_POSITION, position);
        }
        image = findViewById(R.id.libs2_photo_image);
        index = findViewById(R.id.libs2_photo_index);
        url = findViewById(R.id.libs2_photo_url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.libs2_photo_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAt(position - 1);
            }
        });
        findViewById(R.id.libs2_photo_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAt(position + 1);
            }
        });
        showAt(position);
    }

    private void showAt(int at) {
        if (photos.isEmpty()) {
            index.setText("0/0");
            return;
        }
        position = Math.max(0, Math.min(photos.size() - 1, at));
        String address = photos.get(position).getUrl();
        index.setText((position + 1) + "/" + photos.size());
        url.setText(address);
        Glide.with(this).load(address).into(image);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_POSITION, position);
    }
}
