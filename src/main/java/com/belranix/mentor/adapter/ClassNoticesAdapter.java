/*
 * Shows class notices in a RecyclerView. Each row shows the poster's avatar and nickname, the
 * text, a grid of picture records and, when a voice record exists, a play button. One MediaPlayer
 * is shared by all rows: a tap resets it, streams the clip from Config.IMG_URL plus the record's
 * data, and animates that button while all earlier tapped buttons revert to the play icon. release
 * frees the player, and the next tap creates a new one.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassNotice;
import com.belranix.mentor.model.TimeRecord;
import com.belranix.mentor.model.User;
import com.belranix.mentor.ui.view.FullGridView;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Declared with the base holder type, so onBindViewHolder casts back to ViewHolder;
 * onCreateViewHolder only creates that type, so the cast holds.
 */
public class ClassNoticesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    ArrayList<ClassNotice> list;

    /**
     * Null after release or after a clip completes; a play tap recreates it when needed.
     */
    private MediaPlayer mp;
    /**
     * Every play button tapped so far, with repeats, so a new tap can reset all their icons before
     * animating its own.
     */
    private ArrayList<TextView> playButtons;

    public ClassNoticesAdapter(Activity activity) {
        this.activity = activity;
        list = new ArrayList<>();
        playButtons = new ArrayList<TextView>();
        mp = new MediaPlayer();
    }

    /**
     * Only appends, never clears; a null batch is ignored without a refresh.
     */
    public void addList(ArrayList<ClassNotice> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public ClassNotice getData(int pos) {
        return list.get(pos);
    }

    /**
     * 页面销毁时释放播放器, 正在播的语音随之停下
     */
    public void release() {
        // After this mp is null, so the next play tap builds a fresh player.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.childIcon)
        CircleImageView childIcon;
        @Bind(R.id.teacherName)
        TextView teacherName;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.gallery)
        FullGridView gallery;

        @Bind(R.id.duration)
        TextView duration;
        @Bind(R.id.tv_play)
        TextView tv_play;

        @Bind(R.id.tv_name)
        TextView tv_name;

        @Bind(R.id.layout_recording)
        LinearLayout layout_recording;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_notices, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // data.userInfo must be non-null, because its nickname and photo are read directly.
        final ViewHolder holder = (ViewHolder) h;
        final ClassNotice data = list.get(position);
        User user = data.userInfo;
        holder.content.setText(data.words);
        holder.teacherName.setText(user.nickname);
        Glide.with(activity).load(user.headphotourl).into(holder.childIcon);
        // 复用的行先收起录音行、清空相册, 只显示这条通知自己的记录
        holder.layout_recording.setVisibility(View.GONE);
        holder.gallery.setAdapter(null);

        //按记录类型处理: 图片进入相册, 语音显示播放按钮
        if(data.timeRecordList!=null) {
            // This local list shadows the field and collects only picture records for the gallery.
            ArrayList<TimeRecord> list = new ArrayList<>();
            for(final TimeRecord timeRecord: data.timeRecordList){
                //record_type 1 图片、2 语音
                if(timeRecord.recordType == 1){
                    list.add(timeRecord);
                }else if(timeRecord.recordType == 2){
                    // Each voice record replaces the button's listener, so with two type-2 records
                    // a tap plays only the second.
                    holder.layout_recording.setVisibility(View.VISIBLE);
                    holder.tv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current button is recorded first, so the loop resets it along
                            // with the rest before it gets the animation.
                            playButtons.add(holder.tv_play);
                            for (TextView textView : playButtons) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.func_play, 0);
                            }
                            holder.tv_play.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.animation_list, 0);
                            // Index 2 is the right-hand drawable, matching the left, top, right,
                            // bottom order just set. The cast requires animation_list to be an
                            // AnimationDrawable.
                            AnimationDrawable animation = (AnimationDrawable)holder.tv_play.getCompoundDrawables()[2];
                            // Not one-shot, so the frames loop until the icon is swapped back to
                            // func_play.
                            animation.setOneShot(false);
                            animation.start();
                            try {
                                if (mp == null) {
                                    mp = new MediaPlayer();
                                }
                                // reset brings the player back to idle from any state, playing or
                                // left configured by a clip that failed, so setDataSource runs again.
                                mp.reset();
                                // The clip URL is Config.IMG_URL followed by the record's data.
                                String path = Config.IMG_URL+timeRecord.data;
                                mp.setDataSource(path);
                                // prepareAsync buffers the remote clip off the UI thread; the clip
                                // starts once it is prepared.
                                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer player) {
                                        player.start();
                                    }
                                });
                                mp.prepareAsync();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Registered before any callback can run. A failed prepare has no
                            // error listener, so it also ends here: the icon stops and the player
                            // is released.
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    holder.tv_play.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.func_play, 0);
                                    // Releasing here and nulling the field makes the next tap
                                    // create a new player instead of reusing one that has been
                                    // released.
                                    player.release();
                                    mp = null;
                                }
                            });
                        }
                    });
                }else if(timeRecord.recordType == 3){

                }else if(timeRecord.recordType == 4){

                }else if(timeRecord.recordType == 5){

                }
            }

            NoticesGalleryAdapter adapter = new NoticesGalleryAdapter(activity,list);
            // Columns by picture count: 1 gives 1, 2 or 4 give 2, and any other count gives 3. For
            // example, 4 pictures make a 2x2 grid, and 5 fill 3 columns over two rows.
            int size = list.size();
            if(size==1){
                holder.gallery.setNumColumns(1);
            }else if (size==2||size==4){
                holder.gallery.setNumColumns(2);
            }else {
                holder.gallery.setNumColumns(3);
            }
            holder.gallery.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // Counts notices only; a null list reports 0 rows.
        return list == null ? 0 : list.size();
    }

}
