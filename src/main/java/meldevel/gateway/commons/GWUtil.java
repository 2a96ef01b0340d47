/*
 * Static helpers for the gateway: timestamped file backups and their pruning, empty-string checks
 * and defaults, lenient integer parsing, ISDN prefix trimming, error text lookup and bounded list
 * access.
 */
package meldevel.gateway.commons;

import com.meldevel.dictionary.ErrorDictionary;
import com.meldevel.util.FileUtil;
import com.meldevel.util.WildcardFilter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GWUtil {
	private final static Logger log = LoggerFactory.getLogger(GWUtil.class);

	public static boolean backupFile(String strFilename) {
		// The stamp sorts by date, as deleteOldFile needs.
		SimpleDateFormat sdf = new SimpleDateFormat(".yyyyMMdd.HHmmss");
		String now = sdf.format(new Date());
		return FileUtil.copyFile(strFilename, strFilename + now);
	}

	/**
	 * Sorts the matching names lexically and deletes all but the last iCount, so with backupFile's
	 * stamps the oldest backups go first. Example: five matches with iCount 3 delete the first two
	 * in sorted order. A missing folder does nothing.
	 */
	public static void deleteOldFile(String strPath, String strWildcard,  int iCount) {
	    if (!strPath.endsWith("/")) {
	    	strPath = strPath + "/";
	    }
	    File flFolder = new File(strPath); 
	    if (!flFolder.exists()) {
	    	return;
	    }
	    
	    String[] strFileList = flFolder.list(new WildcardFilter(strWildcard));
	    if (strFileList.length > iCount) {
	    	Vector vtFileList = new Vector();
	    	for(String str: strFileList){
	    		vtFileList.add(str);	    		
	    	}
			Collections.sort(vtFileList);
	    	int iDeleteCount = vtFileList.size()-iCount;
	    	for(int i=0; i<iDeleteCount; i++) {
	    		File fl = new File(strPath, (String) vtFileList.get(i));
	    		fl.delete();
	    	}
	    }
	
	}

	public static void checkEmpty(String strFieldName, String strValue, String strError) throws Exception {
		if ((strValue == null) || (strValue.equals("")))
			throw new Exception(strError);		
	}

	/**
	 * Returns iDef for null or non-numeric input such as "12a", logging a warning instead of
	 * throwing.
	 */
	public static int parseInt(String strValue, int iDef) {
		try {
			return Integer.parseInt(strValue);
		} catch (Exception e) {
			log.warn("Error when parse integer value {}", strValue);			
		}
		return iDef;
	}

	public static String checkEmpty(String strValue, String strDef) {
		if ((strValue == null) || (strValue.length() == 0))
			return strDef;
		return strValue;
	}
	
	public static boolean isEmpty(String strValue) {
		if ((strValue == null) || (strValue.length() == 0))
			return true;
		return false;		
	}

	public static void stopThread(Thread thr) {
		if (thr != null)
			try {
				thr.stop();
			} catch (Exception ex) {
				log.warn("Error when stop thread {}", thr);
			}
	}

	/**
	 * Strips one leading prefix, checking "0" before "84": "0912" and "84912" both give "912", and
	 * "840" gives "0".
	 */
	public static String correctISDN(String strIsdn) {
		if (strIsdn == null)
			return null;
		if (strIsdn.startsWith("0"))
			strIsdn = strIsdn.substring(1, strIsdn.length());
		else if (strIsdn.startsWith("84"))
			strIsdn = strIsdn.substring(2, strIsdn.length());
		return strIsdn;
	}

	/**
	 * Looks up a message in ErrorDictionary. When there is none, returns "Unknown error" plus the
	 * exception class, or "Unknown error" alone for null.
	 */
	public static String decodeException(Exception t) {
		String str = ErrorDictionary.getString(t);
		if ((str == null) || ("".equals(str))) {
			str = "Unknown error" + (t == null ? "" : ":" + t.getClass());
		}
		return str;
	}

	public static String decodeException(Throwable t) {
		String str = ErrorDictionary.getString(t);
		if ((str == null) || ("".equals(str))) {
			str = "Unknown error"
					+ (t == null ? "" : ":" + t.getClass());
		}
		return str;
	}
	
    /**
     * Returns def instead of throwing for a negative or too-large index.
     */
    public static Object safeGet(List ls, int index, Object def){
    	if ( index<0 || index>=ls.size() ){ return def;}
    	return ls.get(index);
    }
}
