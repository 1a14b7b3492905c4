/*
 * Part of the stand-in for PictureSelector 2.x (see PictureSelector): what
 * externalPicturePreview(position, medias) opens, a plain full-screen viewer of the images
 * (layout libs2_photo_viewer: 上一张 / 下一张 step, libs2_photo_index shows "2/5", tapping the
 * image closes it). Images load with Glide.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tanxin.aiguiquan.R;

import java.util.ArrayList;

/**
 * Steps between the images only with the previous and next buttons, clamped at the first and last,
 * while PictureSelector's own preview pages through them by swiping.
 */
public class PictureExternalPreviewActivity extends Activity {
    public static final String EXTRA_PATHS = "previewPaths";
    public static final String EXTRA_POSITION = "position";

    private ArrayList<String> paths;
    private int position;
    private ImageView image;
    private TextView index;
    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.libs2_photo_viewer);
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        image = findViewById(R.id.libs2_photo_image);
        index = findViewById(R.id.libs2_photo_index);
        name = findViewById(R.id.libs2_photo_url);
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
        if (paths.isEmpty()) {
            index.setText("0/0");
            return;
        }
        position = Math.max(0, Math.min(paths.size() - 1, at));
        index.setText((position + 1) + "/" + paths.size());
        name.setText(paths.get(position));
        Glide.with(this).load(paths.get(position)).into(image);
    }
}
