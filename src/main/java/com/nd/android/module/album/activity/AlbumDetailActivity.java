/*
 * Hosts an album detail view under a toolbar and forwards its state, activity results and destroy
 * calls to that view. On a fresh start the intent extras are handed to the view and loading
 * begins, while a recreated activity restores the view from the saved bundle instead. The view's
 * owner flag decides whether the camera and local-album menu items appear and how the title reads.
 * The activity also listens to the view's refresh callbacks, showing a modal progress dialog for
 * NORMAL loads and dismissing it afterwards.
 */
package com.nd.android.module.album.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.nd.android.module.album.R;
import com.nd.android.module.album.util.CommUtil;
import com.nd.android.module.album.widget.AlbumDetailView;
import com.nd.android.module.album.widget.BasePullToRefreshView;
import com.nd.android.mycontact.util.ContactNameUtil;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

public class AlbumDetailActivity extends SocialBaseCompatActivity implements BasePullToRefreshView.OnRefreshListener {
	private AlbumDetailView albumDetailView;
	/**
	 * Created anew on each NORMAL load and dismissed in onAfterRefresh; only the most recent
	 * dialog is referenced.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab_activity_album_detail);
		
		// Must run before the options menu is built, because onCreateOptionsMenu and initTitleText
		// both read albumDetailView.
		initView(savedInstanceState);
	}
	
	private void initView(Bundle savedInstanceState) {
	    //FrameLayout
	    albumDetailView = (AlbumDetailView) findViewById(R.id.ab_fl_album_detail);
		
        // Registered before any load is started, so callbacks from the initial load are not
        // missed.
        albumDetailView.setOnRefreshListener(this);
        
        // Loading is started only on a fresh start; a restored view gets its data from the bundle
        // written in onSaveInstanceState.
        if(savedInstanceState != null){
            albumDetailView.onRestoreState(savedInstanceState);
        } else {
            albumDetailView.setData(getIntent().getExtras());
            albumDetailView.loadDataAfterInit();
        }
        
        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        /*设置ToolBar为ActionBar*/
        setSupportActionBar(toolbar);
        /*是否显示返回按钮*/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /*监听ToolBar的子控件的事件*/
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        
        /*获取Intent中的uid和昵称*/
        final String uid = getIntent().getStringExtra("uid");
        final String nickname = getIntent().getStringExtra("nickname");
        // Runs after the view has received its data or restored state, since the title depends on
        // isOwner().
        initTitleText(uid, nickname);
	}
	
	/**
     * ToolBar菜单点击监听
     */
	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			int id = menuItem.getItemId();

			// Both items are gated by the same network check; offline, a toast is shown and
			// nothing is opened. Any item id is reported as handled.
			if (id == R.id.ab_menu_item_camera) {
				if (!CommUtil.judgeNetWorkStatus(AlbumDetailActivity.this)) {
					Toast.makeText(AlbumDetailActivity.this, 
					        getString(R.string.ab_network_error), Toast.LENGTH_SHORT).show();
				} else {
					albumDetailView.openCamera();
				}
			} else if (id == R.id.ab_menu_item_album) {
				if (!CommUtil.judgeNetWorkStatus(AlbumDetailActivity.this)) {
					Toast.makeText(AlbumDetailActivity.this, 
					        getString(R.string.ab_network_error), Toast.LENGTH_SHORT).show();
				} else {
					albumDetailView.openLocalAlbum();
				}
			}
			
			return true;
		}
	};

	/**
	 * 设置菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/*加载菜单布局*/
		getMenuInflater().inflate(R.menu.ab_menu_detail, menu);
        
        MenuItem mCameraItem;
        MenuItem mAlbumItem;
        mCameraItem = menu.findItem(R.id.ab_menu_item_camera);
        mAlbumItem = menu.findItem(R.id.ab_menu_item_album);
        
        // Non-owners get neither item, so the listener above is only reached for an owner's album.
        if (albumDetailView.isOwner()) {
            mCameraItem.setVisible(true);
            mAlbumItem.setVisible(true);
        } else {
            mCameraItem.setVisible(false);
            mAlbumItem.setVisible(false);
        }
        
		return true;
	}
	
	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    if (albumDetailView != null) {
	        albumDetailView.onDestroy();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results from the camera or local-album screens opened by the menu are passed to the view
		// to handle.
		albumDetailView.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Picks the title in three cases: the owner sees the fixed "my album" string; with a nickname
	 * such as "Ann" the title is "Ann" plus the ab_whos_album suffix; otherwise the name is looked
	 * up off the main thread.
	 */
	private void initTitleText(final String uid, String nickname) {
        if (albumDetailView.isOwner()) {
            getSupportActionBar().setTitle(R.string.ab_my_album);
        } else {
            if (!TextUtils.isEmpty(nickname)) {
                getSupportActionBar().setTitle(nickname + getString(R.string.ab_whos_album));
            } else {
                // Created on the main thread during onCreate, so handleMessage runs there and may
                // touch the action bar.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getSupportActionBar().setTitle(msg.obj 
                                + AlbumDetailActivity.this.getString(R.string.ab_whos_album));
                    }
                };
                
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        User user = null;
                        try {
                            // Long.parseLong throws for a null or non-numeric uid; that failure
                            // and any lookup failure are caught together, leaving user null.
                            user = UCManager.getInstance().getUserById(Long.parseLong(uid), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
    
                        String disName = ContactNameUtil.getDisplayName(user);
                        // Falls back to the raw uid, so uid "12345" with no display name yields
                        // "12345" plus the suffix.
                        if (TextUtils.isEmpty(disName)) {
                            disName = uid;
                        }
                        // The what value 1 is ignored by handleMessage, which reads only obj.
                        Message message = handler.obtainMessage(1, disName);
                        handler.sendMessage(message);
                    }
                }).start();
            }
        }
    }
    
    @Override
    public void onBeforeRefresh(BasePullToRefreshView.LoadType loadType) {
        // Only NORMAL loads show a dialog; other load types show none.
        if(loadType == BasePullToRefreshView.LoadType.NORMAL){
           progressDialog = ProgressDialog.show(this, "", getString(R.string.ab_loading_image), true);
           progressDialog.setCancelable(true);
        }
    }
    @Override
    public void onRefreshing(BasePullToRefreshView.LoadType loadType) {
        
    }
    @Override
    public void onAfterRefresh(BasePullToRefreshView.LoadType loadType) {
        // Both checks are needed: no dialog exists before a NORMAL load, and a cancelable dialog
        // may already be closed.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the view's state into the same bundle later passed to onRestoreState in initView.
        albumDetailView.onSaveInstanceState(outState);
    }
}
