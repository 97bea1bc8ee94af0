/*
 * Keeps the bitmap that the image loader delivers and, when it is not null, posts an
 * ImageSetRunnable to the service's handler, so the ImageView is changed on that handler's thread.
 * The runnable reads both fields later through this object.
 */
package com.cybetix.sprit;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zl.m.sprit.adpower.ImageCallback;

/**
 * 图片加载完成的回调
 */
class ImageLoadCallback implements ImageCallback
{
    Bitmap bitmap;

    ImageView imageView;
    
    //父service类
    final MiService service;
    
    public ImageLoadCallback(MiService miService,ImageView imageview)
    {
    	this.service = miService;
        imageView = imageview;
    }

    @Override
    public void onImageLoaded(Boolean flag, String s, Bitmap bitmap)
    {
        this.bitmap = bitmap;
        try
        {
            if (this.bitmap != null)
            {
                service.handler.post(new ImageSetRunnable(this));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
