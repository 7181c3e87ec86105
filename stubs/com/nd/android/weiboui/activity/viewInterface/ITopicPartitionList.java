// Stand-in for the weibo screens' view interfaces (com.nd.android.weiboui.activity.viewInterface), which the first commit does not hold.
package com.nd.android.weiboui.activity.viewInterface;

import com.nd.android.weibo.bean.microblog.MicroblogTopic;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The screen that lists the square's topics.
 */
public interface ITopicPartitionList {
    void onInitDataGet(List<MicroblogTopic> topics);

    void onDaoException(DaoException e);
}
