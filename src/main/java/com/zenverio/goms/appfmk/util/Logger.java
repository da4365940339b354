/*
 * Logging wrapper over android.util.Log whose methods print only after setEnabled(true), because
 * the static flag starts false. A null message is written as "null". logJson pretty-prints JSON
 * with formatJson and hands it to logChunked, which uses findSplitIndex to cut long text at commas
 * and logs each piece under the tag with a running number.
 */
package com.zenverio.goms.appfmk.util;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 打印日志的工具
 */  
public class Logger {

	/**
	 * Static and shared by every caller, so setEnabled switches output for the whole app.
	 */
	private static boolean enabled = false;	
	
	public static void logDefault(String info){
		logInfoNullable("fy", info);
	}
   
	/*
	 * 尝试基于逗号分段打印, 如果一行字符过长会被截断
	 */
	public static void logChunked (String tag, int chunk, String data) {
		
		if (!enabled)
			return;
		
		String tagS =  tag + "_" + chunk;
		// Text under 3500 chars and 4000 bytes in the default charset goes out in one call, tagged
		// e.g. "net_1". Longer text is cut just after a comma and the rest recurses as "net_2" and
		// so on. When findSplitIndex returns 0, this call prints nothing.
		if (data.length() < 3500 && data.getBytes().length<4000){
			Log.i(tagS, data);
		} else {
			int index = findSplitIndex (data);
			if (index > 0 ) {
				Log.i(tagS, data.substring(0, index));
				if (index < data.length()) {
					logChunked (tag, chunk+1, data.substring(index, data.length()));
				}
			}
		}
	}
	
	/**
	 * @info 打印info级别的日志
	 * @param s
	 * @param info
	 */
	public static void logInfo(String s, String info) {
		if (enabled) {
            Log.i(s, info==null? "null" : info);
		}
	}
	
	/** 
	* @info  打印Map形式的数据
	* @param map 需要打印的map数据
	*/  
	public static void logMap(String key,Map<String, String> map){  
		if (enabled) {
			if(map == null) return ;
			Iterator iterator = map.keySet().iterator();  
			while (iterator.hasNext()) {  
				String name = (String) iterator.next();
				String value = map.get(name);  
				Log.i(key,name + " = " + value);
			}  
		}
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void printConsole(String info) {
		if (enabled) {
			System.out.println(info);
		}
	}

	/**
	 * @info 打印info级别的日志
	 * @param s
	 * @param info
	 */
	public static void logInfoNullable(String s, String info) {
		if (enabled) {
            Log.i(s, info==null? "null" : info);
		}
	}

	public static void logMapObjects(String key, Map<String, Object> map) {
		if (enabled) {
			if(map == null) return ;
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				Object value = map.get(name);
				Log.i(key,name + " = " + value);
			}
		}
		
	}


	/**
	 * Strings starting with { or [ are reparsed and reindented by 2 spaces. Anything else, or text
	 * that fails to parse, is returned as is.
	 */
	private static String formatJson(String src){
		try{
			String result= src;
			if (src.startsWith("{"))
			{
				JSONObject s = new JSONObject(src);
				result = s.toString(2);
			}else if (src.startsWith("["))
			{
				JSONArray s = new JSONArray(src);
				result = s.toString(2);
			}
			return result;
		}catch (Exception e){
			return src;
		}
	}

	/**
	 * @info 打印error级别的日志
	 * @param s
	 * @param error
	 */
	public static void logError(String s, String error) {
		if (enabled) {
            Log.e(s, error==null? "null" : error);
		}
	}

	/**
	 * Level shortcuts. Like the methods above they print nothing until setEnabled(true), and a
	 * null message is logged as "null".
	 */
	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg == null ? "null" : msg);
		}
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg == null ? "null" : msg);
		}
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	/**
	 * Same as info.
	 */
	public static void log(String tag, String msg) {
		info(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(tag, msg == null ? "null" : msg);
		}
	}

	public static void w(String tag, String msg) {
		warn(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg == null ? "null" : msg);
		}
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	private static int findSplitIndex(String src){
		String subs = null;
		// Tries prefixes of 3500, 3000 and so on down to 500 chars, keeping the longest one under
		// 4000 bytes. If none qualifies, the 500-char prefix is used, and text shorter than 500
		// chars gives 0.
		for (int i=3500;i>0;i-=500){
			if (i<=src.length()){
				subs = src.substring(0, i);
				if (subs.getBytes().length<4000)
					break;
			}
		}
		if (subs == null)
			return 0;
		
		// Returns the position just past the last comma, so the comma ends the first piece; a
		// comma at index 3400 gives 3401. With no comma the result is 0.
		for (int i = subs.length()-1;i>=0;i--){
			String ss = "" + subs.charAt(i);
			if (",".equals(ss))
				return 1 + i; 
		}
		
		return 0;
	}

	public static void logJson(String s, String info) {
		if (enabled) {
            logChunked (s, 1, formatJson(info==null? "null" : info));
		}
	}

}
