/*
 * Hosts one current page view plus, unless the tab count is 2900, three pane pages tagged 1501,
 * 1502 and 1503, placed in the inherited top, toolbar and middle rectangles. handleEvent swaps the
 * current page for a cached, directly created or MyScrollView-wrapped one and can record the old
 * page in the action helper's history. It then shows or hides the 1501 and 1502 panes from flags
 * in the new page's GridState. onLayout either defers to the base layout or places each child by
 * its numeric tag. The pane show and hide methods call onLayout with all-zero bounds to force that
 * tag-based placement.
 */
package com.landavan.android.simple.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.InfoPage;
import com.landavan.android.simple.layout.TitleBarView;
import com.landavan.android.simple.layout.WebPageView2;

public class PhoneViewGroup extends ViewGroupBase {
	/**
	 * Reused by handleEvent instead of building a new page when its tag parses to the requested
	 * page id.
	 */
	public View cachedView;
	/**
	 * Last view shown for QuoteUtils.defaultCode; restoreCachedView switches back to it.
	 */
	private View lastPrimaryView;
	/**
	 * Extra receiver of activity results, called after the current page's holder.
	 */
	public ActivityResultCallback activityResultHandler;
	
	public void setActivityResultHandler(ActivityResultCallback callback) {
		this.activityResultHandler = callback;
	}

	public PhoneViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PhoneViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhoneViewGroup(Context context) {
		super(context);
	}

	/**
	 * Builds the first page at full screen size and adds it tagged with its page id. Outside tab
	 * count 2900, the panes are ensured except for page 2004, and page 2049 is replaced by
	 * QuoteUtils.defaultCode before creation and tagging.
	 */
	@Override
	public void initLayout(PageConfig rect, int pageId) {
		super.initLayout(rect, pageId);
		// Side of the square child tagged 999 in onLayout.
		this.loadingSize = (AppController.getScreenLeft() / 2);
		if (AppController.appState.tabCount != 2900) {
			if (pageId != 2004) {	
				ensurePanes();
			}
			if (pageId == 2049) {
				pageId = QuoteUtils.defaultCode;
			}
		}

		currentView = this.actionHelper.createPageView(AppController.currentActivity, this, pageId, 
			new PageConfig(0, 0, AppController.getScreenWidth(), 
			AppController.getScreenHeight()), false, true);
		addTaggedView(currentView, new StringBuilder(String.valueOf(pageId)).toString());
	}

	@Override
	protected void onEnter() {
		if (this.currentView != null) {
			getActiveHolder(this.currentView).onPause();
		}	
	}

	/**
	 * The current page's holder gets the result first, then the optional handler.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.currentView != null) {
			getActiveHolder(this.currentView).onActivityResult(requestCode, resultCode, data);	
		}
		if (this.activityResultHandler != null) {
			this.activityResultHandler.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onLayout(boolean changed, int l,
			int t, int r, int b) {
		// The base layout is used only when 0 < bottom < screen height. A bottom of 0, as passed
		// by the pane methods, or a full-screen bottom takes the tag-based branch.
		if (((b > 0) && (b != AppController.getScreenHeight()))
				&& (b <= AppController.getScreenHeight())) {
			super.onLayout(changed, l, t, r,
					b);
		} else {
			int i = getChildCount();
			for (int j = 0; j < i; j++) {
				View child = getChildAt(j);
				// Every child must carry a non-null tag, since its text is parsed to pick the
				// case.
				int tag = QuoteUtils.parseIntOrDefault(child.getTag()
						.toString());
				PageConfig bounds;
				
				switch(tag){
	            // A loadingSize square. It sits beside the title of the 1501 pane when that pane
	            // is visible. In landscape, when the pane is gone and the tab count is not 1602,
	            // it is centred with contentRect width and height swapped. Otherwise it is centred
	            // in contentRect; for example, 720x1280 with a side of 100 gives left 310 and top
	            // 590.
	            case 999:
	            	if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
	            		child.measure(loadingSize, loadingSize);
	            		// The square's right edge meets the end of the title text; it spans y from
	            		// half a side to one and a half sides.
	            		int titleWidth = ((TitleBarView) footerView).getTitleTextWidth() - loadingSize;
	            		child.layout(titleWidth, loadingSize / 2, titleWidth + loadingSize, loadingSize * 3 / 2);
	            	} else if(AppController.appState.landscape && footerView != null && footerView.getVisibility() == View.GONE &&  AppController.appState.tabCount != 1602) {
	            		child.measure(this.loadingSize, this.loadingSize);
						child.layout( (contentRect.height() - loadingSize) / 2, 
							(contentRect.width() - loadingSize) / 2, (contentRect.height() + loadingSize) / 2, (contentRect.width() + loadingSize) / 2);
	            	} else {
	            		child.measure(loadingSize, loadingSize);
						child.layout( (contentRect.width() - loadingSize) / 2, 
							(contentRect.height() - loadingSize) / 2,
							(contentRect.width() + loadingSize) / 2, (contentRect.height() + loadingSize) / 2 );
	            	}
	            	break;
	            // Pane tags are placed in their rectangles only outside tab count 2900; otherwise
	            // they keep their previous layout.
	            case 1501:    
	            	if (AppController.appState.tabCount != 2900) {
			            child.measure(topRect.width(), topRect.height());
						child.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
	            	}
	            	break;
	            case 1502:
	            	if (AppController.appState.tabCount != 2900) {
				        child.measure(toolbarRect.width(), toolbarRect.height());
						child.layout(toolbarRect.left, toolbarRect.top, toolbarRect.right, toolbarRect.bottom);
	            	}
	            	break;
	            // Tag 1099 shares the middle rectangle with the 1503 pane.
	            case 1099:
	            case 1503:
	            	if (AppController.appState.tabCount != 2900) {
				        child.measure(middleRect.width(), middleRect.height());
						child.layout(middleRect.left, middleRect.top, middleRect.right, middleRect.bottom);
	            	}
	            	break;
	            // Tags 1587 and 1588 take fullRect's size starting at the origin.
	            case 1587:
	            case 1588:
	            	child.measure(fullRect.width(), fullRect.height());
	                bounds = new PageConfig(0, 0, fullRect.width(), fullRect.height());
	    		    child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
	            	break;
	            // Tag 2004 is placed at the LayoutBase page's own baseBounds, read through the
	            // MyScrollView wrapper when there is one.
	            case 2004: 
	            	bounds  = null;	
	            	if (child instanceof MyScrollView) {
	            		bounds = ((LayoutBase)((MyScrollView)child).content).baseBounds;
	            	} else {
	            		bounds = ((LayoutBase)child).baseBounds;
	            	}
	            	child.measure(bounds.width(), bounds.height());
				    child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
	            	break;
	            default:
	            	// Content area: the top is topRect.top when hasBorder is set, else below
	            	// topRect; the bottom is toolbarRect.bottom when canGoBack, else
	            	// contentRect.bottom.
	            	bounds = new PageConfig(contentRect.left, isLeftPaneHidden() ? topRect.top : topRect.bottom, contentRect.right, canGoBack()?toolbarRect.bottom:contentRect.bottom);
	                // Outside tab count 2900, a false canGoBack lifts the bottom to
	                // toolbarRect.top, and a false enabled flag then sets it to middleRect.top,
	                // overriding the previous step.
	                if (AppController.appState.tabCount != 2900) {
	               	    if (!canGoBack())
	            		    bounds.bottom = toolbarRect.top ;  
	            	    if (!isTopBarHidden())
	            		    bounds.bottom = middleRect.top;	
	                }  
	                // An exception while measuring or laying out ends only this child's case, and
	                // the loop goes on to the next child.
	                try {
					    child.measure(bounds.width(), bounds.height());
					    child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom); 
                    } catch (Exception e) {
                    	break;
                    }    	
				}
			}
		}
	}
	
	/**
	 * Each toggle reruns the tag layout at once, so the content area and loading square follow the
	 * new visibility.
	 */
	public void showLeftPane() {
		footerView.setVisibility(View.VISIBLE);
		onLayout(true, 0, 0, 0, 0);
	}
	
	 public void hideLeftPane() {
		footerView.setVisibility(View.GONE);
		onLayout(true, 0, 0, 0, 0);
	}
	  
	public void showRightPane() {
		formView.setVisibility(View.VISIBLE);
	    onLayout(true, 0, 0, 0, 0);
	}
	 
	public void hideRightPane() {
		formView.setVisibility(View.GONE);
		onLayout(true, 0, 0, 0, 0);
	}
	 
	@Override
	public void handleEvent(GridState gridState, View view, int pageId, String pageParam, boolean keepHistory, boolean needLogin) {
		// For the default code page outside fullscreen, the swap proceeds only when that page is
		// not already current or the tab count is 2700 or 2701. Any other page proceeds unless its
		// id is 1543.
		if ((pageId == QuoteUtils.defaultCode && !AppController.appState.frame.fullscreen)
				? (QuoteUtils.parseIntOrDefault(currentView.getTag().toString()) != pageId
						|| (AppController.appState.tabCount == 2700 || AppController.appState.tabCount == 2701))
				: pageId != 1543) {
				if (footerView == null || formView == null) {
					ensurePanes();
				}
				
				View paneView = null;
				View targetView = null;
	
				boolean cacheUsed = false;		
				// The cache is used when its tag parses to the requested id; it then serves as
				// both the page and the view to insert.
				if ( (cachedView != null) &&  
					  (cachedView.getTag() != null) &&  
					  (QuoteUtils.parseIntOrDefault(cachedView.getTag().toString()) == pageId) ) {
					
					paneView = cachedView;
					targetView = paneView;
					cacheUsed = true;
					
				}	
				if (!cacheUsed) {
					
					// Pass-through, handled or sync ids are created directly, without a scroll
					// wrapper.
					if (isPassThroughAction(pageId) || AppController.getInstance().isHandledCode(pageId) || AppController.getInstance().isSyncId(pageId)) {
						
						paneView = actionHelper.createPageView(
								AppController.currentActivity, this,
								pageId, contentRect, false, needLogin);
						
						targetView = paneView;
					} else {
						if(AppController.getInstance().isHandledCode(pageId) || AppController.getInstance().isSyncId(pageId)) {
							paneView = actionHelper.createPageView(AppController.currentActivity, this,
								pageId, this.contentRect, false, !AppController.getInstance().trackingDisabled);
							targetView = paneView;
						} else {

							// Remaining pages are wrapped in a MyScrollView and the page is its
							// content. For a page id of 0 or less that content is null, so the
							// swap below is skipped.
							targetView = new MyScrollView(AppController.currentActivity, this, actionHelper, this.contentRect, pageId, false, needLogin);

							paneView = ((MyScrollView)targetView).content;	
						}
					}
				}
				// The outgoing page is refreshed before it is removed.
				refreshView(currentView);
		
				if (targetView != null && paneView != null) {	
					Object model = gridState;
					// The default code page keeps no history unless the tab count is 2700.
					if ( (pageId == QuoteUtils.defaultCode) && 
						   (AppController.appState.tabCount != 2700) ) {
						keepHistory = false;
					}
					if ((model != null) &&  (keepHistory)) {	
						// The history key is the passed GridState's page id followed by pageParam,
						// with a null param treated as empty; for example, id 1017 with param
						// "&a=1" gives "1017&a=1".
						actionHelper.addPage(currentView, paneView, new StringBuilder(String.valueOf(((GridState) model).pageId))
							.append(pageParam == null ? "" : pageParam).toString(), false, false);
					}
					removeView(currentView);
					currentView = null;
					currentView = targetView;
					model = getViewModel(currentView);
					// The new view's tag is its GridState page id, or empty when it has no state.
					String viewTag = model == null ? "" : new StringBuilder(String.valueOf(((GridState) model).pageId)).toString();
					addTaggedView(currentView, viewTag);
					if (pageId == QuoteUtils.defaultCode) {
						lastPrimaryView = currentView;
					}
					System.gc();
					// Pane visibility is recomputed from the new page's flags, and each call also
					// reruns the tag layout.
					if (isLeftPaneHidden()) {
						hideLeftPane();
					} else {
						showLeftPane();
					}  	
					if (canGoBack()) {
						 hideRightPane();
					} else {
					     showRightPane();
					}
				}
		}
	}
	 
	/**
	 * Records the current page in history with no target view. The key is its tag followed by the
	 * URL without query for WebPageView2 pages, or by InfoPage.onRefreshNewest's result for info
	 * pages; other page types add nothing.
	 */
	@Override
	public void onReset() {
		String str = "";
		if ((currentView instanceof WebPageView2)) {
			str = ((WebPageView2) currentView).getUrlWithoutQuery(); 
		} else if ((currentView instanceof InfoPage)) {	
			str = ((InfoPage) currentView).onRefreshNewest();			
		}
		if (str == null) {	
			str = "";
		}
		actionHelper.addPage(this.currentView, null, 
			 new StringBuilder(String.valueOf(currentView.getTag().toString())).append(str).toString(), false, true );
	}
	
	/**
	 * Switches back to the last default-code page, and does nothing if none has been shown. It is
	 * re-added with an empty tag and no history entry.
	 */
	public void restoreCachedView() {
		if (lastPrimaryView != null) {
			refreshView(currentView);
			removeView(currentView);
			currentView = null;
			System.gc();
			currentView = lastPrimaryView;
			addTaggedView(currentView, "");
			if (isLeftPaneHidden()) {
				hideLeftPane();
			} else {
				showLeftPane();
			}
			if (canGoBack()) {
				hideRightPane();
			} else {
				showRightPane();
			}
		}
	}
	
	/**
	 * Swaps in a given view the same way as handleEvent, without history; a null view is ignored.
	 */
	@Override
	public void onSelectItem(View view, String str) {
		if (view != null) {
			refreshView(currentView);
			removeView(currentView);
			currentView = null;
			System.gc();
			currentView = view;
			addTaggedView(currentView, "");
			if (isLeftPaneHidden()) {
				hideLeftPane();
			} else {	
				showLeftPane();
			}
			if (canGoBack()) {
				hideRightPane();
			} else {
				showRightPane();
			}
		}
	}
	
	 /**
	  * Reads hasBorder from the current page's GridState; false when there is no current view or
	  * no state.
	  */
	 public boolean isLeftPaneHidden() {
		 boolean flag = false;
		 if (currentView != null) {	
			 GridState state = getViewModel(currentView);
			 if (state != null) {
				flag = state.hasBorder;
			 }
		 }
		 return flag;
	 }
	
	 /**
	  * Starts from the GridState's autoFit, then applies the fullscreen override; false without a
	  * current view or state.
	  */
	 @Override
	 public boolean canGoBack() {
	     boolean flag = false;	
	     if (currentView != null) {
	    	 GridState state = getViewModel(currentView);
	    	 if (state != null) {
	    		 flag = state.autoFit;
	    		 flag = applyFlagOverride(flag);
	    	 }
	     }	
	     return flag;
	 }
	 
	 /**
	  * Outside fullscreen the flag passes unchanged. In fullscreen it is forced true when
	  * AppController.isAllowed(page id, 1) holds or the page id is one of the five listed ids, and
	  * is otherwise unchanged. It needs the current view to have a GridState, which canGoBack
	  * checks first.
	  */
	 public boolean applyFlagOverride(boolean flag) {
		 if (!AppController.appState.frame.fullscreen) {	
			 return flag;
		 }
		 if (AppController.isAllowed(getViewModel(currentView).pageId, 1)) {
			 flag = true;
		 } else {
			 switch (getViewModel(currentView).pageId) {
			 case 1017:
			 case 1018:
			 case 1026:
			 case 1030:
			 case 1968:
				 flag = true;
				 break;
			 default:
				 break;
			 }
		}
		return flag;
	}
	
	/**
	 * Reads the GridState's enabled flag; false without a current view or state.
	 */
	public boolean isTopBarHidden() {
		boolean flag = false;
		if (currentView != null) {
			GridState state = getViewModel(currentView);
			if (state != null) {
				flag = state.enabled;
			}
		}
		return flag;
	}
	
	public void ensurePanes() {
		// When both panes already exist they are only made visible. Otherwise all three pages are
		// created and added with tags matching onLayout's cases.
		if (footerView != null && formView != null) {
			footerView.setVisibility(View.VISIBLE);
			formView.setVisibility(View.VISIBLE);
		} else {
			footerView = actionHelper.createPageView(
				AppController.currentActivity, this,
				1501, topRect, false, true);
			addTaggedView(footerView, "1501");
			formView = actionHelper.createPageView(
				AppController.currentActivity, this,
				1502, toolbarRect, false, true);
			addTaggedView(formView, "1502");
			int i = AppController.appState.tabCount;
			// the ticker (1503) in the middle bar above the toolbar
			addTaggedView(actionHelper.createPageView(
				AppController.currentActivity, this,
				1503, middleRect, false, true), "1503");
		}
	} 
	
	/**
	 * Needs the 1501 pane to exist and be a TitleBarView.
	 */
	@Override
	public void onLoad() {
		((TitleBarView) footerView).onSetup();
	}
}
