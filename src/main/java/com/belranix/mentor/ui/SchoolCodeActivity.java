/*
 * Screen where the user types a school code and, if the server accepts it, moves on to that
 * school's class list. Tapping join_school trims the input, posts it with the common request
 * parameters to the school-class-list endpoint through the shared Volley queue, and starts
 * SchoolClassActivity with the same code once the parsed reply reports success. The back control
 * in the title bar only closes the screen.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.SchoolData;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;

/**
 * 学校码
 */
public class SchoolCodeActivity extends BaseActivity {

    /**
     * The fields are package-private rather than private so the binder class in this package can
     * assign them.
     */
    @Bind(R.id.join_school)
    Button join_school;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_code);
        ButterKnife.bind(this);

        bar_title.setText("学校码");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        join_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming sends input such as " 1234 " as "1234". Input of only spaces becomes
                // empty and sends no request.
                final String codeStr = code.getText().toString().trim();
                if (!TextUtils.isEmpty(codeStr)) {
                    // Starts from the common parameters JsonUtil builds for this context and adds
                    // only schoolCode before serialising the body.
                    RequestParam params = JsonUtil.params(SchoolCodeActivity.this);
                    params.schoolCode = codeStr;
                    String bodyData = JsonUtil.bodyData(params);

                    JsonStringRequest request = new JsonStringRequest(
                            Request.Method.POST,
                            Config.GetSchoolClassList,
                            bodyData,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    MsgData<SchoolData> msgData = MsgData.fromJson(response, SchoolData.class);
                                    // The parsed SchoolData serves only as a success check. The
                                    // next screen receives the typed code, not the reply, and
                                    // nothing is shown when the check fails.
                                    if (msgData.isDataOk()) {
                                        Intent intent = new Intent(SchoolCodeActivity.this, SchoolClassActivity.class);
                                        intent.putExtra("code", codeStr);
                                        startActivity(intent);
                                    }
                                }
                            },
                            createReqErrorListener()
                    );
                    // Each tap that passes the empty check queues another request.
                    QuackVolley.getRequestQueue().add(request);
                }

            }
        });
    }
}
