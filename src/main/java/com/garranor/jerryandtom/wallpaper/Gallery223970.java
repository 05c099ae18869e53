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
import android.text.TextUtils;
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
 * The main Photo index and photo list activity for Gallery 223970.
 * <p>
 * It displays all of the photos in a grid layout.  When a photo is clicked, the content activity
 * for that photo is opened.
 * <p>
 * This activity uses a {@link com.garranor.jerryandtom.wallpaper.ImageCache} to load lazy cache images.
 */
public class Gallery223970 extends AndromoActivity implements PhotoClickListener {
    public static final int MENU_ITEM_WALLPAPER = 1;
    public static final int MENU_ITEM_SHARE = 3;


    // Menu item id used when the adapter position is unknown.
    private final static int UNUSED_INDEX = RecyclerView.NO_POSITION;

    // Setting wallpaperEnabled to false will disable the wallpaper feature.
    private static boolean wallpaperEnabled = !CompatUtils.isWallpaperUnsupported();

    // Setting shareEnabled to false will disable the sharing feature.
    private static boolean shareEnabled = true;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    // Loaded in onCreate() if not set yet.
    int contentIndex = -1;

    protected RecyclerView recyclerView;
    int permissionRequestCode;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    private int pendingPosition;
    private int selectedPosition = -1;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    private boolean wallpaperPending = false;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = 1;

    /**
     * Make a copy of a photo in the Pictures folder and return the file URI for the copy.
     * Returns null if the photo has no asset path.
     *
     * @param position photo index position
     * @param makeWallpaperCopy true to name the copy "wallpaper"
     * @return the file URI for the new copy in the Pictures folder
     */
    private Uri copyToPictures(int position, boolean makeWallpaperCopy) {
        String assetPath = getPhotoAssetPath(position);
        if (TextUtils.isEmpty(assetPath))
            return null;
        Uri assetUri = Uri.parse(assetPath);
        // Bail if we can't access the asset
        if (assetUri == null)
            return null;

        String originalFileName = assetUri.getLastPathSegment();
        String fileExtension = originalFileName.substring(originalFileName.lastIndexOf("."));
        String fileName;
        // Wallpaper copies are always named "wallpaper" and keep the original extension.
        // uniqueFilePath then adds a counter, such as wallpaper1.jpg, when that name is taken.
        if (makeWallpaperCopy) {
            if (originalFileName == null || "".equals(originalFileName)) {
                fileName = "wallpaper";
                fileExtension = ".jpg";
            } else {
                fileExtension = originalFileName.substring(originalFileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            // Without a usable file name the copy falls back to "image.jpg". Otherwise the
            // original name is used as the base and the extension is appended again by
            // uniqueFilePath.
            if (originalFileName == null || "".equals(originalFileName)) {
                fileName = "image";
                fileExtension = ".jpg";
            } else {
                fileName = originalFileName;
            }
        }

        File externalPicturesDir;
        // API level 8 added getExternalStoragePublicDirectory. Older devices build the Pictures
        // path by hand under the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            externalPicturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Jerry & Tom Wallpaper");
        } else {
            externalPicturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Jerry & Tom Wallpaper");
        }

        // The result of mkdirs is not checked. A failure shows up later, when opening the output
        // stream throws an IOException.
        if (!externalPicturesDir.exists()) {
            externalPicturesDir.mkdirs();
        }

        String destComplete = externalPicturesDir.getAbsolutePath();
        if (destComplete != null) {
            // This will return a new unique filename if the destination file is already present
            destComplete = uniqueFilePath(destComplete, fileName, fileExtension);
        }

        Uri destUri = null;
        File destFile = null;
        if (destComplete != null) {
            destUri = Uri.parse(destComplete);
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
        }

        if (destFile != null) {
            try {
                copyStream(getResources().getAssets().openFd(assetPath), destFile);
                // The media scanner is asked to index the new file so it appears in gallery apps
                // and can be found by the MediaStore query in setAsWallpaper.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                return destUri;
            } catch (IOException e) {
                e.printStackTrace();
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        // After a failed copy, destUri is still returned, but no file stands at it.
        return destUri;
    }

    /**
     * Returns a unique file path for a file. If the fileName passed in already exists in the directory
     * specified, the fileName will be modified by adding a numerical value to the end of the fileName.
     *
     * @param directory the directory for the file
     * @param fileName  the proposed file name
     * @param extension the file name extension
     * @return A unique file path as a file:// URI string.
     */
    private static String uniqueFilePath(String directory, String fileName, String extension) {
        // The counter starts at 1 on the first collision. For example, with "image" and ".jpg",
        // the tries are image.jpg, image1.jpg, image2.jpg and so on, until a name is free.
        String finalFileName = fileName + extension;
        File file = new File(directory, finalFileName);
        int counter = 0;
        while (file.exists()) {
            finalFileName = fileName + (++counter) + extension;
            file = new File(directory, finalFileName);
        }
        return("file://" + directory + File.separator + finalFileName);
    }

    /**
     * The asset is copied in 8 KB chunks. Both streams are closed in finally, and IO errors are
     * logged and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                // If closing the input stream throws, the output stream is not closed.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Return the path for a photo based on its index position in the photo_files string array.
     *
     * @param position the index position of the photo
     * @return the path for the photo.
     */
    private String getPhotoAssetPath(int position) {
        Resources res = getResources();
        // The position indexes R.array.Gallery223970_photo_files, which must have the same order
        // and length as the index array used by PhotoAdapter.
        String[] photoFiles = res.getStringArray(R.array.Gallery223970_photo_files);
        if ("".equals(photoFiles[position])) {
            return "";
        }
        // The returned path is relative to the APK assets, under the gallery's asset folder.
        return "Gallery223970/gallery_1058985_860418_223970/" + photoFiles[position];
    }

    /**
     * Set the photo at a specified position as the wallpaper if {@code wallpaperEnabled} is true.
     *
     * @param position the photo index position of the desired wallpaper.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled)
            return;
        // The chooser path is used when the API level is at least 9 or WallpaperUtils allows the
        // chooser. Otherwise the asset stream is written straight to WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.isChooserPreferred()) {
            Intent intent;
            if (wallpaperEnabled) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    Uri uri = copyToPictures(position, wallpaperEnabled);
                    File file = new File(uri.getPath());
                    if (file != null) {
                        Uri result = null;
                        String absolutePath = file.getAbsolutePath();
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{absolutePath},
                                null
                        );
                        // If the copied file is already indexed, its existing MediaStore id is
                        // reused. Otherwise a new row is inserted, so receivers get a content URI
                        // rather than a file path.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues value = new ContentValues();
                            value.put(MediaStore.Images.Media.DATA, absolutePath);
                            result = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (result != null) {
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(result, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The read and write grants let the receiving app open the MediaStore
                            // URI.
                            intent.addFlags(
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            );
                            // A chooser lets the user pick the app that applies the image.
                            // FLAG_ACTIVITY_NEW_TASK is added to the chooser intent itself.
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // try the legacy way
                                if (WallpaperUtils.hasAlternativeHandler()) {
                                    WallpaperUtils.openAlternativeHandler(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // The flag is set before setStream so that
                                                // WallpaperChangedReceiver can show the success
                                                // toast when the system broadcast arrives.
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(assetPath);
                                                WallpaperManager.getInstance(this).setStream(is);
                                                is.close();
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                // The flag is cleared on failure so that a later
                                                // wallpaper change made by another app does not show
                                                // this app's success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Ignore failures of the legacy fallback.
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Direct path: the asset is streamed to WallpaperManager without making a copy in
            // Pictures.
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(is);
                    is.close();
                    getActivityTitleForAnalytics();
                } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery223970_activity_title);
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
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the context menu item click.  Returns {@code true} if the event is handled.
     *
     * @param item the menu item that was clicked
     * @return true if the event is handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu stores the adapter position as the item id and the action as the group
        // id, so the id is read as a position and the group picks the action.
        int position = item.getItemId();
        if (position == UNUSED_INDEX)
            return super.onContextItemSelected(item);
        // Group ids here are the values passed to menu.add in PhotoViewHolder.onCreateContextMenu:
        // MENU_ITEM_WALLPAPER or MENU_ITEM_SHARE.
        switch (item.getGroupId()) {
            case 2:
                return true;
            // Handle the Wallpaper button
            case MENU_ITEM_WALLPAPER:
                if (wallpaperEnabled) {
                    // The request code is stored in a field so the rationale dialog's listener can
                    // reuse it. It must match the case handled in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    // The position is kept because the permission result arrives later in a
                    // separate callback, which has no access to the menu item.
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Check if we should show an explanation for needing to write
                        // to external storage
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = this.getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery223970.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // Permission has already been granted
                        setAsWallpaper(pendingPosition);
                    }
                }

                return true;
            // Handle the Share button
            case MENU_ITEM_SHARE:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getPhotoAssetPath(position);
                        if (!TextUtils.isEmpty(assetPath)){
                            // The shared stream is a content URI served by the app's
                            // FileAssetProvider, with the asset path appended, so no copy on
                            // external storage is needed for sharing.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.garranor.jerryandtom.wallpaper.provider.FileAssetProvider/" + assetPath));
                            // The result is wrapped in a chooser so that the user picks the target
                            // app each time.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    // shareIntent stays null when the photo has no asset path, and in that case
                    // nothing is started.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }

                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingPosition", pendingPosition);
    }

    /**
     * Initializes the {@link RecyclerView}.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingPosition = savedInstanceState.getInt("pendingPosition");
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered here and unregistered in onDestroy. These two calls must stay
        // paired, or the receiver leaks or the unregister call throws.
        registerReceiver(wallpaperChangedReceiver, filter);
        if (contentIndex == -1) {
            contentIndex = AppConfig.getContentIndex(this);
        }

        setToolbarTitle(R.string.Gallery223970_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Start with a third of the shorter screen side, then round the column count up so the
            // width is covered. For example, 1080x1920 gives a trial size of 360, which yields 3
            // columns and a final size of 1080/3 = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // The integer division drops the remainder, and the comparison below adds one column
            // when there is one.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (((double) display.getWidth()) / thumbnailSize)) {
                columnCount++;
            }
            // The size is recomputed from the width so that columnCount thumbnails fill the row
            // exactly, apart from the integer remainder.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            // Layout mode 1 is a grid. Mode 0 and any other value fall back to a single-column
            // list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing decoration applies only in grid mode.
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }

        // Load ad
        AdLoader.loadAd(
                this,
                findViewById(R.id.contentAdLayout)
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(
                this,
                findViewById(R.id.contentAdLayout)
        );
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This uses the position saved before the permission request, since the result
                    // callback has no menu item to read it from.
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Opens the content activity for the photo at the given position.
     */
    @Override
    public final void openPhotoDetail(int position) {
        // The content activity is looked up by name. If it cannot be found, the click does
        // nothing.
        try {
            // Get photo content class
            Class c = Class.forName("com.garranor.jerryandtom.wallpaper.Gallery223970_Content");
            Intent intent = new Intent(Gallery223970.this, c);
            // CLEAR_TOP reuses an existing content activity in the task instead of stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Pass position to content class
            intent.putExtra("index_position", position);
            // Start content class
            Navigator.navigate(Gallery223970.this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Adapter that shows the photo thumbnails of the gallery.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        int photoFilesArrayId = R.array.Gallery223970_photo_index_files;
        String[] photoFiles;

        /**
         * The image cache is used to lazy-load thumbnail images.
         */
        private ImageCache imageCache = null;
        private int thumbnailSize;

        /**
         * The layout inflater is used to inflate the RecyclerView cells.
         */
        private final LayoutInflater inflater;
        private PhotoClickListener listener;

        /**
         * Create a grid which shows the thumbnails of clickable photos
         *
         * @param context       The Activity context for the Adapter
         * @param thumbnailSize Size of the entry
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        /**
         * Return the number of items in the adapter.
         *
         * @return the number of items in the adapter
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method
         * should update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the
         * item at the given position.
         *
         * @param holder   the ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position the index of the item within the adapter's data set.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Thumbnails come from the asset folder named by the index files array, and each
                // position maps to one entry of that array.
                String thumbnailPath = "Gallery223970/gallery_1058985_860418_223970/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, thumbnailPath);
                // The tag marks which path this view is waiting for, so a late async load can tell
                // whether the recycled view still wants it. It is cleared when the image is
                // already cached.
                photoViewHolder.thumbnail.setTag(thumbnailPath);
                BitmapDrawable drawable = imageCache.loadDrawable(thumbnailPath, imageLoadCallback);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Called when RecyclerView needs a new {@link PhotoViewHolder} of the given type to represent
         * an item.
         * <p>
         * This new ViewHolder should be constructed with a new layout item View which can represent
         * the items of each adapter position.
         *
         * @param parent   The ViewGroup into which the new itemView will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new itemView.
         *
         * @return A new ViewHolder that holds a layout item view with the correct type and
         *         displays an image thumbnail.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            /**
             * Initialize the PhotoViewHolder with a layout, and a thumbnail.
             *
             * @param itemView      View object for the photo index grid
             * @param thumbnailSize Size of thumbnail
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // A context menu is attached only when at least one of wallpaper or share is
                // enabled, so long-press does nothing otherwise.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Each cell is a square thumbnailSize pixels wide, so the grid columns fill
                    // the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Dispatches a notification when the item view is clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The adapter position is read at click time, because the holder may have been
                    // rebound to a different item.
                    int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }
            }

            /**
             * Called when the context menu for this view is being built. It is not safe to hold
             * onto the menu after this method returns.
             *
             * @param menu         The context menu that is being built
             * @param v            The view that the context menu is being built for.
             * @param menuInfo     Extra information about the item for which the context menu
             *                     should be shown. This information will vary depending on the
             *                     class of v.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the item id and read back in onContextItemSelected. A
                // NO_POSITION value of -1 is turned away there as UNUSED_INDEX.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(MENU_ITEM_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(MENU_ITEM_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Receives a broadcast when the wallpaper is changed
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent data) {
            // The toast is shown only while this activity has a wallpaper change in progress, and
            // the flag is reset so it shows once per attempt.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
