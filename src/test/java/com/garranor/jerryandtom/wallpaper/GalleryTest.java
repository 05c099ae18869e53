/*
 * Runs each test once per gallery, given as its row in the launcher list and its name. Every test
 * first opens the gallery from the launcher and waits for its thumbnails, then drives one job. The
 * jobs are the grid and its thumbnails, opening a photo, setting a wallpaper through the "Set as"
 * chooser (after a permission request, or directly), and sharing through the provider. Results are
 * checked against the bundled assets, by their bytes or by one pixel's colour.
 */
package com.garranor.jerryandtom.wallpaper;

import static com.garranor.jerryandtom.wallpaper.AppTest.start;
import static com.garranor.jerryandtom.wallpaper.AppTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/** Each job through the three galleries, each opened from the launcher as a user would. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Clicked in the launcher list, whose rows follow R.array.activity_000_classes, so each index
     * must match that array's order.
     */
    private final int entry;
    private final String gallery;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private GridView grid;

    /**
     * Names each run after the gallery, the second parameter.
     */
    @Parameters(name = "{1}")
    public static List<Object[]> galleries() {
        return Arrays.asList(new Object[][] { { 0, "Gallery223964" }, { 1, "Gallery223968" }, { 2, "Gallery223970" } });
    }

    public GalleryTest(int entry, String gallery) {
        this.entry = entry;
        this.gallery = gallery;
    }

    private String folder() {
        // substring(7) drops the seven letters of "Gallery". Gallery223968 gives 223968 and the
        // folder Gallery223968/gallery_1058985_860418_223968/, the same one that
        // Gallery223968_Content passes.
        return gallery + "/gallery_1058985_860418_" + gallery.substring(7) + "/";
    }

    private byte[] asset(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private int colour(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            // One pixel, at (8, 8), tells which image is shown. The view check reads the same
            // point, so a match holds only while the view's bitmap is the asset decoded unscaled.
            return BitmapFactory.decodeStream(in).getPixel(8, 8);
        }
    }

    private static int colour(ImageView view) {
        // The cast fails unless the view's drawable is a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(8, 8);
    }

    private void openGallery() throws Exception {
        Activity launcher = AppTest.startApp();
        // The click runs MainActivity.onListItemClick. Robolectric records the started intent
        // instead of launching it, and getNextStartedActivity takes it off the queue for start to
        // build.
        shadowOf((ListView) launcher.findViewById(android.R.id.list)).performItemClick(entry);
        activity = start(shadowOf(launcher).getNextStartedActivity());
        // The RecyclerView stub extends GridView, which makes this cast work.
        grid = (GridView) activity.findViewById(R.id.recycler);
        // getChildCount covers only cells laid out; the wait ends once each has a drawable, or at
        // the waitFor limit.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (thumbnail(i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    private ImageView thumbnail(int cell) {
        return (ImageView) grid.getChildAt(cell).findViewById(R.id.thumbnail);
    }

    /** Long-presses a cell and chooses an item of its context menu. */
    private void choose(int cell, int item) {
        // performLongClick returns true only if the press was handled, so a cell without its menu
        // fails here.
        assertTrue(grid.getChildAt(cell).performLongClick());
        // Index 0 sets the wallpaper and index 1 shares, as setAsWallpaper and the share test use
        // them.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        // Runs the work that the item's click queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setAsWallpaper(int cell) {
        choose(cell, 0);
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** The files saved anywhere under Pictures. */
    private static long savedFiles() throws IOException {
        // Files.walk throws on a missing folder, so a Pictures folder that was never made counts
        // as zero files.
        if (!pictures().exists()) {
            return 0;
        }
        try (Stream<Path> files = Files.walk(pictures().toPath())) {
            return files.filter(Files::isRegularFile).count();
        }
    }

    private void grant() {
        // Makes permission checks report WRITE_EXTERNAL_STORAGE as granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The "Set as" chooser started for the second photo's MediaStore row, with its copy in the app's folder under Pictures. */
    private void assertSetAsChooserFor(String name) throws IOException {
        // Takes the oldest recorded start, so each call checks one chooser in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The latest MediaStore insert is the copy's row; its DATA column holds the file's path.
        File copy = new File(inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(name, copy.getName());
        // The copy sits in a folder one level under Pictures; that folder's name is not checked.
        assertEquals(pictures(), copy.getParentFile().getParentFile());
        // photo2.jpg is the photo of cell 1, which every caller saves.
        assertArrayEquals(asset(folder() + "photo2.jpg"), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void opensFromTheLauncherOnItsLoadedThumbnails() throws Exception {
        openGallery();
        // Resources are looked up by name: the gallery name plus _photo_index_files or
        // _activity_title.
        String[] thumbnails = app.getResources().getStringArray(app.getResources().getIdentifier(gallery + "_photo_index_files", "array", app.getPackageName()));
        assertEquals(app.getString(app.getResources().getIdentifier(gallery + "_activity_title", "string", app.getPackageName())), activity.getTitle());
        // The default screen is 320x470 px: a third of the shorter side is 106, 320 / 106 rounds up to 4 columns.
        assertEquals(4, grid.getNumColumns());
        // Every thumbnail is laid out at once, so the whole gallery fits on the default screen.
        assertEquals(thumbnails.length, grid.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            assertNotNull(thumbnail(i).getDrawable());
            assertEquals(80, thumbnail(i).getWidth());
            assertEquals(colour(folder() + thumbnails[i]), colour(thumbnail(i)));
        }

        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // getParentActivityIntent reads the parent declared for the activity in the manifest.
        assertEquals(MainActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void tappingACellOpensThatPhoto() throws Exception {
        openGallery();
        // Cell 1 holds the second photo, so the intent must carry index_position 1.
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The default of -1 makes a missing extra fail here.
        assertEquals(1, intent.getIntExtra("index_position", -1));
        Activity content = start(intent);
        assertEquals(activity.getTitle(), content.getTitle());
        ImageView photo = (ImageView) content.findViewById(R.id.photo);
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(colour(folder() + "photo2.jpg"), colour(photo));
        // PhotoContentActivity shows photo 0 when the extra is missing, so this proves that the
        // pixel tells the two photos apart.
        assertNotEquals(colour(folder() + "photo1.jpg"), colour(photo));

        content.onBackPressed();
        assertTrue(content.isFinishing());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
        grant();
        openGallery();
        setAsWallpaper(1);
        assertSetAsChooserFor("wallpaper.jpg");
        // A second save of the same photo gets the new name wallpaper1.jpg rather than reusing
        // wallpaper.jpg.
        setAsWallpaper(1);
        assertSetAsChooserFor("wallpaper1.jpg");
    }

    @Test
    public void setAsWallpaperAsksForThePermissionFirst() throws Exception {
        openGallery();
        ShadowActivity shadow = shadowOf(activity);
        setAsWallpaper(1);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        // Without the permission, nothing is written before the answer.
        assertEquals(0, savedFiles());

        // When a rationale is due, the request waits for the dialog's OK.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        setAsWallpaper(1);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        // No new request is made while the rationale dialog waits.
        assertSame(asked, shadow.getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertNotSame(asked, request);
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

        grant();
        // Robolectric only records permission requests, so the test grants first and then delivers
        // the answer itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertSetAsChooserFor("wallpaper.jpg");
    }

    @Test
    public void setAsWallpaperWithNoChooserSetsItDirectly() throws Exception {
        grant();
        openGallery();
        // With activity checks on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException. The chooser therefore cannot start, and the app takes the
        // WallpaperManager path.
        shadowOf(app).checkActivities(true);
        setAsWallpaper(1);
        // The shadow keeps the bitmap set for the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colour(folder() + "photo2.jpg"), wallpaper.getPixel(8, 8));

        // The system answers a new wallpaper with this broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Delivers the broadcast to the app's receivers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareServesThatPhotoThroughTheProvider() throws Exception {
        openGallery();
        // Cells 0 and 1 map to photo1.jpg and photo2.jpg.
        for (int cell = 0; cell < 2; cell++) {
            choose(cell, 1);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // Reading EXTRA_STREAM through the content resolver must return the asset's bytes
            // exactly.
            try (InputStream in = app.getContentResolver().openInputStream(stream)) {
                assertArrayEquals(asset(folder() + "photo" + (cell + 1) + ".jpg"), in.readAllBytes());
            }
        }
    }
}
