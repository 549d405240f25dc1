/*
 * onCreate walks the two public picture folders recursively into photos, sorts them by
 * modification time and binds them to the grid. PhotoGridAdapter maps grid positions onto photos,
 * shifted by one when the camera cell is shown. onItemClick either starts the camera or toggles a
 * path in selected, then redraws the grid and the done label. Both the done button and a
 * successful camera shot end through finishWithSelected, so every returned list comes from
 * selected.
 */
package com.belranix.mentor.ui.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belranix.mentor.R;
import com.belranix.mentor.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the image files under the device's picture folders, newest first, and lets the user tick
 * up to MAX_COUNT of them or take one with the camera. "完成" returns the paths as the string list
 * "SELECTED_PHOTOS"; leaving with back returns no data.
 */
public class PhotoPickerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public final static String EXTRA_MAX_COUNT = "MAX_COUNT";
    public final static String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public final static String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private static final int REQUEST_TAKE_PHOTO = 1;

    private int maxCount;
    private boolean showCamera;
    private List<String> photos = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private String cameraPath;

    private TextView done;
    private PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // Without these extras, up to 9 photos may be ticked and the camera cell stays hidden.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);

        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // Newest first: a file modified at 2000 against one at 1000 compares as -1, so it sorts
        // ahead. A file that no longer exists reports 0 and sorts last.
        Collections.sort(photos, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long ta = new File(a).lastModified();
                long tb = new File(b).lastModified();
                // Compares instead of subtracting, since the difference of two long timestamps
                // cast to int could flip sign.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });

        done = (TextView) findViewById(R.id.picker_done);
        done.setOnClickListener(this);
        findViewById(R.id.picker_back).setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.picker_grid);
        adapter = new PhotoGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // Sets the first label, for example "完成(0/9)" with the default limit.
        updateDone();
    }

    /**
     * Adds the image files of dir and its sub folders, skipping hidden ones such as .thumbnails.
     */
    private void findPhotos(File dir) {
        // listFiles returns null for a folder that is missing or unreadable, so such a folder adds
        // nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that names such as "IMG.JPG" pass the extension checks below.
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findPhotos(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                photos.add(file.getAbsolutePath());
            }
        }
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void finishWithSelected() {
        Intent data = new Intent();
        // An empty selection is still returned as RESULT_OK with an empty list.
        data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_back:
                finish();
                break;
            case R.id.picker_done:
                finishWithSelected();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The camera cell must be handled before getItem, which returns null for it.
        if (showCamera && position == 0) {
            // A shot is added to selected on return, so the camera is blocked once the limit is
            // reached.
            if (selected.size() >= maxCount) {
                ToastUtils.showToast(this, "最多只能选择" + maxCount + "张");
                return;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            // Kept so onActivityResult knows which file the camera wrote.
            cameraPath = file.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            return;
        }
        String path = adapter.getItem(position);
        // Unticking is always allowed, even when the limit has been reached.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            ToastUtils.showToast(this, "最多只能选择" + maxCount + "张");
            return;
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    /**
     * A photo taken with the camera joins the ticked ones and the picker returns at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot leaves selected unchanged and the picker open.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && cameraPath != null) {
            selected.add(cameraPath);
            finishWithSelected();
        }
    }

    /**
     * The camera cell, when shown, comes first; the photos follow.
     */
    private class PhotoGridAdapter extends BaseAdapter {

        /**
         * One leading cell when the camera is shown, none otherwise.
         */
        private int offset() {
            return showCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return photos.size() + offset();
        }

        @Override
        public String getItem(int position) {
            // With the camera shown, position 3 gives photos.get(2) and position 0 gives null.
            return position < offset() ? null : photos.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.item_photo_picker, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.picker_image);
            TextView tick = (TextView) convertView.findViewById(R.id.picker_tick);
            TextView camera = (TextView) convertView.findViewById(R.id.picker_camera);
            String path = getItem(position);
            if (path == null) {
                // Cancels any load still pending on a reused cell so a late photo cannot land on
                // the camera cell.
                Glide.clear(image);
                image.setImageDrawable(null);
                camera.setVisibility(View.VISIBLE);
                tick.setVisibility(View.GONE);
            } else {
                camera.setVisibility(View.GONE);
                tick.setVisibility(View.VISIBLE);
                boolean picked = selected.contains(path);
                // A ticked cell gets an opaque colour, an unticked one a translucent dark overlay.
                tick.setBackgroundColor(picked ? 0xff2e9e4f : 0x66000000);
                Glide.with(PhotoPickerActivity.this).load(path).centerCrop().into(image);
            }
            return convertView;
        }
    }
}
