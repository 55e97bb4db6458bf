/*
 * Walks the pick and photo flows of GameActivityCommon by answering the activities the game starts
 * for a result. Either flow ends in a crop request for PickedImage.jpg, shared under the content
 * URI in PICKED, and the crop's OK result makes one callHandlePickedImage with no arguments. A
 * cancel at the first step is expected to start nothing more and write nothing.
 */
package com.ixmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ImageTest extends GameTestBase {

  private static final Uri PICKED = Uri.parse("content://com.ixmeno.sharedfiles/files/PickedImage.jpg");

  @Before
  public void start() {
    launch(new Intent(Intent.ACTION_MAIN), false);
  }

  /** The crop of PickedImage.jpg is asked for; its result reaches native code. */
  private void assertCropThenNativeCall() {
    IntentForResult crop = nextForResult();
    assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
    assertEquals(PICKED, crop.intent.getData());
    // The crop answers with no data Intent, and the call still reaches native code.
    answer(crop, Activity.RESULT_OK, null);
    assertEquals(List.of("callHandlePickedImage[]"), nativeCalls());
  }

  @Test
  public void pickedImageIsSavedAsJpegAndCropped() throws Exception {
    GameActivityCommon.pickImage();
    IntentForResult pick = nextForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals("image/*", pick.intent.getType());

    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // An 8x8 PNG is served as the picked image, so the saved file's JPEG header shows that it was
    // re-encoded.
    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    Uri image = Uri.parse("content://media/external/images/media/1");
    shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
    answer(pick, Activity.RESULT_OK, new Intent().setData(image));

    byte[] saved = Files.readAllBytes(new File(activity.getFilesDir(), "PickedImage.jpg").toPath());
    // 0xFF 0xD8 is the start-of-image marker that every JPEG file begins with.
    assertEquals((byte) 0xFF, saved[0]);
    assertEquals((byte) 0xD8, saved[1]);
    assertCropThenNativeCall();
  }

  @Test
  public void photoIsWrittenToPickedImageAndCropped() {
    GameActivityCommon.takePhoto();
    IntentForResult photo = nextForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
    // The camera is told to write straight to PICKED, so answering OK with no data goes on to the
    // crop.
    assertEquals(PICKED, photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    answer(photo, Activity.RESULT_OK, null);
    assertCropThenNativeCall();
  }

  @Test
  public void cancelledPickOrPhotoEndsWithNothing() {
    GameActivityCommon.pickImage();
    answer(nextForResult(), Activity.RESULT_CANCELED, null);
    GameActivityCommon.takePhoto();
    answer(nextForResult(), Activity.RESULT_CANCELED, null);

    // Neither cancel led to a crop request.
    assertNull(nextForResult());
    assertEquals(List.of(), nativeCalls());
    assertFalse(new File(activity.getFilesDir(), "PickedImage.jpg").exists());
  }
}
