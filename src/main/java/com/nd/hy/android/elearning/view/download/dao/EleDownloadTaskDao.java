/*
 * Reads, deletes and pauses DownloadTask rows through ActiveAndroid's query and model API. Every
 * method is static, and the private constructor keeps the class from being instantiated.
 * getTasks(null) feeds pauseAllDownloadingTask, which switches each active task to paused inside
 * one database transaction.
 */
package com.nd.hy.android.elearning.view.download.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * [下载任务Dao类]
 */
public class EleDownloadTaskDao {

    private EleDownloadTaskDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
    * [获取某个下载任务]
    * 
    * @param taskId 唯一id
    */
	public static DownloadTask getTask(long taskId){
		// Looks the row up by its _id column; executeSingle yields the first match, or null when
		// no row has that id.
		return new Select()
			.from(DownloadTask.class)
			.where("_id = ?", taskId)
			.executeSingle(); 
	}
	 
	/**
	* [获取所有下载任务，根据Extra进行过滤]
	* 
	* @param extraDataFilter 过滤字符串
	*/
	public static List<DownloadTask> getTasks(String extraDataFilter){
		 List<DownloadTask> taskList;
		 // A null filter means no WHERE clause, so every stored task is returned.
		 if (extraDataFilter == null) {
			 taskList = new Select().from(DownloadTask.class).execute();
			}  else {
				 // Wrapping the filter in % makes it a substring match, e.g. "course12" finds
				 // extraData "{id:course12,...}". Any % or _ inside the filter also acts as a LIKE
				 // wildcard.
				 String likeStr = "%"+extraDataFilter+"%";  
		    	 taskList = new Select()
							 .from(DownloadTask.class)
							 .where("extraData like ?", new String[]{likeStr})
							 .execute();
			}
		 return taskList;
	}
	/**
	 * The caller supplies the whole WHERE clause and its ? arguments, which are bound in order.
	 */
	public static List<DownloadTask> getTasks(String where,Object... extraDataFilter){
		 return new Select()
			 .from(DownloadTask.class)
			 .where(where,extraDataFilter)
			 .execute();
	}

	/**
	* [删除某个下载任务及数据库对应Row]
	* 
	* @param taskId 唯一id
	*/
	public static void deleteTask(long taskId){
		DownloadTask.delete(DownloadTask.class, taskId);
	}
	
	/**
	* [删除某个下载任务及数据库对应Row]
	* 
	* @param taskList 下载任务
	*/
	public static void deleteTask(DownloadTask taskList){
		// A null task is ignored; otherwise the row is removed by the task's id.
		if(taskList != null) {
				deleteTask(taskList.getTaskId());
		}
	}
	
    /**
     * <p>Title:暂停所有下载任务 适用所有entry</p>
     * <p>Description:</p>
     */
    public static void pauseAllDownloadingTask() {
        // Each save below joins this transaction. setTransactionSuccessful is reached only if no
        // query or save throws, so endTransaction in finally commits all the changes together or
        // rolls them all back.
        ActiveAndroid.beginTransaction();
        try { 
            List<DownloadTask> result = EleDownloadTaskDao.getTasks(null);
            for (DownloadTask task : result) { 
                // Downloading, waiting and preparing tasks are paused; tasks in any other status
                // are neither changed nor saved.
                if (task.getStatus() == DownloadStatus.STATUS_DOWNLOADING 
                        || task.getStatus() == DownloadStatus.STATUS_WAITING 
                        || task.getStatus() == DownloadStatus.STATUS_PREPARING) {
                    // 修改状态
                    task.setStatus(DownloadStatus.STATUS_PAUSE);
                    // 持久化
                    task.save(); 
                }
            } 
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        } 
    } 
    
}
