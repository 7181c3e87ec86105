/*
 * ListView adapter over a list of Favorite items. It picks one of six row widgets by content type
 * and fills each row with its item and the shared editMode flag. getItemViewType and
 * createItemView map the content types in parallel, so the list only recycles a row into a slot of
 * the same type. The list reference is stored as given, not copied. setFavorites swaps it without
 * calling notifyDataSetChanged, so the caller must refresh.
 */
package com.nd.module_collections.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.ListItem.ICollectionListItem;
import com.nd.module_collections.ui.widget.ListItem.ListItemAudio;
import com.nd.module_collections.ui.widget.ListItem.ListItemBase;
import com.nd.module_collections.ui.widget.ListItem.ListItemFile;
import com.nd.module_collections.ui.widget.ListItem.ListItemImage;
import com.nd.module_collections.ui.widget.ListItem.ListItemLink;
import com.nd.module_collections.ui.widget.ListItem.ListItemText;
import com.nd.module_collections.ui.widget.ListItem.ListItemVideo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private List<Favorite> favorites;
	private Context context;
	/**
	 * Read on every getView. exitEditMode clears it and redraws all rows.
	 */
	public boolean editMode;

	public CollectionAdapter(Context context, List<Favorite> favorites) {
		this.context = context;
		this.favorites = favorites;
		editMode = false;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void setFavorites(List<Favorite> favorites) {
		this.favorites = favorites;
	}

	public void exitEditMode() {
		editMode = false;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// favorites must be non-null, or this throws.
		return favorites.size();
	}

	public Favorite getFavorite(int position) {
		return favorites.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getFavorite(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever items move.
		return position;
	}
	
	@Override
	public int getViewTypeCount(){
		// getItemViewType returns 0 to 4 for TEXT, URL, IMAGE, AUDIO and FILE. The VIDEO value
		// comes from ContentType.getValue() and must also fall below 6.
		return 6;
	}
	@Override
	public int getItemViewType(int position) {
        // Unknown types map to 0, the same as TEXT. This matches createItemView's fallback to
        // ListItemText, so recycled views always fit their slot.
        ContentType type = ContentType.getTypeByString(favorites.get(position).content_type);
        switch (type){
            case TEXT:
                return 0;
            case FILE:
                return 4;
            case URL:
                return 1;
            case IMAGE:
                return 2;
            case AUDIO:
                return 3;
            case VIDEO:
                return ContentType.VIDEO.getValue();
            default:
                return 0;
        }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ICollectionListItem listItemView;
		// A recycled convertView comes from the same view type, so it is the matching ListItemBase
		// subclass.
		listItemView = (ICollectionListItem) convertView;

		Favorite item = favorites.get(position);
		if (listItemView == null) {
			listItemView = createItemView(item);
		}
		// Called for both new and recycled rows, so each row always shows the current item and the
		// current editMode.
		listItemView.setData(item, editMode);

		return (View) listItemView;
	}
	
	private ICollectionListItem createItemView(Favorite item){
		
		ContentType type = ContentType.getTypeByString(item.content_type);
		ListItemBase itemBase;
		switch (type){
			case TEXT:
				itemBase = new ListItemText(context);
				break;
			case FILE:
                itemBase = new ListItemFile(context);
				break;
			case URL:
                itemBase = new ListItemLink(context);
				break;
			case IMAGE:
                itemBase = new ListItemImage(context);
                break;
			case AUDIO:
                itemBase = new ListItemAudio(context);
                break;
			case VIDEO:
                itemBase = new ListItemVideo(context);
				break;
			default:
                itemBase = new ListItemText(context);
				break;
		}
		
		return itemBase;
	}

}
