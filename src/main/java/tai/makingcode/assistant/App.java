/*
 * Application subclass that publishes itself through a static instance and starts the app's
 * libraries in onCreate, with MultiDex installed earlier in attachBaseContext.
 */
package tai.makingcode.assistant;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import lib.setup.core.StartupOptions;

import org.litepal.LitePal;

import tai.makingcode.assistant.ad.AdConfig;
import tai.makingcode.assistant.util.NetworkInitializer;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    /**
     * Builds a path to a subfolder, named after the app, in the public Pictures directory; it only
     * prints whether the path exists and creates nothing.
     */
    public String getSavePath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.exists(path));
        return path;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StartupOptions.setEnabled(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        NetworkInitializer.initNetwork(this);

        //预初始化
        UMConfigure.preInit(this, AdConfig.umengAppKey, getString(R.string.channel));

    }
}
