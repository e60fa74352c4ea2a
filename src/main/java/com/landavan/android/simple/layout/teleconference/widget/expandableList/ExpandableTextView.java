/*
 * TextView that shows either a few lines or all of its text, plus an optional external button
 * whose label or arrow follows the state. onMeasure samples the line height to compute fullHeight
 * and collapsedHeight, then forces the measured height to one of them. toggle, expand and collapse
 * change the expanded flag and line limit, either at once or through ExpandAnimation, which calls
 * applyHeight each frame. The animating flag, shared with ExpandAnimationListener, makes expand
 * and collapse ignore calls until a running animation ends.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.landavan.R;

/*
 * Android TextView that can be expanded/collapsed with animation.
 */
public class ExpandableTextView extends TextView {

    private int measuredWidth;
    /**
     * Pixel heights recomputed on every measure; ExpandAnimation reads them as its end points.
     */
    int fullHeight;
    int collapsedHeight;
    
    /**
     * Set at once by expand and collapse, even before their animation has run.
     */
    boolean expanded = false;
    boolean animating;

    /* 
     * Fields related to custom attributes 
     */
    int maxLines = 3;

    /* 
     * Listener attributes
     */
    private OnExpandListener expandListener;
    private OnCollapseListener collapseListener;
    
    private Button toggleButton;
    /**
     * Style 1 writes a text label on the button and style 2 swaps its background arrow; any other
     * value leaves the button's look unchanged.
     */
    private int toggleStyle = 1;    // TextView:1 Button:2

    /**
     * Milliseconds, as passed to Animation.setDuration.
     */
    long animationDuration = 400;


    public ExpandableTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Indexes 0, 1 and 2 are positions in the styleable array, read as expanded, max lines and
     * toggle style, with defaults false, 3 and 1.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
    	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
   	 
  	    expanded = a.getBoolean(0, false);
  	    maxLines = a.getInteger(1, 3);
  	    toggleStyle = a.getInteger(2, 1);

         // The TypedArray has to be recycled after reading and not used afterwards.
         a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so that the width and line count used below reflect the current text.
        // The reuse tag set by ReplyListAdapter on a recycled row is cleared here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Tag
        setTag(R.id.tag_expandable_text_view_reused, null);

        // Sampling
        measuredWidth = getMeasuredWidth();
        int lineHeight = getLineHeight();
        // Example: line height 40, 5 lines and maxLines 3 give full 208 and collapsed 128; each
        // height adds 8 pixels.
        fullHeight = lineHeight * getLineCount()+8;
        collapsedHeight = lineHeight * maxLines+8;  
        
        //获取TextView展开全文和收起按钮是否应该显示
        if(fullHeight <= collapsedHeight) {
        	// Text that fits the collapsed height counts as expanded. With 2 lines, the example
        	// gives full 88, which is at most 128, so the view measures 88 and the button is
        	// hidden.
        	expanded = true;
        }
        
        //设置该控件尺寸
        setMeasuredDimension(measuredWidth, (expanded ? fullHeight : collapsedHeight));     

        // Update toggle button
        if(toggleButton != null){
            // The button shows only when collapsing would hide lines, and its label or arrow
            // reflects the expanded flag as of this measure.
            if (fullHeight > collapsedHeight) {
            	toggleButton.setVisibility(View.VISIBLE);
            	// 设置展开收起按钮状态
                if(toggleStyle == 1){
                	// TextView形式展开全文和收起
                    if (expanded) {
                    	toggleButton.setText("收起");
                    } else {
                    	toggleButton.setText("显示全部");
                    }
                }else if(toggleStyle == 2){
                	// 按钮形式展开全文和收起
                    if (expanded) {
                    	toggleButton.setBackgroundResource(R.drawable.cx_holder_detail_arrow_up);
                    } else {
                    	toggleButton.setBackgroundResource(R.drawable.cx_holder_detail_arrow_down);
                    }        	
                }
            }else{
            	toggleButton.setVisibility(View.GONE);
            }
        }
        
    }

    /*
     * Toggles expandable view
     */
    public void toggle() {
        toggleAnimated(false);
    }

    /*
     * Toggles expandable view, optionally with animation
     */
    public void toggleAnimated(boolean animated) {
        if (expanded) {
        	// Acts only when fullHeight reaches lineHeight times maxLines; in the example 208 is
        	// at least 120, so it collapses. The button is updated before the state changes.
        	if(fullHeight >= getLineHeight() * maxLines){
                if(toggleButton != null){
                    if(toggleStyle == 1){
                    	// TextView形式展开全文和收起
                    	toggleButton.setText("显示全部");
                    }else if(toggleStyle == 2){
                    	// 按钮形式展开全文和收起
                    	toggleButton.setBackgroundResource(R.drawable.cx_holder_detail_arrow_down);
                    }                	
                }
        		collapse(animated);
        	}
        } else {
        	if(fullHeight >= getLineHeight() * maxLines){
                if(toggleButton != null){
                    if(toggleStyle == 1){
                    	// TextView形式展开全文和收起
                    	toggleButton.setText("收起");
                    }else if(toggleStyle == 2){
                    	// 按钮形式展开全文和收起
                    	toggleButton.setBackgroundResource(R.drawable.cx_holder_detail_arrow_up);
                    }                	
                }
        		expand(animated);
        	}
        }
    }

    /*
     * Expands TextView
     */
    public void expand(boolean animated) {
        // Calls made during an animation are dropped, including the flag change. With animation,
        // ExpandAnimation is built while expanded is still false, so it runs from collapsed to
        // full. Without animation, the limit is lifted and listeners fire at once.
        if (!animating) {
            if(animated) {
                animating = true;
                startAnimation(new ExpandAnimation(this));
            } else {
                setMaxLines(Integer.MAX_VALUE);
                notifyExpanded();
            }
            expanded = true;
        }
    }

    /*
     * Collapses TextView
     */
    public void collapse(boolean animated) {
        // Mirror of expand: the animation is built while expanded is still true, so it shrinks
        // from full to collapsed. In that case the line limit is applied only at its end by
        // ExpandAnimationListener.
        if(!animating) {
            if(animated) {
                animating = true;
                startAnimation(new ExpandAnimation(this));
            } else {
                setMaxLines(maxLines);
                notifyCollapsed();
            }
            expanded = false;
        }
    }

    /*
     * Listeners
     */

    final void notifyExpanded() {
        if(expandListener != null) {
            expandListener.onExpand(this);
        }
    }

    final void notifyCollapsed() {
        if(collapseListener != null) {
            collapseListener.onCollapse(this);
        }
    }

    public ExpandableTextView setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
        return this;
    }
    
    /**
     * The button is only restyled here and never given a click listener; the caller wires its
     * clicks.
     */
    public void setToggleButton(Button expandButton){
    	this.toggleButton = expandButton;
    }

    public ExpandableTextView setCollapseListener(OnCollapseListener listener) {
        this.collapseListener = listener;
        return this;
    }

    /*
     * Getters / Setters
     */
    public boolean isExpanded() {
        return expanded;
    }
    
    /**
     * Restores a saved state without animation and clears the animating flag. The line limit is
     * lifted in both states, so the visible height comes from the next onMeasure choosing the full
     * or collapsed height.
     */
    public void setExpandedState(boolean expanded){
    	this.expanded = expanded;
    	this.animating = false;
        setMaxLines(Integer.MAX_VALUE);
    }

    /*
     * Animation
     */

    void applyHeight(int height) {
        // Needs existing layout params, so it works only once the view sits in a parent. Each
        // frame pins the width to the last measured width and sets the animated height, which
        // triggers a new layout.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = measuredWidth;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }
    
}
