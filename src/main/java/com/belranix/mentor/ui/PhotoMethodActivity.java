/*
 * Presents a popup offering a camera shot or a gallery pick, then forwards the chosen image paths,
 * with the ClassInfo it was started with, to UploadPhotosActivity and closes. The camera branch
 * first creates an empty target file and keeps it in Path and file, which onActivityResult reads
 * back to see whether a photo was written. The gallery branch lets the picker return up to nine
 * images. A picker result without data, or a camera file left empty, closes the popup without
 * opening the upload screen.
 */
package com.belranix.mentor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.ui.photopicker.PhotoPickerIntent;
import com.belranix.mentor.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 选择拍照或者相册上传方式
 */

public class PhotoMethodActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.pop_layout)
    RelativeLayout pop_layout;
    @Bind(R.id.btn_take_photo)
    LinearLayout btn_take_photo;
    @Bind(R.id.btn_pick_photo)
    LinearLayout btn_pick_photo;
    //返回的图片集
    private ArrayList<String> photos = null;
    private String mPhotoPath;
    private File mPhotoFile;
    /**
     * Full path of the camera's target file; set only by the camera branch, so it is null after a
     * gallery pick and forwarded as the "path" extra either way.
     */
    private String Path;
    private File file;
    private ClassInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        ButterKnife.bind(this);
        photos = new ArrayList<>();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to MobclickAgent so its session time is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        info = getIntent().getParcelableExtra("ClassInfo");
        //事件监听
        pop_layout.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_layout://点击窗口外部退出
                finish();
                break;
            case R.id.btn_take_photo://选择相机
                try {
                    // Photos go to a fixed folder under external storage, created on first use;
                    // the empty file is made before the camera starts so its length later shows
                    // whether a photo was saved.
                    mPhotoPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/CuckooBaby";
                    mPhotoFile = new File(mPhotoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!mPhotoFile.exists()) {
                    mPhotoFile.mkdirs();
                }
                Path = mPhotoPath + "/" + Utils.getPhotoFileName();
                file = new File(Path);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("AAA", file.getAbsolutePath());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                // Request code TAKE_PHOTOS marks a camera result in onActivityResult.
                startActivityForResult(intent, Config.TAKE_PHOTOS);
                break;
            case R.id.btn_pick_photo://选择相册
                //选择相册，回调到onActivityResult
                selectPhoto(9, Config.SELECT_PICTURE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each branch infers success from the returned data or the file
        // size.
        photos.clear();
        switch (requestCode) {
            case Config.SELECT_PICTURE:
                if (data != null) {
                    ArrayList<String> photosFromSys = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photos.addAll(photosFromSys);
                } else {
                    finish();
                    return;
                }
                break;
            case Config.TAKE_PHOTOS:
                if (Path != null) {
                    // A cancelled capture leaves the file empty, so a zero length deletes it and
                    // closes without opening the upload screen.
                    if (file.length() > 0) {
                        photos.add(Path);
                    }else{
                        file.delete();
                        finish();
                        return;
                    }
                }
                break;
        }
        // Also reached for any other request code, and when Path is null, in which case an empty
        // list is forwarded.
        Intent mIntent = new Intent(PhotoMethodActivity.this, UploadPhotosActivity.class);
        mIntent.putStringArrayListExtra("photos", photos);
        mIntent.putExtra("path", Path);
        mIntent.putExtra("ClassInfo", info);
        startActivity(mIntent);
        finish();
    }
    /**
     * The picker's result returns to onActivityResult under the given request code.
     */
    protected void selectPhoto(int photoCount,int code) {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        //可选择图片数量
        intent.setPhotoCount(photoCount);
        //是否显示调用相机拍照
        intent.setShowCamera(true);
        startActivityForResult(intent, code);
    }
}
