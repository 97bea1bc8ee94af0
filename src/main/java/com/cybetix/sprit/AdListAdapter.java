/*
 * Supplies list rows built from a list of AdInfo entries. Each row shows the icon on the left. To
 * its right is a text column with the name, a version and size line, and the download URL,
 * followed by a button whose clicks go to a DownloadClickListener bound to that row's entry.
 * getView builds a new view tree on every call and never reuses the recycled view, so rows share
 * no state. The owning MiService and the context are kept so the click listener can reach them
 * through this adapter.
 */
package com.cybetix.sprit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.m.sprit.adpower.AdInfo;

import java.util.List;

/**
 * 广告列表适配器
 */
class AdListAdapter extends BaseAdapter
{
    //父Service
    final MiService service;
    
    /**
     * Used to create every view in getView; DownloadClickListener also reads it for the network
     * check and its toasts.
     */
    Context context;

    /**
     * Elements are cast to AdInfo only when a row is built, so any other element type fails at
     * display time with ClassCastException.
     */
    final List items;

    public AdListAdapter(MiService miService, Context context, List items)
    {
    	this.service = miService;
        this.context = context;
        this.items = items;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        // The position doubles as the row id, so ids follow list order rather than the entries
        // themselves.
        return i;
    }

    /**
     * The convertView argument is overwritten with a newly built row, so scrolling allocates a
     * full set of views for each position shown.
     */
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        AdInfo info = (AdInfo)items.get(position);
        RelativeLayout item = new RelativeLayout(context);
        
        ImageView imageview = new ImageView(context);
        // Id 1 is the anchor that the RIGHT_OF rule below refers to; it only needs to be unique
        // within this row's RelativeLayout.
        imageview.setId(1);
        TextView nameTextView = new TextView(context);

        imageview.setScaleType(ScaleType.FIT_CENTER);
        // The icon is a 50dp square, converted to pixels so it keeps the same physical size on any
        // screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ImageLoader.dpToPx(context, 50), ImageLoader.dpToPx(context, 50));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // These params belong to the text-and-button block, which is placed right of the icon and
        // centred vertically beside it.
        layout.addRule(RelativeLayout.RIGHT_OF, imageview.getId());
        layout.addRule(RelativeLayout.CENTER_VERTICAL);

        Drawable drawable = new BitmapDrawable(info.icon);
        imageview.setImageDrawable(drawable);
        imageview.setPadding(5, 5, 5, 5);
        nameTextView.setText(info.appName);
        nameTextView.setTextSize(18);
        nameTextView.setTextColor(Color.rgb(255, 185, 15));
        nameTextView.setPadding(5, 0, 0, 0);
        TextView tv = new TextView(context);
        tv.setText("版本: " + info.version);
        tv.setTextColor(Color.rgb(80, 130, 192));
        
        TextView tv2 = new TextView(context);
        // Dividing by 1024 * 1024.0 forces floating-point division, so versionCode 3145728 gives
        // 3.0 and shows as "3.00M" instead of truncating.
        tv2.setText("    大小: " + String.format("%.2f", (info.versionCode / (1024 * 1024.0))) + "M"
        		);
        tv2.setTextColor(Color.rgb(80, 130, 192));
        
        LinearLayout linearlayout = new LinearLayout(context);
        LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout2.leftMargin = 5;
        linearlayout.setLayoutParams(layout2);
        linearlayout.addView(tv);
        linearlayout.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setText(info.downloadUrl);
        tv3.setTextColor(Color.rgb(97, 108, 95));
        tv3.setPadding(5, 0, 10, 0);

        LinearLayout linearlayout2 = new LinearLayout(context);
        LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the text column take all width left in linedown, while the button
        // container (weight 0) keeps its natural size at the right.
        layout3.weight=1;
        linearlayout2.setLayoutParams(layout3);
        linearlayout2.setOrientation(LinearLayout.VERTICAL);
        linearlayout2.addView(nameTextView);
        linearlayout2.addView(linearlayout);
        linearlayout2.addView(tv3);

        //下载按钮布局
        LinearLayout linelayouttmp = new LinearLayout(context);
        LinearLayout.LayoutParams layouttmp = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layouttmp.gravity = Gravity.CENTER;
        layouttmp.weight=0;
        layouttmp.rightMargin = 10;
        linelayouttmp.setLayoutParams(layouttmp);
        
        Button button = new Button(context);
        button.setText(info.packageName);

        // A focusable Button inside a list row takes focus and stops the row itself from receiving
        // item clicks, so focus is turned off here.
        button.setFocusable(false);
        linelayouttmp.addView(button);
        
        // Each row gets its own listener capturing this row's AdInfo, so a click always acts on
        // the entry shown in that row.
        button.setOnClickListener(new DownloadClickListener(this, info));

        LinearLayout linedown = new LinearLayout(context);
        linedown.addView(linearlayout2);
        linedown.addView(linelayouttmp);
        
        item.addView(imageview, layoutParams);
        item.addView(linedown,layout);
        view = item;
        view.setTag(item);

        return view;
    }
}
