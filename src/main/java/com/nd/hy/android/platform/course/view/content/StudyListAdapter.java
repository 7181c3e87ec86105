/*
 * Feeds a course catalog of chapter and resource items, held flat in mData, to a RecyclerView,
 * with an optional header row at the top and a placeholder row at the bottom once a study record
 * is set. In expandable mode, clicking a chapter row moves the rows after it into the chapter
 * item, and the next click puts them back. Binding a resource row fills three maps linking a
 * resource key, its download task id and its view holder. updateDownloadViewHolder uses those maps
 * to repopulate only the row for one task id. Positions, counts and view types all depend on the
 * same hasListHeader and hasContinueStudy offsets.
 */
package com.nd.hy.android.platform.course.view.content;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.view.common.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.view.common.CatalogListItem;
import com.nd.hy.android.platform.course.view.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.ItemType;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.widget.PinnedHeaderRecyclerView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class StudyListAdapter extends RecyclerView.Adapter<BaseStudyViewHolder> implements PinnedHeaderRecyclerView.PinnedHeaderAdapter {

    /**
     * Flat list of the visible catalog rows; rows hidden under collapsed chapters live on the
     * chapter item instead, so indices here shift whenever a chapter toggles.
     */
    List<CatalogListItem<?>> mData;

    /**
     * Reverse index from download task id to resource key, read by updateDownloadViewHolder;
     * removeMonitorResource deletes entries from this map only.
     */
    Map<Long, String> mDownloadResourceMapping = new ConcurrentHashMap<>();
    /**
     * Resource key to task id, filled on the first bind so later binds of the same resource skip
     * DownloadHelper; a resource with no task is stored as -1.
     */
    Map<String, Long> mResourceDownloadMapping = new ConcurrentHashMap<>();
    /**
     * Resource key to the holder that last bound it; rebinding the resource in another holder
     * overwrites the entry.
     */
    Map<String, BaseStudyViewHolder> mResourceViewHolderMapping = new ConcurrentHashMap<>();

    final ICourseStudyPolicy mCourseStudyPolicy;

    /**
     * Resource whose row is marked selected during binding; set by setRecord.
     */
    PlatformResource mRecordResource;

    /**
     * When true, an extra placeholder row follows the data and is counted by getItemCount.
     */
    boolean hasContinueStudy = false;
    /**
     * Chapter rows get a toggle click listener only while this is true.
     */
    boolean mExpandable = false;

    public StudyListAdapter(List<CatalogListItem<?>> data, @NonNull ICourseStudyPolicy courseStudyPolicy) {
        this.mData = data;
        mCourseStudyPolicy = courseStudyPolicy;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(List<CatalogListItem<?>> data) {
        mData = data;
    }

    public List<CatalogListItem<?>> getData() {
        return mData;
    }

    /**
     * Returns the mData index of the first item whose PlatformResource has this id, which is one
     * less than its adapter position when the policy has a list header. Returns -1 and turns the
     * placeholder row off when nothing matches. Only rows currently in mData are searched, not
     * children hidden inside collapsed chapters.
     */
    public int setRecord(String platformResourceId) {
        for (int i = 0; i < mData.size(); i++) {
            Object itemData = mData.get(i).getData();
            if (itemData instanceof PlatformResource && ((PlatformResource) itemData).getResourceId().equals(platformResourceId)) {
                mRecordResource = (PlatformResource) itemData;
                hasContinueStudy = true;
                return i;
            }
        }
        hasContinueStudy = false;
        return -1;
    }

    public void setExpandable(boolean expandable) {
        mExpandable = expandable;
    }

    /**
     * Walks the catalog in display order, scanning the hidden children of collapsed chapters in
     * place, and returns the first PlatformResource after the one with the same id. Returns null
     * when that resource is last or absent. In expandable mode, with rows [C1 collapsed holding R1
     * and R2, C2, R3], asking for R2 returns R3.
     */
    public PlatformResource findNextResourceBy(PlatformResource platformResource) {
        boolean found = false;

        for (int i = 0; i < mData.size(); i++) {

            CatalogListItem<?> catalogListItem = mData.get(i);

            if (isCatalogExpandable(catalogListItem) && !catalogListItem.isExpanded()) {
                List<CatalogListItem> invisibleChildren = catalogListItem.getCollapsedChildren();
                for (CatalogListItem temp : invisibleChildren) {
                    // The found test runs before the id match, so the matching resource itself is
                    // never returned, only one that follows it.
                    if (found && temp.getData() instanceof PlatformResource) {
                        return (PlatformResource) temp.getData();
                    }
                    if (temp.getData() instanceof PlatformResource) {
                        PlatformResource itemRes = (PlatformResource) temp.getData();
                        if (itemRes.getResourceId().equals(platformResource.getResourceId())) {
                            found = true;
                        }
                    }
                }
            } else if (catalogListItem.getItemType() == ItemType.RESOURCE) {
                if (found && catalogListItem.getData() instanceof PlatformResource) {
                    return (PlatformResource) catalogListItem.getData();
                }

                if (catalogListItem.getData() instanceof PlatformResource) {
                    PlatformResource itemRes = (PlatformResource) catalogListItem.getData();
                    if (itemRes.getResourceId().equals(platformResource.getResourceId())) {
                        found = true;
                    }
                }
            }
        }
        return null;
    }

    public PlatformResource getRecordResource() {
        return mRecordResource;
    }

    @Override
    public BaseStudyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // viewType is the ItemType index produced by getItemViewType; the policy supplies both the
        // layout and the holder for it.
        ItemType itemType = ItemType.valueOfIndex(viewType);
        View itemView = inflater.inflate(mCourseStudyPolicy.getItemLayoutId(itemType), viewGroup, false);
        return mCourseStudyPolicy.getViewHolderFromType(itemView, itemType);
    }

    @Override
    public void onBindViewHolder(final BaseStudyViewHolder viewHolder, int position) {
        final CatalogListItem catalogListItem = getItem(position);
        if (catalogListItem != null) {
            viewHolder.onPopulateView(position, catalogListItem);

            if (isCatalogExpandable(catalogListItem)) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View ignore) {
                        // Collapse moves every row after this chapter, up to the next CHAPTER or
                        // the end of mData, into the chapter's stored list. For example, [C1, R1,
                        // R2, C2] becomes [C1, C2], with R1 and R2 stored on C1.
                        if (catalogListItem.isExpanded()) {
                            int count = 0;
                            int pos = mData.indexOf(catalogListItem);
                            List invisibleChildren = new ArrayList();
                            while (mData.size() > (pos + 1) && mData.get(pos + 1).getItemType() != ItemType.CHAPTER) {
                                invisibleChildren.add(mData.remove(pos + 1));
                                count++;
                            }
                            catalogListItem.setCollapsedChildren(invisibleChildren);
                            catalogListItem.setExpanded(false);
                            notifyDataSetChanged();
                            // Passes the chapter's mData index, not its adapter position, to the
                            // handler registered under this name.
                            MethodBridge.call("com.nd.hy.android.platform.course.CatalogScroll", pos);

                        } else {
                            // Expand reinserts the stored rows right after the chapter in their
                            // original order, then clears the stored list so it is not inserted
                            // twice.
                            int pos = mData.indexOf(catalogListItem);
                            int index = pos + 1;

                            List<CatalogListItem> invisibleChildren = catalogListItem.getCollapsedChildren();
                            if (invisibleChildren != null) {
                                for (CatalogListItem item : invisibleChildren) {
                                    mData.add(index, item);
                                    index++;
                                }
                            }
                            catalogListItem.setCollapsedChildren(null);
                            catalogListItem.setExpanded(true);
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            Object itemData = catalogListItem.getData();

            // Only resource rows get the selection state and are registered for download updates.
            if (itemData != null && itemData instanceof PlatformResource) {
                if (mRecordResource != null) {
                    viewHolder.itemView.setSelected(((PlatformResource) itemData).getResourceId().equals(mRecordResource.getResourceId()));
                }

                addMonitorResource((PlatformResource) itemData, viewHolder);
            }
        } else {
            // getItem returns null for the header and placeholder rows, so their holders are
            // populated with null.
            Log.w("StudyListAdapter", "position = " + position + ", but catalogListItem is null");
            viewHolder.onPopulateView(position, null);
        }
    }

    private boolean isCatalogExpandable(CatalogListItem catalogListItem) {
        return mExpandable && catalogListItem.getItemType() == ItemType.CHAPTER;
    }

    /**
     * Maps an adapter position to mData. With a header, position 0 is the header and position p is
     * mData[p - 1]; with a study record, the last position is the placeholder. For example, 5
     * items plus header and record give 7 positions: 0 is the header, 1 to 5 are items 0 to 4, and
     * 6 is the placeholder.
     */
    public CatalogListItem getItem(int position) {
        if (getData() == null || (hasContinueStudy && position == getItemCount() - 1)) {
            return null;
        }

        if (mCourseStudyPolicy.hasListHeader()) {
            return position == 0 ? null : getData().get(position - 1);
        } else {
            return getData().get(position);
        }
    }

    @Override
    public int getItemCount() {
        // Data size plus one for each of the header and the placeholder; 0 whenever mData is null,
        // even if a header is configured.
        int total = 0;
        if (mData == null) {
            total = 0;
        } else {
            total = mData.size();

            if (mCourseStudyPolicy.hasListHeader()) {
                total++;
            }

            if (hasContinueStudy) {
                total++;
            }
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int index;

        // Header and placeholder are resolved first because getItem returns null for those
        // positions.
        if (mCourseStudyPolicy.hasListHeader() && position == 0) {
            index = ItemType.HEADER.getIndex();
        } else if (hasContinueStudy && position == getItemCount() - 1) {
            index = ItemType.PLACEHOLDER.getIndex();
        } else {
            CatalogListItem item = getItem(position);
            index = item.getItemType()
                    .getIndex();
        }
        return index;
    }

    @Override
    public void onViewDetachedFromWindow(BaseStudyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The holder reports the data it was showing; for a resource, that resource's task stops
        // driving row updates until the resource is bound again.
        Object obj = holder.onViewDetachedFromWindow();
        if (obj != null && obj instanceof PlatformResource) {
            removeMonitorResource((PlatformResource) obj);
        }
    }

    /**
     * Returns an empty key when the type or id is missing. All such resources then share that key.
     */
    private String genResourceDownloadKey(PlatformResource resource) {
        return resource.getType() != null && resource.getResourceId() != null ? String.format("%s_%s",
                                                                                              resource.getType()
                                                                                                      .name(),
                                                                                              resource.getResourceId()
                                                                                                      ) : "";
    }

    /**
     * On the first bind of a key, DownloadHelper supplies the task and its id is recorded in both
     * directions. Later binds reuse the cached id and restore the reverse entry that
     * removeMonitorResource may have dropped.
     */
    public void addMonitorResource(@NonNull PlatformResource resource, BaseStudyViewHolder viewHolder) {
        if (resource != null) {
            String key = genResourceDownloadKey(resource);
            mResourceViewHolderMapping.put(key, viewHolder);
            if (mResourceDownloadMapping.containsKey(key)) {
                mDownloadResourceMapping.put(mResourceDownloadMapping.get(key), key);
            } else {
                DownloadTask downloadTask = DownloadHelper.getDownloadTask(resource.getType(), resource.getResourceId());

                if (downloadTask != null) {
                    mResourceDownloadMapping.put(key, downloadTask.getTaskId());
                    mDownloadResourceMapping.put(downloadTask.getTaskId(), key);
                } else {
                    // Because -1 is cached, a task created later is not picked up for this
                    // resource until refreshDownloadCache clears the maps.
                    mResourceDownloadMapping.put(genResourceDownloadKey(resource), -1L);
                }
            }
        }
    }

    /**
     * Drops only the task-id entry; the key-to-id and key-to-holder entries stay, so the next bind
     * relinks without a DownloadHelper lookup.
     */
    public void removeMonitorResource(@NonNull PlatformResource resource) {
        if (resource != null) {
            String key = genResourceDownloadKey(resource);
            if (mResourceDownloadMapping.containsKey(key)) {
                mDownloadResourceMapping.remove(mResourceDownloadMapping.get(key));
            }
        }
    }

    /**
     * Repopulates the row behind this task, using the CatalogListItem in the item view's tag and
     * the holder's current adapter position. It does nothing if the task is unlinked, no holder is
     * stored, or the tag is not a CatalogListItem.
     */
    public void updateDownloadViewHolder(long taskId) {
        if (mDownloadResourceMapping.containsKey(taskId)) {
            String resourceKey = mDownloadResourceMapping.get(taskId);
            BaseStudyViewHolder viewHolder = mResourceViewHolderMapping.get(resourceKey);
            if (viewHolder != null) {
                int position = viewHolder.getAdapterPosition();
                if (viewHolder.itemView.getTag() != null && viewHolder.itemView.getTag() instanceof CatalogListItem) {
                    CatalogListItem catalogListItem = (CatalogListItem) viewHolder.itemView.getTag();
                    viewHolder.onPopulateView(position, catalogListItem);
                }
            }
        }
    }

    /**
     * With all three maps empty, each resource's next bind queries DownloadHelper again.
     */
    public void refreshDownloadCache() {
        mResourceDownloadMapping.clear();
        mDownloadResourceMapping.clear();
        mResourceViewHolderMapping.clear();
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        // Chapter rows are the ones the pinned-header list keeps at the top.
        return viewType == ItemType.CHAPTER.getIndex();
    }

    @Override
    public Object getPinnedHeaderData(int headerPosition) {
        // headerPosition is an adapter position, so this returns null for the header and
        // placeholder rows.
        return getItem(headerPosition);
    }

}
