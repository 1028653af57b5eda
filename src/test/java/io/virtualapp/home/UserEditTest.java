/*
 * Edits a profile through UserEditActivity, opened with an empty UserDetail, and checks each
 * change on the backend user. The nickname and gender are chosen in dialogs, and the avatar is
 * picked, cropped and uploaded across two activity results. A second test checks that the nickname
 * dialog rejects a blank name and one over ten characters. When the editor finishes, its result
 * intent carries the edited UserDetail back.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import io.virtualapp.R;
import io.virtualapp.home.net.bean.UserDetail;

/** Edit the profile: nickname, gender and the avatar. */
public class UserEditTest extends AccountTest {

    /**
     * The editor is started with a userDetail extra. A blank one is enough because the tests check
     * the backend user rather than what the detail started with.
     */
    private UserEditActivity openEditor() throws Exception {
        return Robolectric.buildActivity(UserEditActivity.class,
                new Intent().putExtra("userDetail", new UserDetail())).setup().get();
    }

    @Test
    public void changesNicknameGenderAndAvatar() throws Exception {
        Backend.User user = account("13400000001", "secret1");
        logIn("13400000001", "secret1");
        UserEditActivity edit = openEditor();
        // No phone is bound to this detail yet, so its row offers to bind one.
        click(edit, R.id.rl_bindPhone);
        assertEquals(BindActivity.class.getName(), nextScreen(edit));

        click(edit, R.id.updateNickName);
        Dialog nicknameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nicknameDialog.findViewById(R.id.nickname)).setText("小明");
        tap(nicknameDialog.findViewById(R.id.ok));
        // Both waits are needed because neither the backend nickname nor the name view is updated
        // by the time the ok tap returns.
        waitFor(() -> "小明".equals(user.nickname));
        waitFor(() -> "小明".equals(((TextView) edit.findViewById(R.id.name)).getText().toString()));

        click(edit, R.id.updateGender);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.woman));
        waitFor(() -> "女".equals(((TextView) edit.findViewById(R.id.gender)).getText().toString()));
        assertEquals("女", user.gender);

        // The avatar: a picture from the gallery, cropped, then uploaded.
        click(edit, R.id.headIco);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.photo));
        // Choosing a photo starts a pick request for a result. Answering it with a content URI, as
        // a gallery would, makes the editor start a crop request next.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test writes the cropped image itself to tmphead.jpg on external storage before
        // delivering a crop result that carries no data. mkdirs makes sure the folder exists for
        // the write.
        File cropped = new File(Environment.getExternalStorageDirectory(), "tmphead.jpg");
        cropped.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is asynchronous. Exactly one stored portrait shows the image was sent once.
        waitFor(() -> user.portrait != null);
        assertEquals(1, backend.accounts.portraits.size());

        // What the user centre gets back
        edit.finish();
        // Finishing lets the editor set its result. The returned detail must carry the new
        // nickname and, once it arrives, the uploaded portrait.
        UserDetail returned = (UserDetail) shadowOf(edit).getResultIntent().getSerializableExtra("userDetail");
        assertEquals("小明", returned.getNickname());
        waitFor(() -> user.portrait.equals(returned.getPortrait()));
    }

    @Test
    public void nicknameRules() throws Exception {
        Backend.User user = account("13400000002", "secret1");
        logIn("13400000002", "secret1");
        UserEditActivity edit = openEditor();

        click(edit, R.id.updateNickName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nickname)).setText("  ");
        // A name of only spaces counts as no name and gets the empty-name toast.
        tap(dialog.findViewById(R.id.ok));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        click(edit, R.id.updateNickName);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nickname)).setText("一二三四五六七八九十十一");
        // Twelve characters, over the ten-character limit the toast names.
        tap(dialog.findViewById(R.id.ok));
        assertEquals("昵称不能超过10位", ShadowToast.getTextOfLatestToast());
        // Neither rejected name reached the backend, so the nickname is still null.
        assertNull(user.nickname);
    }
}
