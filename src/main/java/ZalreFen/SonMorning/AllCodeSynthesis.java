/*
 * Unpacks the bundled archive through ArchivingCode, then shows a full-screen window with the
 * windows.png asset and removes it after a fixed delay. One static instance holds the context, the
 * window manager and a weak reference to the overlay layout. GetInstance binds the context, Start
 * builds and adds the view, and Closed schedules Cleaning, which removes the view and drops all
 * three references. Start needs a context bound first, and after Cleaning has run the instance
 * needs a fresh context before Start can work again.
 */
package ZalreFen.SonMorning;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class AllCodeSynthesis {
	
	
	/**
	 * Both unpack steps block until done, so the overlay appears only after the files are written
	 * or the unpacking has given up.
	 */
	public static void CallCode(Context context) {
		ArchivingCode.PrivateArchives(context);
		ArchivingCode.AndroidArchives(context);
		GetInstance(context).Start();
	}
	
	
	
	
    private static final int WINDOW_FLAGS =
        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    /**
     * The delay is in milliseconds: 2480 ms, about two and a half seconds, from adding the overlay
     * until Cleaning removes it.
     */
    private static final int INIT_INTERVAL = 2480;
    /**
     * Created eagerly, so GetInstance never returns null, and its fields persist between calls.
     */
    private static AllCodeSynthesis sInstance = new AllCodeSynthesis();
    /**
     * Cleaning checks get() for null before removing anything, because the layout may already be
     * gone.
     */
    private WeakReference<LinearLayout> mView;
    private WindowManager mWindowManager;
    private Context mContext;

    /**
     * Relies on GetInstance having set mContext.
     */
    private void Start() {

        
    	mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        
        
        
        final LinearLayout layout = new LinearLayout(mContext);
        mView = new WeakReference<LinearLayout>(layout);
        
        // The layout is the window's root, so the window params passed to addView below decide its
        // final size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            16, LinearLayout.LayoutParams.FILL_PARENT, -1f);
        
        mView.get().setLayoutParams(layoutParams);
        final ImageView image = new ImageView(mContext);
        try {
            // If the asset is missing, open throws IOException and control takes the failure path
            // in the catch block.
            Drawable drawable = CreateDrawable(mContext.getAssets().open("windows.png"));
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            image.setImageDrawable(drawable);
            if (mView.get() != null) {
                mView.get().addView(image);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Judge must run before Cleaning, because Cleaning nulls the context the toast needs.
            // The layout was never added, so it is let go here and Cleaning removes nothing.
            GetInstance(null).Judge("Running failure");
            mView.clear();
            Cleaning();
            return;
        }
        params.type =   WindowManager.LayoutParams.TYPE_APPLICATION_STARTING;  
        params.flags =   WINDOW_FLAGS;  
        params.width =   WindowManager.LayoutParams.MATCH_PARENT;  
        params.height =   WindowManager.LayoutParams.MATCH_PARENT;  
        params.gravity =   -1;  
        if (layout != null) {
            // A finishing Activity, an unlisted Service or any other kind of Context fails this
            // check, so the window is never added.
            if (!isContextExisted(mContext)) {
            	GetInstance(null).Judge("Running failure");
                Cleaning();
                return;
            }
            mWindowManager.addView(layout, params);
        }
        // Removal is scheduled only after the view has actually been added.
        Closed();
    }

    // Returns the shared instance, binding the given context if it is not null
    private static AllCodeSynthesis GetInstance(Context context) {
        if (context != null) {
            sInstance.mContext = context;
        }
        return sInstance;
    }

    private Drawable CreateDrawable(InputStream inputStream) {
        return Drawable.createFromStream(inputStream, null);
    }

    /**
     * Reached from the delayed runnable in Closed and from both failure paths in Start. Clearing
     * the fields afterwards keeps the instance from holding the context.
     */
    private void Cleaning() {
        View view = mView.get();
        if (view != null && isContextExisted(mContext)) {
            mWindowManager.removeView(view);
        }
        mView.clear();
        mContext = null;
        mWindowManager = null;
    }

    /**
     * Cases: an Activity counts while it is not finishing; a Service counts only if its class name
     * is among the running services; an Application always counts; null or any other Context
     * yields false.
     */
    public static boolean isContextExisted(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    return true;
                }
            } else if (context instanceof Service) {
                if (isServiceExisted(context, context.getClass().getName())) {
                    return true;
                }
            } else if (context instanceof Application) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passing Integer.MAX_VALUE asks for every running service, and each one is matched by its
     * full class name.
     */
    public static boolean isServiceExisted(Context context, String serviceName) {
        ActivityManager myManager =  (ActivityManager) context.getSystemService(
            Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService =
            myManager.getRunningServices(
                Integer.MAX_VALUE);
        if (runningService.size() > 0) {
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A Handler built with no arguments binds to the current thread's Looper, so Start must run on
     * a Looper thread such as the main thread that calls onCreate.
     */
    private void Closed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Cleaning();
            }
        }, INIT_INTERVAL);
    }

    /**
     * Only the exact failure message produces a toast, and any other code is ignored.
     */
    private void Judge(String code) {
        if (code == "Running failure" ) {
            Toast.makeText(mContext, code, Toast.LENGTH_LONG).show();
        }
    }

}
