/*
 * Installs the ad SDK plugin from assets into app-private storage and applies a pending downloaded
 * update. initJars parses the jar list with AdJarConfigParser and tracks the host app's
 * versionCode in the letv_jars preferences to detect an app upgrade. For the com.letv.adsdk entry
 * it copies the asset jar into the dex directory when the configured version is newer than the
 * stored one or the app was upgraded, and records the version on success. It then calls
 * updateAdsApk, which promotes Letv_Ads.apk_update and libLetvAdSDK.so_update over the installed
 * files when the update's versionCode beats the version stored under the same com.letv.adsdk key.
 */
package com.letv.plugin.pluginloader.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.letv.plugin.pluginloader.application.JarApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AdJarLoader {

	public static ArrayList<String> listJars(Context context) {
		return null;
	}

	/**
	 * Returns null when context is null or the config cannot be parsed. Otherwise returns the
	 * package names whose copy failed, which is empty when nothing failed or nothing needed
	 * copying.
	 */
	public static ArrayList<String> initJars(Context context, String dummy) {
		if (context == null) {
			AdLog.logError("initJars context is " + context);
			return null;
		}
		// Sets the shared application context only when none is set yet, so the first caller's
		// context is kept.
		if(JarApplication.getAppContext() == null){
			JarApplication.setAppContext(context.getApplicationContext());
		}
		ArrayList<String> failedPackages = new ArrayList<String>();
		//从xml解析得到jar的列表
		AdJarConfigParser parser = new AdJarConfigParser(context);
		ArrayList<AdJarConfigParser.JarEntity> jarList = parser.parse();

		if (jarList == null) {
			return null;
		}
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("letv_jars", Context.MODE_PRIVATE);
		
		boolean isClientUpgrade = false;
		
		PackageInfo packageInfo = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if(packageInfo != null){
			// A stored value of -1 means no version has been stored yet, so a first run is never
			// treated as an upgrade. Example: stored 100 and installed 105 gives isClientUpgrade
			// true and stores 105. Stored -1 stores the current code without flagging an upgrade.
			// A lower installed code leaves the stored value alone.
			int lastVersionCode = sharedPreferences.getInt("ad_client_version_code", -1);
			int currentVersionCode = packageInfo.versionCode;
			if((-1 != lastVersionCode) && (currentVersionCode > lastVersionCode)){
				isClientUpgrade = true;
			}
			AdLog.logError("initJars lastVersionCode is " + lastVersionCode + " currentVersionCode=" +currentVersionCode +" isClientUpgrade=" + isClientUpgrade);
			if(currentVersionCode > lastVersionCode){
				sharedPreferences.edit().putInt("ad_client_version_code", currentVersionCode).commit();
			}
		}
		
		for (AdJarConfigParser.JarEntity jarEntity : jarList) {
			String packageName = jarEntity.getPackageName();
			// The stored version per package defaults to 0, so any configured version of 1 or more
			// triggers the first copy.
			int lastJarVersion = sharedPreferences.getInt(packageName, 0);

			// Only this package is copied; other config entries are read but skipped.
			if ("com.letv.adsdk".equalsIgnoreCase(packageName)) {
				if (jarEntity.getVersion() > lastJarVersion || (true == isClientUpgrade)) {
					// Removes any pending Letv_Ads.apk_update and the installed
					// adlibs/libLetvAdSDK.so before the asset jar is written, so updateAdsApk at
					// the end finds no update file to promote in this pass.
					deleteObsoleteFiles(context, "libLetvAdSDK.so");
					try {
						if (copyAssetJar(context, jarEntity.getName()) == null) {
							failedPackages.add(jarEntity.getPackageName());
						}else{
							// The version is recorded only after a successful copy, so a failed
							// copy is tried again on the next call.
							sharedPreferences.edit().putInt(jarEntity.getPackageName(), jarEntity.getVersion()).commit();
						}
					} catch (Exception e) {
						AdLog.logError("!!!!!!!e is " + e.getMessage());
						AdLog.logError("!!!!!!!jarEntity.getPackagename()is" + jarEntity.getPackageName());
						failedPackages.add(jarEntity.getPackageName());
					}
				}
			}
		}
		// Runs after every successful parse, whether or not the ad SDK entry was copied.
		updateAdsApk(context, "libLetvAdSDK.so");
		return failedPackages;
	}

	/**
	 * Copies in 1 KB chunks and deletes the source only after the whole copy. A missing source
	 * does nothing, and exceptions are printed and swallowed. Callers therefore check whether the
	 * source still exists to learn whether the move completed.
	 */
	private static void moveFile(String from, String to) {
		int byteread = 0;
		int BUFFER_SIZE = 1024;
		try {
			File file = new File(from);
			if (file.exists()) {
				InputStream in = new FileInputStream(from);
				FileOutputStream out = new FileOutputStream(to);

				byte[] buffer = new byte[BUFFER_SIZE];
				while ((byteread = in.read(buffer)) != -1) {
					out.write(buffer, 0, byteread);
				}
				in.close();
				out.close();
				file.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isEmptyString(String string) {
		return TextUtils.isEmpty(string);
	}

	/**
	 * Context.getDir creates the folder when it is missing, so the empty string is returned only
	 * if the folder still does not exist afterwards.
	 */
	public static String getOutDexDir(Context context) {
		File outputDexFolder = context.getDir("outdex", Context.MODE_PRIVATE);
		if (outputDexFolder.exists()) {
			return outputDexFolder.getAbsolutePath();
		} else {
			return "";
		}
	}

	/**
	 * 将assets中的jar拷贝到内部存储,然后返回新位置<br>
	 * 
	 * @param context
	 * @param from
	 *            jar文件名<br>
	 * @return 新位置<br>
	 */
	public static String copyAssetJar(Context context, String from) {
		// Any existing copy is deleted first so the file is rewritten from scratch.
		File dexInternalStoragePath = new File(context.getDir("dex",
				Context.MODE_PRIVATE), from);
		if(dexInternalStoragePath.exists()){
			dexInternalStoragePath.delete();
		}
		AdLog.logErrorWithTag("clf",
				"!!!!!!!dexInternalStoragePath=" + dexInternalStoragePath.getAbsolutePath());
		BufferedInputStream bis = null;
		OutputStream dexWriter = null;

		final int BUF_SIZE = 8 * 1024;
		// Returns null on any exception, such as a missing asset; initJars treats null as a failed
		// package.
		try {
			bis = new BufferedInputStream(context.getAssets().open(
					"ad_jars" + File.separator + from));
			dexWriter = new BufferedOutputStream(new FileOutputStream(
					dexInternalStoragePath));
			byte[] buf = new byte[BUF_SIZE];
			int len = 0;
			while ((len = bis.read(buf, 0, BUF_SIZE)) > 0) {
				AdLog.logError(
						"!!!!!!!len=" + len);
				dexWriter.write(buf, 0, len);
			}
			dexWriter.close();
			bis.close();
			return dexInternalStoragePath.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 返回内部存储中jar文件的位置,文件不存在时返回空字符串<br>
	 * 
	 * @param context
	 * @param from
	 *            jar文件名<br>
	 * @return 文件位置<br>
	 */
	public static String getDexPath(Context context, String from) {
		File dexInternalStoragePath = new File(context.getDir("dex",
				Context.MODE_PRIVATE), from);
		if (dexInternalStoragePath.exists()) {
			return dexInternalStoragePath.getAbsolutePath();
		} else {
			return "";
		}
	}
	
	/**
	 * Returns null when the archive cannot be parsed or the call throws; updateAdsApk then leaves
	 * the update file in place.
	 */
	public static PackageInfo getArchivePackageInfo(Context context, String archiveFilePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;

		try {
			info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}
	
	/**
	 * Deletes dex/Letv_Ads.apk_update and adlibs/<libName> if present. initJars passes
	 * libLetvAdSDK.so, which removes the installed library. updateAdsApk passes
	 * libLetvAdSDK.so_update, which removes only the pending update files.
	 */
	private static void deleteObsoleteFiles(Context context, String libName) {
		final File updateFile = new File(context.getDir("dex", Context.MODE_PRIVATE), "Letv_Ads.apk_update");
		final File soUpdateFile = new File(context.getDir("adlibs", Context.MODE_PRIVATE), libName);
		boolean updateFileExist = updateFile.exists();
		AdLog.logError("deletebsoletingADS updateFileExist=" + updateFileExist);
		if(updateFileExist == true){
			updateFile.delete();
		}
		boolean soUpdateFileExist = soUpdateFile.exists();
		AdLog.logError("deletebsoletingADS soFileExist=" + soUpdateFileExist);
		if (soUpdateFileExist == true) {
			soUpdateFile.delete();
		}
	}
	
	/**
	 * Does nothing unless dex/Letv_Ads.apk_update exists and parses as a package.
	 */
	@SuppressLint("CommitPrefEdits")
	private static void updateAdsApk(Context context, String libName) {
		final File updateFile = new File(context.getDir("dex", Context.MODE_PRIVATE), "Letv_Ads.apk_update");
		boolean updateFileExist = updateFile.exists();
		final File soUpdateFile = new File(context.getDir("adlibs", Context.MODE_PRIVATE), "libLetvAdSDK.so_update");
		boolean soUpdateFileExist = soUpdateFile.exists();
		AdLog.logError("updateADSAPK updateFileExist=" + updateFileExist + " soUpdateFileExist=" + soUpdateFileExist);
		if(updateFileExist == true){
			PackageInfo pi = getArchivePackageInfo(context, updateFile.getPath());
			AdLog.logError("updateADSAPK packageInfo=" + pi);
			if(pi != null){
				final File adsFile = new File(context.getDir("dex", Context.MODE_PRIVATE), "Letv_Ads.apk");
				final File soFile = new File(context.getDir("adlibs", Context.MODE_PRIVATE), "libLetvAdSDK.so");
				SharedPreferences preferences = context.getSharedPreferences("letv_jars", Context.MODE_PRIVATE);
				final int apkVerscode = pi.versionCode;
				int curVersion = preferences.getInt("com.letv.adsdk", 0);
				AdLog.logError("updateADSAPK apkVerscode=" + apkVerscode
						+ "   curVersion=" + curVersion + "  packageInfo=" + pi
						+ " pkn=" + pi.packageName);
				// Promotes only a strictly newer update. Example: stored 3 and update versionCode
				// 5 moves both files and stores 5. Stored 5 and update versionCode 5 deletes the
				// pending files instead.
				if(curVersion < apkVerscode){
					moveFile(updateFile.getPath(), adsFile.getPath());
					if(soUpdateFileExist == true){
						moveFile(soUpdateFile.getPath(), soFile.getPath());
					}
					// moveFile deletes its source only after a complete copy, so the new version
					// is recorded only when the apk move succeeded.
					if(!updateFile.exists()){
						preferences.edit().putInt("com.letv.adsdk", apkVerscode).commit();
					}
				}else{
					deleteObsoleteFiles(context, soUpdateFile.getName());
				}
			}
		}
	}
}
