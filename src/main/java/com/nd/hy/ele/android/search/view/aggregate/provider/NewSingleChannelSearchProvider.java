/*
 * Maps global search results to list rows and opens a result's page when its row is tapped, as one
 * provider for the search widget. getSearchObservable turns the widget's offset and count into a
 * page query, sends it through ClientApi and unwraps the page's item list. Each result's type
 * string is mapped to an int view type by getTypeFromUnitType; both onCreateViewHolder and
 * onBindViewHolder branch on that same int, so a holder is only ever cast to the class that was
 * built for its type. Every holder stores the last bound item, and its click listener passes that
 * item to openSearchItemPage. openSearchItemPage turns the type string into an index, turns the
 * index into a page URL, and hands the URL to AppFactory.
 */
package com.nd.hy.ele.android.search.view.aggregate.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.hy.ele.android.search.EleSearchAppHelper;
import com.nd.hy.ele.android.search.R;
import com.nd.hy.ele.android.search.glide.GlideRoundTransformation;
import com.nd.hy.ele.android.search.module.BizData;
import com.nd.hy.ele.android.search.module.PagerResultResource4GlobalVo;
import com.nd.hy.ele.android.search.module.QueryExtra;
import com.nd.hy.ele.android.search.module.Resource4GlobalQueryVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalVo;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.util.DimensUtils;
import com.nd.hy.ele.android.search.util.FixedUrl;
import com.nd.hy.ele.android.search.util.HourUtil;
import com.nd.hy.ele.android.search.util.SizeConvertUtil;
import com.nd.hy.ele.android.search.util.TextUtil;
import com.nd.hy.ele.android.search.util.TimeUtil;
import com.nd.hy.ele.android.search.view.widget.HighLightTextView;
import com.nd.hy.ele.android.search.view.widget.StarView;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stateless apart from its constant fields: each request builds a fresh ClientApi, and all row
 * state lives in the view holders.
 */
public class NewSingleChannelSearchProvider implements ISearchProvider<Resource4GlobalVo> {
    private static final String LOG = NewSingleChannelSearchProvider.class.getSimpleName();
    private String keyGroupType = "group_type";
    /**
     * View-type ids returned by getItemViewType; getTypeFromUnitType writes these same numbers as
     * literals, so changing a constant means changing the matching literal there too. No constant
     * is 0, which is what unknown types map to.
     */
    private final int ITEM_TYPE_OPEN_COURSE = 1;
    private final int ITEM_TYPE_OPEN_COURSE_2 = 2;
    private final int ITEM_TYPE_TRAIN = 3;
    private final int ITEM_TYPE_EXAM = 4;
    private final int ITEM_TYPE_PLAN = 5;
    private final int ITEM_TYPE_CERTIFICATE = 6;
    private final int ITEM_TYPE_LECTURER = 7;
    private final int ITEM_TYPE_QA = 8;
    private final int ITEM_TYPE_NOTE = 9;
    private final int ITEM_APP_MARKET = 10;
    private final int ITEM_LEARN_COMMUNITY = 11;
    private final int ITEM_TYPE_QUESTIONNAIRE = 12;

    @Override
    public String getSearchSourceCode() {
        // Fixed id that identifies this provider's results to the search widget.
        return "ele_single_provider_id";
    }

    @Override
    public Observable<List<Resource4GlobalVo>> getSearchObservable(final ISearchCondition condition) {
        // Turns the widget's offset/count paging into the page-number paging the query object
        // takes.
        final int offset = condition.getOffset();
        final int pageSize = condition.getCount();
        // Integer division rounds down, so the count must be nonzero. Example: offset 40, count 20
        // gives page 2; offset 30, count 20 gives page 1, the same page as offset 20.
        int pageNumber = offset / pageSize;
        final String searchKeyWord = condition.getKeyword();
        Resource4GlobalQueryVo queryVo = new Resource4GlobalQueryVo(pageNumber, searchKeyWord, pageSize);
        QueryExtra queryExtra = new QueryExtra();
        // Every query from this provider carries the app type "system_android" in its extra block.
        queryExtra.setAppType("system_android");
        queryVo.setQueryExtra(queryExtra);
        List<String> unitTypes = new ArrayList<>();
        // The query is limited to one unit type, read from the EleSearchAppHelper singleton each
        // time a search runs, so a change to that setting applies to the next search.
        unitTypes.add(EleSearchAppHelper.getInstance().getSearchType());
        queryVo.setUnitTypes(unitTypes);
        // The request is only built here; nothing runs until the widget subscribes to the returned
        // Observable.
        return getClientApi().querySearchResult(queryVo).map(new Func1<PagerResultResource4GlobalVo, List<Resource4GlobalVo>>() {
            @Override
            public List<Resource4GlobalVo> call(PagerResultResource4GlobalVo pagerResultResource4GlobalVo) {
                // A null page is passed on as a null list rather than an empty one, and a non-null
                // page passes on whatever getItems() returns.
                return pagerResultResource4GlobalVo == null ? null : pagerResultResource4GlobalVo.getItems();
            }
        });

    }

    @Override
    public int getSectionHeaderStringResId() {
        // 0 is never a valid Android resource id, so this provider supplies no header string.
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        // Likewise, 0 means no footer string resource is supplied.
        return 0;
    }

    @Override
    public int getItemViewType(Resource4GlobalVo item) {
        // The result's type must be non-null: a Java switch on a null String throws
        // NullPointerException.
        return getTypeFromUnitType(item.getType());
    }

    /**
     * Maps a server unit type to a view-type id. Several exam and contest types share id 4, so
     * they all use one exam row. Any string not listed stays 0 and gets the unsupported row.
     * Example: "custom_exam" gives 4, so ChannelExamViewHolder is built and bound.
     */
    private int getTypeFromUnitType(String unitType) {
        int type = 0;
        // String switches compare with equals, so matching is exact and case-sensitive; "Plan" or
        // "open_course" would fall through to 0.
        switch (unitType) {
            case "open-course":
                type = 1;
                break;
            case "opencourse_2":
                type = 2;
                break;
            case "auxo-train":
                type = 3;
                break;
            case "plan":
                type = 5;
                break;
            // These cases have no break between them, so all ten labels fall through to the same
            // assignment of type 4.
            case "competition":
            case "standard_exam":
            case "custom_exam":
            case "design_methodlogy_exam":
            case "design_methodlogy_exercise":
            case "pk":
            case "barrier":
            case "online_exam":
            case "offline_exam":
            case "ability_exam":
                type = 4;
                break;
            case "e-certificate":
                type = 6;
                break;
            case "lecturer":
                type = 7;
                break;
            case "qa":
                type = 8;
                break;
            case "note":
                type = 9;
                break;
            case "app":
                type = 10;
                break;
            case "community":
                type = 11;
                break;
            case "questionnaire":
                type = 12;
                break;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Course, second-version course and plan all inflate the course layout and use
        // ChannelCoureseViewHolder. That holder checks for "plan" itself to choose which score or
        // hour text to show.
        if (viewType == ITEM_TYPE_OPEN_COURSE || viewType == ITEM_TYPE_OPEN_COURSE_2 || viewType == ITEM_TYPE_PLAN) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_course, parent, false);
            viewHolder = new ChannelCoureseViewHolder(itemView, parent.getContext());
        } else if (viewType == ITEM_TYPE_TRAIN) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_train, parent, false);
            viewHolder = new ChannelTrainViewHodler(itemView, parent.getContext());
        } else if (viewType == ITEM_TYPE_EXAM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_exam, parent, false);
            viewHolder = new ChannelExamViewHolder(itemView, parent.getContext());
        } else if (viewType == ITEM_TYPE_CERTIFICATE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_certificate, parent, false);
            viewHolder = new ChannelCertificateViewHolder(itemView, parent.getContext());
        } else if (viewType == ITEM_TYPE_LECTURER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_lecturer, parent, false);
            viewHolder = new ChannelLecturerViewHolder(itemView, parent.getContext());
        } else if (viewType == ITEM_TYPE_QA) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_qa, parent, false);
            viewHolder = new QAViewHolder(itemView, parent.getContext());
        } else if (viewType == ITEM_TYPE_NOTE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_note, parent, false);
            viewHolder = new NoteViewHolder(itemView, parent.getContext());
        } else if (viewType == ITEM_APP_MARKET) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_app_market, parent, false);
            viewHolder = new AppMarketViewHolder(itemView, parent.getContext());
        } else if (viewType == ITEM_LEARN_COMMUNITY) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_learn_community, parent, false);
            viewHolder = new LearnCommunityViewHodler(itemView, parent.getContext());
        } else if (viewType == ITEM_TYPE_QUESTIONNAIRE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_questionnaire, parent, false);
            viewHolder = new QuestionnaireViewHodler(itemView, parent.getContext());
        } else {
            // Fallback for view type 0 or any other unmatched id. The holder has no fields or
            // listener, and onBindViewHolder has no branch for it, so its row stays exactly as
            // inflated.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_unsupport, parent, false);
            viewHolder = new UnsupportTypeViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Resource4GlobalVo item) {
        // The type is worked out again from the item, not read from the holder. This cast is safe
        // only as long as getTypeFromUnitType gives the same answer for the same item as it did
        // when getItemViewType chose the holder.
        int type = getTypeFromUnitType(item.getType());
        if (type == ITEM_TYPE_OPEN_COURSE || type == ITEM_TYPE_OPEN_COURSE_2 || type == ITEM_TYPE_PLAN) {
            ((ChannelCoureseViewHolder) holder).populateView(item);
        } else if (type == ITEM_TYPE_TRAIN) {
            ((ChannelTrainViewHodler) holder).populateView(item);
        } else if (type == ITEM_TYPE_EXAM) {
            ((ChannelExamViewHolder) holder).populateView(item);
        } else if (type == ITEM_TYPE_CERTIFICATE) {
            ((ChannelCertificateViewHolder) holder).populateView(item);
        } else if (type == ITEM_TYPE_LECTURER) {
            ((ChannelLecturerViewHolder) holder).populateView(item);
        } else if (type == ITEM_TYPE_QA) {
            ((QAViewHolder) holder).populateView(item);
        } else if (type == ITEM_TYPE_NOTE) {
            ((NoteViewHolder) holder).populateView(item);
        } else if (type == ITEM_APP_MARKET) {
            ((AppMarketViewHolder) holder).populateView(item);
        } else if (type == ITEM_LEARN_COMMUNITY) {
            ((LearnCommunityViewHodler) holder).populateView(item);
        } else if (type == ITEM_TYPE_QUESTIONNAIRE) {
            ((QuestionnaireViewHodler) holder).populateView(item);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyWord) {
        // Returning null supplies no custom view for an empty result set.
        return null;
    }

    @Override
    public SearchMode getSearchMode() {
        // Tells the widget that results come from a network query, as getSearchObservable does.
        return SearchMode.NET;
    }

    @Override
    public void onDestroy() {

    }

    public ClientApi getClientApi() {
        // A new service manager is made on every call, so each search builds its ClientApi again
        // and keeps no client between searches.
        return new EleSearchServiceManager().getClientApi();
    }

    /**
     * Plain holder for rows whose type is unknown. It has no populateView, which is why
     * onBindViewHolder skips it.
     */
    class UnsupportTypeViewHolder extends RecyclerView.ViewHolder {
        public UnsupportTypeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Questionnaire row: cover image, highlighted title and description, and participant count;
     * tapping the content area opens the questionnaire.
     */
    class QuestionnaireViewHodler extends RecyclerView.ViewHolder {
        Context mContext;
        ImageView mIvLogo;
        HighLightTextView mTvTitle;
        HighLightTextView mTvDesc;
        TextView mTvUserCount;
        RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;

        public QuestionnaireViewHodler(View itemView, Context context) {
            super(itemView);
            this.mContext = context;

            // The views are looked up once, here, and reused on every later bind of this recycled
            // holder.
            initView(itemView);
        }

        public void initView(View itemView) {
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_questionnaire_search_logo);
            mTvTitle = (HighLightTextView) itemView.findViewById(R.id.tv_questionnaire_title);
            mTvDesc = (HighLightTextView) itemView.findViewById(R.id.tv_questionnaire_desc);
            mTvUserCount = (TextView) itemView.findViewById(R.id.tv_questionnaire_user_count);
            // The click target is the rl_job_job container, not the whole itemView; only that area
            // responds to taps.
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            // Stores the holder on its root view, so code holding only the view can get back to
            // it.
            itemView.setTag(this);
        }

        public void populateView(Resource4GlobalVo item) {
            // The listener reads this field at click time, so a recycled row always opens the item
            // it was bound to most recently.
            mResource4GlobalVo =item;
            // Glide ties the load to mContext and replaces any earlier request on this ImageView,
            // so a recycled row does not keep an old cover. The placeholder shows until the new
            // image arrives.
            Glide.with(mContext)
                    .load(item.getCoverUrl())
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);

            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());
            // String.valueOf keeps the number from being taken as a resource id, which is what
            // TextView.setText(int) would do with an int.
            mTvUserCount.setText(String.valueOf(item.getUserCount()));
        }

        public void bindListener() {
            // The listener is attached once at creation; its target is resolved through
            // mResource4GlobalVo when the tap happens, not captured at bind time.
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Learning-community row. Its layout and binding match the questionnaire row, but it uses its
     * own view ids; the target page is chosen in openSearchItemPage from the item's type.
     */
    class LearnCommunityViewHodler extends RecyclerView.ViewHolder {
        Context mContext;
        ImageView mIvLogo;
        HighLightTextView mTvTitle;
        HighLightTextView mTvDesc;
        TextView mTvUserCount;
        RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;

        public LearnCommunityViewHodler(View itemView, Context context) {
            super(itemView);
            this.mContext = context;

            initView(itemView);

        }

        public void initView(View itemView) {
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_learn_community_search_logo);
            mTvTitle = (HighLightTextView) itemView.findViewById(R.id.tv_learn_community_title);
            mTvDesc = (HighLightTextView) itemView.findViewById(R.id.tv_learn_community_desc);
            mTvUserCount = (TextView) itemView.findViewById(R.id.tv_learn_community_user_count);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            itemView.setTag(this);
        }

        /**
         * Same binding steps as the questionnaire row: the cover with default placeholder 1, the
         * title and description through TextUtil, and the raw user count.
         */
        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo =item;
            Glide.with(mContext)
                    .load(item.getCoverUrl())
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);

            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());
            mTvUserCount.setText(String.valueOf(item.getUserCount()));
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * App-market row: rounded app icon, highlighted title and description, star rating, and
     * download size.
     */
    public class AppMarketViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private ImageView ivAppMarketLogo;
        private HighLightTextView tvAppMarketTitle;
        private HighLightTextView tvAppMarketDesc;
        private StarView svAppMarketStar;
        private TextView tvAppMarketSize;
        private RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;

        public AppMarketViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View itemView) {
            ivAppMarketLogo = (ImageView) itemView.findViewById(R.id.iv_app_market_search_logo);
            tvAppMarketTitle = (HighLightTextView) itemView.findViewById(R.id.tv_app_market_title);
            tvAppMarketDesc = (HighLightTextView) itemView.findViewById(R.id.tv_app_market_desc);
            svAppMarketStar = (StarView) itemView.findViewById(R.id.sv_app_market_star);
            tvAppMarketSize = (TextView) itemView.findViewById(R.id.tv_app_market_size);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            itemView.setTag(this);
        }

        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo =item;
            // The title is set as highlighted text directly, while the description goes through
            // TextUtil.setTextView.
            tvAppMarketTitle.setHighLightText(item.getTitle());

            TextUtil.setTextView(mContext, tvAppMarketDesc, item.getDescription());
            // getExtra() must be non-null for an app item, because the rating and the size are
            // both read from it without a check.
            svAppMarketStar.showStar(item.getExtra().getTotalScore());

            // 0 stands for "no usable size", both when parsing fails and when the server sends 0.
            long fileSize = 0;
            try {
                // Long.parseLong throws NumberFormatException for null, empty or non-numeric
                // strings, so all of those end up here and leave fileSize at 0.
                fileSize = Long.parseLong(item.getExtra().getAppSize());
            } catch (NumberFormatException e) {
                Logger.e("ele-search", e.toString());
            }
            // INVISIBLE rather than GONE keeps the size slot's space, so rows with and without a
            // size line up the same. Example: "0" or "abc" hides the label; "2048" shows the text
            // SizeConvertUtil builds from 2048 bytes.
            if (fileSize == 0) {
                tvAppMarketSize.setVisibility(View.INVISIBLE);
            } else {
                tvAppMarketSize.setVisibility(View.VISIBLE);
                tvAppMarketSize.setText(SizeConvertUtil.bToRealSize(fileSize));
            }

            // Corner radius is 13dp, turned into pixels for the current screen density before it
            // goes to the rounding transform.
            Glide.with(mContext)
                    .load(item.getCoverUrl())
                    .placeholder(R.drawable.general_picture_place_normal)
                    .transform(new GlideRoundTransformation(mContext, DimensUtils.dip2px(mContext, 13)))
                    .into(ivAppMarketLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }

    }

    /**
     * Note row: highlighted note text, creation time, and an optional location line holding the
     * note's position in its resource and its source name.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private HighLightTextView tvContent;
        private TextView tvTime;
        private TextView tvFrom;
        private TextView tvPosition;
        private LinearLayout llLocation;
        private View layoutContent;
        Resource4GlobalVo mResource4GlobalVo;

        public NoteViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View itemView) {
            // The whole row is the click target here, unlike the rows that use the rl_job_job
            // container.
            layoutContent = itemView;
            tvContent = (HighLightTextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_note_position);
            llLocation = (LinearLayout) itemView.findViewById(R.id.ll_location);
            bindListener();
            itemView.setTag(this);
        }

        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo =item;
            // Only this holder and QAViewHolder check the item for null; with a null item every
            // view keeps what the previous bind left in it.
            if(item != null) {
                tvContent.setHighLightText(item.getDescription());
                tvTime.setText(TimeUtil.transData(item.getCreateTime()));

                if (item.getExtra() != null) {
                    BizData bizData = item.getExtra().getBizData();
                    if ( bizData != null ) {
                        //note_position
                        if (bizData.getLocation() != null  && !TextUtil.isEmpty(bizData.getLocation().getLocation())) {
                            // The position label is shown only when both the location object and
                            // its text are present and non-empty; otherwise the else branch hides
                            // it.
                            tvPosition.setVisibility(View.VISIBLE);
                            tvPosition.setText(bizData.getLocation().getLocation());

                            // Stays null for unknown or missing resource types, so the call below
                            // removes any icon a recycled row still carries.
                            Drawable pCourse = null;
                            // A null resource type becomes "" so that the String switch does not
                            // throw, and it lands in the default case.
                            switch (bizData.getResourceType() == null ? "" : bizData.getResourceType()) {
                                case "0":
                                    pCourse = mContext.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_video);
                                    // setCompoundDrawables uses the drawable's own bounds, which
                                    // are empty until set, so without this call the icon would
                                    // draw at zero size.
                                    pCourse.setBounds(0, 0, pCourse.getMinimumWidth(), pCourse.getMinimumHeight());
                                    break;
                                case "1":
                                    pCourse = mContext.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_doc);
                                    pCourse.setBounds(0, 0, pCourse.getMinimumWidth(), pCourse.getMinimumHeight());
                                    break;
                                case "2":
                                    pCourse = mContext.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_practice);
                                    pCourse.setBounds(0, 0, pCourse.getMinimumWidth(), pCourse.getMinimumHeight());
                                    break;
                                default:
                                    break;
                            }
                            // Only the left slot is given a drawable; the other three are cleared.
                            tvPosition.setCompoundDrawables(pCourse, null, null, null);
                        } else {
                            tvPosition.setVisibility(View.GONE);
                        }

                        //note_from
                        String from = bizData.getResource();
                        // TextUtils.isEmpty treats null and "" the same, so a missing source hides
                        // the label.
                        if (TextUtils.isEmpty(from)) {
                            tvFrom.setVisibility(View.GONE);
                        } else {
                            tvFrom.setVisibility(View.VISIBLE);
                            tvFrom.setText(from);
                        }
                        // The parent location line collapses only when both the source and the
                        // position are GONE; if either one is showing, the container stays
                        // visible.
                        if (tvFrom.getVisibility() ==View.GONE && tvPosition.getVisibility() ==View.GONE){
                            llLocation.setVisibility(View.GONE);
                        } else {
                            llLocation.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }

    }

    /**
     * Q&A row: highlighted question title and detail, time, optional source name with its label,
     * and answer count.
     */
    public class QAViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private HighLightTextView tvTitle;
        private HighLightTextView tvDetail;
        private TextView tvTime;
        private TextView tvFrom;
        private TextView tvSource;
        private TextView tvComment;
        private View layoutContent;
        Resource4GlobalVo mResource4GlobalVo;

        public QAViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);

        }

        public void initView(View itemView) {
            // As in the note row, the entire itemView handles taps.
            layoutContent = itemView;
            tvTitle = (HighLightTextView) itemView.findViewById(R.id.tv_title);
            tvDetail = (HighLightTextView) itemView.findViewById(R.id.tv_detail);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            bindListener();
            itemView.setTag(this);
        }

        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo =item;
            if (item != null) {
                tvTitle.setHighLightText(item.getTitle());
                tvDetail.setHighLightText(item.getDescription());
                tvTime.setText(TimeUtil.transData(item.getCreateTime()));

                if (item.getExtra() != null) {
                    // tvFrom appears to be the label beside the source name, so it is shown and
                    // hidden together with tvSource and never gets text of its own.
                    if (TextUtils.isEmpty(item.getExtra().getTargetName())) {
                        tvSource.setVisibility(View.GONE);
                        tvFrom.setVisibility(View.GONE);
                    } else {
                        tvSource.setVisibility(View.VISIBLE);
                        tvFrom.setVisibility(View.VISIBLE);
                        tvSource.setText(item.getExtra().getTargetName());
                    }
                    // String.valueOf keeps the answer count from being read as a string resource
                    // id.
                    tvComment.setText(String.valueOf(item.getExtra().getAnswerCount()));
                }
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }


    }

    /**
     * Lecturer row: photo, highlighted name and description, course count and type name.
     */
    public class ChannelLecturerViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private ImageView ivLogo;
        private HighLightTextView tvTitle;
        private HighLightTextView tvDesc;
        private TextView tvCourseSearchType;
        private TextView tvCount;
        private RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;

        public ChannelLecturerViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);

        }

        public void initView(View itemView) {
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_search_logo);
            tvTitle = (HighLightTextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (HighLightTextView) itemView.findViewById(R.id.tv_desc);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvCourseSearchType = (TextView) itemView.findViewById(R.id.tv_course_search_type);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            itemView.setTag(this);
        }

        /**
         * getExtra() must be non-null, since the unit count is read from it without a check.
         */
        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo =item;
            tvTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, tvDesc, item.getDescription());
            // The unit count is filled into the ele_mysearch_course_num format string through
            // Context.getString's format arguments.
            tvCount.setText(mContext.getString(R.string.ele_mysearch_course_num, item.getExtra().getUnitCount()));
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_6)
                    .crossFade()
                    .into(ivLogo);

            // Shows the server's display name for the type, not the raw type string that drives
            // routing.
            tvCourseSearchType.setText(item.getTypeName());
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }

    }

    /**
     * Certificate row: image, highlighted title and description, and the number of people who took
     * part.
     */
    public class ChannelCertificateViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        private ImageView ivCertificateLogo;
        private HighLightTextView tvCertificateTitle;
        private HighLightTextView tvCertificateDesc;
        private TextView tvCertificateCount;
        private RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;

        public ChannelCertificateViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);

        }

        public void initView(View itemView) {
            ivCertificateLogo = (ImageView) itemView.findViewById(R.id.iv_certificate_search_logo);
            tvCertificateTitle = (HighLightTextView) itemView.findViewById(R.id.tv_certificate_title);
            tvCertificateDesc = (HighLightTextView) itemView.findViewById(R.id.tv_certificate_desc);
            tvCertificateCount = (TextView) itemView.findViewById(R.id.tv_certificate_count);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            itemView.setTag(this);
        }

        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo =item;
            tvCertificateTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, tvCertificateDesc, item.getDescription());
            // The count is joined directly in front of the localized suffix, so the string
            // resource must begin with whatever spacing it needs.
            tvCertificateCount.setText(item.getUserCount() + mContext.getString(R.string.ele_mysearch_exam_participated_people));
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(ivCertificateLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }

    }

    /**
     * 适配考试
     */
    class ChannelExamViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exam row state: one ImageView, the status and time text filled according to timeStatus,
         * the participant count, and two text views that populateView never sets.
         */
        Context mContext;
        private ImageView ivExamLogo;
        private HighLightTextView tvExamName;
        private TextView tvExamStatus;
        private TextView tvExamTime;
        private TextView tvExamPeriodic;
        private TextView tvExamineeCount;
        private TextView tvResourceType;
        private RelativeLayout layoutContent;
        Resource4GlobalVo  mResource4GlobalVo;

        public ChannelExamViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View itemView) {
            ivExamLogo = (ImageView) itemView.findViewById(R.id.iv_exam_search_logo);
            tvExamName = (HighLightTextView) itemView.findViewById(R.id.tv_exam_name);
            tvExamStatus = (TextView) itemView.findViewById(R.id.tv_exam_status);
            tvExamTime = (TextView) itemView.findViewById(R.id.tv_exam_time);
            tvExamPeriodic = (TextView) itemView.findViewById(R.id.tv_periodic);
            tvExamineeCount = (TextView) itemView.findViewById(R.id.tv_examinee_count);
            tvResourceType = (TextView) itemView.findViewById(R.id.tv_resource_type);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            itemView.setTag(this);
        }


        /**
         * timeStatus picks the label, its colour and which time to show: 1 shows the begin time,
         * and 2 or 3 show the end time. A null or any other status leaves the status and time
         * views as the previous bind left them.
         */
        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            tvExamName.setHighLightText(item.getTitle());
            if (item.getTimeStatus() != null) {
                int status = item.getTimeStatus();
                // Example: status 2 with end time "2020-01-01 10:00" shows the time view with the
                // end-time prefix, the "doing" status text and colour 14. Both the upcoming and
                // the ended states use colour 4.
                if (status == 2) {
                    //考试中
                    resetTvExamTimeView(item.getExtra().getEndTime(), tvExamTime);
                    // The prefix resource holds a format placeholder that receives the time string
                    // converted by TimeUtil.transData.
                    tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix), TimeUtil.transData(item.getExtra().getEndTime())));

                    tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_doing));
                    tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_14));
                } else if (status == 1) {
                    //考试即将开始
                    resetTvExamTimeView(item.getExtra().getBeginTime(), tvExamTime);
                    tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_begin_time_prefix), TimeUtil.transData(item.getExtra().getBeginTime())));
                    tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_be_about_to_begin));
                    tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
                } else if (status == 3) {
                    //已结束
                    resetTvExamTimeView(item.getExtra().getEndTime(), tvExamTime);
                    tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix), TimeUtil.transData(item.getExtra().getEndTime())));
                    tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_has_completed));
                    tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
                }
            }
            // Set on every bind whatever the status, so the participant count never shows a
            // recycled value.
            tvExamineeCount.setText(item.getUserCount() + mContext.getString(R.string.ele_mysearch_exam_participated_people));
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(ivExamLogo);
        }

        /**
         * Hides the time view when the time is null but keeps its space (INVISIBLE). It only
         * toggles visibility; the caller still sets the text.
         */
        private void resetTvExamTimeView(String time, TextView textView) {
            if (time == null) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }

    }

    /**
     * 适配课程
     */
    class ChannelCoureseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Course row state, shared by open courses, second-version courses and plans; the badge
         * ImageViews are looked up but never changed in populateView.
         */
        Context mContext;
        ImageView mIvCourseLogo;
        HighLightTextView mTvCourseTitle;
        HighLightTextView mTvCourseDescription;
        TextView mTvCourseTotalHour;
        TextView mTvUserCount;
        HighLightTextView mTvCharacter;
        TextView mTvCourseType;
        ImageView mIvUserCount;
        ImageView mIvSearchHours;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;
        RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;

        public ChannelCoureseViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);


        }

        private void initView(View view) {
            mIvCourseLogo = (ImageView) view.findViewById(R.id.iv_course_search_logo);
            mTvCourseTitle = (HighLightTextView) view.findViewById(R.id.tv_course_search_title);
            mTvCourseDescription = (HighLightTextView) view.findViewById(R.id.tv_course_search_desc);
            mTvCourseTotalHour = (TextView) view.findViewById(R.id.tv_course_search_total_hour);
            mTvUserCount = (TextView) view.findViewById(R.id.tv_course_search_user_count);
            mTvCourseType = (TextView) view.findViewById(R.id.tv_course_search_type);
            mTvCharacter = (HighLightTextView) view.findViewById(R.id.tv_course_search_character);
            mIvUserCount = (ImageView) view.findViewById(R.id.ic_course_search_user_count);
            mIvSearchHours = (ImageView) view.findViewById(R.id.ic_course_search_hours);
            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        /**
         * getExtra() must be non-null: the period or pass score and the user count are read from
         * it without a check.
         */
        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo =item;
            mTvCourseTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, mTvCourseDescription, item.getDescription());

            // Both icons are forced visible on each bind, so a recycled row cannot keep them
            // hidden.
            mIvUserCount.setVisibility(View.VISIBLE);
            mIvSearchHours.setVisibility(View.VISIBLE);

            // Plans show a pass score with the total-points format, while courses show their
            // period with the total-hours format. Both numbers go through HourUtil.doubleFormat
            // and then TextUtil.replaceString(2, ...).
            if ("plan".equals(item.getType())) {
                mTvCourseTotalHour.setText(String.format(
                        mContext.getString(R.string.ele_mysearch_total_point),
                        TextUtil.replaceString(2, HourUtil.doubleFormat(item.getExtra().getPassScore())))
                );
            } else {
                mTvCourseTotalHour.setText(
                        String.format(
                                mContext.getString(R.string.ele_mysearch_total_hour),
                                TextUtil.replaceString(2, HourUtil.doubleFormat(item.getExtra().getPeriod()))
                        )
                );
            }

            // The user count is formatted the same way, through replaceString(2, ...), before
            // going into the user-count format string.
            mTvUserCount.setText(
                    String.format(mContext.getString(R.string.ele_mysearch_user_count),
                            TextUtil.replaceString(2, String.valueOf(item.getExtra().getUserCount())))
            );
            mTvCourseType.setText(item.getTypeName());

            // Only the first catalog entry is shown, as a highlighted matching-chapter line; when
            // the list is null or empty the line is removed with GONE.
            if (item.getCatalogContents() != null && item.getCatalogContents().size() > 0) {
                mTvCharacter.setVisibility(View.VISIBLE);
                mTvCharacter.setHighLightText(item.getCatalogContents().get(0).getTitle());
            } else {
                mTvCharacter.setVisibility(View.GONE);
            }

            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(mIvCourseLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }


    }

    /**
     * 适配培训班
     */
    class ChannelTrainViewHodler extends RecyclerView.ViewHolder {
        /**
         * Training-class row state: cover, highlighted title and description, and user and course
         * counts with their icons.
         */
        Context mContext;
        ImageView mIvLogo;
        HighLightTextView mTvTitle;
        HighLightTextView mTvDesc;
        TextView mTvUserCount;
        TextView mTvCourseCount;
        ImageView mIvClass;
        ImageView mIvMan;

        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;
        RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;

        public ChannelTrainViewHodler(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.ele_train_logo);
            mTvTitle = (HighLightTextView) view.findViewById(R.id.ele_train_title);
            mTvDesc = (HighLightTextView) view.findViewById(R.id.ele_train_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.ele_train_user_count);
            mTvCourseCount = (TextView) view.findViewById(R.id.ele_train_course_count);

            mIvMan = (ImageView) view.findViewById(R.id.ele_mystudy_icon_man);
            mIvClass = (ImageView) view.findViewById(R.id.ele_mystudy_icon_class);
            // Starts hidden at creation; populateView makes it visible on the first bind.
            mIvClass.setVisibility(View.INVISIBLE);

            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo =item;
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);
            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());

            // Both icons are set visible on each bind, overriding the INVISIBLE set in initView.
            mIvMan.setVisibility(View.VISIBLE);
            mIvClass.setVisibility(View.VISIBLE);
            // The user count is passed as a string into the format argument of
            // ele_mysearch_user_count.
            mTvUserCount.setText(
                    mContext.getResources().getString(R.string.ele_mysearch_user_count,
                            String.valueOf(item.getExtra().getUserCount()))
            );

            // Adds the optional and the required course counts as numbers before turning the sum
            // into text; the parentheses stop it from being joined as two strings. Example: 3
            // optional and 5 required gives "8", not "35".
            String courseCount = "" + (item.getExtra().getOptionCourseCount() + item.getExtra().getRequireCourseCount());
            mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_mysearch_course_num, courseCount));
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Works in two steps, type string to index and index to page URL, then opens the URL through
     * AppFactory, or shows a short toast when no URL could be built.
     */
    private void openSearchItemPage(Context context, Resource4GlobalVo item) {
        try {
            // Index values are local to this method and have nothing to do with the view-type ids
            // from getTypeFromUnitType; for example "plan" is view type 5 but index 13.
            int index = 0;
            String url = "";

            // A null type throws NullPointerException here; the catch below absorbs it and no page
            // or toast is shown.
            switch (item.getType()) {
                case "competition":
                    index = 0;
                    break;
                // 考试
                case "standard_exam":
                    index = 1;
                    break;
                case "custom_exam":
                    index = 2;
                    break;
                case "design_methodlogy_exam":
                    index = 3;
                    break;
                case "design_methodlogy_exercise":
                    index = 4;
                    break;
                case "pk":
                    index = 5;
                    break;
                case "barrier":
                    index = 6;
                    break;
                case "online_exam":
                    index = 7;
                    break;
                case "offline_exam":
                    index = 8;
                    break;
                case "ability_exam":
                    index = 11;
                    break;
                // 课程
                case "plan":
                    index = 13;
                    break;
                case "open-course":
                    index = 9;
                    break;
                case "opencourse_2":
                    index = 10;
                    break;
                // 证书
                case "e-certificate":
                    index = 14;
                    break;
                // 培训班
                case "auxo-train":
                    index = 12;
                    break;
                // 老师页
                case "lecturer":
                    index = 15;
                    break;
                case "lecturer_new":
                    index = 16;
                    break;
                //  问答
                case "qa":
                    index = 17;
                    break;
                //  笔记
                case "note":
                    index = 18;
                    break;
                //  App应用
                case "app":
                    index = 19;
                    break;
                //  学习社区
                case "community":
                    index = 20;
                    break;
                case "questionnaire":
                    index = 21;
                    break;
                // Unknown types get -1, which matches no case in the second switch, so the URL
                // stays empty and the toast is shown.
                default:
                    index = -1;
                    break;
            }

            // Each case puts the item's unit id into a component page URL. Example: "custom_exam"
            // gives index 2, which shares the exam-preparation URL with indexes 1, 3 and 4, ending
            // in "exam_id=" plus the unit id.
            switch (index) {
                case 0:
                    url = "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=" + item.getUnitId();
                    break;
                // 考试
                case 1:
                case 2:
                case 3:
                case 4:
                    url = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + item.getUnitId();
                    break;
                case 5:
                    url = "cmp://com.nd.sdp.component.elearning-exam-player/pk_prepare?pk_id=" + item.getUnitId();
                    break;
                case 6:
                    // Positional format arguments: the unit id and the title first, then two fixed
                    // exam page URLs, one for answering and one for analysis, that the barrier
                    // page receives as parameters.
                    url = String.format("cmp://com.nd.sdp.component.barrier/barrier_items?barrier_project_id=%1$s&barrier_project_name=%2$s&exam_page=%3$s&exam_analyse_page=%4$s", item.getUnitId(), item.getTitle(), "cmp://com.nd.hy.e-exam/exam_response", "cmp://com.nd.hy.e-exam/exam_analyse");
                    break;
                case 7:
                    url = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=" + item.getUnitId();
                    break;
                case 8:
                    url = "cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=" + item.getUnitId();
                    break;
                case 11:
                    url = "cmp://com.nd.sdp.component.elearning-exam-player/ability_prepare?ability_exam_id=" + item.getUnitId();
                    break;
                // 课程
                case 9:
                    url = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + item.getUnitId();
                    break;
                case 10:
                    url = "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=" + item.getUnitId();
                    break;
                //  培训班（班级）
                case 12:
                    url = "cmp://com.nd.elearning.train/etraincert?trainId=" + item.getUnitId();
                    break;
                //  专业
                case 13:
                    url = "cmp://com.nd.sdp.component.ele-specialty-course/detail?planId=" + item.getUnitId();
                    break;
                //  证书
                case 14:
                    url = "cmp://com.nd.sdp.component.ele-certificate/detail?id=" + item.getUnitId();
                    break;
                // 老师页
                case 15:
                    url = "cmp://com.nd.sdp.elearning.component.lecture-management/lectureHomepage?lectureId=" + item.getUnitId();
                    break;
                case 16:
                    url = "cmp://com.nd.sdp.component.lecture-management2/lectureHomepageV2?lectureId=" + item.getUnitId();
                    break;
                //  问答
                case 17:
                    url = "cmp://com.nd.sdp.component.ele-qa/question_detail?question_id=" + item.getUnitId();
                    break;
                //  笔记
                case 18:
                    // The note page needs two keys, the note's unit id and the id of the user who
                    // created it.
                    url = "cmp://com.nd.sdp.component.ele-note/view_note_detail?note_id=" + item.getUnitId() + "&user_id=" + item.getCreateUser();
                    break;
                //  App应用
                case 19:
                    // App-market details use the react scheme rather than cmp, with the same
                    // AppFactory.goPage call.
                    url = "react://com.nd.sdp.component.app-market-biz/detail?id=" + item.getUnitId();
                    break;
                case 20:
                    // Without an extra block no community URL is built, so the empty URL leads to
                    // the toast. The community id is still logged either way.
                    if (item.getExtra() != null) {
                        // The title is passed through TextUtil.replaceEmTagString before being put
                        // in the URL as the community name.
                        String title = TextUtil.replaceEmTagString(item.getTitle());
                        url = "cmp://com.nd.sdp.component.ele-create-community/switch?secret_key=" + item.getExtra().getSecretAppkey() + "&communityId=" + item.getUnitId() + "&communityName=" + title;
                    }
                    // the url carries the secret key, so only the community id is logged
                    Logger.i("EleSearch", "communityId=" + item.getUnitId());
                    break;
                case 21:
                    url = "cmp://com.nd.sdp.component.elearning-exam-player/questionnaire_prepare?questionnaire_id=" + item.getUnitId();
                    break;
            }
            // isEmpty covers both the initial "" and any case above that set nothing.
            if (!TextUtils.isEmpty(url)) {
                AppFactory.instance().goPage(context, url);
            } else {
                // The toast uses the resource-id overload, so its text comes from the app's
                // strings.
                Toast.makeText(context, R.string.ele_mysearch_cannot_show, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception while routing, such as a null type or a failure inside goPage, is
            // printed and dropped, so the tap does nothing and the screen stays as it is.
            e.printStackTrace();
        }
    }
}
