package com.AldaRen.PhotoCollage.PhotoFrames;

import android.Manifest;
import android.os.Environment;

/**
 * The folders and files the screens use, the store names, and the content server's address.
 * Folders end with "/" because callers append file names to them.
 */
public class AppConst {

    /**
     * The content server's base address (ends with "/"). The Java system property
     * {@link #KEY_SERVER_URL} points it elsewhere, e.g. at a server on this machine.
     */
    public static final String KEY_SERVER_URL = "photoframes.server";
    public static final String DEFAULT_SERVER_URL = "http://203.0.113.10/";

    /** The Java system property that points the start's country look-up elsewhere (LoadingActivity). */
    public static final String KEY_COUNTRY_URL = "photoframes.country";

    public static String getServerUrl() {
        return System.getProperty(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrames/";

    public static final String TEMP_PHOTO = ROOT + ".temp/";
    public static final String HIDE_FOLDER_TEMP_PHOTO = TEMP_PHOTO + ".nomedia";
    public static final String PATH_FILE_SAVE_PHOTO = ROOT + "Photos/";
    public static final String PATH_FILE_SAVE_SHARE_PHOTO = ROOT + ".share/";
    public static final String HIDE_FOLDER_SHARE = PATH_FILE_SAVE_SHARE_PHOTO + ".nomedia";
    public static final String ROOT_SAVE_FRAMES = ROOT + ".frames/";
    /** String.format pattern: the category folder (%s) and the frame number (%d). */
    public static final String SAVE_PHOTO_FRAMES_PATH = ROOT_SAVE_FRAMES + "%s_frame%d.png";
    public static final String FOLDER_SAVE_FONT_EXTRACT = ROOT + ".fonts/";
    public static final String FOLDER_SAVE_ZIP = ROOT + ".zip/";

    public static final String[] IMAGE_ACCEPT_EXTENSIONS = {".jpg", ".jpeg", ".png"};

    public static final String[] LIST_PERMISSION_REQUEST = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** The developer name whose app list the store link opens. */
    public static final String NAME_STORE = "AldaRen";
    /** The package whose store page the video-maker links open. */
    public static final String NAME_STORE_VIDEO_MAKER_SAVE = "com.AldaRen.VideoMaker";

    /** The colour of the sticker screen's items. */
    public static final String STICKER_COLOR = "#FF4081";

    /** The FileProvider authority; MenuActivity sets it to the package name + ".fileprovider". */
    public static String CAPTURE_IMAGE_FILE_PROVIDER;
}
