/*
 * Shows topics as rows of #name# text and supplies a click listener that opens the hashtag list
 * for the tapped topic in the public scope. getView reuses a ViewHolder kept in the row's tag. The
 * listener maps ListView positions back to data indices by subtracting one.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.android.weibo.bean.microblog.MicroblogTopic;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

public class TopicPartitionListAdapter extends
        BaseListAdapter<MicroblogTopic> {

    private LayoutInflater mInflater;
    private Activity mActivity;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list has a header row, so positions are shifted by one
            MicroblogTopic topic = mDatas.get(position - 1);

            // A public scope is fetched and its scopeName is set to the public title before it is
            // passed to the hashtag list screen.
            MicroblogScope scope = MicroblogScopeHelper.getPublicScope();
            scope.scopeName = MicroblogScopeHelper.getPublicTitle(mActivity);
            WeiboActivityUtils.toHashTagsListActivity(mActivity, topic.getName(), scope);
        }

    };

    public TopicPartitionListAdapter(Activity context) {
        super(context);
        this.mActivity = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MicroblogTopic topic = mDatas.get(position);
        ViewHolder vh;
        // A recycled view is reused only when it carries a holder; otherwise a new row is inflated
        // and tagged.
        if (convertView!=null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.weibo_list_item_topic_partition, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        // The topic name is wrapped in hash signs; for example, the name sports shows as #sports#.
        String title = "#" + topic.getName() + "#";
        vh.titleText.setText(title);
        return convertView;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Caches the title TextView so that findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView titleText;


        public ViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.item_topic_partition_text);
        }
    }
}
