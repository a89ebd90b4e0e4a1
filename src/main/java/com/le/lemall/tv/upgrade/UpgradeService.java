/*
 * Runs the in-app upgrade flow for one activity through the UpgradeManager singleton. init must
 * run first: it builds the device parameters and an upgrade request carrying the app's own version
 * code, and it registers the download callbacks. checkUpgrade then asks the manager for a status,
 * records the latest version name in preferences, posts an UpgradeEvent and may show the upgrade
 * dialog. Confirming in that dialog starts the download to a fixed APK path. The download
 * callbacks then drive the progress views and close the dialogs when done. The dialog, its
 * progress views and progressDialog are fields shared across these steps.
 */
package com.le.lemall.tv.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.le.lemall.framework.util.LMFramework_APPUtil;
import com.le.lemall.tv.R;
import com.le.lemall.tvsdk.entity.event.UpgradeEvent;
import com.le.lemall.tvsdk.utils.SharedPreferencesUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.letv.sdk.upgrade.entity.DeviceParameters;
import com.letv.sdk.upgrade.entity.ExtraParams;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.entity.UpgradeRequest;
import com.letv.sdk.upgrade.manager.UpgradeManager;
import org.greenrobot.eventbus.EventBus;

/**
 * 升级更新工具类
 */
public class UpgradeService {
    /**
     * This is appended to the external storage root to give the single location used for both
     * downloading and handing on the APK.
     */
    private final static String DOWNLOAD_FILE_PATH = "/Vendor/StoreApp.apk";
    private ProgressDialog progressDialog;
    private Activity mContext;
    private UpgradeDialog upgradeDialog;
    private String upgrate_app_name;
    private UpgradeRequest mUpgradeRequest;
    /**
     * Preference key under which every check result stores the version name the server reports,
     * whether or not an upgrade is needed.
     */
    public static final String CURRENT_LATEST_VERSION = "CURRENT_LATEST_VERSION";
    private LinearLayout upgrade_dialog_bottom_ll;
    private LinearLayout upgrade_progress_ll;
    private ProgressBar mProgress;
    private UpgradeManager mUpgradeManager = UpgradeManager.getInstance();
    SharedPreferencesUtils mPreferencesUtils;

    /**
     * The progress dialog is created here once and reused by every later showDownLoadDialog call.
     */
    public UpgradeService(Activity activity) {
        this.mContext = activity;
        progressDialog = new ProgressDialog(activity);
        upgrate_app_name = "YOUR_UPGRADE_APP_NAME";
        if (mPreferencesUtils == null) {
            mPreferencesUtils = new SharedPreferencesUtils();
        }
    }

    public void init() {
        UpgradeService.this.initUpgrade();
    }

    //获取设备id
    private String getDeviceId() {
        String deviceCode = null;
        deviceCode = LMFramework_APPUtil.getDeviceCode();
        return deviceCode;
    }

    private void initUpgrade() {
        ExtraParams extraParams = new ExtraParams.Builder().setCountryArea("cn").
                setLangCode("zh_cn").build();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        // Device parameters combine the build brand and model with the framework device code, plus
        // a fixed cn area and zh_cn language.
        DeviceParameters deviceParameters = new DeviceParameters(brand, model, "interior",
                getDeviceId(), extraParams);


        PackageManager manager;
        PackageInfo info = null;
        manager = mContext.getPackageManager();
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The request pairs the app name with this package's versionCode as text; for example,
        // versionCode 42 is sent as "42".
        mUpgradeRequest = mUpgradeManager.createUpgradeRequest(upgrate_app_name, String.valueOf(info.versionCode));
        mUpgradeManager.init(mContext, deviceParameters);
        // These callbacks touch mProgress and upgradeDialog, which showUpgradeDialog assigns, so
        // they expect a download started from that dialog.
        mUpgradeManager.setDownloadListener(new UpgradeManager.DownloadListener() {
            @Override
            public void onURLChanged(String oldUrl, String newUrl) {
            }

            @Override
            public void onProgressChanged(String downloadId, int progress) {
                //更新下载进度
                mProgress.setProgress(progress);
                // The same percentage feeds the bar inside the upgrade dialog and progressDialog,
                // whose maximum showDownLoadDialog sets to 100.
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadSuccess(String downloadId, UpgradeInfo info) {
                //如果当前下载页面还没关闭则主动关闭
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                upgradeDialog.dismiss();
                // Passes configureDownload the same path that upgradeApp downloaded to, once both
                // dialogs are closed.
                mUpgradeManager.configureDownload(mContext, getDownloadedApkPath());
            }

            @Override
            public void onDownloadError(String downloadId, int errorCode, UpgradeInfo info) {
                // On error the upgrade dialog closes and a short "download failed" toast appears.
                // A later checkUpgrade can open a new dialog.
                upgradeDialog.dismiss();
                Toast.makeText(mContext, "下载失败了！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * <p>检测更新</P>
     * 如果onCreate为true，建议升级时弹出升级框
     *
     * @param onCreate 控制建议升级时是否弹出升级框
     */
    public void checkUpgrade(boolean onCreate) {
        checkUpgrade(onCreate, false);

    }

    /**
     * isShowToast only matters when no upgrade is needed; it makes the "already latest" toast
     * appear, for example on a manual check.
     */
    public void checkUpgrade(final boolean onCreate, final boolean isShowToast) {
        // No new check is made while an upgrade dialog is on screen, so repeated calls cannot
        // stack dialogs.
        if (upgradeDialog == null || !upgradeDialog.isShowing()) {

            mUpgradeManager.checkUpgrade2(mUpgradeRequest, new UpgradeManager.UpgradeResultListener() {
                @Override
                public void onUpgradeResult(int statusCode, UpgradeInfo info) {
                    // Status 2 is a forced upgrade, so the dialog is always shown. Status 3 is a
                    // suggested upgrade, shown only when onCreate is true. Any other status means
                    // no upgrade is needed.
                    if (statusCode == 2) {
                        //强制升级
                        mPreferencesUtils.put(CURRENT_LATEST_VERSION, info.getVersionName());
                        showUpgradeDialog(statusCode, info);

                        // Every branch posts event code 10003. The flag is true when an upgrade of
                        // either kind exists and false otherwise.
                        EventBus.getDefault().post(new UpgradeEvent(10003, true));

                    } else if (statusCode == 3) {
                        //普通升级
                        mPreferencesUtils.put(CURRENT_LATEST_VERSION, info.getVersionName());

                        if (onCreate) {
                            showUpgradeDialog(statusCode, info);
                        }
                        EventBus.getDefault().post(new UpgradeEvent(10003, true));
                    } else {
                        mPreferencesUtils.put(CURRENT_LATEST_VERSION, info.getVersionName());
                        //无需升级
                        if (isShowToast) {
                            ToastUtils2.showToast(mContext, "已是最新版本");
                        }

                        EventBus.getDefault().post(new UpgradeEvent(10003, false));
                    }
                }
            });
        }


    }

    //显示更新弹出框
    private void showUpgradeDialog(final int statusCode, final UpgradeInfo info) {
        // A forced upgrade gets no cancel button and leaves the screen on back. A suggested one
        // gets a cancel button and simply closes.
        UpgradeDialog.Builder builder = new UpgradeDialog.Builder(mContext);
        builder.setMessage(info.getDescription());
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // For a forced upgrade, backing out of the dialog also backs out of the activity,
                // so the user cannot stay without upgrading.
                if (statusCode == 2) { //强制更新,点返回键退出当前界面
                    mContext.onBackPressed();
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the download to the fixed path and swaps the button row for the progress
                // row inside the same dialog, so the progress callbacks update a visible bar.
                mUpgradeManager.upgradeApp(getDownloadedApkPath());
                upgrade_dialog_bottom_ll.setVisibility(View.GONE);
                upgrade_progress_ll.setVisibility(View.VISIBLE);
            }
        });
        if (statusCode == 3) { //只有建议升级时，显示取消按钮
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // The layout is inflated with no parent; create then attaches it with match-parent width
        // and wrap-content height.
        View content = LayoutInflater.from(mContext).inflate(R.layout.lemalltv_upgrade, null);
        upgradeDialog = builder.create(content);
        // These lookups use the same inflated view that create installed, so they point at views
        // inside the dialog now being shown. The bar restarts at 0 for each new dialog.
        mProgress = (ProgressBar) content.findViewById(R.id.upgrade_progress);
        upgrade_dialog_bottom_ll = (LinearLayout) content.findViewById(R.id.upgrade_dialog_bottom_ll);
        upgrade_progress_ll = (LinearLayout) content.findViewById(R.id.upgrade_progress_ll);
        mProgress.setProgress(0);
        upgradeDialog.show();
        // Focus is put on the confirm button so key navigation starts there.
        content.findViewById(R.id.positiveButton).requestFocus();
    }

    //显示下载进度Dialog
    public void showDownLoadDialog(int statusCode, UpgradeInfo info) {
        progressDialog.setTitle(mContext.getResources().getString(R.string.app_name));
        progressDialog.setMessage(info.getMessage());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        // A forced download cannot be cancelled. Otherwise, back cancels it, stops the manager's
        // download and shows a "download cancelled" toast.
        if (statusCode == 2) {
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mUpgradeManager.stopDownload();
                    Toast.makeText(mContext, "下载已取消", Toast.LENGTH_SHORT).show();
                }
            });
        }
        progressDialog.show();
    }

    /*取得新版本存储路径*/
    private String getDownloadedApkPath() {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        return sdPath + DOWNLOAD_FILE_PATH;
    }
}
