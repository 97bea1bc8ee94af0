/*
 * Sets the owner's bitmap into its ImageView, scaled by AppUtil.scaleBitmap to the display width
 * minus 60 pixels; a 720-pixel display gives 660. Any exception is printed, and the view is left
 * as it was.
 */
package com.cybetix.sprit;

/**
 * 将获取的图片按对话框宽度缩放后设置到ImageView中
 */
class ImageSetRunnable
    implements Runnable
{

    //父ImageLoadCallback类
	final ImageLoadCallback owner;
	
    ImageSetRunnable(ImageLoadCallback imageloadcallback)
    {
    	owner = imageloadcallback;
    }

    public void run()
    {
        try
        {
            owner.imageView.setImageBitmap(AppUtil.scaleBitmap(owner.bitmap, owner.service.detailDialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() - 60));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
