/*
 * Static helpers for converting dp to pixels, loading asset images, reading manifest meta-data,
 * querying device and network state, and keeping a record file of package checksums under the
 * download root. The record file holds one "package|checksum" line per entry: loadRecords reads it
 * into a map, saveRecord appends to it, and checkAndSaveRecord combines a lookup with an append.
 * Most methods log and swallow failures, returning null, an empty string or a default instead of
 * throwing.
 */
package net.garrevia.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.HashMap;

import net.garrevia.download.ApkDownloader;

public class AppUtils {
	public static int dpToPx(Context context,int dip){
		DisplayMetrics density = context.getResources().getDisplayMetrics();
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int)(dip * density.density + 0.5f);		
	}
	public static Bitmap loadAssetBitmap(Context context,String file){
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			// On a missing asset or a read error the bitmap stays null and null is returned.
			inputStream = assetManager.open(file);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	public static Bitmap rotateBitmap(Bitmap bitmap,int angle){
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		Matrix mtx = new Matrix();
		mtx.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}
	public static HashMap loadRecords(Context context){
		HashMap exist = new HashMap();
		String apkRoot = ApkDownloader.getApkRoot(context);
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		if (apkRoot != null){
			File recordFile = new File(apkRoot + "/.garrevia.dat");
			if(recordFile.exists()){
				try {
					inputStreamReader = new FileReader(recordFile);
					bufferedReader = new BufferedReader(inputStreamReader);
					String line;
					while((line = bufferedReader.readLine()) != null){
						// Each line is split on a literal pipe, and a later line for the same
						// package replaces an earlier one in the map. A line with no pipe throws
						// on fields[1]; the catch swallows it, and the entries read so far are
						// returned.
						String[] fields = line.split("\\|");
						exist.put(fields[0], fields[1]);
				   }
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		// The map is empty when the root is null or the file is absent.
		return exist;
	}
	
	public static void saveRecord(String packageName,Context context,String checkSum){
      
		String apkRoot = ApkDownloader.getApkRoot(context);
		if (apkRoot != null){
			File recordFile = new File(apkRoot+"/.garrevia.dat");
             try {
				RandomAccessFile accessFile = new RandomAccessFile(recordFile, "rw");
				// Seeking to the current length makes the write an append, and "rw" mode creates
				// the file if it is missing.
				accessFile.seek(accessFile.length());
				accessFile.writeBytes(packageName+"|"+checkSum+"\n");
				accessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Returns true when a record was added or there is no download root, and false when the
	 * package is already recorded with this checksum or an I/O error occurs. For example, with a
	 * file holding "a|1", ("a","1") returns false, while ("a","2") appends "a|2" and returns true.
	 */
	public static boolean checkAndSaveRecord(Context context,String packageName,String checkSum){
		String apkRoot;
		File recordFile;
		boolean result = false;
		apkRoot = ApkDownloader.getApkRoot(context);
		if (apkRoot != null){
			recordFile = new File(apkRoot+"/.garrevia.dat");
			if(recordFile.exists()){
				try {
					InputStreamReader inputStreamReader = new FileReader(recordFile);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String line;
					while((line = bufferedReader.readLine()) != null){
						String[] fields = line.split("\\|");
						// Lines for other packages are skipped, and a line for the same package
						// with a different checksum does not stop the scan.
						if(!packageName.equals(fields[0])){
							continue;
						}
						
						// Already recorded with the same checksum
						if(checkSum.equals(fields[1])){
							bufferedReader.close();
							return false;
						}
				   }
					
					bufferedReader.close();
					saveRecord(packageName, context,checkSum);
					result = true;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else{
				try {
					 // When the file is absent, it is created with this record as its first line.
					 BufferedWriter  bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(recordFile)));
					 bufferedWriter.write(packageName+"|"+checkSum+"\n");
					 bufferedWriter.flush();
                     bufferedWriter.close();
                     result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			// Without a download root nothing is stored, and the check counts as passed.
			result = true;
		}
		return result;
	}
	
	public static Drawable loadAssetDrawable(Context context,String file){
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		Drawable drawable = null;
		try {
			inputStream = assetManager.open(file);
			drawable = Drawable.createFromStream(inputStream, null);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public static String getAppId(Context context){
		String appId = "";
		try{
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Missing meta-data or a missing key throws inside the try and leaves the empty
			// default; the return in finally also discards any exception.
			appId = applicationInfo.metaData.get("FGSDK_APP_ID").toString();
	    }catch (Exception e) { 
	    } finally{ 
	    	return appId;
	    } 
	}
	
	public static String getMoveViewConfig(Context context){
		String moveView = "";
		try{
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			moveView = applicationInfo.metaData.get("MOVEVIEW").toString();
	    }catch (Exception e) { 
	    } finally{ 
	    	return moveView;
	    } 
	}
	
	public static String getShowViewConfig(Context context){
		String showView = "";
		try{
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			showView = applicationInfo.metaData.get("SHOWVIEW").toString();
	    }catch (Exception e) { 
	    } finally{ 
	    	return showView;
	    } 
	}
	
	public static String getDeviceId(Context context) {
	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    // Never returns null: a missing device id becomes an empty string.
	    return tm.getDeviceId()!=null ? tm.getDeviceId() : "";
	}
	public static int getScreenWidth(Context context){
		// Needs an Activity context, since any other context fails the cast.
		return ((Activity)context).getWindowManager().getDefaultDisplay().getWidth(); 
	}
	
	public static String getAppName(Context context){
		String appName = null;
		try {
			appName = (String) context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).applicationInfo.loadLabel(context.getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Stays null when the package lookup fails.
		return appName;
	}
	
	// 0 = wifi, 1 = mobile, 2 = other or unavailable
	public static int getNetworkType(Context context){
		// No active network makes info null, which throws and is reported as 2, so -1 is never
		// returned.
		int networkType=-1;
		try{
			ConnectivityManager mgrConn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgrConn.getActiveNetworkInfo();
			networkType = info.getType() == ConnectivityManager.TYPE_WIFI?0:info.getType() == ConnectivityManager.TYPE_MOBILE? 1:2;
		}catch(Exception e){
			e.printStackTrace();
			networkType = 2;
		}
		return networkType;
	}
   
}
