/*
 * Records which course the current user last opened and where they came from, off the main thread,
 * each time the plugin loads. onLoad starts a SafeAsyncTask. Its call() reads the course's extra
 * data and turns the jump_from code into a target id and a target type. It then hands an
 * EleLastLearnCourseMessage, carrying the user id and the course id, to UserLastLearnUtil, which
 * stores it under that same user id.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Course Expander 插件 记录用户最后学习的课程
 */

public class CsRecordLastLearnPlugin extends AbsCsPlugin {

    public CsRecordLastLearnPlugin(PluginContext ctx, PluginEntry pluginEntry) {
        super(ctx, pluginEntry);
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Override
    public void onLoad() {
        super.onLoad();

        new SafeAsyncTask<String>() {
            {
                if (Boolean.FALSE) {System.out.println(Hack.class);}
            }

            @Override
            public String call() throws Exception {

                PlatformCourseInfo courseInfo = getCourseInfo();
                // jump_from is cast to Integer and then unboxed by the switch. A missing or null
                // entry therefore throws a NullPointerException inside call() before any message
                // is built.
                Integer jump_from = (Integer) courseInfo.getExData().get("jump_from");

                String target_id = "";
                String target_type = "";

                // Codes 1, 4 and 5 take target_id straight from the extra data and differ only in
                // the type: the fixed "other", the stored channel_type, or the fixed
                // "cloudcourse". Codes 2 and 3 take the id from the item id of a TrainInfo or
                // ProjectJobInfo object. Any other code, or a missing train or job object, leaves
                // both fields as empty strings, and a message is still recorded.
                switch (jump_from) {
                case 1:
                    target_id = (String) courseInfo.getExData().get("target_id");
                    target_type = "other";
                    break;
                case 2:
                    TrainInfo trainInfo = (TrainInfo) courseInfo.getExData().get("train_info");
                    if (trainInfo != null) {
                        target_id = String.valueOf(trainInfo.getItemId());
                        target_type = "train";
                    }
                    break;
                case 3:
                    ProjectJobInfo jobInfo = (ProjectJobInfo) courseInfo.getExData().get("job_info");
                    if (jobInfo != null) {
                        target_id = String.valueOf(jobInfo.getItemId());
                        target_type = "job";
                    }
                    break;
                case 4:
                    target_id = (String) courseInfo.getExData().get("target_id");
                    target_type = (String) courseInfo.getExData().get("channel_type");
                    break;
                case 5:
                    target_id = (String) courseInfo.getExData().get("target_id");
                    target_type = "cloudcourse";
                    break;
                default:
                    // no-op
                }

                EleLastLearnCourseMessage message = new EleLastLearnCourseMessage();
                message.setUserId(BaseEleDataManager.getUserId());
                message.setCourseId(courseInfo.getCourseId());
                message.setTargetId(target_id);
                message.setTargetType(target_type);
                UserLastLearnUtil.insertUserLastLearnMessage(message, BaseEleDataManager.getUserId());
                return null;
            }

        }.execute();
    }
}
