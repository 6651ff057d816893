/*
 * Tests editing the coach's profile. Name and phone are each edited through a round trip to
 * CommonInputActivity, sex is toggled, and a head photo is taken or picked and then sent to crop.
 * Saving uploads everything to the test server and updates the stored UserEntity. Each result is
 * handed back with receiveResult, in the order the screen asks for it: camera or gallery first,
 * then crop. The camera path goes through MediaStoreProvider, which records the path it is given
 * so the crop Uri can be checked against it.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.ui.common.CommonInputActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.Store.Row;

public class PersonalInfoActivityTest extends UserCenterTestCase {

    /**
     * The host's media store: from Android 11 on, the file:// camera output of an app that targets
     * an older SDK is scanned by it and handed to the camera as its content Uri.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can read the argument from the last call(); it is not reset, so each
         * camera test registers the provider and reads this only after choosePhoto.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
            return out;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private PersonalInfoActivity open() {
        return Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    /** Types text into the CommonInputActivity that the row opens and hands its result back. */
    private static void edit(PersonalInfoActivity activity, int row, String text) {
        activity.findViewById(row).performClick();
        // Catches the request the row made, so the same intent can start the input screen and
        // later be matched when the result comes back.
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        CommonInputActivity input = Robolectric.buildActivity(CommonInputActivity.class, asked.intent).setup().get();
        ((EditText) input.findViewById(R.id.edtInput)).setText(text);
        input.findViewById(R.id.btnRightSave).performClick();
        // Passes the input screen's own result code and intent back to the profile screen, as the
        // framework would on return.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /** Picks the photo dialog's button; returns what the app asked the host for. */
    private static IntentForResult choosePhoto(PersonalInfoActivity activity, int button) {
        activity.findViewById(R.id.rl_head_portrait).performClick();
        // The photo dialog must be the latest dialog shown, or the button lookup finds the wrong
        // one.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void editedProfileWithNewPhotoIsSavedAndShownAfterReopening() throws Exception {
        // The provider is registered before the camera button is pressed, so the app's call
        // reaches it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PersonalInfoActivity activity = open();
        edit(activity, R.id.ll_user_name, "王建军");
        edit(activity, R.id.ll_user_tel, "13900000009");
        activity.findViewById(R.id.sexSwitchBtn).performClick();

        IntentForResult camera = choosePhoto(activity, R.id.takePhoto_btn);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The camera output path lies under SdCardImagePath.
        assertTrue(MediaStoreProvider.scanned.startsWith(InitApplication.SdCardImagePath));
        // The camera result carries no data, so the screen can only crop from the path it chose
        // before starting the camera.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(new File(MediaStoreProvider.scanned)), crop.intent.getData());
        // Crop hands back a 320x320 bitmap in the "data" extra, which becomes the new head photo.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, cropped);

        activity.findViewById(R.id.btn_save).performClick();
        runTasks();
        assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Row trainer = server.store().trainers.get(0);
        assertEquals("王建军", trainer.get("Name"));
        assertEquals("13900000009", trainer.get("Mobile"));
        // Toggling sex from the seeded value gives "2" on the server.
        assertEquals("2", trainer.get("Sex"));
        UserEntity stored = InitApplication.mSpUtil.getUserEntity();
        // The seeded "trainer/1.png" is replaced by a new path, which matches between the server
        // row and the stored entity and is a key in the server's photos map.
        assertNotEquals("trainer/1.png", stored.getImgSrc());
        assertEquals(trainer.get("ImgSrc"), stored.getImgSrc());
        assertTrue(server.store().photos.containsKey(stored.getImgSrc()));

        PersonalInfoActivity reopened = open();
        assertEquals("王建军", text(reopened, R.id.tvName));
        assertEquals("13900000009", text(reopened, R.id.tv_tel));
        assertEquals("女", text(reopened, R.id.tvSex));
    }

    @Test
    public void photoTakenWhileScreenWasRecreatedGoesToCrop() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        IntentForResult camera = choosePhoto(controller.get(), R.id.takePhoto_btn);
        // Recreating between the camera start and its result checks that the chosen photo path
        // survives recreation, since crop still gets it.
        controller.recreate();
        PersonalInfoActivity recreated = controller.get();
        shadowOf(recreated).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(recreated).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(MediaStoreProvider.scanned)), crop.intent.getData());
    }

    @Test
    public void pickedPhotoGoesToCrop() throws Exception {
        File file = new File(InitApplication.SdCardImagePath, "picked.jpg");
        // A real 8x8 JPEG at quality 90 is written, so the picked file exists on disk.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PersonalInfoActivity activity = open();
        IntentForResult gallery = choosePhoto(activity, R.id.pickPhoto_btn);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery result carries the file's Uri, and crop receives that same Uri.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(file), crop.intent.getData());
    }
}
