/*
 * Draws a speech bubble as a vertical stack of three rows: a top edge of three image slices, a
 * middle row with side slices around a white text view, and a bottom edge of three slices. Each
 * slice is loaded by ImageLoader from a bubble asset. buildLayout runs once from the constructor
 * and fills the slice fields, and setBubbleText must only be called after it. setBubbleText sets
 * the text and resizes the middle slices and the text view so the frame fits. The width comes from
 * measuring a single line of the text, and the height comes from the text size, doubled when the
 * text has a newline.
 */
package com.cybetix.sprit;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BubbleView extends LinearLayout
{
    private ImageView topLeft;
    private ImageView topMiddle;
    private ImageView topRight;
    private ImageView middleLeft;
    private ImageView middleRight;
    private ImageView bottomLeft;
    private ImageView bottomMiddle;
    private ImageView bottomRight;

    private TextView bubbleText;

    private Context context;

    /**
     * 文字大小
     */
    private int textSize = 14;

    public BubbleView(Context context)
    {
        super(context);
        this.context = context;
        buildLayout();
    }

    /**
     * Fills all eight slice fields and bubbleText; setBubbleText later changes their existing
     * LayoutParams, so it depends on this having run.
     */
    private void buildLayout()
    {
        setOrientation(LinearLayout.VERTICAL);

        // top
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        topLeft = new ImageView(context);
        topLeft.setBackgroundDrawable(ImageLoader
            .loadDrawable(context, "bubble/bubble_1.png", true));
        // Corner slices stay wrap_content and keep their image size; only the middle-row and
        // edge-middle slices are resized by setBubbleText.
        LayoutParams topLeftLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topLeft.setLayoutParams(topLeftLp);

        topMiddle = new ImageView(context);
        topMiddle.setBackgroundDrawable(ImageLoader
            .loadDrawable(context, "bubble/bubble_8.png", true));
        LayoutParams topMiddleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        topMiddle.setLayoutParams(topMiddleLp);

        topRight = new ImageView(context);
        topRight.setBackgroundDrawable(ImageLoader
            .loadDrawable(context, "bubble/bubble_7.png", true));
        LayoutParams topRightLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        topRight.setLayoutParams(topRightLp);

        topLayout.addView(topLeft);
        topLayout.addView(topMiddle);
        topLayout.addView(topRight);

        // middle
        LinearLayout middleLayout = new LinearLayout(context);
        middleLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        middleLeft = new ImageView(context);
        middleLeft.setBackgroundDrawable(ImageLoader
            .loadDrawable(context, "bubble/bubble_2.png", true));
        LayoutParams middleLeftLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        middleLeft.setLayoutParams(middleLeftLp);

        // bubble text
        bubbleText = new TextView(context);

        // The white background fills the space between the side slices behind the text.
        bubbleText.setBackgroundColor(Color.WHITE); 

        LayoutParams bubbleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        bubbleText.setLayoutParams(bubbleLp);

        middleRight = new ImageView(context);
        middleRight.setBackgroundDrawable(ImageLoader
            .loadDrawable(context, "bubble/bubble_6.png", true));
        LayoutParams middleRightLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        middleRight.setLayoutParams(middleRightLp);
        
        middleLayout.addView(middleLeft);
        middleLayout.addView(bubbleText);
        middleLayout.addView(middleRight);
        

        // bottom
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        bottomLeft = new ImageView(context);
        bottomLeft.setId(3);
        bottomLeft.setBackgroundDrawable(ImageLoader
            .loadDrawable(context, "bubble/bubble_3.png", true));
        LayoutParams bottomLeftLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        bottomLeft.setLayoutParams(bottomLeftLp);
        
        bottomMiddle = new ImageView(context);
        bottomMiddle.setBackgroundDrawable(ImageLoader
            .loadDrawable(context, "bubble/bubble_4.png", true));
        
        LayoutParams bottomMiddleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        bottomMiddle.setLayoutParams(bottomMiddleLp);

        bottomRight = new ImageView(context);
        bottomRight.setBackgroundDrawable(ImageLoader
            .loadDrawable(context, "bubble/bubble_5.png", true));
        LayoutParams bottomRightLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        bottomRight.setLayoutParams(bottomRightLp);

        bottomLayout.addView(bottomLeft);
        bottomLayout.addView(bottomMiddle);
        bottomLayout.addView(bottomRight);

        addView(topLayout);
        addView(middleLayout);
        addView(bottomLayout);
    }

    /**
     * Returns the text unchanged when it has no newline. Otherwise only the first two lines are
     * compared, and a tie goes to the first line, so "Hi\nHello" gives "Hello". Later lines never
     * affect the result.
     */
    private String longestLine(String text)
    {
        String longestLine = text;
        if (text.contains("\n"))
        {
            // The limit of -1 keeps trailing empty strings, so "a\n" splits into ["a", ""] and
            // lines[1] exists whenever a newline is present.
            String[] lines = text.split("\n", -1);
            if(lines[0].length()>=lines[1].length()){
            	longestLine = lines[0];
            }else{
            	longestLine = lines[1];
            }
        }
        return longestLine;
    }

    /**
     * Fake bold is applied before measuring, so the measured width uses the same paint that draws
     * the text.
     */
    public void setBubbleText(String text)
    {    		
        bubbleText.setTextSize(textSize);
        bubbleText.setText(text);
        bubbleText.setTextColor(Color.BLACK);
        bubbleText.getPaint().setFakeBoldText(true); // 加粗
        int textWidth = (int) bubbleText.getPaint().measureText(longestLine(text));
        // With the default size of 14 this gives a height of 28 pixels.
        int textHeight = textSize * 2;
        
        // 多行文本
        if (text.contains("\n"))
        {
            // This doubles the height only once, whatever the number of lines, so the 14 example
            // becomes 56.
            textHeight = textHeight * 2;
        }
        // The side slices and the text view share one height so the middle row lines up. The top
        // and bottom middle slices take the text width so both edges span the text exactly.
        middleLeft.getLayoutParams().height = textHeight;
        middleRight.getLayoutParams().height = textHeight;
        bubbleText.getLayoutParams().height = textHeight;
        bubbleText.getLayoutParams().width = textWidth;
        bottomMiddle.getLayoutParams().width = textWidth;
        topMiddle.getLayoutParams().width = textWidth;
    }
}
