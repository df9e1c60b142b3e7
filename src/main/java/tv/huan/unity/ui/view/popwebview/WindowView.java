/*
 * Builds a floating window that lives outside any activity: the constructor creates a phone Window
 * by reflection and a set of WindowManager layout parameters, show() puts mRootView into that
 * window and attaches its decor view with those parameters, and hide() removes it again. The
 * object acts as the Window's callback, so touch, key and motion events enter through its dispatch
 * methods and go first to the window's view tree. onKey, once registered as a key listener on a
 * view, hides the window on the back key and tells the listener. The isVisible flag, set by show()
 * and cleared by hide(), decides whether the focus methods push changed parameters at once through
 * updateView(). destory() hides the window, drops its references and clears a static WebView
 * callback by reflection.
 */
package tv.huan.unity.ui.view.popwebview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.WindowManager.LayoutParams;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import tv.huan.app.config.AppConfig;
import tv.huan.unity.util.Log;

public abstract class WindowView implements AppConfig,android.view.View.OnKeyListener,KeyEvent.Callback,Window.Callback{
	    
	 /**
	  * Being static, this one drawable is shared by every instance; initWindow sets its alpha to
	  * 0, so each window gets a fully transparent background.
	  */
	 private static final ColorDrawable colorDrawable = new ColorDrawable();
	 public static final String TAG = "WindowView";
	 /**
	  * Set at the end of show() and cleared by a successful hide(); it is also set when the inner
	  * catch in show() only logged an error from addView.
	  */
	 private boolean isVisible = false;
	 protected ViewGroup mRootView;
     private LayoutInflater mLayoutInflater;
     private WindowManager mWindowManager;
	 private Context mContext;
	 private Window mWindow;
	  /** 屏幕布局参数 */
	 private LayoutParams mParams;
	 private WindowViewListener mWindowViewListener;
	 private Resources mResources;
	 /**
	  * Of these callbacks only onHide is called in this class, from onKey when the back key is
	  * released.
	  */
	 public  interface WindowViewListener{
		 public void onHide();
		 public void onHideBefore();
		 public void onHideAfter();
	 }
	 /**
	  * Places the window at 0,0 with zero width and height until setRect changes them.
	  */
	 public WindowView(Context context) {
		 this(context,0, 0, 0, 0);
	 }
	 
	 public WindowView(Context context, int x, int y, int width, int height) {
		 this.mContext = context;
		 // getContext() reads mContext, so the assignment above must come first.
		 this.mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		 this.mResources = context.getResources();
		 
         initWindow();
         mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
         mParams = new LayoutParams();
         mParams.x = x;
         mParams.y = y;
         mParams.width = width;
         mParams.height = height;
         mParams.format = PixelFormat.TRANSLUCENT;
         // TYPE_PHONE is tried first; show() and updateView() switch mParams to TYPE_SYSTEM_ALERT
         // when the window manager rejects it with BadTokenException.
         mParams.type = LayoutParams.TYPE_PHONE;
         mParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_HIDDEN; 
    }
	 /**
	  * Any exception here is only printed, so mWindow may stay null or be partly set up, and later
	  * calls then fail inside their own catch blocks.
	  */
	 private void initWindow() {
	        try {
	            // Gets a phone Window by reflection: from PolicyManager, or where it is gone (Android 6
	            // and later) from PhoneWindow itself.
	            try {
	                Class<?> policyManager = Class.forName("com.android.internal.policy.PolicyManager");
	                Method makeNewWindow = policyManager.getMethod( "makeNewWindow",new Class[] { Context.class });
	                mWindow = (Window) makeNewWindow.invoke(null,new Object[] { mContext });
	            } catch (ClassNotFoundException e) {
	                mWindow = (Window) Class.forName("com.android.internal.policy.PhoneWindow").getConstructor(Context.class).newInstance(mContext);
	            }
	
	            mWindow.setFormat(PixelFormat.TRANSLUCENT);
	            // Window allows requestFeature only before content is set, so this must run before
	            // setContentView in show().
	            mWindow.requestFeature(Window.FEATURE_NO_TITLE);
	            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	            mWindow.setWindowManager(mWindowManager,null, null);
	            //窗口透明
	            colorDrawable.setAlpha(0);
	            mWindow.setBackgroundDrawable(colorDrawable);
	            // Makes this object the Window.Callback, so the window's input events arrive at
	            // the dispatch methods below.
	            mWindow.setCallback(this);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    
	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	    	Log.e(TAG, "======= action="+event.getAction()+" keyCode="+keyCode);
	    	
			// For the back key the DOWN is consumed with no action and the hide happens on UP, so
			// it runs once per press, on release; every other key returns false and is left to
			// other handlers.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				if(event.getAction()== KeyEvent.ACTION_DOWN){
	    			return true;
	    		}else if(event.getAction()== KeyEvent.ACTION_UP){
	    			hide();
	    			if(mWindowViewListener!= null){
	    				mWindowViewListener.onHide();
	    			}
	    			return true;
	    		}
	    	}
			return false;
		}
	    
	    public boolean isVisible(){
	    	return isVisible;
	    }
	    /**
	     * @return the windowViewListener
	     */
	    public WindowViewListener getWindowViewListener() {
	        return mWindowViewListener;
	    }
	    /**
	     * @param windowViewListener the windowViewListener to set
	     */
	    public void setWindowViewListener(WindowViewListener windowViewListener) {
	        this.mWindowViewListener = windowViewListener;
	    }
	    /**
	     * After a BadTokenException the type stays TYPE_SYSTEM_ALERT in mParams for later calls.
	     * If the retried addView throws too, that exception reaches the outer catch, not the
	     * sibling one, and isVisible keeps its old value.
	     */
	    public void show() {
	        try {
	            mWindow.setContentView(mRootView);
	            try{
	            	mWindowManager.addView(mWindow.getDecorView(), mParams);
	            }catch(BadTokenException e){
	            	mParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
	            	mWindowManager.addView(mWindow.getDecorView(), mParams);
	            }catch(Exception e){
	            	Log.e(TAG, "show error message:" + e.getMessage());
	            }
	            isVisible = true;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    
	    /**
	     * Pushes the current mParams to the attached decor view; on BadTokenException it switches
	     * to TYPE_SYSTEM_ALERT and adds the decor view instead of updating it, and any other error
	     * is only logged.
	     */
	    public void updateView() {
	    	try{
            	mWindowManager.updateViewLayout(mWindow.getDecorView(), mParams);
            	
            }catch(BadTokenException e){
            	mParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
            	mWindowManager.addView(mWindow.getDecorView(), mParams);
            }catch(Exception e){
            	Log.e(TAG, "show error message:" + e.getMessage());
            }
        }
	    
	    /**
	     * Clearing FLAG_NOT_FOCUSABLE lets the window take key focus; the change reaches the
	     * screen at once only while visible, otherwise at the next show().
	     */
	    public void requestFocusWindow(){
	    	mParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			if(isVisible()){
				updateView();
			}
	    }
	    
	    /**
	     * With FLAG_NOT_FOCUSABLE set the window gets no key input, so keys go to the window
	     * behind it.
	     */
	    public void clearFocusWindow(){
	    	mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			if(isVisible()){
				updateView();
			}
	    }
	    
	    /**
	     * Returns null until mRootView is set.
	     */
	    public View findViewById(int id) {
	        if (mRootView != null) 
	            return mRootView.findViewById(id);
	    	
	        return null;
	    }
	    
	    /**
	     * removeViewImmediate detaches the view synchronously; if the view is not attached the
	     * exception is printed and isVisible keeps its value.
	     */
	    public void hide() {
	    	try {
	    		mWindowManager.removeViewImmediate(mWindow.getDecorView());
	    		isVisible = false;
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    }
	    
	    /**
	     * hide() must run first, while mWindowManager and mWindow are still set; after the nulling
	     * below, a later show() fails inside its catch.
	     */
	    public void destory() {
	        hide();
	        
	        mWindowManager = null;
	        mWindow = null;
	        mRootView = null;
	        mLayoutInflater = null;
	        mContext = null;
	        mResources = null;
	        
	        // Below Jelly Bean the static field is reached through the types of WebView's
	        // mWebViewCore and mBrowserFrame fields; from Jelly Bean on, BrowserFrame is looked up
	        // by name. Writing with a null target sets the static field, and missing fields or
	        // classes are silently ignored.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	            /*
	             * 由于部分sdk存在资源回收无用，导致内容泄露 在 webcore 中采用静态变量实现回收函数回调，
	             * 这里手动将其置空，防止泄露该上下文。
	             */
	            try {
	                Field configCallback = WebView.class.getDeclaredField(
	                        "mWebViewCore").getType().getDeclaredField(
	                        "mBrowserFrame").getType().getDeclaredField(
	                        "sConfigCallback");
	                if (configCallback != null) {
	                    configCallback.setAccessible(true);
	                    configCallback.set(null, null);
	                }
	
	            } catch (NoSuchFieldException e) {
	            } catch (IllegalAccessException e) {
	            }
	        } else {
	            /*
	             * 由于部分sdk存在资源回收无用，导致内容泄露 在 webcore 中采用静态变量实现回收函数回调，
	             * 这里手动将其置空，防止泄露该上下文。
	             */
	            try {
	                Class<?> sfc = Class.forName("android.webkit.BrowserFrame");
	                Field configCallback = sfc.getDeclaredField("sConfigCallback");
	                if (configCallback != null) {
	                    configCallback.setAccessible(true);
	                    configCallback.set(null, null);
	                }
	            } catch (NoSuchFieldException e) {
	            } catch (IllegalAccessException e) {
	            } catch (ClassNotFoundException e) {
	            }
	        }
	    }
	    
    
		public Context getContext() {
			return mContext;
		}
		
		/**
		 * The content shown is whatever mRootView holds when show() runs, so a subclass must set
		 * it before then.
		 */
		protected abstract void initView();
		
		public Resources getResources() {
			return mResources;
		}
		
		public LayoutInflater getLayoutInflater() {
			return mLayoutInflater;
		}
		
	    public void setGravity(int gravity) {
	        mParams.gravity = gravity;
	    }
	
	    /**
	     * Like setGravity, this changes only mParams; a visible window moves or resizes only after
	     * updateView().
	     */
	    public void setRect(int x, int y, int width, int height) {
	        mParams.x = x;
	        mParams.y = y;
	        mParams.width = width;
	        mParams.height = height;
	    }
	    
	    public WindowManager getWindowManager() {
			return mWindowManager;
		}
	    public Window getWindow(){
	    	return mWindow;
	    }
		public View getRootView() {
			return mRootView;
		}

		public LayoutParams getLayoutParams() {
			return mParams;
		}

		public IBinder onBind(Intent intent) {
	        return null;
	    }
	
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        return false;
	    }
	
	    @Override
	    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
	        return false;
	    }
	
	    @Override
	    public boolean onKeyUp(int keyCode, KeyEvent event) {
	        return false;
	    }
	
	    @Override
	    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
	        return false;
	    }
	
	    /**
	     * Touches go only to the window's view tree, and this returns its result unchanged; the
	     * same holds for the shortcut, trackball and generic motion methods below.
	     */
	    @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	    	if(getWindow().superDispatchTouchEvent(ev)){
	    		return true;
	    	}
	        return false;
	    }
	
	    /**
	     * These Window.Callback notifications need no action here; subclasses may override them.
	     */
	    @Override
	    public void onWindowAttributesChanged(LayoutParams attrs) {
	    	
	    }
	
		@Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	    	
	    }
	
		@Override
	    public void onAttachedToWindow() {
	    	
	    }
	
		@Override
	    public void onDetachedFromWindow() {
	    }
	
	    /**
	     * Returning false here and from onPreparePanel means this window shows no options panel.
	     */
	    @Override
	    public boolean onCreatePanelMenu(int featureId, Menu menu) {
	        return false;
	    }
	
	    @Override
	    public View onCreatePanelView(int featureId) {
	        return null;
	    }
	
	    @Override
	    public boolean onPreparePanel(int featureId, View view, Menu menu) {
	        return false;
	    }
	
	    @Override
	    public boolean onMenuOpened(int featureId, Menu menu) {
	        return false;
	    }
	
	    @Override
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        return false;
	    }
	
	    @Override
	    public void onPanelClosed(int featureId, Menu menu) {

	    }
	
		@Override
	    public boolean onSearchRequested() {
	        return false;
	    }
	
	    @Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
	    	// Any action other than ACTION_UP is logged as ACTION_DOWN, including ACTION_MULTIPLE.
	    	String action = event.getAction()== KeyEvent.ACTION_UP?"ACTION_UP":"ACTION_DOWN";
	    	Log.e(TAG, "in dispatchKeyEvent keycode = "+ event.getKeyCode()+" action="+action);
	    	// When the view tree consumed the key, this reports it as consumed to the caller. Only
	    	// unconsumed keys go on to the KeyEvent.Callback methods here, which all return false.
	    	if(getWindow().superDispatchKeyEvent(event)){
	    		Log.e(TAG, "******* winow handler key");
	    		return true;
	    	}
	    	 // The decor view's dispatcher state lets event.dispatch track long presses across
	    	 // DOWN and UP; with no decor view it gets null and no tracking happens.
	    	 return event.dispatch(this, mWindow.getDecorView() != null? mWindow.getDecorView().getKeyDispatcherState(): null, this);
	    }
	
		@Override
	    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
	        if(getWindow().superDispatchKeyShortcutEvent(event)){
	        	return true;
	    	}
	        return false;
	    }
	
	    @Override
	    public boolean dispatchTrackballEvent(MotionEvent ev) {
	    	if(getWindow().superDispatchTrackballEvent(ev)){
	    		return true;
	    	}
	        return false;
	    }
	
		@Override
	    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
	        if(getWindow().superDispatchGenericMotionEvent(ev)){
	        	return true;
	        }
	    	return false;
	    }
	
		@Override
	    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
	        return false;
	    }
	
		@Override
	    public void onContentChanged() {
	    }
	
		@Override
	    public void onActionModeStarted(ActionMode mode) {
	    }
	
		@Override
	    public void onActionModeFinished(ActionMode mode) {
	    }

		/**
		 * Returning null lets the system start its default action mode for this window.
		 */
		@Override
		public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
			return null;
		}
}
