/*
 * Shows a pager of full-size photos and lets an album owner delete them. The intent supplies the
 * start position, the owner flag and a list of JSON strings, each holding a dentry id and a scope.
 * Each string becomes a SIZE_960 download URL, with the session appended for an owner's private
 * photos. A URL-to-dentry map lets the delete callback, which receives only the URL, find the id.
 * Deletion runs on a worker thread; success removes the photo, shows a toast and broadcasts the
 * dentry id, while a DaoException clears the session and shows a failure toast.
 */
package com.nd.android.module.album.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.album.AlbumClient;
import com.nd.android.module.album.R;
import com.nd.android.module.album.util.CommUtil;
import com.nd.android.module.album.util.SessionHolder;
import com.nd.android.module.album.util.ToastUtils;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPager;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片查看页面，相册所有者可删除图片
 */
 public class PhotoViewerActivity extends SocialBaseCompatActivity implements PhotoViewPager.OnDeleteClickListener {
	PhotoViewPager photoViewPager;
	/**
	 * Keys are the final URLs, session suffix included, exactly as handed to the pager.
	 */
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab_activity_photo_viewer);
		
		photoViewPager = (PhotoViewPager) findViewById(R.id.ab_photoview_pager);
		int pos = getIntent().getIntExtra("key_photo_position", 0);
		boolean isOwner = getIntent().getBooleanExtra("key_is_owner", false);
		// Only an owner gets the delete button and this activity as its listener.
		if (isOwner) {
			photoViewPager.setBtnDeleteVisibility(true);
			photoViewPager.setOnDeleteClickListener(PhotoViewerActivity.this);
		}else{
			photoViewPager.setBtnDeleteVisibility(false);
		}
		ArrayList<String> jsonList = getIntent().getStringArrayListExtra("key_photo_uri_list");
		
		ArrayList<String> urlList = getUrlList(jsonList,isOwner);
	
		photoViewPager.setPhotos(urlList, pos);
	}
	
    /**
     * Entries that fail to parse or lack either key are logged and skipped, so the result can be
     * shorter than jsonList.
     */
    private ArrayList<String> getUrlList(ArrayList<String> jsonList,
            boolean isOwner) {
        map = new HashMap<>(jsonList.size());
        ArrayList<String> rlist = new ArrayList<String>(jsonList.size());
        for(String jsonStr : jsonList){
            try {
            	JSONObject jo = new JSONObject(jsonStr);
            	String dentryId = jo.getString("key_photo_dentry_id");
            	int scope = jo.getInt("key_scope");
            	String url = CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_960);
            	// Scope 0 with an owner turns url into url + "&session=" + the current session;
            	// non-owners always get the bare URL.
            	if(scope == 0 && isOwner){//非公开,加session(表示自己有权限)
            		url = url+"&session="+SessionHolder.getInstance().getSession();
            	}
            	rlist.add(url);
                map.put(url, dentryId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return rlist;
    }

    @Override
	public void onDelete(final String url) {
		// Checked before starting the thread; offline, a toast is shown and nothing is deleted.
		if (!CommUtil.judgeNetWorkStatus(this)) {
			Toast.makeText(this, getString(R.string.ab_network_error),Toast.LENGTH_SHORT).show();
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				    String dentryId = map.get(url);
				    // The session is read at delete time rather than reused from when the URLs
				    // were built.
				    String session = SessionHolder.getInstance().getSession();
					AlbumClient.getInstance().getPhotoManager().deletePhoto(dentryId,session);
					// Pager and toast changes must happen on the UI thread, so they are posted
					// from the worker.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							photoViewPager.removePhoto(url);
							ToastUtils.display(PhotoViewerActivity.this,
									getString(R.string.ab_delete_succ));
						}
					});
					
		            // The broadcast carries the deleted id under the same key used in the intent's
		            // JSON entries.
		            Intent intent = new Intent("action_ablum_photo_delete_succ");
                    intent.putExtra("key_photo_dentry_id", dentryId);
                    sendBroadcast(intent);
				} catch (DaoException e) {
					e.printStackTrace();
					// The cached session is cleared before the failure toast is posted.
					SessionHolder.getInstance().clearSession();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.display(PhotoViewerActivity.this,
									getString(R.string.ab_delete_faild));
						}
					});
				}
				
			}
		}).start();
	}

}
