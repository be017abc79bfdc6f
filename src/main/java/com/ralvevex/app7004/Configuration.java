/*
 * Holds constants that are fixed when the class loads: server endpoints built from one base
 * address, on-device folders built from the external storage directory, and assorted limits and
 * thresholds. Each derived address or path is built by string concatenation from fields declared
 * above it. Static initialization runs in declaration order, so any new derived field must come
 * after the fields it uses.
 */
package com.ralvevex.app7004;

import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

public class Configuration {

    /**
     * The server address comes from the system property app.server.url, so runs and tests can point
     * the app at another server; it must end in "/".
     */
    private static final String ACTUAL_SERVER_API_URL = System.getProperty("app.server.url", "https://api.appmaker.example/");

    private static final String GEEK_APPS_URL = "https://api.appmaker.example/";
    public static final int APP_ID = 7004;

    public static final boolean SHOW_LOGS = false;
    public static final boolean USE_MOCKED_CREDS = false;
    /**
     * Because USE_MOCKED_CREDS is false, SERVER_API_URL equals ACTUAL_SERVER_API_URL. Setting the
     * flag to true points every endpoint derived from it at GEEK_APPS_URL instead.
     */
    public static final String SERVER_API_URL = USE_MOCKED_CREDS ? GEEK_APPS_URL : ACTUAL_SERVER_API_URL;
    /**
     * The chat endpoint is the base address with "signalr" appended directly, so the base must end
     * in "/" to form a separate segment.
     */
    public static final String SERVER_CHAT_URL = USE_MOCKED_CREDS ? GEEK_APPS_URL : ACTUAL_SERVER_API_URL + "signalr";
    /**
     * The upload folders append to SERVER_API_URL in the same way, for example base +
     * "uploads/images/".
     */
    public static final String SERVER_IMAGE_CATEGORY = SERVER_API_URL + "uploads/images/";
    public static final String SERVER_VIDEO_CATEGORY = SERVER_API_URL + "uploads/videos/";

    /**
     * Evaluated once at class load. Child paths append straight onto it, e.g.
     * <external>/com.ralvevex.app7004/videos/.
     */
    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() + File.separator + "com.ralvevex.app" + APP_ID + File.separator;
    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;
    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;
    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;
    public static final String LOGGER_PATH = PROJECT_DIR + "logs.txt";
    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic.png";
    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic.png";


    /**
     * Appending APP_ID to this prefix gives "com.ralvevex.app7004", the same folder name that
     * PROJECT_DIR builds.
     */
    public static final String PACKAGE_NAME_PREFIX = "com.ralvevex.app";

    public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";
    public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;

    public static final long TIMEOUT_SECONDS = 60;

    /**
     * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000. This is computed in int and widened to
     * long, and it is far below the int limit.
     */
    public static final long DEFAULT_SHARE_TIME_THRESHOLD = 1000 * 60 * 60;
    public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");

    /**
     * Read once at class load, so a later change to the device's default zone is not reflected in
     * this field.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();

    public static final String SERVER_SOUND_CATEGORY = SERVER_API_URL + "uploads/sounds/";
    
    public static final String SERVER_FILES_CATEGORY = SERVER_API_URL + "uploads/files/";

}
