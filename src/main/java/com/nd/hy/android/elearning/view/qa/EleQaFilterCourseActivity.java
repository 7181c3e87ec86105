/*
 * Lists the courses under a training or job target so the user can choose one as a Q&A filter. The
 * list always starts with an "All" row, then either reads the target's cached record from the
 * local database or requests it from the network when no cached courses exist. The adapter checks
 * whichever row's id matches the current selection. Tapping a row records it, publishes it as a
 * sticky "quiz_item_filter_course" event and closes the screen. The intent extras must be read
 * before loading, because the database query and the network calls depend on them.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class EleQaFilterCourseActivity extends BaseEleActivity implements AdapterView.OnItemClickListener {
    private String userId;
    private ImageView ivCancel;
    private TextView tvCenter;
    private ListView courseListView;
    private ListAdapter mAdapter;
    private List<CoursesItem> courseList;
    /**
     * The "0" default is overwritten in initData by the "course_id" extra; "0" matches the All
     * row, and if the extra is missing the value becomes null and no row is checked.
     */
    private String choiseCourseId = "0";
    private String choiseCourseName;
    private String targetId = "";
    private String targetType = "";

    /**
     * Caches the title and check-mark views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView txtText;
        public ImageView imgSelected;

        ViewHolder(TextView txtText, ImageView imgSelected) {
            this.txtText = txtText;
            this.imgSelected = imgSelected;
        }
    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return courseList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ele_list_item_filter_course, null);
                TextView txtText = (TextView) convertView.findViewById(R.id.item_choise_course_text);
                ImageView imgSelected = (ImageView) convertView.findViewById(R.id.item_choise_course_img);

                ViewHolder viewHolder = new ViewHolder(txtText, imgSelected);
                convertView.setTag(viewHolder);

            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.txtText.setText(courseList.get(position).getTitle());
            // Ids are compared as strings, so a row is checked only when its id equals
            // choiseCourseId exactly; on the "other" channel that is the All row once its id
            // becomes targetId.
            boolean selected = (courseList.get(position).getItemId()).equals(choiseCourseId);
            holder.imgSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    /**
     * userId is read when the activity object is constructed, before afterCreate, and is later
     * used as the first argument of the cache query.
     */
    public EleQaFilterCourseActivity() {
        courseList = new ArrayList<>();
        userId = BaseEleDataManager.getUserId();
    }

    /* Activity创建后调用 */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        loadCacheData();
    }

    /* 获取布局文件id */
    @Override
    protected int getLayoutId() {
        return R.layout.ele_activity_qa_filter_course;
    }

    /* 读取传入参数，并添加“全部”选项 */
    private void initData() {
        Intent intent = getIntent();
        targetId = intent.getStringExtra("target_id");
        targetType = intent.getStringExtra("channel_type");
        choiseCourseId = intent.getStringExtra("course_id");

        // The All row is added before any courses load, so it stays at position 0 and
        // loadCacheData can reach it with get(0).
        CoursesItem course = new CoursesItem();
        course.setItemId("0");
        course.setTitle(getString(R.string.ele_qa_filter_course_all));
        courseList.add(course);
    }

    /* 找到View */
    private void initView() {
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        tvCenter = (TextView) findViewById(R.id.tv_center);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        courseListView = (ListView) findViewCall(R.id.ele_qa_filter_course_list);
        mAdapter = new ListAdapter();
        courseListView.setAdapter(mAdapter);
        courseListView.setOnItemClickListener(this);
    }

    private void loadCacheData() {
        // Observable.just with no scheduler runs the action at once on the calling thread; it only
        // wraps the lookup so exceptions go to the empty error action, leaving the list with just
        // the All row.
        Observable.just("").subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                TrainInfo trainInfo = null;
                ProjectJobInfo jobInfo = null;

                String[] args = {userId, targetId};
                String selection;
                // The channel type picks the table and the key column: "train" matches train_id
                // and "job" matches item_id, both against {userId, targetId}. Other values add no
                // courses.
                switch (targetType) {
                    case "train":
                        selection = SelectionUtil.getSelectionByColumns("user_id","train_id");
                        trainInfo = new Select().from(TrainInfo.class).where(selection, args).executeSingle();
                        // A missing record or a record with null courses falls back to the
                        // network; a cached empty list is used as is and triggers no request.
                        if ((trainInfo == null) || (trainInfo.getCourses() == null)) {
                            requestTrainData();
                        } else {
                            courseList.addAll(trainInfo.getCourses());
                        }
                        break;
                    case "job":
                        selection = SelectionUtil.getSelectionByColumns("user_id","item_id");
                        jobInfo = new Select().from(ProjectJobInfo.class).where(selection, args).executeSingle();
                        if ((jobInfo == null) || (jobInfo.getCourses() == null)) {
                            requestJobData();
                        } else {
                            courseList.addAll(jobInfo.getCourses());
                        }
                        break;
                    case "other":
                        // "other" lists no courses; it gives the All row the target id, so
                        // choosing All filters by that target.
                        courseList.get(0).setItemId(targetId);
                        break;
                    default:
                        break;
                }
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * jobType 请求培训班下的课程
     */
    private void requestJobData() {
        // Runs only when the cache had no courses for a job; the fetched courses are appended
        // after the All row. Errors show their message in a snackbar.
        bind(getDataLayer().getJobService()
                .getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), targetId, true))
                .subscribe(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo job) {
                        if ((job != null) && (job.getCourses() != null)) {
                            courseList.addAll(job.getCourses());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    /**
     * trainType 请求培训下的课程
     */
    private void requestTrainData() {
        // Training counterpart of requestJobData, used when the cache has no courses for the
        // training.
        bind(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), targetId))
                .subscribe(new Action1<TrainInfo>() {
                    @Override
                    public void call(TrainInfo trainInfo) {
                        if ((trainInfo != null) && (trainInfo.getCourses() != null)) {
                            courseList.addAll(trainInfo.getCourses());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is refreshed to move the check mark before the activity finishes and sends
        // the chosen course.
        choiseCourseId = courseList.get(position).getItemId();
        choiseCourseName = courseList.get(position).getTitle();
        mAdapter.notifyDataSetChanged();
        doFinish(courseList.get(position));
    }

    private void doFinish(CoursesItem coursesItem) {
        sendEventBus(coursesItem);
        finish();
    }

    private void sendEventBus(CoursesItem item) {
        // The whole CoursesItem is posted, so receivers get both its id and its title; choosing
        // All sends id "0", or targetId on the "other" channel.
        EventBus.postEventSticky("quiz_item_filter_course", item);
    }
}
