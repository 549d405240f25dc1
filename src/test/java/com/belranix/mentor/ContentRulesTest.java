/*
 * Checks the edge rules of the class-content screens under Robolectric. Each test creates its own
 * teacher and class through backend calls made with post, except the family test, which uses the
 * seeded class. The tests then drive the real activities by clicking, typing and feeding back
 * activity results. They assert on widget state, drawable resource ids, started intents, toasts
 * and what the backend reports afterwards. Some tests stop the Volley queue, write empty files or
 * unmount storage to force late replies, failed uploads and failed file creation.
 */
package com.belranix.mentor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.belranix.mentor.fragment.*;
import com.belranix.mentor.model.*;
import com.belranix.mentor.ui.*;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rules, branches and error paths of the class-content jobs. */
public class ContentRulesTest extends ContentFixture {

    /**
     * Reads the resource id the shown drawable was created from, so tests compare icons against
     * R.drawable constants instead of drawable instances.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void photoViewer_likeTogglesBack_emptyCommentCannotBeSent_editOnlyOwnPhoto() {
        // The head teacher posts a photo with an empty description, which is why the description
        // view is expected to be hidden below.
        String head = teacher("蒋老师");
        ClassInfo c = newClass(head, "规则班");
        photo(head, c, "");
        // A second teacher applies by class code with status 0, and the head teacher then approves
        // it with status 1. The photo is therefore viewed by a class member who did not upload it.
        String other = teacher("沈老师");
        // The new teacher's numeric user id comes from the modifyuser reply and is needed by the
        // approval call.
        long otherId = post("modifyuser", "token", other).getAsJsonObject("data").getAsJsonObject("user").get("userid").getAsLong();
        post("AddTeacherClass", "token", other, "classcode", c.classCode, "teacherstatus", "0");
        post("AddTeacherClass", "token", head, "childid", "" + c.classId, "teacherid", "" + otherId, "teacherstatus", "1");
        PictureMessageActivity p = start(PictureMessageActivity.class, ContentJobsTest.photoScreen(ContentJobsTest.records(other, c)));
        ImageView like = (ImageView) p.findViewById(R.id.tv_like), send = (ImageView) p.findViewById(R.id.iv_fabiao);
        // Waits because the like state arrives with the photo's details after the screen opens.
        waitFor(() -> icon(like) == R.drawable.photoupicon_like);
        assertEquals(View.GONE, p.findViewById(R.id.tv_describe).getVisibility());
        // Two taps must return the icon to the unliked drawable, so liking toggles rather than
        // only setting.
        click(p, R.id.tv_like);
        waitFor(() -> icon(like) == R.drawable.photoupicon_liked);
        click(p, R.id.tv_like);
        waitFor(() -> icon(like) == R.drawable.photoupicon_like);

        // The send icon stays unclickable until the comment box holds text, and clearing the text
        // makes it unclickable again with the inactive drawable.
        assertFalse(send.isClickable());
        type(p, R.id.et_liuyan, "好");
        assertTrue(send.isClickable());
        assertEquals(R.drawable.photoup_com_submit, icon(send));
        type(p, R.id.et_liuyan, "");
        assertFalse(send.isClickable());
        assertEquals(R.drawable.photoup_com_submit_inactive, icon(send));

        // The more popup hides add_task_layout for this viewer, because the photo belongs to the
        // head teacher.
        click(p, R.id.more);
        assertEquals(View.GONE, shadowOf(p.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.add_task_layout).getVisibility());

        // left before the photo's details arrive (held back here): the late replies must not load into the closed screen
        com.android.volley.RequestQueue network = com.belranix.mentor.util.QuackVolley.getRequestQueue();
        // Stopping the shared queue holds the viewer's requests, so their replies can only arrive
        // after the screen below has been destroyed.
        network.stop();
        try {
            Robolectric.buildActivity(PictureMessageActivity.class, ContentJobsTest.photoScreen(ContentJobsTest.records(other, c)))
                    .setup().pause().stop().destroy();
        } finally {
            // Restarting in finally keeps the queue running for later tests even if the lifecycle
            // calls throw.
            network.start();
        }
        // Waits 1.5 s of wall time so the held replies are delivered to the destroyed screen; the
        // test passes if nothing throws meanwhile.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void familyTapsSkipTheHeaderRow_andTagsUntickedAreDropped() {
        ClassInfo c = abc123();
        // Takes the first child of the seeded class straight from the backend so the family screen
        // gets a real ChildInfo.
        JsonElement first = post("GetClassToChilds", "token", loginAs(TEACHER, PASSWORD), "classid", "" + c.classId)
                .getAsJsonObject("data").getAsJsonArray("listinfo").get(0);
        ChildInfo child = new Gson().fromJson(first, ChildInfo.class);
        FamilyStaffActivity f = start(FamilyStaffActivity.class, new Intent().putExtra("ChildInfo", child).putExtra("ClassInfo", c));
        RecyclerView members = (RecyclerView) f.findViewById(R.id.recyclerView);
        // Family rows start at position 1, because position 0 is the header row that taps must
        // skip.
        for (int pos = 1; pos <= 2; pos++) {
            String mobile = text(row(members, pos), R.id.mobile);
            tap(members, pos);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals("拨打   " + mobile, text(sheet, R.id.membermobile));
            assertTrue(sheet.findViewById(R.id.membermobile).performClick());
            // Tapping the sheet's number starts an intent whose data is the row's number as a tel:
            // URI.
            assertEquals("tel:" + mobile, nextStarted(f).getDataString());
        }
        click(f, R.id.barImage);
        // The bar button reuses the same sheet layout, with membermobile now carrying the kick-out
        // label.
        assertEquals("从班级里踢出", text(ShadowDialog.getLatestDialog().findViewById(R.id.membermobile)));

        // No children are preselected, so any ticked child would come only from the clicks below.
        RemindObjectActivity r = start(RemindObjectActivity.class, new Intent().putExtra("classInfo", c)
                .putIntegerArrayListExtra("childids", new ArrayList<>()));
        ListView list = (ListView) r.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The first item is clicked twice, ticking it and then unticking it, so it must not appear
        // in the result.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        click(r, R.id.bar_more);
        // Confirming finishes with result code 20, and both the id list and the parcelable list
        // come back empty.
        assertEquals(20, shadowOf(r).getResultCode());
        assertTrue(shadowOf(r).getResultIntent().getIntegerArrayListExtra("childids").isEmpty());
        assertTrue(shadowOf(r).getResultIntent().getParcelableArrayListExtra("childs").isEmpty());
    }

    @Test
    public void notice_blankTextIsNotPublished_publishedOnce_gridColumnsFollowPhotoCount() throws Exception {
        String token = teacher("韩老师");
        ClassInfo c = newClass(token, "公告班");
        WriteNoticeActivity w = start(WriteNoticeActivity.class, withClass(c));
        type(w, R.id.context, "x");
        type(w, R.id.context, "");
        // Once text has been typed and cleared, the publish button is disabled.
        assertFalse(w.findViewById(R.id.barImage).isEnabled());
        // Whitespace-only text leaves the button enabled, but the click must not publish; the
        // count of 1 below proves this.
        type(w, R.id.context, "   ");
        click(w, R.id.barImage);
        type(w, R.id.context, "只发一次");
        // Two quick publish taps must create only one notice.
        click(w, R.id.barImage);
        click(w, R.id.barImage);
        started(w, MainClassActivity.class);
        assertEquals(1, post("GetNoticesList", "token", token, "classid", "" + c.classId).getAsJsonObject("data").get("count").getAsInt());

        for (int photos = 2; photos <= 4; photos++) {
            StringBuilder ids = new StringBuilder();
            // Uploads the given number of PNGs with type "2" and joins their record ids with
            // commas, for example "11,12,13" for three photos.
            for (int i = 0; i < photos; i++) ids.append(i == 0 ? "" : ",").append(upload(token, "2", PNG).get("recordid").getAsLong());
            post("AddNotices", "token", token, "classid", "" + c.classId, "words", photos + "张", "photoids", ids.toString());
        }
        MainClassActivity a = start(MainClassActivity.class, withClass(c).putExtra("notice", "notice"));
        RecyclerView notices = list(a, TabClassNoticesFragment.class);
        // The list is newest first from position 1: 4 photos give 2 columns, 3 give 3 and 2 give
        // 2.
        int[] columns = {2, 3, 2}; // newest first: 4, 3, 2 photos
        for (int pos = 1; pos <= 3; pos++)
            assertEquals(columns[pos - 1], ((GridView) row(notices, pos).findViewById(R.id.gallery)).getNumColumns());
        // The oldest notice, text only, sits at position 4 and hides the recording layout.
        View textOnly = row(notices, 4);
        assertEquals("只发一次", text(textOnly, R.id.content));
        assertEquals(View.GONE, textOnly.findViewById(R.id.layout_recording).getVisibility());

        // scrolled through a short screen, only the voice notice's row shows the play button
        for (int i = 0; i < 3; i++) post("AddNotices", "token", token, "classid", "" + c.classId, "words", "文字" + i);
        // A type "3" upload of the AAC bytes becomes the voice attachment of the last notice.
        long voice = upload(token, "3", AAC).get("recordid").getAsLong();
        post("AddNotices", "token", token, "classid", "" + c.classId, "words", "语音", "photoids", "" + voice);
        RecyclerView scrolled = list(start(MainClassActivity.class, withClass(c).putExtra("notice", "notice")), TabClassNoticesFragment.class);
        // Eight notices have now been posted, and the ninth adapter item is the one at position 0
        // that the row loops skip.
        waitFor(() -> scrolled.getAdapter().getItemCount() == 9);
        // A fixed 1080×400 size attaches only a few rows at a time, so scrolling forces views to
        // be recycled between text and voice notices.
        scrolled.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scrolled.layout(0, 0, 1080, 400);
        // Forty steps of 150 px pass the whole list. Each attached row must show the play layout
        // only if its text is the voice notice's, so a recycled row cannot keep a stale visible
        // state.
        for (int step = 0; step < 40; step++, scrolled.scrollBy(0, 150)) {
            for (int i = 0; i < scrolled.getChildCount(); i++) {
                View notice = scrolled.getChildAt(i), words = notice.findViewById(R.id.content);
                if (words != null) assertEquals(text(words), text(words).equals("语音") ? View.VISIBLE : View.GONE,
                        notice.findViewById(R.id.layout_recording).getVisibility());
            }
        }
        // a clip with nothing in it fails to upload; the user records again and publishes
        WriteNoticeActivity retry = start(WriteNoticeActivity.class, withClass(c));
        type(retry, R.id.context, "补发录音");
        // Both permissions are granted up front so the record button starts the recorder screen
        // instead of asking for them.
        shadowOf(retry.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File clip = new File(retry.getCacheDir(), "clip.aac");
        // The first pass feeds back an empty clip and the second the AAC bytes, both through the
        // same file path.
        for (byte[] recorded : new byte[][]{{}, AAC}) {
            try (FileOutputStream out = new FileOutputStream(clip)) {
                out.write(recorded);
            }
            click(retry, R.id.sound_recording);
            // Stands in for the recorder screen's answer: request code 24, with the clip path and
            // its "00:02" duration as extras.
            shadowOf(retry).receiveResult(shadowOf(retry).getNextStartedActivityForResult().intent, 24,
                    new Intent().putExtra("paths", clip.getPath()).putExtra("audio_time", "00:02"));
            click(retry, R.id.barImage);
            // Only the empty clip must fail, with the no-file toast, and the screen stays open for
            // the retry.
            if (recorded.length == 0) waitFor(() -> toasts().contains("没有收到文件"));
        }
        // After the second pass, publishing succeeds and moves on to the class screen.
        started(retry, MainClassActivity.class);
    }

    /** The media provider a camera capture into a file goes through on this SDK. */
    public static class MediaStub extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public android.os.Bundle call(String m, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/7"));
            return b;
        }
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The file the camera was asked to write into (the one file in the app's photo folder). */
    private static File shot() {
        // Asserts exactly one file is in the folder. Each camera run must therefore leave only its
        // own file, which the cancel case below relies on by checking that the file is deleted.
        File[] files = new File(Environment.getExternalStorageDirectory(), "CuckooBaby").listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void photoMethod_cancelledPickOrCameraCloses_takenPhotoGoesOn_emptyUploadAsksForPhotos() throws Exception {
        String token = teacher("杨老师");
        ClassInfo c = newClass(token, "拍照班");
        Intent extras = withClass(c);
        PhotoMethodActivity pick = start(PhotoMethodActivity.class, extras);
        click(pick, R.id.btn_pick_photo);
        // Cancelling the gallery pick finishes the screen, and apart from the picker no other
        // activity is started.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(pick.isFinishing());
        shadowOf(pick).getNextStartedActivity(); // the picker itself
        assertNull(shadowOf(pick).getNextStartedActivity());

        // Registers the stub before the first camera start, because the capture goes through the
        // media provider.
        Robolectric.setupContentProvider(MediaStub.class, "media");
        PhotoMethodActivity cancelled = start(PhotoMethodActivity.class, extras);
        click(cancelled, R.id.btn_take_photo);
        Intent camera = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = shot();
        // The target file exists but is empty before the camera writes, and cancelling the camera
        // must delete it.
        assertEquals(0, shot.length());
        shadowOf(cancelled).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertFalse(shot.exists());

        PhotoMethodActivity taken = start(PhotoMethodActivity.class, extras);
        click(taken, R.id.btn_take_photo);
        camera = shadowOf(taken).getNextStartedActivityForResult().intent;
        shot = shot();
        // Stands in for the camera writing the picture into the file it was handed.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(PNG);
        }
        shadowOf(taken).receiveResult(camera, Activity.RESULT_OK, null);
        Intent upload = started(taken, UploadPhotosActivity.class);
        // The upload screen receives exactly the captured file's path as its single photo.
        assertEquals(Arrays.asList(shot.getPath()), upload.getStringArrayListExtra("photos"));

        UploadPhotosActivity empty = start(UploadPhotosActivity.class, withClass(c)
                .putStringArrayListExtra("photos", new ArrayList<>()));
        click(empty, R.id.upload);
        assertTrue(toasts().contains("请选择图片"));
        // Uploading with no photos shows a toast and reopens the picker with request code 22.
        assertEquals(22, shadowOf(empty).getNextStartedActivityForResult().requestCode);

        // the class is dissolved meanwhile (on another phone): saving fails, the dialog closes, tapping again tries again
        UploadPhotosActivity up = start(UploadPhotosActivity.class, upload);
        // The class is deleted on the backend after the upload screen is open, so every save
        // attempt fails.
        post("DeleteClass", "token", token, "classid", "" + c.classId, "password", PASSWORD);
        // Tapping twice shows that a failed save hides its progress dialog and leaves the upload
        // button working.
        for (int tap = 0; tap < 2; tap++) {
            click(up, R.id.upload);
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            assertTrue(toasts().contains("班级不存在"));
        }
    }

    @Test
    public void recording_releaseWithoutHoldIsIgnored_againReturns_playAnimatesUntilTheEnd() {
        // Marks storage as mounted so the recorder can create its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddRecordingActivity r = start(AddRecordingActivity.class);
        TextView button = (TextView) r.findViewById(R.id.record_button), time = (TextView) r.findViewById(R.id.audio_time);
        long t = SystemClock.uptimeMillis();
        // A finger lift with no long press before it must not stop anything or show the finished
        // panel.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, r.findViewById(R.id.up_record).getVisibility());

        // A long press starts recording and the following lift stops it, which reveals the
        // up_record panel.
        button.performLongClick();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, r.findViewById(R.id.up_record).getVisibility());
        click(r, R.id.again_record);
        assertEquals(View.GONE, r.findViewById(R.id.up_record).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.stat_record).getVisibility());

        button.performLongClick();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Every played source reports a 1000 ms duration, so idling 2 s runs playback past its
        // end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(r, R.id.play_music);
        // During playback the time label's left drawable is a running AnimationDrawable, and it is
        // replaced once playback completes.
        assertTrue(((AnimationDrawable) time.getCompoundDrawables()[0]).isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(time.getCompoundDrawables()[0] instanceof AnimationDrawable);

        // closing the screen frees the microphone, whether nothing was recorded or a recording runs
        for (boolean recording : new boolean[]{false, true}) {
            org.robolectric.android.controller.ActivityController<AddRecordingActivity> left =
                    Robolectric.buildActivity(AddRecordingActivity.class).setup();
            if (recording) left.get().findViewById(R.id.record_button).performLongClick();
            android.media.MediaRecorder held = org.robolectric.util.ReflectionHelpers.getField(left.get(), "myRecorder");
            click(left.get(), R.id.tv_close);
            left.pause().stop().destroy();
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(held).getState());
        }

        // no storage card: the file cannot be made, the user is told and the half-set recorder is let go
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        AddRecordingActivity noCard = start(AddRecordingActivity.class);
        // The recorder is read before the long press, so the assertion below checks the instance
        // created with the screen.
        android.media.MediaRecorder first = org.robolectric.util.ReflectionHelpers.getField(noCard, "myRecorder");
        noCard.findViewById(R.id.record_button).performLongClick();
        assertTrue(toasts().contains("录音文件创建失败，请检查存储卡"));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
    }
}
