package com.belranix.mentor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.belranix.mentor.adapter.PhotoAdapter;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.ReturnMessage;
import com.belranix.mentor.model.SchoolData;
import com.belranix.mentor.ui.photopicker.PhotoPickerIntent;
import com.belranix.mentor.util.BitmapUtils;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.MultipartEntity;
import com.belranix.mentor.util.MultipartStringRequest;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for writing a class notice: text, up to three photos or one recording, uploaded one by
 * one before the notice itself is posted.
 */
public class WriteNoticeActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    @Bind(R.id.barImage)
    ImageView barImage;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.context)
    EditText context;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.bar_title)
    TextView bar_title;

    @Bind(R.id.picture)
    TextView picture;
    @Bind(R.id.sound_recording)
    TextView sound_recording;
    @Bind(R.id.audio_time)
    TextView audio_time;


    private PhotoAdapter adapter;

    private MsgData<ReturnMessage> msgData;
    /**
     * Set while a publish is under way, so further taps on the publish icon do nothing; a failed
     * upload or post clears it so the user can publish again.
     */
    private boolean flag;
    private ClassInfo info;
    /**
     * photoParams holds the encoded photos from the picker; uploadParams is what the upload thread
     * sends, the photos copied in on publish plus any recording.
     */
    private List<RequestParam> photoParams, uploadParams;
    /**
     * Filled by upload responses in arrival order; the notice is posted once its size matches
     * uploadParams.
     */
    private List<Long> photoids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_notice);
        ButterKnife.bind(this);
        // Must carry a "ClassInfo" extra; AddNotices reads its classId without a null check.
        info = getIntent().getParcelableExtra("ClassInfo");
        photoParams = new ArrayList<>();
        uploadParams = new ArrayList<>();
        initData();

    }


    private void initData() {
        // The publish icon starts inactive; onTextChanged switches it on once any text is typed.
        flag = false;
        context.addTextChangedListener(this);

        picture.setOnClickListener(this);
        go_back.setOnClickListener(this);
        barImage.setVisibility(View.VISIBLE);
        go_back.setVisibility(View.VISIBLE);
        barImage.setImageResource(R.drawable.navicon_publish_inactive);
        barImage.setOnClickListener(this);
        bar_title.setText("写通知");
        sound_recording.setOnClickListener(this);
        // Four photo thumbnails per row.
        final GridLayoutManager girdLayoutManager = new GridLayoutManager(this, 4); //列数为4
        recyclerView.setLayoutManager(girdLayoutManager);
        adapter = new PhotoAdapter(this);
        recyclerView.setAdapter(adapter);


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the icon and enabled state follow the text; onClick still rechecks the trimmed
        // text, so whitespace alone never publishes.
        if (s.length() > 0) {
            barImage.setImageResource(R.drawable.navicon_publish);
            barImage.setEnabled(true);
        } else {
            barImage.setImageResource(R.drawable.navicon_publish_inactive);
            barImage.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.barImage:
                String s = context.getText().toString().trim();
                // Publishes only with non-blank text and while no publish is under way; the inner
                // isEmpty check always passes here.
                if (flag == false && s.equals("")==false) {
                    flag = true;
                    if (!s.isEmpty()) {
                        // Photos are appended after any recording already in uploadParams, so both
                        // kinds go in one batch; those appended by an earlier failed publish are
                        // taken out first, and its ids dropped.
                        photoids.clear();
                        uploadParams.removeAll(photoParams);
                        uploadParams.addAll(photoParams);
                        if (!uploadParams.isEmpty()) {
                            // A Thread can be started only once, so each publish runs t's work on
                            // a new one.
                            new Thread(t).start();
                        } else
                            AddNotices();
                    }
                }
                break;
            case R.id.picture:

                final PhotoPickerIntent intent1 = new PhotoPickerIntent(this);
                // The picker allows at most three photos; request code SELECT_PICTURE is matched in
                // onActivityResult.
                intent1.setPhotoCount(3);
                intent1.setShowCamera(true);
                startActivityForResult(intent1, Config.SELECT_PICTURE);
                break;
            case R.id.sound_recording:
                // The recorder opens only when Utils.initPermission returns true; AUDIO_FREQUENCY is
                // matched in onActivityResult.
                if (Utils.initPermission(this)) {
                    Intent intent = new Intent(this, AddRecordingActivity.class);
                    startActivityForResult(intent, Config.AUDIO_FREQUENCY);
                }
                break;
        }
    }

    /**
     * Runs off the main thread only to queue requests; Volley does the network work and calls back
     * on its own terms.
     */
    Thread t = new Thread() {
        @Override
        public void run() {
            super.run();
            for (RequestParam params : uploadParams
                    ) {
                upload(params.filedata, params.filetype);
            }

        }
    };


    /**
     * Sends one file as multipart fields token, filetype and filedata; the type string is "2" for
     * photos and "3" for audio.
     */
    private void upload(byte[] bytes, String fileType) {

        RequestParam params = JsonUtil.params(this);
        MultipartStringRequest request = new MultipartStringRequest(Request.Method.POST, Config.upload,
                createUploadReqSuccessListener(), createReqErrorListener());
        MultipartEntity entity = request.getMultiPartEntity();

        entity.addStringPart("token", params.token);
        entity.addStringPart("filetype", fileType);

        entity.addBinaryPart("filedata", bytes);
        // 7.5 s timeout and zero retries, so a slow upload fails rather than posting the file
        // twice.
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createUploadReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                msgData = MsgData.fromJson(response, ReturnMessage.class);

                // A failed upload adds no id, so the count never reaches uploadParams.size() and the
                // notice is not posted; the publish icon works again.
                if (msgData.isDataOk()) {
                    photoids.add(msgData.data.recordid);
                    // Example: two photos and one recording give size 3; the third successful
                    // reply posts the notice.
                    if (photoids.size() == uploadParams.size()) {
                        AddNotices();
                    }
                } else {
                    flag = false;
                }

            }
        };
    }


    public void AddNotices() {
        RequestParam params = JsonUtil.params(WriteNoticeActivity.this);
        // photoids is left unset when there are no attachments.
        if (!photoids.isEmpty())
            params.photoids = photoids;
        params.classId = info.classId;
        params.words = context.getText().toString().trim();
        Log.i("AAA", "words" + params.words + "classId" + params.classId);

        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.AddNotices,
                JsonUtil.bodyData(params), createReqSuccessListener(), createReqErrorListener());
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("AAA", response);
                MsgData<SchoolData> data = MsgData.fromJson(response);
                // Only code 0 opens the class screen with a "notice" marker and closes this one;
                // other codes keep the user here, told why, and free to publish again.
                if (data.code == 0) {
                    Intent intent = new Intent(WriteNoticeActivity.this, MainClassActivity.class);
                    intent.putExtra("ClassInfo", info);
                    intent.putExtra("notice", "notice");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showToast(WriteNoticeActivity.this, data.message);
                    flag = false;
                }

            }
        };
    }

    /**
     * The uploads and the post fail like any request, and then the publish icon works again.
     */
    @Override
    public Response.ErrorListener createReqErrorListener() {
        final Response.ErrorListener shared = super.createReqErrorListener();
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                shared.onErrorResponse(volleyError);
                flag = false;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return no data, which ends handling for both request codes.
        if (data == null) return;
        switch (requestCode) {
            case Config.SELECT_PICTURE:
                if (data != null) {
                    final ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.addList(photos);
                    // A new pick replaces earlier encoded photos, also those a failed publish
                    // appended to uploadParams, while the adapter's addList is still given the new list.
                    uploadParams.removeAll(photoParams);
                    photoParams.clear();
                    for (String url : photos
                            ) {
                        // Decoded with 480 by 800 passed as bounds to keep upload size down; files
                        // that fail to decode are skipped.
                        Bitmap bitmap = BitmapUtils.getBitmapFromFile(url, 480, 800);
                        RequestParam params = JsonUtil.params(this);
                        if (bitmap != null) {
                            params.filedata = BitmapUtils.Bitmap2Bytes(bitmap);
                            params.filetype = "2";
                            photoParams.add(params);
                        }
                    }
                }
                break;
            case Config.AUDIO_FREQUENCY:
                // Clearing here drops any earlier recording, so only the latest one is sent.
                uploadParams.clear();
                String paths = data.getStringExtra("paths");
                String audio_time1 = data.getStringExtra("audio_time");
                RequestParam params = JsonUtil.params(this);
                params.filedata = Utils.getBytes(paths);
                params.filetype = "3";
                uploadParams.add(params);
                audio_time.setText(audio_time1);
                audio_time.setVisibility(View.VISIBLE);
        }
    }
}
