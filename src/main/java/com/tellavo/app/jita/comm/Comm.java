/*
 * Opens the app's content screens from a numeric position and offers two string helpers.
 * openCategory is the entry point: depending on the position it either starts XianShiActivity with
 * an asset page path under "url", or first refills the shared static lists Constant.groupList and
 * Constant.listitem through setMapList and then starts ZhanKaiActivity with the position under
 * "mainitem". openChapterPage builds the page path for a child item from the same numbering. Both
 * starters cast the given Context to Activity, so callers must pass an Activity.
 */
package com.tellavo.app.jita.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tellavo.app.jita.activity.XianShiActivity;
import com.tellavo.app.jita.activity.ZhanKaiActivity;
import com.tellavo.app.jita.constant.Constant;
import com.rallevik.app.jita_two.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Comm {

	/**
	 * Single shared instance, created by getcomm on its first call and returned by every later
	 * call.
	 */
	private static Comm comm = null;

	/**
	 * 全局变量
	 * */
	public static Comm getcomm() {

		if (comm == null) {
			comm = new Comm();
		}
		return comm;
	}

	public void StartActivity(Context context, String flg) {

		flg.equals("main");
	}

	/**
	 * 去掉字符串的空格换行制表符
	 * */
	public String replaceBlank(String str) {
		// Starts empty so that a null input yields "" rather than null; hasText relies on this.
		String dest = "";
		if (str != null) {
			// \s* matches any run of whitespace, including tabs, CR and LF, so replaceAll strips
			// every whitespace character, e.g. " a\tb\n" becomes "ab".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 检测字符串是否合法
	 * */
	public boolean hasText(String str) {
		// True unless the text is empty once all whitespace is removed, so null, "" and "  \n" all
		// give false while " x " gives true.
		boolean hasText = true;
		String tem_str = replaceBlank(str);
		if (tem_str == null || "".equals(tem_str) || tem_str.length() == 0) {
			hasText = false;
		}
		return hasText;
	}
	
	
	
	public void openCategory(Context context,int position) 
	{
		// Positions 0 and 5 open a single page directly; 1 to 4 and 6 load the list data and then
		// open the expandable list; 7 does nothing; any other value opens the list without
		// reloading, so the shared lists keep whatever setMapList last left in them.
		if(position==0)
		{
			setXianShiIntent(context,"ui1/ui1_1.htm");
		}else if(position==1){
		
			// The lists are filled before the activity starts, so they already hold this
			// position's arrays when it opens.
			setMapList(context,position);
			setZhanKaiIntent(context,position);
			
		}else if(position==2){
			
			setMapList(context,position);
			setZhanKaiIntent(context,position);
			
		}else if(position==3){
			
			setMapList(context,position);
			setZhanKaiIntent(context,position);
			
		}else if(position==4){
			
			setMapList(context,position);
			setZhanKaiIntent(context,position);
			
		}else if(position==5){
			
			setXianShiIntent(context,"ui6/ui6_1.htm");
			
		}else if(position==6){
			
			setMapList(context,position);
			setZhanKaiIntent(context,position);
			
		}else if(position==7){
			
			
		}else{
			
			setZhanKaiIntent(context,position);
		}
	}
	
	
	/**
	 * 设置list 列表
	 * **/
	public void setMapList(Context context,int position){
		
		// Both lists are cleared first, so only this position's arrays remain; positions other
		// than 1, 2, 3, 4 and 6 leave them empty.
		Constant.groupList.clear();
		Constant.listitem.clear();
		
		if (position == 1) 
		{
			// One group array is added, followed by its child arrays in order: four for positions
			// 1 to 3, five for 4 and two for 6.
			Constant.groupList.add(context.getResources().getStringArray(R.array.arr_one));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_one_one));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_one_two));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_one_there));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_one_fou));
		} else if (position == 2) {
			Constant.groupList.add(context.getResources().getStringArray(R.array.arr_two));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_two_one));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_two_two));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_two_there));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_two_fou));
		} else if (position == 3) {
			Constant.groupList.add(context.getResources().getStringArray(R.array.arr_there));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_there_one));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_there_two));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_there_there));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_there_fou));
		} else if (position == 4) {
			Constant.groupList.add(context.getResources().getStringArray(R.array.arr_fou));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_fou_one));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_fou_two));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_fou_there));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_fou_fou));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_fou_five));
		}else if(position == 6){
			Constant.groupList.add(context.getResources().getStringArray(R.array.arr_six));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_six_one));
			Constant.listitem.add(context.getResources().getStringArray(R.array.arr_six_two));
		}
	}
	
	
	
	/**
	 * 点击主界面收缩图片列表
	 * ***/
	public void setZhanKaiIntent(Context context, int position) {

		Intent intent = new Intent();
		// The position travels under the key "mainitem", and the launch uses request code 3,
		// against 1 for the page viewer.
		intent.putExtra("mainitem", position);
		intent.setClass(context, ZhanKaiActivity.class);
		((Activity) context).startActivityForResult(intent, 3);

	}
	
	/**
	 * 图片显示界面
	 * ***/
	public void setXianShiIntent(Context context,String url){
		
	 	Intent intent = new Intent();
	 	// The asset-relative page path travels under the key "url"; the Activity cast below throws
	 	// ClassCastException if context is not an Activity.
	 	intent.putExtra("url",url);
		intent.setClass(context, XianShiActivity.class);
		((Activity)context).startActivityForResult(intent, 1);
		
	}
	
	/****
	 *  点击收缩列表中的  图片项
	 * ****/
	public void openChapterPage(Context context,int mainitem,int childPosition){
		
		 // Builds the path from both numbers, e.g. mainitem 2 and childPosition 3 give
		 // "ui2/ui2_3.htm".
		 setXianShiIntent(context,"ui"+mainitem+"/ui"+mainitem+"_"+childPosition+".htm");
		
	}
	
	
	
	
}
