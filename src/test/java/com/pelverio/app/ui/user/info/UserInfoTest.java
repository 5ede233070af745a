/*
 * Opens the profile from the logged-in user centre in setUp and exercises its three edits against
 * a local backend: the avatar, picked through the image picker and uploaded; the nickname; and the
 * school verification. Each test drives the real screens by clicks and uses Robolectric's shadows
 * to move results between activities where no system delivers them. It then checks both what the
 * screens show and what the server's state holds. The last test stops the server first, to see the
 * offline toast on the avatar upload and on the school list.
 */
package com.pelverio.app.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.backend.BackendServer;
import com.pelverio.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * From the user centre's avatar, the profile takes a new avatar from the picker
 * (compressed, sent with user/avatar, shown round) and a new nickname (user/edit; an empty one is
 * not sent), and its school row leads to the campus verification (misc/school_list, user/vschool).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class UserInfoTest
{
    private BackendServer server;
    private Activity centre;
    private Activity info;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        TestBackend.login("13800000001");
        // The centre is kept in a field because the avatar test checks its head image after the
        // upload.
        centre = Robolectric.setupActivity(UserCenterAlreadyLoginActivity.class);
        TestBackend.click(centre.findViewById(R.id.iv_user_center_head));
        // info is the profile screen opened from the centre's head image, and every test starts
        // from it.
        info = TestBackend.next(centre);
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    @Test
    public void pickedPictureBecomesTheRoundAvatar() throws Exception
    {
        // A photo where the picker lists them.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.jpg")))
        {
            // At 2000 x 1500 the picture is large enough that the upload is expected to come back
            // shrunk, as the 1000-pixel width checked below shows.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        TestBackend.click(info.findViewById(R.id.iv_user_info_head));
        // The request intent is kept so the picker's result can be delivered against it.
        Intent open = shadowOf(info).peekNextStartedActivityForResult().intent;
        Activity picker = TestBackend.next(info);
        // The picker's list has no id: it is the second child of the content root's first child.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // A real row view from the adapter is passed for row 0, the photo just written.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Hands the picker's result back to the profile, which then compresses the picture and
        // sends it with user/avatar.
        shadowOf(info).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String address = server.url() + "pages/avatar/1001.png";
        // The stored avatar address only becomes the server's path after the upload answers.
        TestBackend.waitFor(() -> AppHolder.getInstance().user.getAvatar().startsWith(address));
        // The server holds the picture itself, made smaller (2000 x 1500 read at half size).
        byte[] sent = server.state().avatars.get("1001");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the bounds are decoded, so reading the width needs no full bitmap.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(sent, 0, sent.length, bounds);
        assertEquals(1000, bounds.outWidth);
        // The centre shows the server's copy only (the profile shows the picked file at once).
        ImageView head = (ImageView) centre.findViewById(R.id.iv_user_center_head);
        Bitmap shown = null;
        // Polls up to 300 times; each round sleeps 10 ms of real time for Glide's background work
        // and advances the main looper 20 ms to deliver it.
        for (int i = 0; i < 300 && shown == null; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Drawable d = head.getDrawable();
            // The image may be wrapped in a TransitionDrawable for the fade, and its second layer
            // holds the loaded picture.
            d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1).getCurrent() : d;
            shown = d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
        }
        // The 4:3 picture comes back cropped to a square for the round shape.
        assertNotNull(shown);
        assertEquals(shown.getWidth(), shown.getHeight());
    }

    @Test
    public void nicknameIsChangedOnTheServerAndShown() throws Exception
    {
        TestBackend.click(info.findViewById(R.id.rl_user_info_nick_name));
        final Activity edit = TestBackend.next(info);
        EditText input = (EditText) edit.findViewById(R.id.et_input);
        assertEquals("骑手小王", input.getText().toString());

        // A name of only spaces counts as empty: a toast asks for a nickname and the server keeps
        // the seeded name.
        input.setText("  ");
        TestBackend.click(edit.findViewById(R.id.btn_input));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("骑手小王", server.state().user("13800000001").unickname);

        input.setText("晨风");
        TestBackend.click(edit.findViewById(R.id.btn_input));
        // The edit screen finishes once user/edit answers, so waiting for it to finish waits for
        // the reply.
        TestBackend.waitFor(edit::isFinishing);
        assertEquals("晨风", server.state().user("13800000001").unickname);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The profile's label shows the new name without the profile being reopened.
        assertEquals("晨风", ((TextView) info.findViewById(R.id.tv_user_info_nick_name)).getText().toString());
    }

    @Test
    public void schoolIsVerifiedFromTheProfile() throws Exception
    {
        TestBackend.click(info.findViewById(R.id.rl_user_info_school));
        final Activity school = TestBackend.next(info);
        final ViewGroup schools = (ViewGroup) school.findViewById(R.id.ll_school_list);
        // The school list holds three rows once misc/school_list answers.
        TestBackend.waitFor(() -> schools.getChildCount() == 3);
        View submit = school.findViewById(R.id.btn_real_school);
        ((EditText) school.findViewById(R.id.et_school_id)).setText("2024001");
        // A card number alone is not enough: submit stays disabled until a school is picked.
        assertFalse(submit.isEnabled());

        TestBackend.click(school.findViewById(R.id.et_school_name));
        assertEquals(View.VISIBLE, school.findViewById(R.id.sv_school_list).getVisibility());
        // Picking the row at index 1 fills the school name and enables submit; after the reply,
        // the server holds school_id "2" for it.
        TestBackend.click(schools.getChildAt(1));
        assertEquals("南方科技大学", ((TextView) school.findViewById(R.id.et_school_name)).getText().toString());
        assertTrue(submit.isEnabled());
        TestBackend.click(submit);

        TestBackend.waitFor(school::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        State.User user = server.state().user("13800000001");
        // After user/vschool the server sets vschool to 1 and stores the chosen school's id and
        // the typed card number.
        assertEquals(1, user.vschool);
        assertEquals("2", user.school_id);
        assertEquals("2024001", user.school_idcard);
    }

    @Test
    public void aFailedAvatarUploadOrSchoolListSaysWhy() throws Exception
    {
        // The picture goes in the cache dir because the picker is skipped here, so the file only
        // needs to exist.
        File picture = new File(info.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture))
        {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With the server stopped, both the upload and the school list request fail on the
        // network.
        server.stop();
        TestBackend.click(info.findViewById(R.id.iv_user_info_head));
        Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
        // The picker's reply is built by hand, with a select_result extra holding a one-path list,
        // so no picker screen is involved.
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picture.getPath()))));
        String offline = info.getString(R.string.check_out_network);
        TestBackend.waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toasts keeps the first offline toast from satisfying the second wait.
        ShadowToast.reset();
        TestBackend.click(info.findViewById(R.id.rl_user_info_school));
        TestBackend.next(info);
        TestBackend.waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
    }
}
