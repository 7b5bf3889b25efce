/*
 * Static helpers that read and write single string or int values in SharedPreferences. Without a
 * file name they use the "login" file, and the public constants are the key names stored there.
 */
package com.torvaro.util;

import android.content.Context;

public class SharePreferenceUtil{
	//登录信息
	public static String NA = "name",PA = "pass",PL = "icon",NC = "nicheng",UID = "uid";
	//获取设备id
	public static String UUID = "deviceid";
	//设备id重新设置
	public static String IsReUuid = "IsReUuid";
	public static void save(Context context,String word,String s){
		// commit writes synchronously and blocks until the value is stored; its boolean result is
		// discarded.
		context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString(word, s).commit();
	}
	public static String getString(Context context,String word) {
		// A key that was never saved returns the empty string, so callers cannot tell it apart
		// from a saved "".
		return context.getSharedPreferences("login", Context.MODE_PRIVATE).getString(word, "");
	}
	public static void save(Context context,String word,String s,String filename){
		context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().putString(word, s).commit();
	}
	public static void saveInt(Context context,String word,int s,String filename){
		context.getSharedPreferences(filename,Context.MODE_PRIVATE).edit().putInt(word,s).commit();
	}
	public static int getInt(Context context,String word,String filename) {
		// A missing int returns -1, so -1 also means "not set".
		return context.getSharedPreferences(filename,Context.MODE_PRIVATE).getInt(word, -1);
	}
	public static String getString(Context context,String word,String filename) {
		return context.getSharedPreferences(filename,Context.MODE_PRIVATE).getString(word, "");
	}

}
