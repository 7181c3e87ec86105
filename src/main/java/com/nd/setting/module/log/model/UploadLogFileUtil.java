/*
 * Finds the log archives to upload, builds the one file to send, and keeps the paths involved in
 * shared preferences so they persist between runs. For a new upload, the framework's backup logs
 * are moved into a scratch folder and copied to a backup folder. The copied zip's path is then
 * appended to a separator-joined list. For a resend of earlier logs, every listed file is zipped
 * into one new archive. The file produced is saved under a second key, which the remove methods
 * later use to delete it and prune the list.
 */
package com.nd.setting.module.log.model;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.utils.PreferenceHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileHelper;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogFileUtil {

	private final static String TAG = "UploadLogFileUtil";
	/**
	 * Scratch folder under external storage that receives the framework's backup logs; it is
	 * cleared before each move.
	 */
	private static final String MAF_BACKUP_PATH = "smartcanMAFBackuplog";
	/**
	 * Folder holding copied archives and resend zips; removeLogFile() empties it.
	 */
	private static final String LOG_BACKUP_PATH = "smartcanTestBackuplog";
	/**
	 * Preference key for the list of archive paths, joined with SEPARATOR.
	 */
	private static final String SP_KEY_UP_LOG_BACK_PATH = "up_log_path";
	/**
	 * Preference key for the path of the file most recently returned for upload.
	 */
	private static final String SP_KEY_UPLOADING_LOG_PATH="uploading_log_path";
	/**
	 * UploadLogService writes this same key under the literal "up_msg_id", so the removals here
	 * also clear its message id.
	 */
	private static final String SP_KEY_UP_MSG_ID = "up_msg_id";
	private static final String SEPARATOR = "&&";

	public UploadLogFileUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * Returns true as soon as one listed path exists on disk, so a list whose files have all been
     * deleted reports false.
     */
    public static boolean isExistOldFile() {
    	boolean isExist = false;
    	File [] files = getLogFilesByPath();
    	if( files == null || files.length == 0 ){
    		isExist = false;
    	}else {
			for (File file : files) {
				if (file != null && file.exists()) {
					isExist = true;
					break;
				}
			}
    	}
		return isExist;
	}
    
    /**
     * Returns null when there is nothing to upload or zipping throws; otherwise the returned
     * file's path is also stored as the uploading path.
     */
    public static File getUpLoadLogFile(boolean isForNew) {
		File ret = null;
		if (isForNew) {
			ret = getMAFLogFile();
			if (ret != null ) {
				saveUploadFilePath(ret.getAbsolutePath());	
			}
		} else {
			File [] logFiles = getLogFilesByPath();
			if( logFiles == null || logFiles.length == 0 ){
				return ret;
			}
			// The name is the current time in DateUtil.STR_TIME's pattern; if "<time>.zip" is
			// taken, getNotExistsFileName tries "<time>_1.zip", then "<time>_2.zip", and so on.
			String path = getNotExistsFileName(getLogBackupPath(),
							DateUtil.getDateFormatString(
									System.currentTimeMillis(),
									DateUtil.STR_TIME.toPattern()), 0, ".zip");

			try {
				zipFile(getLogFilesByPath(), path);
			} catch (Exception e) {
				return ret;
			}
			ret = new File(path);
			saveUploadFilePath(ret.getAbsolutePath());
		}
		return ret;
	}

    /**
     * 将MAF备份日志移到临时目录,复制到备份目录并记录其路径,返回其中的zip文件对象
     */
    private static File getMAFLogFile() {
    	File ret = null;
	    File mafBackUpPath = new File(Environment.getExternalStorageDirectory(), MAF_BACKUP_PATH);
	    if (!mafBackUpPath.exists()) {
	        mafBackUpPath.mkdirs();
	    }
	    // Emptied before the move so that listFiles below sees only the logs moved in this call.
	    FileHelper.deleteDir(mafBackUpPath,false);
	    try {
	    	// An IOException is only logged; the listing then finds no zip and the method returns
	    	// null.
	    	ConfigureLog4J.getInstance().moveBackupLogs(mafBackUpPath.getAbsolutePath());
	    } catch (IOException e) {
	    	Logger.e(TAG, e.getMessage());
	    	Logger.e(TAG, "gen mafLog IOException");
	    }
	    File [] files  = mafBackUpPath.listFiles();
	    String  newPath = getLogBackupPath();
	    if( files != null ){
	        for( File ff : files ){
				// Only the first entry whose name contains ".zip" is used. The whole scratch
				// folder is copied, but only that zip's backup-folder path joins the list. The
				// returned file is the scratch copy, not the backup copy.
				if( ff != null && ff.getName().contains(".zip") ){
					Logger.v(TAG, "gen mafLog success");
					FileHelper.copyFolder(mafBackUpPath.getAbsolutePath(), newPath);
					String logFileName= ff .getName();
					String newFilePath = newPath + File.separator + logFileName;
					saveLogFilePath(newFilePath);
					ret = ff;
					break;
				}
			}
	    }
        return ret;
    }
    
    
    /**
     * Returns null when the key is unset. Otherwise it returns one File per stored path, whether
     * or not the file exists.
     */
    private static File [] getLogFilesByPath(){
    	File [] files = null;
    	String fileStr = getPrefStr(SP_KEY_UP_LOG_BACK_PATH);
    	if( fileStr != null ){
    		String [] filesStr = fileStr.split(SEPARATOR);
    		if( filesStr != null && filesStr.length != 0 ){
    			files = new File[filesStr.length];
    			for( int i = 0 ; i < filesStr.length ; i++ ){
    				File file = new File(filesStr[i]);
    				files[i] = file;
    			}
    		}
    	}
    	return files;
    }
    
    /**
     * Appends to the list; with "a.zip" stored, adding "b.zip" stores "a.zip&&b.zip". An empty
     * path is ignored.
     */
    private static void saveLogFilePath( String logFilePath ){
    	if( !TextUtils.isEmpty(logFilePath) ){
    		String fileStr = getPrefStr(SP_KEY_UP_LOG_BACK_PATH);
    		StringBuilder logFilePathStr = new StringBuilder();
    		if( !TextUtils.isEmpty(fileStr) ){
    			logFilePathStr.append(fileStr).append(SEPARATOR);
    		}
    		logFilePathStr.append(logFilePath);
    		savePrefStr(SP_KEY_UP_LOG_BACK_PATH,logFilePathStr.toString());
    	}
    }
    
    private static void saveUploadFilePath( String uploadFilePath ){
    	savePrefStr(SP_KEY_UPLOADING_LOG_PATH,uploadFilePath);
    }
    
    /**
     * Matches the uploading file to its backup copy by file name and drops that path from the
     * list; the backup copy itself is deleted only if the list becomes empty. The uploading file
     * is then deleted, and the message-id and uploading-path keys are cleared.
     */
    public static void removeUploadLogFile(){
    	File uploadFile = getUploadFilePath();
    	if(  uploadFile != null && uploadFile.exists() ){
    		if( uploadFile.isFile() ){
    			removeLogFile(getLogBackupPath() + File.separator + uploadFile.getName());
    			uploadFile.delete();
    		}
    	}
    	try{
        	PreferenceHelper.remove(AppFactory.instance().getApplicationContext(), SP_KEY_UP_MSG_ID);
        	PreferenceHelper.remove(AppFactory.instance().getApplicationContext(), SP_KEY_UPLOADING_LOG_PATH);
    	}catch( Exception e ){
    		Logger.e("removeLogFilePath", "remove fail" + e.getMessage());
    	}
    }
    
    /**
     * Full reset: clears all three keys, then empties the backup folder.
     */
    public static void removeLogFile(){
    	try {
        	PreferenceHelper.remove(AppFactory.instance().getApplicationContext(), SP_KEY_UP_LOG_BACK_PATH);
        	PreferenceHelper.remove(AppFactory.instance().getApplicationContext(), SP_KEY_UP_MSG_ID);
        	PreferenceHelper.remove(AppFactory.instance().getApplicationContext(), SP_KEY_UPLOADING_LOG_PATH);
    	} catch (Exception e) {
    		Logger.e("removeLogFilePath", "remove fail" + e.getMessage());
    	}
    	File mafBackUpPath = new File(Environment.getExternalStorageDirectory(), LOG_BACKUP_PATH);
    	FileHelper.deleteDir(mafBackUpPath,false);;
    }
    
    /**
     * Rebuilds the list without every entry equal to logFilePath; "a&&b&&c" minus "b" gives
     * "a&&c". Removing the last entry leaves "a&&b&&", whose trailing empty piece split drops on
     * the next read. An empty result triggers the full reset.
     */
    private static void removeLogFile( String logFilePath ){
    	String fileStr = getPrefStr(SP_KEY_UP_LOG_BACK_PATH);
    	if( fileStr != null ){
    		String [] filesStr = fileStr.split(SEPARATOR);
    		if( filesStr != null && filesStr.length != 0 ){
    			int len = filesStr.length;
    			StringBuilder newFilePaths = new StringBuilder();
    			for( int i = 0 ; i < len; i++ ){
    				String filePath = filesStr[i];
    				if(  !logFilePath.equals(filePath) ){
    					newFilePaths.append(filePath);
    					if( i < len - 1 ){
    						newFilePaths.append(SEPARATOR);
    					}
    				}
    			}
    			if( TextUtils.isEmpty(newFilePaths.toString()) ){
    				removeLogFile();
    			}else {
    				savePrefStr(SP_KEY_UP_LOG_BACK_PATH,newFilePaths.toString());	
    			}
    		}
    	}
    }
    
    
    /**
     * Does not check that the file exists; callers do.
     */
    public static File getUploadFilePath(  ){
    	String path = getPrefStr(SP_KEY_UPLOADING_LOG_PATH);
    	File retFile = null;
    	if( path != null ){
    		retFile = new File(path);
    	}
    	return retFile;
    }
    
    /**
     * 获取ZIP路径
     */
    private static String getLogBackupPath() {
        // Created on demand, so callers can copy or write into it straight away.
        File mafBackUpPath = new File(Environment.getExternalStorageDirectory(), LOG_BACKUP_PATH);
        if (!mafBackUpPath.exists()) {
        	mafBackUpPath.mkdirs();
        }
        return mafBackUpPath == null ? null : mafBackUpPath.getAbsolutePath();
    }
    
    /**
     * Recursive: i = 0 adds no suffix, and each existing candidate retries with i + 1 until an
     * unused name is found.
     */
    private static  synchronized String getNotExistsFileName(String path, String fileName, int i, String extName) {
        String fn = path + File.separator + fileName;
        if (i >= 1) {
        	fn += "_" + i;
        }
        fn += extName;
        Log.d(TAG, "getNotExistsFileName, fileName=" + fn);
        File f = new File(fn);
        if (f.exists()) {
            fn = getNotExistsFileName(path, fileName, i + 1, extName);
        }
        return fn;
    }
    
    /**
     * Each existing file becomes an entry named by its bare file name. Two sources with the same
     * name would make putNextEntry throw ZipException. Missing or null entries are skipped.
     */
    private static boolean zipFile(File[] fileToZip, String fileName)
			throws IOException {
		Log.d(TAG, "zipFile start");
		if (fileToZip == null || fileToZip.length==0
				|| TextUtils.isEmpty(fileName)) {
			return false;
		}
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(fileName));
		int len = 1024;
		byte[] buf = new byte[len];
		for (int i = 0; i < fileToZip.length; i++) {
			File f = fileToZip[i];
			if (f != null && f.exists()) {
				ZipEntry ze = new ZipEntry(f.getName());
				ze.setSize(f.length());
				ze.setTime(f.lastModified());
				zos.putNextEntry(ze);
				BufferedInputStream is = new BufferedInputStream(
						new FileInputStream(f));
				int readLen = 0;
				// Copies in 1024-byte chunks until read returns -1.
				while ((readLen = is.read(buf, 0, 1024)) != -1) {
				    zos.write(buf, 0, readLen);
				}
				is.close();
				Log.d(TAG, "zipFile fileName=" + f.getName());
			}
		}
		zos.close();
		Log.d(TAG, "zipFile end");
		return true;
	}
    
    private static void savePrefStr(String key, String value){
        PreferenceHelper.putString(AppFactory.instance().getApplicationContext(), key, value);
    }
    /**
     * Returns null when the key is absent, which every caller tests for.
     */
    private static String getPrefStr(String key){
    	return PreferenceHelper.getString(AppFactory.instance().getApplicationContext(),key,  null);
    }
    
}
