/*
 * Shows the app's packaged photos as a grid of thumbnails, opens a photo's detail screen when one
 * is tapped, and offers "set as wallpaper" and "share" from a long-press context menu.
 * PhotoAdapter builds the grid cells, loads thumbnails through a shared image cache and reports
 * taps back to the activity through the PhotoClickListener interface. The context menu stores the
 * photo's adapter position as the item id, and onContextItemSelected reads it back. For a
 * wallpaper, the storage write permission is checked first, and the position is kept in
 * pendingPosition, which is also saved across recreation, so onRequestPermissionsResult can resume
 * the action. setAsWallpaper then either hands a MediaStore copy to a chooser or streams the asset
 * straight to WallpaperManager.
 */
package com.garranor.jerryandtom.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

/**
 * Photo Index activity: shows a grid of the gallery's asset photos, opens a photo's detail
 * screen on click and offers "set as wallpaper" and "share" through a context menu.
 */

public class Gallery223968 extends AndromoActivity implements PhotoClickListener {
    /**
     * Computed once when the class loads and shared with the nested view holder, which uses it to
     * decide whether the wallpaper menu entry is offered.
     */
    private static boolean wallpaperEnabled = !CompatUtils.isWallpaperUnsupported();
    /**
     * Always true in the shown code; it gates both the share menu entry and the share branch of
     * onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance; isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Built in onCreate only when the layout contains the recycler view, so it stays null
     * otherwise.
     */
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means not loaded yet; onCreate fills it from AppConfig on first creation.
     */
    int contentIndex = -1;
    private int selectedIndex = -1;
    /**
     * Set true just before a direct WallpaperManager write and cleared on failure or by the
     * receiver after one change broadcast, so a wallpaper change made outside this activity shows
     * no toast. The chooser route never sets it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to 2 before the permission check; the rationale dialog requests with this code, and
     * onRequestPermissionsResult handles code 2.
     */
    int permissionRequestCode;
    /**
     * Position of the photo waiting on the permission answer; onSaveInstanceState and onCreate
     * carry it across a recreation that can happen while the system permission dialog is shown.
     */
    private int pendingPosition;
    
    /**
     * Side length in pixels of each square grid cell, worked out from the display size in
     * onCreate.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at VERTICAL here, so onCreate picks a grid with spacing; HORIZONTAL or any other value
     * would give a plain list instead.
     */
    private int layoutMode = LinearLayoutManager.VERTICAL;
    
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED; it is an inner class so it can read and
     * clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Return the asset path of the photo at the specified position within the gallery's photos,
     * or an empty string if there is no file name for it
     */
    private String getPhotoPath(final int position) {
        // The array is read again on each call; position must be inside it or an
        // ArrayIndexOutOfBoundsException is thrown. Grid positions index this array although the
        // grid shows a different array, so both must list photos in the same order.
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery223968_photo_files);

        // Callers test for the empty result to skip the action; a name such as "a.jpg" becomes
        // "Gallery223968/gallery_1058985_860418_223968/a.jpg".
        if (!"".equals(photoFiles[position]))
            return "Gallery223968/gallery_1058985_860418_223968/" + photoFiles[position];
        else
            return "";
    }

    /**
     * Save an asset photo file to the gallery
     *
     * @param position    position of the image in the array
     */
    private Uri copyAssetToGallery(int position, boolean isWallpaper) {
        Uri inputUri = null, outputUri = null;
        File outputFile = null;
        String inputPath = getPhotoPath(position);
        String outputUrl = null;

        String fileExtension = "";
        String outputFilename;

        if (inputPath != "") {
            // Parsing the relative asset path gives a URI whose last segment is the bare file
            // name, e.g. "dir/b.png" yields "b.png".
            inputUri = Uri.parse(inputPath);

            if (inputUri != null) {
                final String fileName = inputUri.getLastPathSegment();
                // Throws if the last segment has no dot, since lastIndexOf returns -1 and
                // substring(-1) is out of range; fileName is also used before the null checks
                // below, so a null segment fails here first.
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                outputFilename = fileName;
                // A wallpaper copy is renamed "wallpaper" but keeps the asset's extension, so
                // "b.png" becomes "wallpaper.png"; a non-wallpaper copy keeps the asset's own
                // name.
                if (isWallpaper) {
                    if ((fileName != null) && (!"".equals(fileName))) {
                        outputFilename = "wallpaper";
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        outputFilename = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if ((fileName == null) || ("".equals(fileName))) {
                        outputFilename = "image";
                        fileExtension = ".jpg";
                    }
                }

                File outputFolder;
                // FROYO and later ask the system for the public pictures folder; older versions
                // build the same path under the external storage root. Both use the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    outputFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Jerry & Tom Wallpaper");
                else {
                    final String picturesFolder = Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures";
                    outputFolder = new File(picturesFolder + File.separator + "Jerry & Tom Wallpaper");
                }

                // The mkdirs result is not checked; if the folder can't be made, the copy below
                // fails with an IOException.
                if (!outputFolder.exists()) {
                    outputFolder.mkdirs();
                }

                String folderPath = outputFolder.getAbsolutePath();

                if (folderPath != null) {
                    // uniqueFileUrl always builds a string, so outputUrl is set whenever the
                    // folder path is.
                    outputUrl = uniqueFileUrl(folderPath, outputFilename, fileExtension);
                }

                if (outputUrl != null) {
                    outputUri = Uri.parse(outputUrl);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws here and no file or scan broadcast is made.
                        copyDescriptorToFile(getResources().getAssets().openFd(inputPath), outputFile);

                        // Asks the media scanner to index the new file so gallery apps see it. The
                        // scan runs apart from this call, so setAsWallpaper may not find the row
                        // yet and inserts one itself.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partly written file, so a later uniqueFileUrl call doesn't
                        // treat that name as taken.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Null when the asset path is empty or has no last segment; otherwise the target URI, where
        // no file stands when the copy itself failed.
        return outputUri;
    }

    private static String uniqueFileUrl(String dir, String filename, String extension) {
        String fullName = filename + extension;
        int iteration = 0;

        File f = new File(dir, fullName);
        while (f.exists()) {
            iteration++;
            fullName = filename + iteration + extension;
            f = new File(dir, fullName);
        }
        return "file://" + dir + File.separator + fullName;
    }

    /**
     * Copies the asset's bytes into dest in 8192-byte chunks, replacing any existing content; read
     * returns -1 at the end of the asset. Errors are printed and rethrown so the caller can delete
     * dest and show a toast.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor sourceFd, File dest) throws IOException {
        final int BUFFER_SIZE = 8192;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(sourceFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buffer = new byte[BUFFER_SIZE];
            int len = 0;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output stream flushes the last partial buffer, so the
                    // file holds the full copy only after this close.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Start the wallpaper setting workflow for the selected asset
     *
     * @param position   position of current index element in the wallpaper photos array
     */
    private void setAsWallpaper(int position) {
        Uri imageUri;

        // When wallpaper support is off, the call does nothing and shows no message.
        if (wallpaperEnabled) {

            /* On API levels below 9, unless the chooser is preferred, the wallpaper is set directly
             * through WallpaperManager. Otherwise the photo is copied to the gallery and handed to
             * other apps with ACTION_ATTACH_DATA.
             */

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperUtils.isChooserPreferred()) {
                if (wallpaperEnabled) {
                    final String path = getPhotoPath(position);

                    if (path != "") {
                        /** Copy the current photo to the gallery and use it to set as wallpaper **/
                        final Uri outputUri = copyAssetToGallery(position, wallpaperEnabled);
                        // The returned URI points to where the copy was meant to go; the file may
                        // be absent if the copy failed, which the exists check below handles.
                        File input = new File(outputUri.getPath());

                        String filePath = input.getAbsolutePath();
                        String[] projection = {MediaStore.Images.Media._ID};
                        // Looks up an existing MediaStore row for the copied file so a content URI
                        // can be passed on.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        // The first matching row's _ID is appended to the images content URI; for
                        // example, id 42 gives the external images URI followed by "/42".
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else if (input.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            imageUri = null;
                        }
                        // Closed after both branches, so the cursor is released whether or not a
                        // row matched.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            // ACTION_ATTACH_DATA lets the user pick an app that uses the image,
                            // such as a wallpaper setter. The "mimeType" extra repeats the type,
                            // and the grant flags let the chosen app open the content URI.
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            final Intent chooserIntent = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));

                            // The chooser is started with NEW_TASK added to its flags.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                /* No activity can receive the image: fall back to the alternative
                                 * handler if there is one, else set the wallpaper directly.
                                 */
                                if (WallpaperUtils.hasAlternativeHandler()) {
                                    // If no activity can handle the chooser, the fallback order is
                                    // the alternative handler first and a direct WallpaperManager
                                    // write second.
                                    WallpaperUtils.openAlternativeHandler(this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {
                                                // Set before setStream, so the WALLPAPER_CHANGED
                                                // broadcast that the write causes finds the flag and
                                                // shows the success toast.
                                                wallpaperPending = true;

                                                final InputStream assetInputStream = getResources().getAssets().open(path);
                                                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                                // Replaces the system wallpaper with the bytes read
                                                // from the asset stream; no copy in external storage
                                                // is made on this route.
                                                wallpaperManager.setStream(assetInputStream);
                                                assetInputStream.close();
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {

                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Taken below API 9 when the chooser isn't preferred: the asset goes straight to
                // WallpaperManager with no gallery copy.
                final String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Make sure the wallpaper has started changing
                        wallpaperPending = true;
                        InputStream assetInputStream = getResources().getAssets().open(assetPath);

                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(assetInputStream);
                        assetInputStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Make sure the wallpaper isn't pending since we've failed to change it
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /*
     * Adapter for the photo index grid; each element holds a thumbnail and its click callback.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private ImageCache imageCache = null;
        /**
         * The thumbnail list is separate from the photo list that getPhotoPath reads; its length
         * sets the item count.
         */
        int photoListRes = R.array.Gallery223968_photo_index_files;
        String[] photoFiles = null;
        Resources resources = null;
        private PhotoClickListener clickListener;

        /**
         * Holds one grid cell, sends taps to the listener and builds the long-press menu from the
         * activity's static flags.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // The menu listener is attached only when at least one entry can be offered, so
                // with both flags off a long press shows no menu.
                if ((wallpaperEnabled) || (shareEnabled)) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes every thumbnail a square of the size computed in onCreate, so the grid
                    // columns fill the display width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition gives the holder's current place in the list, which
                    // openPhotoDetail passes to the detail screen.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                // Group 1: set as wallpaper
                if (wallpaperEnabled) {
                    // The item id carries the adapter position; onContextItemSelected reads it
                    // back with getItemId and sends NO_POSITION to the superclass.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                // Group 3: share
                if (shareEnabled) {
                    // Share uses group 3, which matches the share case in onContextItemSelected.
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailSize, final PhotoClickListener clickListener) {
            super();
            this.inflater = LayoutInflater.from(context);
            // The activity context is used only to fetch the shared cache and the resources;
            // neither the context nor the photo list is read again later.
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoListRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

            if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
                // Uses the same asset folder prefix as getPhotoPath, with names from the thumbnail
                // list.
                String relativePath = "Gallery223968/gallery_1058985_860418_223968/" + photoFiles[position];

                ImageLoadCallback thumbnailLoadCallback = new ImageLoadCallback(viewHolder.thumbnail, relativePath);
                // The path is stored as the view's tag before loading. When the cache returns a
                // drawable at once, it is shown and the tag is cleared; otherwise the image is
                // left to thumbnailLoadCallback.
                viewHolder.thumbnail.setTag(relativePath);

                final BitmapDrawable bitmapDrawable = imageCache.loadDrawable(relativePath, thumbnailLoadCallback);
                if (bitmapDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the pending wallpaper position is saved; the adapter and layout are rebuilt in
        // onCreate.
        outState.putInt("pendingPosition", pendingPosition);
    }

    /** Set up basic window properties and initialization **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored position lets a permission answer that arrives after recreation still
            // act on the right photo.
            pendingPosition = savedInstanceState.getInt("pendingPosition");
        }

        final IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole lifetime, including while it is stopped, and
        // unregistered in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        if (contentIndex == -1) {
            contentIndex = AppConfig.getContentIndex(this);
        }
        setToolbarTitle(R.string.Gallery223968_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            final int displayWidth = display.getWidth();
            final int displayHeight = display.getHeight();
            // Aim for cells a third of the shorter side, then fit whole columns. For example,
            // 1000×1920 gives min(333, 640) = 333, 1000/333 = 3 columns, and since 3 < 3.003 the
            // count rises to 4.
            thumbnailSize = Math.min(displayWidth / 3,
                    displayHeight / 3);
            columnCount = displayWidth / thumbnailSize;
            if (columnCount < ((double)displayWidth / thumbnailSize)) {
                columnCount += 1;   // Correct for rounding issue
            }

            // The cell is shrunk to fill the width exactly: in the example, 1000 / 4 = 250 px;
            // 1080×1920 gives 3 columns of 360 px.
            thumbnailSize = displayWidth / columnCount;

            // All cells share one fixed size, so item changes don't resize the recycler view.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case LinearLayoutManager.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LinearLayoutManager.VERTICAL:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default :
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, so taps reach openPhotoDetail.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Grid layout: add spacing between the grid images
            if (layoutMode == LinearLayoutManager.VERTICAL) {
                // Spacing is added only in grid mode; the value is passed to GridSpacingDecoration
                // as is.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /** Set the content view for this activity **/
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /** Handle option menu events **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from a resource array shared by the app's screens.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery223968_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public final void openPhotoDetail(final int position) {
        try {
            // The detail class is loaded by name; if it is absent, the exception is swallowed and
            // the tap does nothing.
            Class photoClass = Class.forName("com.garranor.jerryandtom.wallpaper.Gallery223968_Content");
            Intent intent = new Intent(this, photoClass);
            // CLEAR_TOP makes an existing detail screen further down the task come to the front
            // instead of a new one stacking.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the grid position under the "index_position" key.
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handle app-specific menu commands within the photo index
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // Holds the adapter position placed there in onCreateContextMenu; NO_POSITION means the
        // cell had no position when the menu opened.
        final int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: // set as wallpaper
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    // Stored before any prompt so both the immediate call and the later permission
                    // answer use the same position.
                    pendingPosition = position;

                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(pendingPosition);
                    } else {
                        // When the user has denied the permission before, a dialog explains why;
                        // only its OK button goes on to request the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery223968.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };

                            String message = getString(R.string.file_save_permission_request);

                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();

                        } else {
                            // Requests with the literal code 2, the same value held in
                            // permissionRequestCode.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    }
                }
                break;
            // Group 2 is never added to the menu in the shown code; it returns true without
            // acting.
            case 2:
                break;
            case 3: // share
                if (shareEnabled) {
                    Intent intent = null;

                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        final String imagePath = getPhotoPath(position);

                        if (imagePath != "") {
                            // The stream is a content URI on the app's asset provider with the
                            // asset path appended; this route makes no file copy and asks for no
                            // storage permission.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.garranor.jerryandtom.wallpaper.provider.FileAssetProvider/" + imagePath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }

                    }
                    if (intent != null) {
                        result = true;
                        // result is already true; an empty photo path leaves intent null, and the
                        // item still counts as handled.
                        startActivity(intent);
                    }
                }
                break;
            default:
                // Any group other than 1, 2 or 3 goes to the superclass, which decides the result.
                result = super.onContextItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty if the request was interrupted. Only a grant resumes
                // the wallpaper action, using the saved pendingPosition; a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }

            default: {
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // A delayed ad load fills the same ad container that onCreate used.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
