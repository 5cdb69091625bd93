/*
 * Copies plugin packages bundled in the assets folder plugins into the app's private files
 * directory and records each package's path and version in a shared map. It then installs or
 * launches them through the plugin framework's PluginManager. initializePlugin and startPlugin
 * each run on a new thread and fill the map lazily, under a lock on this object. Each compares the
 * installed versionCode with the bundled version and installs or replaces the package when they
 * differ, then reports through PluginListener.onStart on that background thread. initializePlugin
 * first waits for the plugin service connection; startPlugin skips that wait and then launches the
 * package.
 */
package com.miletra.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.SystemClock;

import com.belretra.citybao.Constants;
import com.morgoo.droidplugin.pm.PluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 插件管理器：将插件导入手机
 * 
 */
public class WVPluginManager {

	/**
	 * Created lazily on the first getInstance call, which takes no lock.
	 */
	public static WVPluginManager instance;

	public static WVPluginManager getInstance() {
		if (instance == null) {
			instance = new WVPluginManager();
		}
		return instance;
	}

	/**
	 * Default location only; copyPlugin2SDCard replaces it with a folder under the app's files
	 * directory before any file is written.
	 */
	public String sdcardPath = Environment.getExternalStorageDirectory()
			.getPath() + "/weiv/plugins/";

	// 我的插件
	public HashMap<String, String> myPlugins;

	/**
	 * 扫描assets中的plugins文件夹，将安装文件拷贝到手机目录中
	 * 
	 * @param context
	 */
	private void copyPlugin2SDCard(Context context) {
		// 安装包存放在应用私有目录中
		sdcardPath = new File(context.getFilesDir(), "weiv/plugins").getPath()
				+ "/";
		// 若不存在，则创建文件夹
		File file = new File(sdcardPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		try {
			AssetManager assetManager = context.getAssets();
			// Each asset has its own try block, so a failing copy skips only that plugin; if
			// listing the folder fails, the outer catch runs and the map stays empty.
			String pluginsName[] = assetManager.list("plugins");
			for (String pluginName : pluginsName) {
				try {
					// Asset names must have exactly three #-separated parts: com.a.b#12#x.apk
					// gives package com.a.b and version 12, and is saved as com.a.b#12#x.zip
					// because its last four characters are replaced by .zip.
					String[] names = pluginName.split("#");
					if (names.length != 3) {
						System.out.println("invalid plugin name："
								+ pluginName);
						continue;
					}

					String packageName = names[0];
					String version = names[1];
					// 安装包在手机中的存放位置
					File plugin = new File(sdcardPath
							+ pluginName.substring(0, pluginName.length() - 4)
							+ ".zip");
					System.out.println("plugin:"
							+ plugin.getAbsolutePath());
					// An earlier copy is deleted so every call writes a fresh file from the asset.
					if (plugin.exists()) {
						plugin.delete();
					}
					System.out.println("copy plugin:"
							+ plugin.getAbsolutePath());
					plugin.createNewFile();
					// 实现插件的复制
					OutputStream myOutput = new FileOutputStream(plugin);
					InputStream myInput = assetManager.open("plugins/"
							+ pluginName);

					// Data moves in 1024-byte chunks; read returns -1 at end of stream, which ends
					// the loop.
					byte[] buffer = new byte[1024];
					int length = myInput.read(buffer);
					while (length > 0) {
						myOutput.write(buffer, 0, length);
						length = myInput.read(buffer);
					}
					myOutput.flush();
					myInput.close();
					myOutput.close();
					// Entries are added only after the copy completes, so a plugin whose copy
					// threw has no path or version recorded.
					myPlugins.put(packageName, plugin.getAbsolutePath());
					myPlugins.put(packageName + "_version", version);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * 初始化安装包路径
	 * 
	 * @param context
	 */
	public void initPlugin(Context context) {
		// Holds package name to copied file path, and package name plus _version to the version
		// string; it stays null until this runs, which is how the worker threads detect first use.
		myPlugins = new HashMap<String, String>();
		copyPlugin2SDCard(context);
	}

	/**
	 * 检测，安装插件.
	 *
	 */
	public void initializePlugin(final Context context, final String packageName,
			final PluginListener listener) {

		new Thread() {
			public void run() {
				try {
					// Locking on the manager keeps two worker threads from copying the assets at
					// the same time on first use.
					synchronized (WVPluginManager.this) {
						if (myPlugins == null) {
							initPlugin(context);
						}
					}

					long time = 0;
					boolean connected = true;
					// Polls every 100 ms and breaks once time exceeds 3000, that is after 3100 ms
					// of sleeping, then reports failure to the listener.
					while (!PluginManager.getInstance().isConnected()) {
						if (time > 3000) {
							connected = false;
							break;
						}
						SystemClock.sleep(100);
						time += 100;
					}

					if (!connected) {
						listener.onStart(false, "插件初始化失败");
						return;
					}

					// 获取应用相关信息
					PackageInfo pluginInfo = PluginManager.getInstance()
							.getPackageInfo(packageName, 0);

					// A missing or unparsable version leaves Integer.MAX_VALUE, so an installed
					// plugin is reinstalled unless its versionCode equals that value.
					String versionStr = myPlugins.get(packageName + "_version");
					Integer version = Integer.MAX_VALUE;
					if (versionStr != null) {
						try {
							version = Integer.valueOf(versionStr);
						} catch (Exception e) {

						}
					}

					// Installs when the package is absent, or when the installed versionCode
					// differs from the bundled one in either direction.
					if (pluginInfo == null || pluginInfo.versionCode != version) {
						System.out.println("install plugin:"
								+ myPlugins.get(packageName));
						int flag;
						// Mode 2 replaces an existing install; mode 0 is used for a fresh install.
						if (pluginInfo != null) {
							System.out.println("delete plugin:"
									+ myPlugins.get(packageName));
							// 2：替换已安装的插件
							flag = PluginManager
									.getInstance()
									.installPackage(
											myPlugins.get(packageName),
											2);
						} else {
							flag = PluginManager.getInstance().installPackage(
									myPlugins.get(packageName), 0);
						}

						System.out.println("install plugin :" + flag);
						// Only the -100001 result is reported as a failure; any other return code
						// falls through to the success callback.
						if (flag == -100001
								&& listener != null) {
							listener.onStart(false, "安装失败，文件请求的权限太多");
							return;
						}
					}
					listener.onStart(true, "");
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including one thrown during installation, becomes a failure
					// callback.
					listener.onStart(false, "初始化失败");
				}
			}

		}.start();
	}

	/**
	 * 检测，安装并启动插件.
	 *
	 */
	public void startPlugin(final Context context, final String packageName,
			final PluginListener listener) {

		new Thread() {
			public void run() {
				try {
					// Same lazy loading as initializePlugin, but this path does not wait for the
					// plugin service to connect.
					synchronized (WVPluginManager.this) {
						if (myPlugins == null) {
							initPlugin(context);
						}
					}

					// 获取应用相关信息
					PackageInfo pluginInfo = PluginManager.getInstance()
							.getPackageInfo(packageName, 0);

					// The version check and install steps match initializePlugin, including the
					// -100001 handling.
					String versionStr = myPlugins.get(packageName + "_version");
					Integer version = Integer.MAX_VALUE;
					if (versionStr != null) {
						try {
							version = Integer.valueOf(versionStr);
						} catch (Exception e) {

						}
					}

					if (pluginInfo == null || pluginInfo.versionCode != version) {
						System.out.println("install plugin:"
								+ myPlugins.get(packageName));
						int flag;
						if (pluginInfo != null) {
							System.out.println("delete plugin:"
									+ myPlugins.get(packageName));
							// 2：替换已安装的插件
							flag = PluginManager
									.getInstance()
									.installPackage(
											myPlugins.get(packageName),
											2);
						} else {
							flag = PluginManager.getInstance().installPackage(
									myPlugins.get(packageName), 0);
						}

						System.out.println("install plugin :" + flag);
						if (flag == -100001
								&& listener != null) {
							listener.onStart(false, "安装失败，文件请求的权限太多");
							return;
						}
					}

					// 执行
					PackageManager pm = context.getPackageManager();
					// The launch intent comes from the host app's PackageManager and carries the
					// current user's phone number as the extra user; FLAG_ACTIVITY_NEW_TASK is
					// needed because the given Context need not be an activity.
					Intent intent = pm.getLaunchIntentForPackage(packageName);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("user", Constants.userInfo.getPhone());
					context.startActivity(intent);
					listener.onStart(true, "");
				} catch (Exception e) {
					e.printStackTrace();
					listener.onStart(false, "初始化失败");
				}
			}

		}.start();
	}

	/**
	 * Called on the worker thread; success comes with an empty message, and a failure's msg holds
	 * a user-facing reason.
	 */
	public static interface PluginListener {
		void onStart(boolean success, String msg);
	}

}
