/*
 * Backs up and restores app data as small XML documents kept in a ".switchpro" folder at the root
 * of external storage. There are three kinds of backup: global preferences (with copies of custom
 * icon files), a list of widget appearance records, and the package names held in TaskDatabase's
 * ignored table. Exports build the XML in memory with XmlSerializer and pass the bytes to
 * writeBackupFile. Imports open the file and walk it with XmlPullParser until the end tag of the
 * root "switchpro" element. Every public method first checks that external storage is mounted, and
 * failures are printed and turned into a false or partial result rather than thrown.
 */
package pimi.lodoo.widgetsw.backup;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import pimi.lodoo.widgetsw.TaskDatabase;

/**
 * Stateless holder of static methods; the only thing they share is the ".switchpro" folder layout
 * and the element names, which each export and its matching import must agree on.
 */
public final class SwitchProBackup {

	/**
	 * Writes only the preference keys that exist as attributes of a single global element, so a
	 * key that was never set stays absent after importSettings instead of coming back as a
	 * default; booleans are written as "true" or "false".
	 */
	public static boolean exportSettings(Context context, String filename)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// If serialization throws, this stays empty and the backup file is still written, with
		// zero bytes.
		String xmlResponse = "";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "switchpro");
			serializer.startTag("", "global");

			if (preferences.contains("toggle_wifi")) {
				serializer.attribute("", "toggle_wifi", String.valueOf(preferences.getBoolean("toggle_wifi", false)));
			}
			if (preferences.contains("toggle_bluetooth")) {
				serializer.attribute("", "toggle_bluetooth", String.valueOf(preferences.getBoolean("toggle_bluetooth", false)));
			}
			if (preferences.contains("toggle_gps")) {
				serializer.attribute("", "toggle_gps", String.valueOf(preferences.getBoolean("toggle_gps", false)));
			}
			if (preferences.contains("toggle_sync")) {
				serializer.attribute("", "toggle_sync", String.valueOf(preferences.getBoolean("toggle_sync", false)));
			}
			if (preferences.contains("airplane_wifi")) {
				serializer.attribute("", "airplane_wifi", String.valueOf(preferences.getBoolean("airplane_wifi", false)));
			}
			if (preferences.contains("toggle_usecamera")) {
				// The true default is never used here, because contains has already confirmed the
				// key is present.
				serializer.attribute("", "toggle_usecamera", String.valueOf(preferences.getBoolean("toggle_usecamera", true)));
			}
			if (preferences.contains("toggle_timeout")) {
				serializer.attribute("", "toggle_timeout", String.valueOf(preferences.getBoolean("toggle_timeout", false)));
			}
			if (preferences.contains("use_apn")) {
				serializer.attribute("", "use_apn", String.valueOf(preferences.getBoolean("use_apn", false)));
			}
			if (preferences.contains("mute_media")) {
				serializer.attribute("", "mute_media", String.valueOf(preferences.getBoolean("mute_media", false)));
			}
			if (preferences.contains("mute_alarm")) {
				serializer.attribute("", "mute_alarm", String.valueOf(preferences.getBoolean("mute_alarm", false)));
			}
			if (preferences.contains("airplane_radio")) {
				serializer.attribute("", "airplane_radio", String.valueOf(preferences.getBoolean("airplane_radio", false)));
			}
			if (preferences.contains("sync_now")) {
				serializer.attribute("", "sync_now", String.valueOf(preferences.getBoolean("sync_now", false)));
			}

			// String-valued preferences are copied verbatim, so whatever format they hold is
			// restored unchanged by importSettings.
			if (preferences.contains("bright_level")) {
				serializer.attribute("", "bright_level", preferences.getString("bright_level", "10,100,-1"));
			}
			if (preferences.contains("silent_btn")) {
				serializer.attribute("", "silent_btn", preferences.getString("silent_btn", "0"));
			}
			if (preferences.contains("device_type")) {
				serializer.attribute("", "device_type", String.valueOf(preferences.getString("device_type", "0")));
			}

	        // Custom icon slots run from cusIcon-0 to cusIcon-24; importSettings scans the same 25
	        // names.
	        for (int i = 0; i < 25; i++) {
	        	String customIcon = String.format("cusIcon-%d", Integer.valueOf(i));
	        	// The icon value is the name of a file in the app's private files directory, which
	        	// is copied out under the same name below.
	        	String icon = preferences.getString(customIcon, "");
	        	if(preferences.contains(customIcon))
	        		serializer.attribute("", customIcon, icon);

	    		// A failed icon copy is printed and skipped, so it neither stops the loop nor
	    		// loses the XML backup.
	    		try {
	    			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    				File sdcard = Environment.getExternalStorageDirectory();
	    				File exportDir = new File(sdcard.getPath() + File.separator + ".switchpro");
	    			    if(!exportDir.exists()) 
	    			        exportDir.mkdir();
	    				copyFile(context.getFileStreamPath(icon).getPath(), exportDir.getPath() + File.separator + icon);
	    			}
				} catch (Exception e) {
					e.printStackTrace();
				}	        
	        }
			
			// Tags must be closed in reverse order of opening, global before switchpro, or the
			// serializer throws.
			serializer.endTag("", "global");
			serializer.endTag("", "switchpro"); 
			serializer.endDocument();
			xmlResponse = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// String.getBytes uses the platform default charset, which on Android is UTF-8 and so
		// matches the declared encoding.
		return writeBackupFile(xmlResponse.getBytes(), filename);
	}
	
	/**
	 * Returns true only when the file existed and File.delete succeeded; an unmounted storage or a
	 * missing file gives false.
	 */
	public static boolean deleteBackup(String filename)
	{
		try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File sdcard = Environment.getExternalStorageDirectory();
				File file = new File(sdcard.getPath() + File.separator + ".switchpro" + File.separator + filename);
				if(file.exists())
					return file.delete();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * copied is set after the exists check, so a missing source also returns true; only an
	 * exception gives false, and the shown callers ignore the result.
	 */
	private static boolean copyFile(String src, String dst) {
		boolean copied = false;
		try {
			if(new File(src).exists()) {
				InputStream is = new FileInputStream(src);
				FileOutputStream os = null;
				try {
				os = new FileOutputStream(dst);
				
		        // Copies in 1 KiB chunks and writes only len bytes each time, so a 2500-byte file
		        // goes out as 1024, 1024 and 452 bytes; read returns -1 at the end.
		        byte buf[] = new byte[1024];
		        int len;
		        while ((len = is.read(buf)) != -1) {
		            os.write(buf, 0, len);
		        }
				} finally {
		        // os is still null when the destination could not be opened, so only streams that
		        // were actually opened get closed.
		        if (os != null) os.close();
		        is.close();
				}
			}
			copied = true;
    	} catch (Exception ex) {
		}
		return copied;
	}
	
	/**
	 * Each attribute is named after the WidgetInfo field it holds, divColor for the divider colour.
	 * importWidgets reads the same names back, so a rename must change both methods together.
	 */
	public static boolean exportWidgets(List<WidgetInfo> widgets, String filename)
	{
		String xmlResponse = "";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "switchpro");
			
            // Each WidgetInfo becomes one empty widget element in list order, and importWidgets
            // adds them back in the same order.
            Iterator<WidgetInfo> it = widgets.iterator();
            while (it.hasNext()) {
            	WidgetInfo widget = it.next();
            	serializer.startTag("", "widget");
            	serializer.attribute("", "buttonIds", widget.getButtonIds());
    			// Integer fields go out through String.valueOf so that Integer.parseInt in
    			// importWidgets can read them back.
    			serializer.attribute("", "iconColor", String.valueOf(widget.getIconColor()));
    			serializer.attribute("", "iconTrans", String.valueOf(widget.getIconTrans()));
    			serializer.attribute("", "backColor", String.valueOf(widget.getBackColor()));
    			serializer.attribute("", "indColor", String.valueOf(widget.getIndColor()));
    			serializer.attribute("", "divColor", String.valueOf(widget.getDividerColor()));
    			serializer.attribute("", "layout", widget.getLayout());
    			serializer.endTag("", "widget");
            }
			
			serializer.endTag("", "switchpro");	 
			serializer.endDocument();
			xmlResponse = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return writeBackupFile(xmlResponse.getBytes(), filename);
	}
	
	/**
	 * Always writes the fixed name "ignoreds", which is the file importIgnored opens.
	 */
	public static boolean exportIgnored(TaskDatabase taskDB)
	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "switchpro");

			Cursor c = taskDB.getAllIgnored();			
	        // moveToFirst is false for an empty cursor, so an empty table produces a root element
	        // with no children.
	        if (c.moveToFirst()) {
	            do {
	                // Column 1 of the getAllIgnored cursor is read as the package name.
	                String packagename = c.getString(1);
	                // Null or empty names are left out of the backup.
	                if(packagename != null && !packagename.equals("")) {
	    				serializer.startTag("", "name");
	    				serializer.attribute("", "name", packagename);
	    				serializer.endTag("", "name");
	    			}
	            } while (c.moveToNext());
	        }
			c.close();

			serializer.endTag("", "switchpro"); 
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return writeBackupFile(writer.toString().getBytes(), "ignoreds");
	}
	
	/**
	 * Creates the ".switchpro" folder when it is missing and overwrites any file with the same
	 * name. Returns true only after the data is written and the stream closed; it returns false
	 * when storage is not mounted or any IO step throws.
	 */
	private static boolean writeBackupFile(byte[] data, String filename)
	{
	    try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdcard = Environment.getExternalStorageDirectory();
                File exportDir = new File(sdcard.getPath() + File.separator + ".switchpro");
                if(!exportDir.exists()) 
                    exportDir.mkdir();
                 
                File file = new File(exportDir.getPath(), filename);
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    outputStream.write(data);
                } finally {
                    // Closing in finally releases the file even when write throws; that exception
                    // then reaches the catch below and the method returns false.
                    outputStream.close();
                }
				return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }  
	    return false;
	}
	
	/**
	 * Never returns null: a missing file gives an empty list. Integer.parseInt throws on a missing
	 * or non-numeric attribute, which ends parsing, and widgets already added at their end tags
	 * are kept.
	 */
	public static List<WidgetInfo> importWidgets(String filename)
	{
		InputStream is = openBackup(filename);
		WidgetInfo widget = null;
		List<WidgetInfo> widgets = new ArrayList<WidgetInfo>();

		if(is != null) {
    		XmlPullParser parser = Xml.newPullParser();
    		boolean done = false;
    		try {
    			// A null encoding lets the parser take the charset from the XML declaration.
    			parser.setInput(is, null);
    			int eventType = parser.getEventType();

    			// done stops the loop at the root end tag, so anything after it is never read.
    			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
    				String name;
    				switch (eventType) {
    					case XmlPullParser.START_DOCUMENT:
    						// START_DOCUMENT is the first event, so this only replaces an empty
    						// list with another empty one.
    						widgets = new ArrayList<WidgetInfo>();
    						break;
    					case XmlPullParser.START_TAG:
    						name = parser.getName();
    						if (name.equalsIgnoreCase("widget")) {
    							widget = new WidgetInfo();
    							widget.setButtonIds(parser.getAttributeValue("", "buttonIds"));
    							widget.setIconColor(Integer.parseInt(parser.getAttributeValue("", "iconColor")));
    							widget.setIconTrans(Integer.parseInt(parser.getAttributeValue("", "iconTrans")));
    							widget.setIndColor(Integer.parseInt(parser.getAttributeValue("", "indColor")));
    							widget.setBackColor(Integer.parseInt(parser.getAttributeValue("", "backColor")));
    							widget.setDividerColor(Integer.parseInt(parser.getAttributeValue("", "divColor")));
    							widget.setLayout(parser.getAttributeValue("", "layout"));
    						}
    						break;
    					case XmlPullParser.END_TAG:
    						name = parser.getName();
    						if (name.equalsIgnoreCase("widget")) {
    							// widget holds the object from the latest widget start tag; it is
    							// added only once its end tag is reached.
    							if(widget != null)
    								widgets.add(widget);
    						}
    						else if (name.equalsIgnoreCase("switchpro")) {
    							done = true;
    						}
    						break;
    				}
    				eventType = parser.next();
    			}
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
            	try { is.close(); } catch (Exception e) {}
            }						
		}
		
		return widgets;
	}
	
        /**
         * Each attribute present on the global element overwrites that preference, and absent ones
         * leave the current value. Every put is committed at once, so values stored before a parse
         * failure stay changed even though the method then returns false.
         */
        public static boolean importSettings(Context context, String filename)
	{
		boolean validxml = false;
		InputStream is = openBackup(filename);
		if(is != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
    		XmlPullParser parser = Xml.newPullParser();
    		boolean done = false;
    		try {
    			parser.setInput(is, null);
    			int eventType = parser.getEventType();

    			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
    				String name, value;
    				switch (eventType) {
    					case XmlPullParser.START_DOCUMENT:
    						break;
    					case XmlPullParser.START_TAG:
    						name = parser.getName();
    						if (name.equalsIgnoreCase("global")) {
    							value = parser.getAttributeValue("", "toggle_wifi");
    							if(value != null) {
    								// Boolean.parseBoolean gives true only for "true", ignoring
    								// case; any other text is stored as false.
    								editor.putBoolean("toggle_wifi", Boolean.parseBoolean(value)).commit();
    							}							
    							value = parser.getAttributeValue("", "toggle_bluetooth");
    							if(value != null) {
    								editor.putBoolean("toggle_bluetooth", Boolean.parseBoolean(value)).commit();
    							}
    							value = parser.getAttributeValue("", "toggle_gps");
    							if(value != null) {
    								editor.putBoolean("toggle_gps", Boolean.parseBoolean(value)).commit();
    							}
    							value = parser.getAttributeValue("", "toggle_sync");
    							if(value != null) {
    								editor.putBoolean("toggle_sync", Boolean.parseBoolean(value)).commit();
    							}
    							value = parser.getAttributeValue("", "airplane_wifi");
    							if(value != null) {
    								editor.putBoolean("airplane_wifi", Boolean.parseBoolean(value)).commit();
    							}
    							value = parser.getAttributeValue("", "toggle_usecamera");
    							if(value != null) {
    								editor.putBoolean("toggle_usecamera", Boolean.parseBoolean(value)).commit();
    							}
    							value = parser.getAttributeValue("", "toggle_timeout");
    							if(value != null) {
    								editor.putBoolean("toggle_timeout", Boolean.parseBoolean(value)).commit();
    							}
    							value = parser.getAttributeValue("", "use_apn");
    							if(value != null) {
    								editor.putBoolean("use_apn", Boolean.parseBoolean(value)).commit();
    							}
    							value = parser.getAttributeValue("", "mute_media");
    							if(value != null) {
    								editor.putBoolean("mute_media", Boolean.parseBoolean(value)).commit();
    							}
    							value = parser.getAttributeValue("", "mute_alarm");
    							if(value != null) {
    								editor.putBoolean("mute_alarm", Boolean.parseBoolean(value)).commit();
    							}
    							value = parser.getAttributeValue("", "airplane_radio");
    							if(value != null) {
    								editor.putBoolean("airplane_radio", Boolean.parseBoolean(value)).commit();
    							}

    							// String values are stored as read, without checking their format.
    							value = parser.getAttributeValue("", "bright_level");
    							if(value != null) {
    								editor.putString("bright_level", value).commit();
    							}
    							value = parser.getAttributeValue("", "silent_btn");
    							if(value != null) {
    								editor.putString("silent_btn", value).commit();
    							}
    							value = parser.getAttributeValue("", "device_type");
    							if(value != null) {
    								editor.putString("device_type", value).commit();
    							}			

    							value = parser.getAttributeValue("", "sync_now");
    							if(value != null) {
    								editor.putBoolean("sync_now", Boolean.parseBoolean(value)).commit();
    							}

                                // Same 25 icon slots as exportSettings; each restored name is also
                                // copied back from the backup folder.
                                for (int i = 0; i < 25; i++) {
                                	String customIcon = String.format("cusIcon-%d", Integer.valueOf(i));
                                	String iconName = parser.getAttributeValue("", customIcon);
                                	if(iconName != null) {
                                		editor.putString(customIcon, iconName).commit();		
                        	    		try {
                        	    			// icon names come from the backup file; only plain file names are copied into the app's files
                        	    			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        	    					&& !iconName.contains(File.separator)) {
                        	    				File sdcard = Environment.getExternalStorageDirectory();
                        	    				File exportDir = new File(sdcard.getPath() + File.separator + ".switchpro");
                        	    			    if(!exportDir.exists()) 
                        	    			        exportDir.mkdir();
                        	    				// Reverse of the export copy: from the backup folder
                        	    				// into the app's files directory, under the same
                        	    				// name.
                        	    				copyFile(exportDir.getPath() + File.separator + iconName, context.getFilesDir() + File.separator + iconName);
                        	    			}
                        				} catch (Exception e) {
                        					e.printStackTrace();
                        				}	                
                                	}
                                }							
    						}
    						break;
    					case XmlPullParser.END_TAG:
    						name = parser.getName();
    						if (name.equalsIgnoreCase("switchpro"))
    							done = true;
    						break;
    				}
    				eventType = parser.next();
    			}
    			// Reached only if the whole loop finished without an exception.
    			validxml = true;
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
            	try { is.close(); } catch (Exception e) {}
            }						
		}
		
		return validxml;
	}
	
	/**
	 * Returns false when no "ignoreds" file can be opened or it cannot be read whole. In those cases
	 * the current ignored list is left as it is.
	 */
	public static boolean importIgnored(TaskDatabase taskDB)
	{
		// Opened directly rather than through openBackup, but from the same ".switchpro" path.
		InputStream is = null;

		XmlPullParser parser = Xml.newPullParser();
		boolean done = false;
		List<ContentValues> ignored = new ArrayList<ContentValues>();
		try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdcard = Environment.getExternalStorageDirectory();
                File exportDir = new File(sdcard.getPath() + File.separator + ".switchpro" + File.separator + "ignoreds");
                if(exportDir.exists())
                    is = new FileInputStream(exportDir);
            }  
    		// This returns inside the try, and the finally checks for null before closing.
    		if(is == null) return false;

    		parser.setInput(is, null);
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String name, value;
				switch (eventType) {
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// Each name element adds one row; a name element without a name attribute
						// is collected with a null value.
						if (name.equalsIgnoreCase("name")) {
							value = parser.getAttributeValue("", "name");
							ContentValues values = new ContentValues(1);
				            values.put("name", value);
				            ignored.add(values);
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("switchpro"))
							done = true;
						break;
				}
				eventType = parser.next();
			}
			// The existing list is replaced only after the whole file has been read, so a missing,
			// cut or corrupt backup never empties it.
			taskDB.deleteAllIgnored();
			for (ContentValues values : ignored)
				taskDB.insertIgnored(values);
        } catch (Exception e) {
        	e.printStackTrace();
        	// The finally still runs after this return, so the stream is closed on failure too.
        	return false;
        } finally {
        	try { if (is != null) is.close(); } catch (Exception e) {}
        }
		
		return true;
	}
	
	/**
	 * Returns an open stream that the caller must close, or null when storage is not mounted, the
	 * file is missing or opening it throws; importWidgets and importSettings close it in their
	 * finally blocks.
	 */
	private static FileInputStream openBackup(String filename)
	{
		try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File sdcard = Environment.getExternalStorageDirectory();
				File file = new File(sdcard.getPath() + File.separator + ".switchpro" + File.separator + filename);
				if(file.exists())
					return new FileInputStream(file);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
