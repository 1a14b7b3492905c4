/*
 * Part of the stand-in for PictureSelector 2.x (see PictureSelector), and the device's gallery for
 * every picker stand-in (also com.xiaopo.flying.poiphoto.PhotoPicker): a small activity that waits
 * for the person's choice.
 *
 * It lists the image files of galleryDir(context) (rows with id libs2_pick_item, text = file name;
 * tapping one chooses or unchooses it), plus the images passed as already chosen; a path can also
 * be typed into libs2_pick_path. 确定 (libs2_pick_ok) finishes with RESULT_OK and
 * resultIntent(chosen paths); 取消 (libs2_pick_cancel) or back finishes with RESULT_CANCELED.
 * libs2_pick_count shows "已选 n/max" and the names chosen.
 *
 * How a test (or the start shell's pick command) answers, as the person would, with image files
 * it made: either put the files into galleryDir(context) before the picker opens and tap their
 * names, then 确定; or answer the waiting picker directly with
 * PictureSelectorActivity.answer(pickerActivity, paths) (RESULT_OK + an Intent whose
 * EXTRA_PATHS ("paths") is the ArrayList<String> of file paths); or, with Robolectric's
 * ShadowActivity, receiveResult(startedIntent, Activity.RESULT_OK, resultIntent(paths)).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tanxin.aiguiquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {
    /** Result: ArrayList<String> of the chosen files' paths. */
    public static final String EXTRA_PATHS = "paths";
    /** Start: how many images can be chosen (int, default 9). */
    public static final String EXTRA_MAX = "maxSelectNum";
    /** Start: how many images must be chosen (int, default 1). */
    public static final String EXTRA_MIN = "minSelectNum";
    /** Start: ArrayList<String> of paths already chosen. */
    public static final String EXTRA_SELECTED = "selected";

    private static final List<String> IMAGE_ENDINGS =
            Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp");

    private final ArrayList<String> chosen = new ArrayList<>();
    private final ArrayList<String> shown = new ArrayList<>();
    private int max;
    private int min;
    private LinearLayout list;
    private TextView count;
    private EditText pathField;

    /** The folder the stand-in gallery shows: put image files here for the person to pick. */
    public static File galleryDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }

    /** The result Intent of a pick of these files. */
    public static Intent resultIntent(List<String> paths) {
        return new Intent().putStringArrayListExtra(EXTRA_PATHS, new ArrayList<>(paths));
    }

    /** Answers a waiting picker with these files, as the person choosing them and tapping 确定. */
    public static void answer(Activity picker, List<String> paths) {
        picker.setResult(RESULT_OK, resultIntent(paths));
        picker.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.libs2_pick);
        Intent intent = getIntent();
        max = Math.max(1, intent.getIntExtra(EXTRA_MAX, 9));
        min = Math.max(1, intent.getIntExtra(EXTRA_MIN, 1));
        ((TextView) findViewById(R.id.libs2_pick_title)).setText(R.string.libs2_pick_title);
        list = findViewById(R.id.libs2_pick_list);
        count = findViewById(R.id.libs2_pick_count);
        pathField = findViewById(R.id.libs2_pick_path);
        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
        if (selected != null) {
            for (String path : selected) {
                if (path != null && !chosen.contains(path) && chosen.size() < max) {
                    chosen.add(path);
                }
            }
        }
        if (savedInstanceState != null && savedInstanceState.getStringArrayList(EXTRA_PATHS) != null) {
            chosen.clear();
            chosen.addAll(savedInstanceState.getStringArrayList(EXTRA_PATHS));
        }
        shown.addAll(chosen);
        for (String path : galleryFiles(this)) {
            if (!shown.contains(path)) {
                shown.add(path);
            }
        }
        findViewById(R.id.libs2_pick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.libs2_pick_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        render();
    }

    private static List<String> galleryFiles(Context context) {
        List<String> paths = new ArrayList<>();
        File[] files = galleryDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName().toLowerCase(Locale.ROOT);
                for (String ending : IMAGE_ENDINGS) {
                    if (f.isFile() && name.endsWith(ending)) {
                        paths.add(f.getAbsolutePath());
                        break;
                    }
                }
            }
        }
        Collections.sort(paths);
        return paths;
    }

    private void render() {
        list.removeAllViews();
        if (shown.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.libs2_pick_empty);
            empty.setPadding(24, 24, 24, 24);
            list.addView(empty);
        }
        for (final String path : shown) {
            TextView row = new TextView(this);
            row.setId(R.id.libs2_pick_item);
            row.setTag(path);
            row.setText(new File(path).getName());
            row.setTextSize(16);
            row.setPadding(24, 20, 24, 20);
            boolean on = chosen.contains(path);
            row.setSelected(on);
            row.setBackgroundColor(on ? getResources().getColor(R.color.libs2_pick_checked) : 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
            list.addView(row);
        }
        StringBuilder names = new StringBuilder("已选 " + chosen.size() + "/" + max);
        for (String path : chosen) {
            names.append(chosen.indexOf(path) == 0 ? ": " : ", ").append(new File(path).getName());
        }
        count.setText(names.toString());
    }

    private void toggle(String path) {
        if (chosen.remove(path)) {
            render();
            return;
        }
        if (max == 1) {
            chosen.clear();
        } else if (chosen.size() >= max) {
            Toast.makeText(this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        chosen.add(path);
        render();
    }

    private void submit() {
        String typed = pathField.getText().toString().trim();
        if (!typed.isEmpty()) {
            for (String part : typed.split("[,;\\n]")) {
                String path = part.trim();
                if (path.isEmpty()) {
                    continue;
                }
                if (!new File(path).isFile()) {
                    Toast.makeText(this, "文件不存在: " + path, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!shown.contains(path)) {
                    shown.add(path);
                }
                if (!chosen.contains(path)) {
                    toggle(path);
                }
            }
            pathField.setText("");
            render();
        }
        if (chosen.size() < min) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        answer(this, chosen);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_PATHS, chosen);
    }
}
