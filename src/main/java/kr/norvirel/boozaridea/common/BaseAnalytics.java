/*
 * Application subclass that, at process start, records itself as the singleton, initializes the
 * Kakao SDK through KakaoSDKAdapter and configures the global image loader. It also holds
 * process-wide state: the most recently set current Activity, kept in a volatile static, and a
 * stack of market moves that pushMarket adds to and popMarket consumes all at once.
 * getGlobalApplicationContext works only after onCreate has run.
 */
package kr.norvirel.boozaridea.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.Tracker;
import com.kakao.auth.KakaoSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

import kr.norvirel.boozaridea.adapter.KakaoSDKAdapter;

public class BaseAnalytics extends MultiDexApplication {
    /**
     * Enum used to identify a tracker.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Volatile, so a value written through setCurrentActivity on one thread is seen by readers on
     * other threads; it keeps whatever was last set, including null.
     */
    private static volatile Activity currentActivity = null;

    private static BaseAnalytics mInstance;

    // 마켓 이동 여부 기록용 스택
    private Stack<Object> mMarketMoveStack = new Stack<Object>();

    /**
     * Each call records one market move; popMarket then reports whether any move happened since
     * the last pop.
     */
    public void pushMarket()
    {
        mMarketMoveStack.push(new Object());
    }

    /**
     * Returns true and clears the whole stack if at least one push is pending, otherwise false;
     * for example, two pushes followed by one pop gives true, and a second pop gives false.
     */
    public boolean popMarket()
    {
        boolean bRet = false;
        if(mMarketMoveStack == null)
            return bRet;

        if(mMarketMoveStack.empty())
            return bRet;

        bRet = true;
        mMarketMoveStack.clear();

        return bRet;
    }


    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    @Override
    public void onCreate(){
        super.onCreate();
        // mInstance is set before the SDK and image loader are initialized, so
        // getGlobalApplicationContext works from this point on.
        mInstance = this;
        KakaoSDK.init(new KakaoSDKAdapter());

        initImageLoader();
    }

    /**
     * Places the disk cache in an APPCODE-named folder on external storage, caches in memory and
     * on disk, decodes as RGB_565 with power-of-two downsampling, and caps cached sizes at
     * 720x1280; any exception is swallowed, so a failure before init leaves the loader
     * unconfigured.
     */
    private void initImageLoader() {
        try {
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/" + CommonGlobal.APPCODE +"/.temp_tmp";
            File file = new File(savePath);
            file.mkdirs();
            File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), savePath);

            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getBaseContext());
            builder.defaultDisplayImageOptions(defaultOptions);
            builder.diskCache(new UnlimitedDiscCache(cacheDir));
            builder.memoryCache(new WeakMemoryCache());

            builder.memoryCacheExtraOptions(720, 1280); // width, height
            builder.diskCacheExtraOptions(720, 1280, null);

            ImageLoaderConfiguration config = builder.build();
            ImageLoader.getInstance().init(config);
        }catch(Exception e){}
    }

    public static Activity getCurrentActivity() {
        // Logs the simple class name, or an empty string when no activity has been set.
        Log.d("TAG", "++ currentActivity : " + (currentActivity != null ? currentActivity.getClass().getSimpleName() : ""));
        return BaseAnalytics.currentActivity;
    }

    public static void setCurrentActivity(final Activity currentActivity) {
        BaseAnalytics.currentActivity = currentActivity;
    }


    /**
     * Throws until onCreate has assigned mInstance.
     */
    public static BaseAnalytics getGlobalApplicationContext() {
        if (mInstance == null)
            throw new IllegalStateException("this application does not inherit GlobalApplication");
        return mInstance;
    }
}
