/*
 * Supplies one list row per string in the array given to the constructor, using the row index as
 * both the item id and the lookup position. Each row is inflated from list_item and gets its title
 * only when Comm.hasText finds non-whitespace text, so blank or null entries keep the layout's
 * default title.
 */
package com.tellavo.app.jita.comm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.app.jita_two.R;

/**
 * BaseAdapter  适配器
 * **/
public class ListViewBaseAdap extends BaseAdapter {
	
	
	private String[] listArry;
	
	private Context context = null;
	
	public ListViewBaseAdap(String[] listArry,Context context){
		this.listArry = listArry;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listArry.length;
	}

	@Override
	public Object getItem(int position) {
		return listArry[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View list_item = View.inflate(context, R.layout.list_item, null);
		TextView list_item_title = (TextView)list_item.findViewById(R.id.list_item_title);
		if(Comm.getcomm().hasText(listArry[position])){
			list_item_title.setText(listArry[position]);
		}
		return list_item;
	}

}
