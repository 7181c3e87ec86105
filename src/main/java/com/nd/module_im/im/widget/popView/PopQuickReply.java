/*
 * Shows a quick-reply list inside a ListView the caller supplies, sizes it from the anchor and the
 * available height, and reports the chosen reply text to a listener. setListView must be called
 * before show, because building, updating and isShow all use that view. The first show builds the
 * adapter, and later shows refresh the data and size through updateWindow; both rebuild the list
 * through getReplyTexts. Replies come from caller strings when there are any; otherwise they come
 * from stored replies, which are seeded from a resource array on first use, plus a settings row
 * when editing is allowed.
 */
package com.nd.module_im.im.widget.popView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.IMConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.activity.QuickReplyAcitivty;
import com.nd.module_im.im.adapter.QuickReplyAdapter;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.db.QuickReplyOperator;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;
import com.nd.sdp.android.common.res.StyleUtils;
import com.tumblr.remember.Remember;

public class PopQuickReply {

	private Context mContext;

	/**
	 * This caps the number of visible rows. With 48dp rows, the list is at most 240dp tall before
	 * the keyboard limit applies.
	 */
	private static final int MAX_ITEM = 5;

	private   QuickReplyList mReplyList;
	/**
	 * buildWindow sets this, so show creates the adapter only once and updates it afterwards.
	 */
	private boolean mIsInit = false;
    
    private int mItemHeight;

	private onItemSelectListener mItemSelectListener;

	private QuickReplyAdapter mQuickReplyAdapter;

	private boolean mbIsAllowEdit = true;

	/**
	 * 快速回复列表
	 */
	private ListView lvQuickReply; 

	/**
	 * When these are non-empty, they replace the stored replies and no settings row is added.
	 */
	private String[] mPostQuickReplies;

	public PopQuickReply(Context context, long usrId){
		mContext = context;
	}

	public void setAllowEdit( boolean isAllowEdit){
		mbIsAllowEdit = isAllowEdit;
	}

	public void setOnItemSelectListener(onItemSelectListener listener){
		mItemSelectListener = listener;
	}

	/**
	 * Height is the row count times 48dp, capped at five rows, then capped again at contentHeight
	 * minus the saved keyboard height minus 25dp. For example, at 1px per dp, 4 rows give 192,
	 * under the 240 cap; with contentHeight 1000 and keyboard 600, the second cap is 375, so 192
	 * is kept. Width is half the anchor width.
	 */
	private void buildWindow(View anchor, int contentHeight){
		mIsInit = true;
		getReplyTexts();
		mQuickReplyAdapter = new QuickReplyAdapter(mContext, mReplyList);
		mQuickReplyAdapter.setState(QuickReplayItemView.ITEM_STATE.POP_STATE);
		lvQuickReply.setAdapter(mQuickReplyAdapter);
		lvQuickReply.setOnItemClickListener(itemClickListener);
        mItemHeight = DisplayUtil.dip2px(mContext, 48);

		int size = mReplyList.size();
        int h = mItemHeight * size;
        int maxHeight = mItemHeight * MAX_ITEM;
        h = Math.min(h, maxHeight);

        // The Remember value gives 0 when nothing has been saved, so the limit then reserves only
        // the 25dp margin.
        int inputerHeigh =  Remember.getInt("keyboard_height",0);

        maxHeight = contentHeight - inputerHeigh - DisplayUtil.dip2px(mContext, 25);
        h = Math.min(h, maxHeight);

        int w = anchor.getWidth()/2;

		// The ListView must sit in a RelativeLayout, or this cast fails.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvQuickReply.getLayoutParams();
		lp.width = w;
		lp.height = h;
		lvQuickReply.setLayoutParams(lp);
	}

	/**
	 * Repeats the sizing from buildWindow, then pushes the rebuilt list into the existing adapter.
	 */
	private void updateWindow(View anchor, int contentHeight){
		getReplyTexts();
        mItemHeight = DisplayUtil.dip2px(mContext, 48);
        int size = mReplyList.size();
        int h = mItemHeight * size;
        int maxHeight = mItemHeight * MAX_ITEM;
        h = Math.min(h, maxHeight);
        int inputerHeigh =  Remember.getInt("keyboard_height",0);
        maxHeight = contentHeight - inputerHeigh - DisplayUtil.dip2px(mContext, 25);
        h = Math.min(h, maxHeight);
        int w = anchor.getWidth()/2;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvQuickReply.getLayoutParams();
		lp.width = w;
		lp.height = h;
		lvQuickReply.setLayoutParams(lp);
		mQuickReplyAdapter.setData(mReplyList);
		mQuickReplyAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// When editing is allowed and no caller replies were supplied, the last row is the
			// appended settings entry, so it opens the reply editor instead of reporting a reply.
			// The list is hidden in either case.
			if(mbIsAllowEdit && (mPostQuickReplies == null || mPostQuickReplies.length == 0)
					&& position == mReplyList.size()-1){
				Intent in = new Intent(mContext, QuickReplyAcitivty.class);
	            Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
                activity.startActivity(in);
			}
			else{				
				if(mItemSelectListener!= null){
					// position indexes mReplyList directly, so the adapter must show rows in list
					// order.
					mItemSelectListener.onItemSelect(position, mReplyList.get(position).getText());
				}
			}
			dismiss();
		}
	};	

	public void setListView(ListView lv){
		lvQuickReply = lv;
	}

	/**
	 * Reloads the replies without resizing. Before the first show the adapter is null, so only the
	 * list is rebuilt.
	 */
	public void refreshQuickReply(){
		getReplyTexts();
		if(mQuickReplyAdapter != null) {
			mQuickReplyAdapter.setData(mReplyList);
			mQuickReplyAdapter.setState(QuickReplayItemView.ITEM_STATE.POP_STATE);
			mQuickReplyAdapter.notifyDataSetChanged();
		}
	}

	public void setQuickReply(String[] replies){
		// The clone means later changes to the caller's array do not change the replies shown.
		mPostQuickReplies = replies == null ? null: replies.clone(); 
	}

    /**
     * Rebuilds mReplyList in place from caller strings, or replaces it with the stored list, which
     * is never left null.
     */
    public void getReplyTexts(){

    	if(mPostQuickReplies != null && mPostQuickReplies.length > 0)
    	{
    		if(mReplyList == null){
    			mReplyList = new QuickReplyList();
    		}
    		mReplyList.clear();
    		for ( String str : mPostQuickReplies){
    			QuickReply reply = new QuickReply();
    			reply.setText(str);
    			mReplyList.add(reply);
    		}
    	}
    	else{
    		//如果系统语言有改变，则更新默认语言
    		if (!IMConfig.getInstance().getDefaultQuickReplyLanguage().equals(CommonUtils.getCurrSysLanguage())) {
    			// The stored defaults are resynced and the current language is recorded, so this
    			// runs once per language change.
    			QuickReplyOperator.getInstance().synDefaultReplyLanguage();
    			IMConfig.getInstance().setDefaultQuickReplyLanguageWithCurr();
			}
    		
	    	mReplyList = QuickReplyOperator.getInstance().getReply();
	    	
	    	// Seeding happens only when the init flag is unset and nothing is stored; each
	    	// resource string is saved with order and resource id equal to its index. The flag is
	    	// set even when replies already existed, so clearing them later does not reseed.
	    	if(!IMConfig.getInstance().getIsQuickReplyInit()){
	    		if(mReplyList == null || mReplyList.size() == 0 ){
	    			String[] defaultReply = mContext.getResources().getStringArray(R.array.im_chat_default_quick_reply);
	    			mReplyList = new QuickReplyList();
	    			for(int i = 0, len = defaultReply.length; i < len; i++)
	    			{
	    				int resId = i;
	    				String strValue = defaultReply[i];
	    				QuickReply reply = new QuickReply();
	    				reply.setText(strValue);
	    				reply.setOrder(i);
	    				reply.setResId(resId);
	    				mReplyList.add(reply);
	    				QuickReplyOperator.getInstance().insertReply(reply);
	    			}
	    		}
	    		IMConfig.getInstance().setQuickReplyInit(true);
	    	}
	    	
	    	if(mReplyList == null){
	    		mReplyList = new QuickReplyList();
	    	}
	    	// The settings row is appended last on every rebuild, and the click handler relies on
	    	// it being at index size-1.
	    	if(mbIsAllowEdit){
	    		QuickReply set = new QuickReply();
	    		set.setText(mContext.getString(R.string.im_chat_set));
	    		mReplyList.add(set);
	    	}
    	}
    }

	public void show(View anchor, int height){
		if(!mIsInit)
			buildWindow(anchor, height);
		else
			updateWindow(anchor, height);
		// Each show scrolls back to the first row.
		lvQuickReply.setSelection(0);
		lvQuickReply.setVisibility(View.VISIBLE);
	}

	public void dismiss(){
		if(lvQuickReply != null){
			lvQuickReply.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs the ListView to be set, unlike dismiss, which checks for null.
	 */
	public boolean isShow() {
		return lvQuickReply.getVisibility() == View.VISIBLE;
	}

	/**
	 * Receives the clicked row index and that reply's text.
	 */
	public interface onItemSelectListener{
		void onItemSelect(int pos, String item);
	}


}
