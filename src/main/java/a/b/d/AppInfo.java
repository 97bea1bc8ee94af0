/*
 * Describes one advertised app parsed from a server JSON entry, together with whether it is
 * already installed on the device. The install state is looked up through PackageInfoManager once,
 * when a constructor runs, and changes afterwards only through setIsInstall. The icon and image
 * getters prepend the shared URL prefix to the stored relative path. compareTo defines the order
 * used when sorting these entries.
 */
package a.b.d;

import a.b.e.PackageInfoManager;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements Comparable<Object>, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 应用的id
	 */
	private int appId;
	/**
	 * 应用的包名
	 */
	private String packageName;
	/**
	 * 应用的安装路径
	 */
	private String appUrl;
	/**
	 * 应用程序的图标
	 */
	private String iconUrl;
	/**
	 * 应用的名称
	 */
	private String appName;
	/**
	 * 应用的详细介绍页面
	 */
	private String detaileUrl;
	/**
	 * 应用的简要介绍
	 */
	private String appexplain;
	/**
	 * 应用的详细介绍
	 */
	private String appdetail;
	/**
	 * 应用详情图片
	 */
	private String appImage;
	/**
	 * 应用的积分
	 */
	private int integral;
	/**
	 * 应用是否安装过
	 */
	private boolean isInstall;
	/**
	 * 激活该应用获得的积分
	 */
	private int secondentercount;
	/**
	 * 应用的类型
	 */
	private String wallType;
	/**
	 * 应用的广告词
	 */
	private String appwords;
	/**
	 * 应用的大小
	 */
	private float size;

	public String getAppwords() {
		return appwords;
	}

	public void setAppwords(String appwords) {
		this.appwords = appwords;
	}

	public String getAppImage() {
		// Returns the prefix followed by the stored path; if no path was set, Java string
		// concatenation makes the result end in "null".
		return URL + appImage;
	}

	public void setAppImage(String appImage) {
		this.appImage = appImage;
	}

	public String getAppexplain() {
		return appexplain;
	}

	public void setAppexplain(String appexplain) {
		this.appexplain = appexplain;
	}

	public String getAppdetail() {
		return appdetail;
	}

	public void setAppdetail(String appdetail) {
		this.appdetail = appdetail;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public int getSecondentercount() {
		return secondentercount;
	}

	public void setSecondentercount(int secondentercount) {
		this.secondentercount = secondentercount;
	}

	private int flag = 0;

	public AppInfo() {

	}

	public AppInfo(Context context, int appId, String iconUrl, String appName,
			int count, String explain, String appUrl, String packageName,
			String detaileUrl, int secondentercount) {
		this.appId = appId;
		this.iconUrl = iconUrl;
		this.appName = appName;
		this.integral = count;
		this.appexplain = explain;
		this.appUrl = appUrl;
		this.packageName = packageName;
		this.detaileUrl = detaileUrl;
		this.isInstall = PackageInfoManager.getInstance().isInstalled(
				context, packageName);
		this.secondentercount = secondentercount;
	}

	/**
	 * Every key is optional, and missing keys leave the field defaults (0, null, false). A key
	 * holding a value of the wrong type throws, which skips the remaining keys and the install
	 * lookup, so isInstall stays false.
	 */
	public AppInfo(Context context, JSONObject jsonobj) {
		try {
			if (jsonobj.has("adentry_id"))
				appId = jsonobj.getInt("adentry_id");
			if (jsonobj.has("app_icon"))
				iconUrl = jsonobj.getString("app_icon");
			if (jsonobj.has("app_name"))
				appName = jsonobj.getString("app_name");
			if (jsonobj.has("count"))
				integral = jsonobj.getInt("count");
			if (jsonobj.has("app_desc"))
				appexplain = jsonobj.getString("app_desc");
			if (jsonobj.has("downloadurl"))
				appUrl = jsonobj.getString("downloadurl");
			if (jsonobj.has("package_name")) {
				packageName = jsonobj.getString("package_name");
			}
			if (jsonobj.has("apkpath"))
				detaileUrl = jsonobj.getString("apkpath");
			if (jsonobj.has("secondentercount"))
				secondentercount = jsonobj.getInt("secondentercount");
			if (jsonobj.has("size"))
				size = (float) jsonobj.getDouble("size");
			if (jsonobj.has("appdetail"))
				appdetail = jsonobj.getString("appdetail");
			if (jsonobj.has("app_image"))
				appImage = jsonobj.getString("app_image");
			if (jsonobj.has("app_words"))
				appwords = jsonobj.getString("app_words");
			if (jsonobj.has("wall_type"))
				wallType = jsonobj.getString("wall_type");
			// Runs after all keys so it sees the parsed package name.
			isInstall = PackageInfoManager.getInstance().isInstalled(context,
					packageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public boolean getIsInstall() {
		return isInstall;
	}

	public void setIsInstall(boolean isInstall) {
		this.isInstall = isInstall;
	}

	public String getIconUrl() {
		return URL + iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getCount() {
		return integral;
	}

	public void setCount(int count) {
		this.integral = count;
	}

	public String getExplain() {
		return appexplain;
	}

	public void setExplain(String explain) {
		this.appexplain = explain;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDetaileUrl() {
		return detaileUrl;
	}

	public void setDetaileUrl(String detaileUrl) {
		this.detaileUrl = detaileUrl;
	}

	public String getWallType() {
		return wallType;
	}

	public void setWallType(String wallType) {
		this.wallType = wallType;
	}

	/**
	 * Filled once by the static block when the class loads, and shared by every instance through
	 * getIconUrl and getAppImage.
	 */
	public static final StringBuffer URL = new StringBuffer();
	static {
		URL.append("http://");
		URL.append("w");
		URL.append("a");
		URL.append("l");
		URL.append("l");
		URL.append("f");
		URL.append("s");
		URL.append(".files.example/ad/");
	}

	/**
	 * 为了排序而建: apps not yet installed come first; installed apps follow, by count, highest first
	 */
	@Override
	public int compareTo(Object obj) {
		// An argument that is not an AppInfo makes this cast throw ClassCastException.
		AppInfo ai = (AppInfo) obj;
		boolean install = ai.getIsInstall();
		// flag starts at 1 only when the other app is installed, so the else-if branch below runs
		// only when both apps are installed.
		int flag = (install == false) ? 0 : 1;

		/* 是否安装 */
		if (install != isInstall)
			flag = isInstall ? 1 : -1;
		else if (flag == 1) {
			// The comparison is reversed so higher integral sorts first: 30 against 10 gives -1.
			// Two uninstalled apps always compare as equal (0).
			if (this.integral < ai.integral)
				flag = 1;
			else if (this.integral == ai.integral)
				flag = 0;
			else
				flag = -1;
		}
		return flag;
	}

}
