/*
 * Lets the user pick photos for a class, choose children to remind and add a description, then
 * uploads each photo and saves them together as one class photo record. onCreate and each picker
 * result start one background decode per path, and each decode adds its bytes to photoParams.
 * Tapping upload runs picThread's work, which waits until every path has a decoded entry and then
 * sends one multipart request per entry. Each successful upload adds its returned record id to
 * photoids, and the last one triggers SaveClassPhoto, whose success opens MainClassActivity.
 * photoParams is shared by the decode threads and picThread and is guarded by its own monitor.
 */
package com.belranix.mentor.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.adapter.UpLoadAdapter;
import com.belranix.mentor.model.ClassChildsData;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RemindPeople;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.ReturnMessage;
import com.belranix.mentor.model.SchoolData;
import com.belranix.mentor.model.TimeRecord;
import com.belranix.mentor.ui.photopicker.PhotoPickerIntent;
import com.belranix.mentor.util.BitmapUtils;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.MultipartEntity;
import com.belranix.mentor.util.MultipartStringRequest;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UploadPhotosActivity extends Activity implements View.OnClickListener {


    @Bind(R.id.iv_return)
    TextView iv_return;

    @Bind(R.id.remind)
    ImageView remind;

    @Bind(R.id.description)
    ImageView description;

    @Bind(R.id.et_description)
    EditText et_description;

    @Bind(R.id.upload)
    ImageView upload;

    @Bind(R.id.reminder)
    TextView reminder;

    @Bind(R.id.upload_photos)
    GridView upload_photos;

    @Bind(R.id.add_photo)
    TextView add_photo;

    private TimeRecord timeRecord;
    ClassInfo classInfo;
    /**
     * Paths of the chosen photos, from the launching intent plus each picker result; both
     * picThread and the upload listener compare their counts against its size.
     */
    ArrayList<String> photos;
    ArrayList<Bitmap> bitmaps;
    private ArrayList<RemindPeople> remindPeoples;
    private List<Integer> userids;
    /**
     * Filled by upload responses in arrival order; SaveClassPhoto fires only when its size equals
     * photos.size(), so one failed upload means the record is not saved: the dialog closes and the
     * next tap on upload starts over with an empty list.
     */
    private List<Long> photoids = new ArrayList<Long>();
    /**
     * Ids of the children to remind; replaced by each RemindObjectActivity result, sent back to
     * that activity when it reopens, and saved with the record.
     */
    private List<Integer> childids = new ArrayList<Integer>();

    private MsgData<ReturnMessage> msgData;
    private ProgressDialog dialog;
    /**
     * Upload-ready bytes, one entry per decoded path; it only grows, so a second tap on upload
     * sends every entry again.
     */
    private List<RequestParam> photoParams;
    /**
     * Shows the photo paths in the grid and is handed photos again after every activity result.
     */
    UpLoadAdapter upLoadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photos);
        // Must run before the listeners are set, since the bound fields are null until then.
        ButterKnife.bind(this);
        iv_return.setOnClickListener(this);
        remind.setOnClickListener(this);
        description.setOnClickListener(this);
        upload.setOnClickListener(this);
        add_photo.setOnClickListener(this);
        bitmaps = new ArrayList<Bitmap>();
        photoParams = new ArrayList<RequestParam>();
        // classInfo supplies the default reminder text and the class id that SaveClassPhoto sends.
        classInfo = getIntent().getParcelableExtra("ClassInfo");
        photos = getIntent().getStringArrayListExtra("photos");
        if (timeRecord != null) {
            photos = new ArrayList<String>();
            photos.add(timeRecord.data);
        }

        // Each path starts its own background decode; photoParams fills in whatever order those
        // threads finish, not in the order of photos.
        if (photos != null) {
            for (String path : photos) {
                createBitmap(path);
            }
        }

        upLoadAdapter = new UpLoadAdapter(UploadPhotosActivity.this);
        upLoadAdapter.addList(photos);
        upload_photos.setAdapter(upLoadAdapter);
        // Until children are chosen the reminder shows the class's username; request code 20 in
        // onActivityResult replaces it.
        reminder.setText(classInfo.username);
    }


    /**
     * Reports the page to the Umeng analytics agent; paired with onPause so each visible period is
     * counted.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    // Uploads every prepared image one by one
    Thread picThread = new Thread() {
        @Override
        public void run() {
            super.run();
            // Waits until every selected photo's createBitmap thread has added its entry, then
            // uploads a copy, so no photo is skipped and the list is not read while it grows.
            List<RequestParam> decoded;
            synchronized (photoParams) {
                // photos.size() is read again on each wake-up. Example: with 3 photos and 2
                // decodes done, the loop waits; the third decode's notifyAll wakes it, the size is
                // 3, and the copy is taken.
                while (photoParams.size() < photos.size()) {
                    try {
                        photoParams.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the run with no upload sent.
                        return;
                    }
                }
                decoded = new ArrayList<RequestParam>(photoParams);
            }
            for (RequestParam param : decoded) {
                // Each call only queues a request, so responses come back through the listeners in
                // whatever order the server answers.
                upload(param.filedata, param.filetype);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.remind:
                Intent remindObject = new Intent(this, RemindObjectActivity.class);
                if (userids != null && !userids.isEmpty()) {
                    remindObject.putIntegerArrayListExtra("userids", (ArrayList<Integer>) userids);
                }
                remindObject.putIntegerArrayListExtra("childids", (ArrayList<Integer>) childids);
                remindObject.putExtra("classInfo", classInfo);
                // Request code 20 routes the chosen children back through onActivityResult.
                startActivityForResult(remindObject, 20);
                break;
            case R.id.description:
                // Shows the description field; its text is read only when SaveClassPhoto runs.
                et_description.setVisibility(View.VISIBLE);
                break;
            case R.id.upload:
                if (photos != null && photos.size() > 0) {
                    // A Thread starts only once, so each tap (e.g. after a failed upload) runs
                    // picThread's work on a new one and counts the uploads afresh.
                    photoids.clear();
                    new Thread(picThread).start();
                    // The dialog is kept in a field so the response listeners can close it on
                    // success, on a server error or on a network error.
                    dialog = Utils.getProgressDialog(UploadPhotosActivity.this, "图片正在上传，请稍后！");
                    break;
                } else ToastUtils.showToast(this, "请选择图片");
            case R.id.add_photo:
                PhotoPickerIntent intent = new PhotoPickerIntent(UploadPhotosActivity.this);
                // Each pick allows up to 9 photos and offers the camera; the paths come back under
                // SELECTED_PHOTOS.
                intent.setPhotoCount(9);
                intent.setShowCamera(true);
                startActivityForResult(intent, Config.SELECT_PICTURE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                if (data != null) {
                    // The returned ids replace the previous selection rather than adding to it.
                    childids = data.getIntegerArrayListExtra("childids");

                    ArrayList<ClassChildsData> childs = data.getParcelableArrayListExtra("childs");

                    // Builds the reminder text as @name per child; for example, children A and B
                    // give @A@B.
                    StringBuilder builder = new StringBuilder();
                    for (ClassChildsData classChildsData : childs) {
                        builder.append("@").append(classChildsData.name);
                    }
                    reminder.setText(builder);
                }
                break;
            case Config.SELECT_PICTURE:
                if (data != null) {
                    ArrayList<String> strings = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (strings != null && !strings.isEmpty()) {
                        // New paths are appended and each gets its own decode, so the count
                        // picThread waits for grows with photos.
                        photos.addAll(strings);
                        for (String path : strings) {
                            createBitmap(path);
                        }
                    }
                }
                break;

            case 23:
                if (data != null) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap != null)
                        bitmaps.add(bitmap);
                }
                break;
        }
        // Runs for every request code, including cancelled results, so the grid is handed photos
        // again after each result.
        upLoadAdapter.addList(photos);
        upload_photos.setAdapter(upLoadAdapter);
    }

    private void createBitmap(final String photo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token and other base fields come from JsonUtil.params, but upload later
                // reads only filedata and filetype from this object.
                RequestParam params = JsonUtil.params(UploadPhotosActivity.this);

                // The 720 and 1080 bounds are passed to BitmapUtils before the image is turned
                // into bytes; the whole decode runs off the main thread.
                Bitmap photoBitmap = BitmapUtils.getBitmapFromFile(photo, 720, 1080);
                params.filedata = BitmapUtils.Bitmap2Bytes(photoBitmap);
                params.filetype = "2";
                // Several decode threads add at once, and picThread waits on this list.
                synchronized (photoParams) {
                    photoParams.add(params);
                    photoParams.notifyAll();
                }
            }
        }).start();
    }

    private void upload(byte[] bytes, String type) {

        // A fresh params object is built here only to get the current token for the token part.
        RequestParam params = JsonUtil.params(UploadPhotosActivity.this);
        MultipartStringRequest request = new MultipartStringRequest(Request.Method.POST, Config.upload,
                createUploadReqSuccessListener(), createReqErrorListener());
        MultipartEntity multipartEntity = request.getMultiPartEntity();

        multipartEntity.addStringPart("token", params.token);
        multipartEntity.addStringPart("filetype", type);
        multipartEntity.addBinaryPart("filedata", bytes);
        // A 7500 ms timeout with 0 retries gives each photo one attempt; a timeout goes to the
        // error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createUploadReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsed with ReturnMessage as the data type so that recordid can be read.
                msgData = MsgData.fromJson(response, ReturnMessage.class);
                if (msgData.isDataOk()) {
                    photoids.add(msgData.data.recordid);
                    // Example: with 3 photos, the first two successes only add ids, and the third
                    // makes the size 3 and starts the save.
                    if (photoids.size() == photos.size())
                        SaveClassPhoto();
                } else {
                    // isDataOk has shown the server's message; the record cannot be saved now.
                    dialog.cancel();
                }
            }
        };
    }

    /**
     * Sends the class id, the uploaded record ids, the chosen child ids and, when not blank, the
     * trimmed description as one JSON body; it runs only once photoids holds one id per photo.
     */
    private void SaveClassPhoto() {
        RequestParam params = JsonUtil.params(UploadPhotosActivity.this);
        params.classId = classInfo.classId;
        params.photoids = photoids;
        params.childids = childids;
        String photodesc = et_description.getText().toString().trim();
        // A blank or whitespace-only description leaves photodesc as JsonUtil.params set it.
        if (!photodesc.equals("")) {
            params.photodesc = photodesc;
        }
        JsonStringRequest volleyRequest = new JsonStringRequest(Request.Method.POST, Config.SaveClassPhoto,
                JsonUtil.bodyData(params), createSaveClassPhotoReqSuccessListener(), createReqErrorListener());
        // Uses the same single-attempt 7500 ms policy as each upload and shares
        // createReqErrorListener.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QuackVolley.getRequestQueue().add(volleyRequest);
    }

    private Response.Listener<String> createSaveClassPhotoReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsed without a data type; only code and message are read here.
                MsgData<SchoolData> msgData = MsgData.fromJson(response);
                // Only code 0 leaves; any other code closes the dialog and shows the server's
                // message, so the user can try again.
                switch (msgData.code) {
                    case 0:
                        dialog.cancel();
                        // The class screen opens with the same ClassInfo, and finish removes this
                        // screen from the back stack.
                        Intent intent = new Intent(UploadPhotosActivity.this, MainClassActivity.class);
                        intent.putExtra("ClassInfo", classInfo);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        dialog.cancel();
                        ToastUtils.showToast(UploadPhotosActivity.this, msgData.message);
                        break;
                }
            }
        };
    }

    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed or timed-out upload or save closes the dialog and tells the user.
                dialog.cancel();
                ToastUtils.showError("检查网络！");
            }
        };
    }
}
