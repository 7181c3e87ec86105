/*
 * Runs vote lookups, voting and nickname lookups off the main thread and returns each result to a
 * caller-supplied listener. Each static entry point wraps its request in an AsyncTask and starts
 * it on a shared cached thread pool, so requests run in parallel. The background step calls
 * VoteManager, VoteCommonDao or UserExt, and any DaoException it catches is stored on the task.
 * onPostExecute then runs on the main thread and passes the result, together with that stored
 * error, to the listener. listToArray and arrayToList convert between the List form callers use
 * and the varargs form AsyncTask passes.
 */
package com.nd.android.weiboui.utils.vote;

import android.os.AsyncTask;

import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoteDataHelper {
	/**
	 * Tasks started with executeOnExecutor on this pool do not queue behind one another; each one
	 * runs on an idle thread or on a newly created one.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * A null list becomes a null params array, which queryVoteResInfo treats as "no ids": the
	 * listener receives a null list and a null error.
	 */
	public static void getVoteResInfos(List<String> voteIds,OnVoteResults callback){
		VoteInfoTask task = new VoteInfoTask(callback);
		task.executeOnExecutor(executor,listToArray(voteIds));
	}
	
	/**
	 * Uses the single-result constructor, so delivery hands over only the first element of the
	 * queried list.
	 */
	public static void getVoteResInfo(String voteId,OnVoteResult callback){
		VoteInfoTask task = new VoteInfoTask(callback);
		task.executeOnExecutor(executor,voteId);
	}
	
	public static void getUserDisplayName(long uid,OnNickNameResult callback){
		NickNameTask task = new NickNameTask(callback);
		task.executeOnExecutor(executor,uid);
	}
	
	/**
	 * The vote id is held on the task, and the chosen item ids travel as the AsyncTask params.
	 */
	public static void doVote(String voteId,List<String> voteItems,OnDoVoteResult callback){
		DoVoteTask task = new DoVoteTask(voteId,callback);
		task.executeOnExecutor(executor,listToArray(voteItems));
	}
	
	public static void doVote(String voteId,String voteItemId,OnDoVoteResult callback){
		DoVoteTask task = new DoVoteTask(voteId,callback);
		task.executeOnExecutor(executor,voteItemId);
	}
	
	
	public interface OnNickNameResult{
		public void onResult(String nickName);
	}


	 static class NickNameTask extends AsyncTask<Long,Void,String>{
		private OnNickNameResult callBack;
		public NickNameTask(OnNickNameResult callBack){
			this.callBack = callBack;
		}

		@Override
		protected String doInBackground(Long... uids) {
			return loadNickName(uids);
		}

		@Override
		protected void onPostExecute(String result) {
			deliverNickName(result);
		}
		
		/**
		 * Only uids[0] is read. If any exception is thrown, including one for an empty array, the
		 * empty string that nickName starts with is returned.
		 */
		protected String loadNickName(Long... uids) {
			String nickName = "";
			try {
				User user = UserExt.getUserFromUc(uids[0], false);
				nickName = UserExt.getNickName(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return nickName;
		}
		
		protected void deliverNickName(String result){
			if(callBack!=null){
				callBack.onResult(result);
			}
			// Drops the listener reference once it has been notified, so the finished task no
			// longer holds it.
			callBack = null;
			super.onPostExecute(result);
		}
	}


	public interface OnVoteResult {
		public void onResult(VoteResInfo VoteRes, DaoException error);
	}

	public interface OnVoteResults {
		public void onResult(List<VoteResInfo> VoteRes, DaoException error);
	}




	 /**
	  * Only one of the two callback fields is set, depending on which constructor was used;
	  * deliverVoteResInfos notifies whichever one is non-null.
	  */
	 static class VoteInfoTask extends AsyncTask<String,Void,List<VoteResInfo>>{
		private OnVoteResults listCallback;
		private OnVoteResult singleCallback;
		/**
		 * Written on the worker thread in queryVoteResInfo and read on the main thread in
		 * deliverVoteResInfos; AsyncTask runs the second step only after the first has finished.
		 */
		private DaoException error;
		
		public VoteInfoTask(OnVoteResults callback){
			listCallback = callback;
		}
		
		public VoteInfoTask(OnVoteResult callback){
			singleCallback = callback;
		}


		@Override
		protected List<VoteResInfo> doInBackground(String... ids) {
			return queryVoteResInfo(ids);
		}

		@Override
		protected void onPostExecute(List<VoteResInfo> infos) {
			deliverVoteResInfos(infos);
		}
		
		/**
		 * A null or empty id array returns null and leaves error null. A DaoException also returns
		 * null, but records the exception. Other exception types are not caught here.
		 */
		protected List<VoteResInfo> queryVoteResInfo(String... ids){
			if(ids==null || ids.length <=0){
				return null;
			}else{
				try {
					return VoteManager.getInstance().getVoteResInfo(arrayToList(ids));
				} catch (DaoException e) {
					error = e;
					e.printStackTrace();
				}
			}
			return null;
		}
		
		protected void deliverVoteResInfos(List<VoteResInfo> results){
			super.onPostExecute(results);
			if(listCallback!=null){
				listCallback.onResult(results, error);
			}
			if(singleCallback!=null){
				VoteResInfo info = null;
				// Example: for ids ["a"] and a returned list [infoA], the single listener receives
				// infoA. A null or empty list gives it null.
				if(results!=null&& results.size()>0){
					info = results.get(0);
				}
				singleCallback.onResult(info,error);
			}
		}
	}

	public interface OnDoVoteResult {
		public void onResult(List<VoteResult> results, DaoException error);
	}

	 static class DoVoteTask extends AsyncTask<String,Void,List<VoteResult>>{
		private String voteId;
		private OnDoVoteResult callback;
		private DaoException error;

		public DoVoteTask(String voteId,OnDoVoteResult callback){
			this.voteId = voteId;
			this.callback = callback;
		}

		@Override
		protected List<VoteResult> doInBackground(String... itemIds) {
			return doVoteInBackground(itemIds);
		}

		@Override
		protected void onPostExecute(List<VoteResult> result) {
			deliverVoteResult(result);
		}
		
		/**
		 * The organisation ids are read from GlobalSetting on the worker thread at the moment the
		 * vote is sent.
		 */
		protected List<VoteResult> doVoteInBackground(String... itemIds){
			try {
				return	new VoteCommonDao().doVote(voteId, arrayToList(itemIds), GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
			} catch (DaoException e) {
				error = e;
				e.printStackTrace();
			}
			return null;
		}
		
		protected void deliverVoteResult(List<VoteResult> result){
			super.onPostExecute(result);
			if(callback!=null){
				callback.onResult(result, error);
			}
		}
	}
	
	
	/**
	 * Copies the elements in order. A null list gives null, and an empty list gives a zero-length
	 * array.
	 */
	public static String[] listToArray(List<String> list){
		String[] res  = null;
		if(list==null){
			res = null;
		}else{
			res = new String[list.size()];
			for(int i=0;i<list.size();i++){
				res[i] = list.get(i);
			}
		}
		return res;
	}
	
	/**
	 * Mirror of listToArray: a null array gives null, otherwise an ArrayList with the same
	 * elements in the same order.
	 */
	public static List<String> arrayToList(String[] array){
		List<String> res = null;
		if(array==null){
			res = null;
		}else{
			res = new ArrayList<String>(array.length);
			for(String data:array){
				res.add(data);
			}
		}
		return res;
	}
}
