/*
 * Shows the gallery's photos as a grid of square thumbnails and opens a detail screen when one is
 * tapped. A long press opens a context menu that can set the photo as wallpaper or share it.
 * Setting wallpaper asks for storage-write permission first, then copies the asset into a Pictures
 * subfolder. It then finds or creates a MediaStore entry for the copy and offers a "set as"
 * chooser; when no app can take it, it sets the wallpaper from the asset directly. The position
 * chosen in the menu survives recreation through saved state, so the permission result can still
 * act on it. A receiver registered for the activity's lifetime shows a success toast only while
 * the wallpaperPending flag is set.
 */
package com.garranor.jerryandtom.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery223964 extends AndromoActivity
        implements PhotoClickListener
{
    /**
     * -1 means not yet loaded; onCreate fills it from AppConfig only while it is still -1.
     */
    int contentIndex = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Set just before this activity writes the wallpaper stream itself, and cleared on an
     * IOException or when the change broadcast arrives, so the success toast only follows changes
     * started here.
     */
    private boolean wallpaperPending = false;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * Static because PhotoViewHolder, a static nested class, reads it when deciding whether to
     * offer a context menu; it is computed once when the class loads.
     */
    private static boolean canSetWallpaper = !CompatUtils.isWallpaperUnsupported();
    private static boolean canShare = true;
    /**
     * 1 gives a grid with spacing; 0 or any other value gives a plain vertical list.
     */
    private int layoutType = 1;

    /**
     * Final so that the instance unregistered in onDestroy is the one registered in onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to 2 before a permission request; the rationale dialog passes it on, and
     * onRequestPermissionsResult only acts on 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo picked for wallpaper, kept because the permission answer
     * arrives later, possibly after the activity was recreated.
     */
    private int selectedItemId;

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putInt("selectedItemId", selectedItemId);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedItemId = savedInstanceState.getInt("selectedItemId");
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, filter);

        if (this.contentIndex == -1) {
            this.contentIndex = AppConfig.getContentIndex(this);
        }

        setToolbarTitle(R.string.Gallery223964_activity_title);

        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Cells are sized from a third of the shorter side, and the span count is rounded up
            // so cells fill the width. For 1080x1920: minDim = 360, exact = 3.0, span 3, itemSize
            // 360. For 1920x1080: minDim = 360, exact = 5.33, span 5 becomes 6, itemSize 320.
            int minDim = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            double exact = (double)display.getWidth() / minDim;
            spanCount = display.getWidth() / minDim;
            if (spanCount < exact) {
                spanCount++;
            }
            // Passed to the adapter as the side length of every square thumbnail.
            itemSize = display.getWidth() / spanCount;
            // Tells RecyclerView its own size does not depend on adapter contents, so item changes
            // need no full relayout.
            this.recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the click listener, so taps come back to openPhotoDetail.
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutType == 1) {
                // Spacing is only added for the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(adapter);
        }

        // onDelayedAdLoad loads into the same container again later.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setContentView()
    {
        // The layout is expected to hold the recycler and contentAdLayout views; without the
        // recycler, onCreate skips all grid setup.
        setContentView(R.layout.photo_index_main);
    }

    // Implemented for PhotoClickListener interface
    @Override
    public final void openPhotoDetail(final int position)
    {
        try {
            // The detail activity is looked up by name at run time; if the class is not found, the
            // exception is swallowed and the tap does nothing.
            final Class theClass = Class.forName("com.garranor.jerryandtom.wallpaper.Gallery223964_Content");
            final Intent intent = new Intent(this, theClass);
            // CLEAR_TOP reuses an existing detail activity in the back stack and drops anything
            // above it; index_position tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        }
        catch (ClassNotFoundException e) {
            // pass
        }
    }

    private Uri prepareImageUri(final int position, final boolean isWallpaper)
    {
        Uri resultingImageUri = null;

        String assetPath = getPhotoPath(position);

        if (assetPath != "") {
            final Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                File destFile = null;

                String fileName = assetUri.getLastPathSegment();
                String fileLabel;
                String fileExtension;

                int extIndex = fileName.lastIndexOf(".");
                // The extension keeps its dot, so "cat.png" gives ".png".
                fileExtension = fileName.substring(extIndex);

                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileLabel = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else {
                        fileLabel = "wallpaper";
                        extIndex = fileName.lastIndexOf(".");  // find the file extension
                        fileExtension = fileName.substring(extIndex);
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileLabel = "image";
                        fileExtension = ".jpg";
                    }
                    else {
                        fileLabel = fileName;
                    }
                }

                File appPicDir;
                // From Froyo on, the platform's public Pictures directory is used; before that,
                // the same location is built by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    appPicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Jerry & Tom Wallpaper");
                }
                else {
                    appPicDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Jerry & Tom Wallpaper");
                }

                if (!appPicDir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    appPicDir.mkdirs();
                }

                String outputFilePath = appPicDir.getAbsolutePath();
                if (outputFilePath != null) {
                    outputFilePath = uniqueFilePath(outputFilePath, fileLabel, fileExtension);
                }

                if (outputFilePath != null) {
                    resultingImageUri = Uri.parse(outputFilePath);

                    if (resultingImageUri != null) {
                        destFile = new File(resultingImageUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws FileNotFoundException, an IOException, which lands
                        // in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);
                        // Asks the media scanner to index the new file. The scan runs
                        // asynchronously, which is why setAsWallpaper inserts a MediaStore row
                        // itself when its lookup finds none yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultingImageUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so no broken image stays in Pictures.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return resultingImageUri;
    }

    private static String uniqueFilePath(final String path, final String name, final String extension) {
        int uniqueInt = 0;

        String current = name + extension;
        File file = new File(path, current);

        while (file.exists()) {
            uniqueInt++;
            current = name + uniqueInt + extension;
            file = new File(path, current);
        }

        return "file://" + path + File.separator + current;
    }

    private static void copyAssetToFile(final AssetFileDescriptor descriptor, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 8 KiB chunks; read returns the number of bytes read, or -1 at the end of
            // the asset.
            byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int c;
            while ((c = inputStream.read(buf)) != -1) {
                // Only c bytes are written because the last read usually fills just part of the
                // buffer.
                outputStream.write(buf, 0, c);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            // Rethrown so prepareImageUri can delete the file and report the failure.
            throw ex;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output also flushes its last bytes, so a write error
                    // can still surface here and is rethrown like the others.
                    outputStream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path via R.array.Gallery223964_photo_files, or "" for
     * an empty entry; a position outside the array throws. The code relies on this array and the
     * adapter's thumbnail array listing photos in the same order.
     */
    private String getPhotoPath(final int position) {
        String resultPath = "";
        final Resources res = getResources();

        String[] photoFiles = res.getStringArray(R.array.Gallery223964_photo_files);
        String photoFile = photoFiles[position];
        if (!"".equals(photoFile)) {
            // For an entry "a.jpg" this yields the gallery folder prefix followed by "/a.jpg", a
            // path relative to the asset root.
            resultPath = "Gallery223964/gallery_1058985_860418_223964/" + photoFile;
        }

        return resultPath;
    }

    /**
     * Sets the photo at the position as wallpaper in one of two ways. The chooser route copies the
     * file, gets a content URI for it and asks another app through ACTION_ATTACH_DATA. The direct
     * route streams the asset into WallpaperManager. Nothing happens when wallpaper setting is
     * unsupported.
     */
    private void setAsWallpaper(final int position) {
        if (!canSetWallpaper) {
            return;
        }

        // The chooser route runs unless the device is below Gingerbread and WallpaperUtils does
        // not prefer the chooser; that case falls through to the direct route.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.isChooserPreferred())) {
            if (!canSetWallpaper) {
                return;
            }

            String assetPath = getPhotoPath(position);

            if (assetPath != "") {
                Uri entryUri = prepareImageUri(position, true);
                File photoFile = new File(entryUri.getPath());
                String filePath = photoFile.getAbsolutePath();
                ContentResolver cr = getContentResolver();
                // Looks up the MediaStore row whose DATA column equals the copy's absolute path,
                // asking only for its _ID.
                Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.ImageColumns._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { filePath }, null);
                if (c != null && c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                    // An existing row gives a content URI of the form EXTERNAL_CONTENT_URI/<id>.
                    entryUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
                else if (photoFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, filePath);
                    // The scan has not indexed the file yet, so a row holding only its path is
                    // inserted and the URI of the new row is used.
                    entryUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                else {
                    // No row and no file means the copy failed; the chooser is not launched.
                    entryUri = null;
                }
                if (c != null) {
                    c.close();
                }

                if (entryUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(entryUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start its own task apart from this activity's.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        // No app handles ATTACH_DATA, so an alternative handler is tried first,
                        // then the direct stream from the asset.
                        if (WallpaperUtils.hasAlternativeHandler()) {
                            WallpaperUtils.openAlternativeHandler(this);
                        }
                        else {
                            try {
                                if (assetPath != "") {
                                    // Set before setStream so the change broadcast that follows is
                                    // reported as this activity's success.
                                    wallpaperPending = true;
                                    InputStream ins = getResources().getAssets().open(assetPath);
                                    WallpaperManager.getInstance(this).setStream(ins);
                                    ins.close();
                                    getActivityTitleForAnalytics();
                                }
                            }
                            catch (IOException ex) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                            catch (NullPointerException ex) {
                                // pass
                            }
                        }
                    }
                }
            }
            // Ends the chooser route so the direct route below never runs as well.
            return;
        }

        // Direct route: the wallpaper is set from the asset stream without copying it to storage.
        try {
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                wallpaperPending = true;
                InputStream ins = getResources().getAssets().open(assetPath);
                WallpaperManager.getInstance(this).setStream(ins);
                ins.close();
                getActivityTitleForAnalytics();
            }
        }
        catch (IOException ex) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Non-static inner class so it can read and clear the activity's wallpaperPending; wallpaper
     * changes made elsewhere while the flag is false show no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so each wallpaper set by this activity gives one toast.
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery223964_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        // Runs the same ad load as onCreate when the base class signals a delayed load.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id carries the photo's adapter position and the group id the action, both set
        // in onCreateContextMenu: 1 means wallpaper, 3 means share.
        final int itemId = item.getItemId();
        // NO_POSITION comes from a menu built while the holder had no position, so no photo can
        // be acted on.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: {
                if (!canSetWallpaper) {
                    break;
                }

                // Both values are stored before asking, since the answer comes back in
                // onRequestPermissionsResult, which reads selectedItemId.
                this.permissionRequestCode = 2;
                this.selectedItemId = itemId;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        String permissionRationale = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Only the positive button goes on to request the permission.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery223964.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                    default:
                                        break;
                                }
                            }
                        };
                        // Shows the rationale; only OK goes on to request the permission, so
                        // Cancel leaves the wallpaper unset.
                        new android.support.v7.app.AlertDialog.Builder(Gallery223964.this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                    }
                    else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                    }
                }
                else {
                    // permission has already been granted
                    setAsWallpaper(selectedItemId);
                }
                // Reports the item as handled in every permission branch, even though the
                // wallpaper may be set later or not at all.
                return true;
            }
            case 2: {
                // No menu item uses group 2, so this case only consumes the event.
                break;
            }
            case 3: {
                if (!canShare) {
                    break;
                }

                Intent shareIntent = null;
                if (canShare) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetPath = getPhotoPath(itemId);
                    if (assetPath != "") {
                        // The photo is shared straight from assets through a content URI made from
                        // the provider authority plus the asset path, so nothing is copied. The
                        // MIME type is image/jpeg for every photo.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.garranor.jerryandtom.wallpaper.provider.FileAssetProvider/" + assetPath));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    else {
                        shareIntent = null;
                    }
                }

                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                // Handled even when the path is empty and no chooser was started.
                return true;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        // Reached through the break statements when a feature is disabled or for group 2; the item
        // still counts as handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // selectedItemId may have been restored from saved state if the activity was
                    // recreated while the system dialog was showing.
                    setAsWallpaper(selectedItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Both are computed in onCreate and stay 0 until then or when the layout has no recycler.
     */
    private int spanCount = 0;
    private int itemSize = 0;

	/**
	 * Static adapter that gets all it needs through its constructor. It loads thumbnails named in
	 * the photo index array through ImageCache and passes taps to the listener.
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private int itemWidth;
        private PhotoClickListener listener;
        Resources resources;
        String[] photoFiles;
        /**
         * The number of entries in this array is the item count.
         */
        int photoFilesResId = R.array.Gallery223964_photo_index_files;

        public PhotoAdapter(final Context context, final int itemWidth, final PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.itemWidth = itemWidth;
            this.listener = listener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            PhotoAdapter.PhotoViewHolder photoViewHolder = (PhotoAdapter.PhotoViewHolder)viewHolder;
            if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
                // Uses the same folder prefix as getPhotoPath, but with the thumbnail array's
                // entry.
                String thumbPath = "Gallery223964/gallery_1058985_860418_223964/" + photoFiles[i];

                ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, thumbPath);
                // The tag records which path the view is waiting for. When loadDrawable returns a
                // drawable at once, it is shown and the tag cleared; a null return leaves the tag
                // set while the callback holds the view.
                photoViewHolder.thumbnail.setTag(thumbPath);
                BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(thumbPath, callback);
                if (bitmapDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
            final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            // Inflated against the parent for correct layout parameters, but not attached, because
            // RecyclerView attaches item views itself.
            final View view = layoutInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoAdapter.PhotoViewHolder(view, itemWidth, listener);
        }

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            /**
             * Every holder gets the click handler. The long-press menu is registered only if
             * wallpaper or sharing is enabled, and the thumbnail is forced to an itemWidth square.
             */
            public PhotoViewHolder(final View view, final int itemWidth, final PhotoClickListener clickListener) {
                super(view);

                this.clickListener = clickListener;
                view.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(final View view)
            {
                if (clickListener != null) {
                    // Can be RecyclerView.NO_POSITION while the item is being removed or rebound;
                    // it is passed on unchanged.
                    int i = getAdapterPosition();
                    clickListener.openPhotoDetail(i);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each menu item's id, which is how onContextItemSelected
                // knows which photo was chosen.
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                // add context menu item for wallpaper option
                if (canSetWallpaper) {
                    // Group 1 is the wallpaper action and group 3 the share action; both have
                    // order 0, so they keep the order they are added in.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, position, 0,R.string.photo_context_menu_share);
                }
            }
        }
    }

}
