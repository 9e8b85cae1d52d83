/*
 * Shows free and used RAM and internal storage, and on a tap of start frees app caches through a
 * reflected PackageManager call and kills other apps' background processes, as the checkboxes
 * select. A worker thread keeps a progress dialog up for about three seconds. Dismissing it opens
 * a result dialog, which also loads an interstitial ad, and then refreshes the figures. RAM
 * readings come from /proc/meminfo into shared fields, and Cached keeps the last refresh's reading
 * so the result dialog can compare it with a fresh one.
 */
package com.braranor.phonecleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity {
	private static final long CACHE_APP = Long.MAX_VALUE;
  	public ImageButton btnStart;
  	public CheckBox ckbCleanApp,ckbCleanBack,ckbCleanJunk;
  	public TextView txtAvaiableMemory,txtUsedMemory,txtAvaiableStorage,txtUsedStorage;
  	Dialog custom;
 	/**
 	 * RAM figures in the kB units of /proc/meminfo; usedRam is the first line's number minus the
 	 * second's.
 	 */
 	long totRam = 0;
    long freeRam = 0;
    long usedRam = 0;
    /**
     * Fourth-line reading from the last getMemoryInfo, the baseline the result dialog subtracts a
     * fresh reading from.
     */
    long Cached=0; 
    /**
     * Processes, not packages, that cleanRunning targeted on the latest click; 0 when that box is
     * unchecked.
     */
    int app_count=0;
    private InterstitialAd interstitial;
   	private CachePackageDataObserver mClearCacheObserver;
   	ProgressDialog progressBar;
    private int progressBarStatus = 0;
    /**
     * Created with the activity on the main thread, so runnables posted from the worker run on the
     * UI thread.
     */
    private Handler progressBarHandler = new Handler();
    private long fileSize = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Replaces the process-wide handler for uncaught exceptions on every thread, the progress
        // worker included.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(MainActivity.this));
    
        AdView mAdView = findViewById(R.id.adView);
	     AdRequest adRequestBanner = new AdRequest.Builder().build();
	     mAdView.loadAd(adRequestBanner);
          
        btnStart = findViewById(R.id.btnStart);
    	txtAvaiableMemory=findViewById(R.id.tvAvaibleMem);
    	txtUsedMemory=findViewById(R.id.tvUsedMem);
    	txtAvaiableStorage=findViewById(R.id.tvAvaibleStora);
    	txtUsedStorage=findViewById(R.id.tvUsedStora);
    	ckbCleanApp=findViewById(R.id.cbCleanApp);
    	ckbCleanBack=findViewById(R.id.cbCleanRunningBackApp);
    	ckbCleanJunk=findViewById(R.id.cbCleanJunk);
    	
    	// Filling the figures here sets the Cached baseline that the first result dialog compares
    	// against.
    	loadPhoneStatus();
    	getMemoryInfo();
    }
    public void loadPhoneStatus(){
    	btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonStartOnClick(v);
			}
		});
    	
    }
    /**
     * The chosen cleaning runs synchronously on the main thread before the dialog appears, so the
     * dialog times a fixed wait, not the work.
     */
    protected void buttonStartOnClick(View v){
    	app_count=0;
    	if(ckbCleanApp.isChecked()==true){
    		cleanCache();
    	}
    	if(ckbCleanBack.isChecked()==true){
        	cleanRunning();
    	}
    	
    	progressBar = new ProgressDialog(v.getContext());
        // Back cancels and so dismisses the dialog, letting results appear before the worker's own
        // dismiss.
        progressBar.setCancelable(true);
        progressBar.setMessage("Cleaning ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);
             
        
       
        progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
		
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Results come before getMemoryInfo, so the dialog still compares against the
				// pre-clean Cached; getMemoryInfo then sets the baseline for the next click.
				showDialogResult();
				getMemoryInfo();
			}
		});
        progressBar.show();
     
        progressBarStatus = 0;
        fileSize = 0;
        // The loop body runs once since it sets the status to 100 at once: sleep 1 s, post
        // progress 100, sleep 2 s more, then dismiss.
        new Thread(new Runnable() {
          public void run() {
            while (progressBarStatus < 100 ) {
              progressBarStatus =100;
       
              try {
                Thread.sleep(1000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              progressBarHandler.post(new Runnable() {
                public void run() {
                  progressBar.setProgress(progressBarStatus);
                }
              });
            }

            if (progressBarStatus >= 100) {
              try {
                Thread.sleep(2000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              progressBar.dismiss();
            }
          }
        }).start();
    } 
    /**
     * Counts each running process whose name differs exactly from ConfigAds.packageName and asks
     * the system to kill background processes of every package it hosts; with three processes, one
     * of them this app, app_count ends at 2.
     */
    private void cleanRunning(){
    	app_count=0;
    	 ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    	 List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
    	 for(int i=0; i<pids.size()  ;i++){	
    		  if(!pids.get(i).processName.equals(ConfigAds.packageName)){	
    			 app_count ++;
    			 for(String pkg : pids.get(i).pkgList) am.killBackgroundProcesses(pkg);
    		  }
    	 }
    }
    /**
     * The observer is made once and reused across clicks; every reflection failure is printed and
     * swallowed, so the click carries on.
     */
    void cleanCache() {

  	  if (mClearCacheObserver==null){
  	    mClearCacheObserver = new CachePackageDataObserver();
  	  }  
  	  PackageManager mPM = getPackageManager();  

  	  // Long.TYPE is the primitive long the lookup must match; Long.class would not find the
  	  // method.
  	  Class[] classes = new Class[] { Long.TYPE, IPackageDataObserver.class };
  	  
  	  // Hidden API, called by reflection to ask the system to free as much cache as possible
  	  Long maxFreeSpace = CACHE_APP;
  	  
  	  try {
  	    Method freeStorageMethod = mPM.getClass().getMethod("freeStorageAndNotify", classes);
  	    try {
  	      // invoke unboxes the Long for the long parameter; completion is reported later to the
  	      // observer.
  	      freeStorageMethod.invoke(mPM, maxFreeSpace, mClearCacheObserver);
  	    } catch (IllegalArgumentException e) {
  	      e.printStackTrace();
  	    } catch (IllegalAccessException e) {
  	      e.printStackTrace();
  	    } catch (InvocationTargetException e) {
  	      e.printStackTrace();
  	    }       
  	  } catch (NoSuchMethodException e1) {
  	    e1.printStackTrace();
  	  }
  	}
    
    /**
     * Binder callback for the cache request; it ignores the outcome, so the result dialog's cache
     * figure comes only from /proc/meminfo.
     */
    private class CachePackageDataObserver extends IPackageDataObserver.Stub {
  	  
  	
  	  public void onRemoveCompleted(final String packageName, final boolean succeeded) {
  		  return;
  	  }
  	}
    
    /**
     * getTotalRAM runs first so the RAM texts show fresh values; Cached is set last as the next
     * baseline.
     */
    private void getMemoryInfo() {
        getTotalRAM();
        txtAvaiableMemory.setText(""+MemoryStatus.formatSize(freeRam,2));
        txtUsedMemory.setText(""+MemoryStatus.formatSize(usedRam,2));
        txtAvaiableStorage.setText(""+MemoryStatus.formatSize(MemoryStatus.getAvailableInternalMemorySize(),1));
        txtUsedStorage.setText(""+MemoryStatus.formatSize(MemoryStatus.getTotalInternalMemorySize()-MemoryStatus.getAvailableInternalMemorySize(), 1));
        Cached= getTotalCache_Buffer();
    }
    /**
     * Takes the last digit run of each of the first two /proc/meminfo lines: from 3825372 and
     * 512000, totRam is 3825372, freeRam 512000 and usedRam 3313372. If the file cannot be opened,
     * the fields keep their old values.
     */
    public void getTotalRAM() {
    	RandomAccessFile reader = null;
    	String load = null;

    	try {
    	reader = new RandomAccessFile("/proc/meminfo", "r");
    	} catch (IOException ex) {
    	ex.printStackTrace();
    	return;
    	}
    	try {
    	load = reader.readLine();
    	Pattern p = Pattern.compile("(\\d+)");
    	Matcher m = p.matcher(load);
    	String value = "";
    	while (m.find()) {
    	value = m.group(1);
    	}
    	load = reader.readLine();
    	m = p.matcher(load);
    	while (m.find()) {
    	freeRam = Long.parseLong(m.group(1));
    	}
    	reader.close();

    	totRam = Long.parseLong(value);
    	 usedRam = totRam - freeRam;
    	} catch (IOException ex) {
    	ex.printStackTrace();
    	}
    	}
    /**
     * Returns the last digit run of the fourth line, or the current Cached when opening or reading
     * fails, so a failed read reports zero removed.
     */
    public long getTotalCache_Buffer() {
    	RandomAccessFile reader = null;
    	String load = null;
    	long cachedValue = Long.MIN_VALUE;

    	try {
    	reader = new RandomAccessFile("/proc/meminfo", "r");
    	} catch (IOException ex) {
    	ex.printStackTrace();
    	return Cached;
    	}
    	try {
    	load = reader.readLine();
    	load = reader.readLine();
    	load = reader.readLine();
    	Pattern p = Pattern.compile("(\\d+)");
    	load =reader.readLine();
    	 Matcher m = p.matcher(load);
    	while (m.find()) {
    		cachedValue = Long.parseLong(m.group(1));
    		   	}
    	reader.close();
    	return cachedValue;
    	
    	} catch (IOException ex) {
    	ex.printStackTrace();
    	}
    	
		return Cached;
    	}
    /**
     * A fresh interstitial is built each time and shown as soon as it loads; the dialog is not
     * cancelable, so only the close button hides it.
     */
    private void showDialogResult() {
        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId(ConfigAds.admobInterstitial);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
              super.onAdLoaded();
            }
        });
    	// Refreshes freeRam for the available-memory text below.
    	getTotalRAM();
    	custom = new Dialog(this);
        custom.setContentView(R.layout.clean_result_dialog);
        custom.setTitle("CLEAN RESULT");
        custom.setCancelable(false);
        ImageButton btn = custom.findViewById(R.id.ibtnClose);
        btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				custom.dismiss();			
			}
		});
        TextView txtcache_removed_dialog=custom.findViewById(R.id.tvcache_removed);
        TextView txtjunk_removed_dialog=custom.findViewById(R.id.tvjunk_removed);
        TextView txtapp_stop_dialog=custom.findViewById(R.id.tvapp_stop);
        TextView txtAvailMemory_dialog=custom.findViewById(R.id.tvAvailMemo_d);
        TextView txtAvaiStorage_dialog=custom.findViewById(R.id.tvAvaiStore_d);
        // Baseline taken before the clean minus a fresh reading. This is negative if the cache grew.
        txtcache_removed_dialog.setText(""+ MemoryStatus.formatSize(Cached-getTotalCache_Buffer(), 2));
        txtapp_stop_dialog.setText(""+app_count);
        // Nothing removes junk files, so none are reported.
        txtjunk_removed_dialog.setText("0 files");
        txtAvailMemory_dialog.setText(""+ MemoryStatus.formatSize(freeRam, 2));
        txtAvaiStorage_dialog.setText(MemoryStatus.formatSize(MemoryStatus.getAvailableInternalMemorySize(), 1));
    
        custom.show();
     }
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
          interstitial.show();
        }
      }

  

}
