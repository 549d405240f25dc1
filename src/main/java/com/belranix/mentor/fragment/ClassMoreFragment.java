/*
 * Serves as the 更多 tab: a title bar and three rows, one opening the personal page inside the app
 * and two opening help and about pages by URL. The fragment registers itself as the click listener
 * for all three rows, and onClick picks the destination by the clicked view's id.
 */
package com.belranix.mentor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.ui.PersonalActivity;

/**
 * 更多 tab: the way into the personal page (avatar, name, logout), plus the help and about pages.
 */
public class ClassMoreFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Packs the two strings into the arguments bundle so they survive the fragment being
     * recreated.
     */
    public static ClassMoreFragment newInstance(String param1, String param2) {
        ClassMoreFragment fragment = new ClassMoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ClassMoreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both values stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the container attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_class_more, container, false);
        ((TextView) view.findViewById(R.id.bar_title)).setText("更多");
        // One listener serves all three rows; onClick tells them apart by view id.
        view.findViewById(R.id.personal).setOnClickListener(this);
        view.findViewById(R.id.using_help).setOnClickListener(this);
        view.findViewById(R.id.about).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three handled fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.personal:
                // An explicit intent to an activity inside the app.
                startActivity(new Intent(getActivity(), PersonalActivity.class));
                break;
            case R.id.using_help:
                // ACTION_VIEW on a URI hands the address to whichever installed app handles it,
                // usually a browser; the URL itself comes from Config.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.USINGHELP_URL)));
                break;
            case R.id.about:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.ABOUT_URL)));
                break;
        }
    }
}
