/*
 * Sets up process-wide state when the app starts and exposes it through public static fields that
 * other code reads directly. onCreate records the application context, puts itself in as the
 * default uncaught-exception handler, and creates one shared Toast. It then configures
 * AndroidQuery's disk cache and its network and bitmap limits, initialises Universal Image Loader,
 * and captures display metrics. The static fields hold null until onCreate has run. Display
 * metrics are refetched on every configuration change. The database helper is opened on first
 * request and reopened whenever it is found closed.
 */
package com.gmail.blackdog1987.ewasher;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.gmail.blackdog1987.ewasher.db.DbHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Global Application class that maintains and provides references to various
 * utility classes.
 */
public class App extends Application implements Thread.UncaughtExceptionHandler {

    // 服务器地址
    public static final String HOST = "http://192.168.10.221:8080/ewasher";

    // 图片前缀
    public static final String IMG_PREFIX = "http://images.example/";

    // 每页显示条数
    public static final int PAGE_SIZE = 20;

    /**
     * Assigned in onCreate and null before it.
     */
    public static Context UTIL_CONTEXT;
    /**
     * The handler that was installed before this one; uncaughtException falls back to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统捕获全局异常
    private DbHelper sDbHelper;

    /**
     * Assigned by setTempFileDir, which setCacheConfig calls during init.
     */
    public static File tempFieDir;// 临时文件目录

    public static File mp4FieDir;// 下载文件地址
    /**
     * Replaced with a new object on each refresh, so a reference kept from an earlier call keeps
     * the old values.
     */
    public static DisplayMetrics dm;
    /**
     * Created once with empty text so that a single Toast instance can be shared.
     */
    public static Toast toast;

    public Set<String> tagSet = null;//标签集合

    public static ProgressDialog progressDialog;
    public static boolean hasUpdate;

    @Override
    public void onCreate() {
        super.onCreate();
        UTIL_CONTEXT = getApplicationContext();
        // Saved before replacing it, because once this class is installed the previous handler is
        // reachable only through this field.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        toast = Toast.makeText(UTIL_CONTEXT, "", Toast.LENGTH_SHORT);
        // Cache directories and loader setup run before the first metrics read, and all of it
        // happens before any activity is created.
        init();
        refresh(this);
    }

    private void init() {
        setCacheConfig(true);

        AQUtility.setContext(this);

        // 网络请求设置
        BitmapAjaxCallback.setGZip(true);// 请求开启Gzip传输压缩
        // AndroidQuery limits: at most 25 concurrent network requests, 20 cached icons and 100
        // cached bitmaps. A bitmap larger than 250000 pixels (for example 500x500) is not kept in
        // memory, and the memory cache holds 5000000 pixels in total.
        AjaxCallback.setNetworkLimit(25);
        BitmapAjaxCallback.setIconCacheLimit(20);
        BitmapAjaxCallback.setCacheLimit(100);
        BitmapAjaxCallback.setPixelLimit(250000);
        BitmapAjaxCallback.setMaxPixelLimit(5000000);

        // 初始化imageLoader
        initImageLoader(this);
    }
    
    /**
     * @Title: isValidTagAndAlias
     * @Description: 校验Tag Alias 只能是中文、英文字母、数字、下划线、减号
     * @param s
     * @return 是否合法
     */
    public boolean isValidTagAndAlias(String s) {
        // The whole string must consist of CJK ideographs U+4E00 to U+9FA5, digits, ASCII letters,
        // underscore or hyphen, so "a_b-1" passes and "a b" fails. Because of {0,} an empty string
        // also returns true.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Thread priority is NORM_PRIORITY - 2 (3). Only one decoded size per image is held in memory,
     * disk cache files are named by MD5, and LIFO order loads the most recently requested image
     * first. ImageLoader must be initialised before its first use.
     */
    @SuppressWarnings("deprecation")
    public void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns the versionName, or "" if the package lookup throws.
     */
    public String getVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    /**
     * 设置http请求缓存路径
     * @param isCache
     */
    private void setCacheConfig(boolean isCache) {
        // Every directory set here lives under external storage, and setCacheConfig is only called
        // with true.
        if (isCache) {
            File ext = Environment.getExternalStorageDirectory();
            File cacheDir = new File(ext, "weixiaobao/cache");
            AQUtility.setCacheDir(cacheDir);

            setMp4FileDir();
            setTempFileDir();
        }
    }

    // ===========================================================
    // 临时存储机制
    // ===========================================================

    public static void setTempFileDir() {
        File ext = Environment.getExternalStorageDirectory();
        tempFieDir = new File(ext, "weixiaobao/temp/");
        if (tempFieDir != null) {
            // mkdirs returns false when the directory already exists, and the result is ignored.
            tempFieDir.mkdirs();
        }
    }

    public static File geTempFileDir() {
        return tempFieDir;
    }

    // ===========================================================
    // 文件源机制
    // ===========================================================

    public static void setMp4FileDir() {
        File ext = Environment.getExternalStorageDirectory();
        mp4FieDir = new File(ext, "weixiaobao/download/");
        if (mp4FieDir != null) {
            mp4FieDir.mkdirs();
        }
    }

    public static File getMp4FileDir() {
        return mp4FieDir;
    }

    /**
     * 清理所有缓存<br/>
     * 包括内存缓存，文件缓存<br/>
     *
     * @return
     */
    public boolean clearCache() {
        // 内存缓存
        BitmapAjaxCallback.clearCache();

        // 文件缓存
        File cacheDir = AQUtility.getCacheDir(this);

        // With trigger and target sizes of 0, every cached file is eligible for removal; the async
        // call repeats the cleanup off the calling thread. The method returns true whatever the
        // outcome.
        AQUtility.cleanCache(cacheDir, 0, 0);
        AQUtility.cleanCacheAsync(this, 0L, 0L);

        return true;
    }

    @Override
    public void onLowMemory() {
        // Clears only AndroidQuery's in-memory bitmap cache; disk cache files remain.
        BitmapAjaxCallback.clearCache();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // When there is an exception and a previous handler, the stack trace is printed and the
        // app exits through AppManager instead of delegating; otherwise the previous handler
        // receives it.
        if (ex != null && mDefaultHandler != null) {
            ex.printStackTrace();
            AppManager.getAppManager().appExit(this);
        } else {
            // 交给系统默认处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 获取dm
     */
    public static void refresh(Application app) {
        dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) app
                .getSystemService(Context.WINDOW_SERVICE);
        // getMetrics fills the new object with the current size and density of the default
        // display.
        windowManager.getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or other configuration changes alter the display width and height, so dm is
        // refetched.
        refresh(this);
    }

    /**
     * 获取DbHelper
     *
     * @return DbHelper sDbHelper
     */
    public DbHelper getDbHelper() {
        // Created lazily on first call; the second check reopens a helper that was closed after
        // creation.
        if (sDbHelper == null) {
            sDbHelper = DbHelper.getDefault(this);
            sDbHelper.open();
        }
        if (!sDbHelper.isOpen()) {
            sDbHelper.open();
        }
        return sDbHelper;
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the database if this object is ever finalized while it is still open.
        if (sDbHelper != null && sDbHelper.isOpen()) {
            sDbHelper.close();
        }
        sDbHelper = null;
        super.finalize();
    }

}
