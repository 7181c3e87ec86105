/*
 * Shows a conversation's chat pictures and videos as a grid of thumbnails and opens a full-screen
 * photo pager when one is tapped. onCreate reads the conversation id and start position from the
 * intent and builds the views. It then creates the presenter, which reports the picture list
 * through onGetListSuccess or onGetListError. The same list object feeds both the grid adapter and
 * the pager, so a grid position is also the pager index. While the pager is open, it calls
 * getPreviewView to find the on-screen thumbnail whose tag matches a preview URL.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SystemShareClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.IChatImageListPresenter;
import com.nd.module_im.im.presenter.impl.ChatImageListPresenter;
import com.nd.module_im.im.util.ChatExtraDownloader;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天大图列表
 * 
 */
public class ChatImageListActivity extends BaseIMCompatActivity implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener,
		com.nd.android.sdp.common.photoviewpager.Callback,
		IChatImageListPresenter.IView {

	/**
	 * Shared by every grid cell: a normal placeholder while loading or for an empty URL, an error
	 * drawable on failure, RGB_565 decoding to halve memory per pixel, and exact scaling to the
	 * cell size.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.general_picture_normal)
			.showImageForEmptyUri(R.drawable.general_picture_normal)
			.showImageOnFail(R.drawable.general_picture_error)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();

    private ImageAdapter adapter;
    private GridView gridView;
    /**
     * Replaced on each successful load and handed to the photo pager on click, so the pager always
     * opens the list last shown in the grid.
     */
    private ArrayList<Info> pictureInfos;
    private String conversationId;

    private IChatImageListPresenter presenter;
    /**
     * Read from the intent, with 0 if it is absent, and used only for the first scroll after the
     * first list arrives.
     */
    private int initialPosition;
    /**
     * Created in initData, given to every pager opened from this screen, and released in
     * onDestroy.
     */
    private ChatExtraDownloader downloader;

    public ChatImageListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must run before the presenter is built in onCreate, because the presenter is constructed
     * with conversationId.
     */
    private void initData() {
        downloader = new ChatExtraDownloader(this);
        conversationId = this.getIntent().getStringExtra("key_conversationId");
        initialPosition = this.getIntent().getIntExtra("key_position", 0);
        pictureInfos = new ArrayList<>();
    }

	/**
	 * The extra keys here must match the ones initData reads; position is the grid index to scroll
	 * to once the list loads.
	 */
	public static void start(Context context,String conversationId, int position){
		Intent intent = new Intent(context, ChatImageListActivity.class);
		intent.putExtra("key_conversationId",conversationId);
		intent.putExtra("key_position",position);
		context.startActivity(intent);
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // 设置标题
			actionBar.setTitle(R.string.im_chat_image_list_title);
        }

		gridView = (GridView) this.findViewById(R.id.chat_imagelist_gridview);
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Finds the thumbnail among the grid's currently attached children whose tag equals the given
	 * preview URL, the same tag getView sets. Any exception, such as a child whose image has no
	 * tag yet, is logged and treated as no match. It returns null when the picture is scrolled off
	 * screen or the grid is empty.
	 */
	@Override
	public ImageView getPreviewView(String tag) {
		try {
			if (gridView.getChildCount() > 0) {
				for (int i = 0; i < gridView.getChildCount(); i++) {
					RelativeLayout view = (RelativeLayout) gridView.getChildAt(i);
					ImageView thumImageView = (ImageView) view.getChildAt(0);
					String thumTag = thumImageView.getTag().toString();
					if (tag.equals(thumTag)) {
						return thumImageView;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setBackgroundDrawable(null);

		this.setContentView(R.layout.im_chat_activity_image_list);
        initData();
		initViews();
		bindListeners();
		// The observer is registered before the first list request, so a change that arrives while
		// the list is loading is not missed.
		presenter = new ChatImageListPresenter(this, conversationId);
		presenter.initObserver();
		presenter.getPictureList();
	}


	@Override
	protected void onDestroy() {
        super.onDestroy();
        // presenter and downloader are always set in onCreate, so both are non-null here.
        presenter.quit();
        downloader.release();
	}

    @Override
    public void onGetListError(Throwable e) {
        ToastUtils.display(this, R.string.im_chat_failed);
    }

    @Override
    public void onGetListSuccess(ArrayList<Info> infos) {
       this.pictureInfos = infos;
        // The adapter is built lazily on the first result; later results reuse it and only refresh
        // the data, so the scroll to initialPosition happens just once.
        if (adapter == null) {
            adapter = new ImageAdapter();
            adapter.setInfos(pictureInfos);
            gridView.setAdapter(adapter);
            gridView.smoothScrollToPosition(initialPosition);
        } else {
            adapter.setInfos(pictureInfos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's thumbnail is passed to the pager as its starting view; this activity
        // is the pager's callback, which gives it a way back to grid thumbnails through
        // getPreviewView.
        ImageView currentImageView = ((ImageView) view.findViewById(R.id.iv_img));

        // 构建长按操弹出选项
        PluginPictureLongClickListener pictureLongClickListener = new PluginPictureLongClickListener.Builder()
                .addLongClickItem(new ViewInBrowseClickItem()) // 查看原图
                .addLongClickItem(new SaveClickItem()) // 保存至手机
                .addLongClickItem(new SystemShareClickItem()) // 系统分享
                .addLongClickItem(new QRDetectClickItem()) // 识别二维码
                .build();

        PhotoViewOptions options = new PhotoViewOptions.Builder()
                .callback(ChatImageListActivity.this)
                .imageView(currentImageView)
                .defaultPosition(position)
                .addOnPageChangeListener(this)
                .onPictureLongClick(pictureLongClickListener)
                .extraDownloader(downloader)
                .build();
        // The grid position is used directly as defaultPosition, which holds because the adapter
        // shows pictureInfos in the same order.
        PhotoViewPagerManager.startView(ChatImageListActivity.this, pictureInfos, options);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These three page callbacks are empty; they exist because the activity is registered as the
     * pager's page-change listener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {

	}

    /**
     * Binds each Info to a square cell. The cell size is computed once from the screen width, and
     * each cell caches its views in a ViewHolder.
     */
    final class ImageAdapter extends BaseAdapter {
        private final int itemSize;
        private List<Info> infos;

        public ImageAdapter() {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // 计算图片的显示尺寸
            int padding = getResources().getDimensionPixelSize(R.dimen.im_chat_chatlist_padding_all);
            // Four columns share the screen width minus the padding; for example, (1080 - 40) / 4
            // = 260 px per side.
            itemSize = (metrics.widthPixels - padding) / 4;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Info getInfo(int position) {
            // There is no bounds check; position comes from the grid and stays below getCount.
            return infos == null ? null : infos.get(position) ;
        }

        public void setInfos(List<Info> infos) {
            this.infos = infos;
        }

        @Override
        public int getCount() {
            // An adapter with no list set reports zero items instead of failing.
            return infos == null ? 0 : infos.size();
        }

        @Override
        public Object getItem(int position) {
            return getInfo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(ChatImageListActivity.this)
                        .inflate(R.layout.im_chat_item_image_list, parent, false);
                vh.videoIcon = (ImageView) convertView.findViewById(R.id.iv_video_icon);
                vh.image = (ImageView) convertView.findViewById(R.id.iv_img);
                vh.gifIcon = (ImageView) convertView.findViewById(R.id.iv_gif_icon);
                convertView.setTag(vh);
            } else {
                vh = ((ViewHolder) convertView.getTag());
            }

            // The size is applied on every bind, including for recycled views. The cast relies on
            // the item layout placing iv_img inside a RelativeLayout.
            ViewGroup.LayoutParams params = vh.image.getLayoutParams();
            RelativeLayout.LayoutParams rlpImg = ((RelativeLayout.LayoutParams) params);
            rlpImg.width = itemSize;
            rlpImg.height = itemSize;
            vh.image.setLayoutParams(rlpImg);

            Info info = getInfo(position);
            if (info != null) {
                String previewUrl = info.getPreviewUrl();
                // 设置是否为GIF图片
                if (!TextUtils.isEmpty(previewUrl) && (previewUrl.endsWith("&ext=jpg") || previewUrl.endsWith("gif"))) {
                    // Both badges are set in both branches, because a recycled cell may still show
                    // a badge from its previous item.
                    vh.gifIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.gifIcon.setVisibility(View.GONE);
                }
                // 是否为视频
                if (info instanceof VideoInfo) {
                    vh.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.videoIcon.setVisibility(View.GONE);
                }

                Object tag = vh.image.getTag();
                // The tag records which URL is already loaded into a recycled view, so rebinding
                // the same picture skips a reload and flicker. getPreviewView also matches on this
                // tag.
                if (tag == null || !tag.equals(info.getPreviewUrl())) {
                    // 需加载图片
                    ChatImageLoader.getInstance().displayImage(info.getPreviewUrl(), vh.image, displayOptions);
                    // 设置标签为了判断是否重复加载
                    vh.image.setTag(info.getPreviewUrl());
                }
            }

            return convertView;
        }
    }

    /**
     * Holds the three views looked up once per inflated cell and stored as the cell's tag.
     */
    private static final class ViewHolder {
        ImageView image;
        ImageView videoIcon;
        ImageView gifIcon;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
