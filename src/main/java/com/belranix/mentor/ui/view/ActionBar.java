/*
 * Wraps the shared title bar of an activity: the constructor looks up the title, back, more and
 * image views by id in the activity's current layout and makes back finish the activity, while the
 * other methods show, fill or return those views. It must be built after setContentView, with a
 * layout holding these ids.
 */
package com.belranix.mentor.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belranix.mentor.R;

public class ActionBar {
    private Activity activity;
    private TextView barTitle;
    public  TextView goBack;
    private TextView barMore;
    private ImageView barImage;

    public ActionBar(Activity activity) {
        this.activity = activity;
        barTitle = (TextView) this.activity.findViewById(R.id.bar_title);
        goBack = (TextView) this.activity.findViewById(R.id.go_back);
        barMore = (TextView) this.activity.findViewById(R.id.bar_more);
        barImage = (ImageView) this.activity.findViewById(R.id.barImage);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Returning the image also makes it visible, so callers need not show it themselves.
     */
    public ImageView getBarImage() {
        barImage.setVisibility(View.VISIBLE);
        return barImage;
    }

    public void setImage(int imageRes) {
        barImage.setVisibility(View.VISIBLE);
        barImage.setImageResource(imageRes);
    }

    public void setBarTitle(String barTitle) {
        this.barTitle.setText(barTitle);
    }

    /**
     * GONE also removes the back view's space from the bar.
     */
    public void setHideBack(){
        goBack.setVisibility(View.GONE);
    }

    public TextView getMore() {
        return barMore;
    }

    public void setMoreShow(){
        barMore.setVisibility(View.VISIBLE);
    }

    public void setMoreText(String moreText) {
        barMore.setText(moreText);
    }
    
}
