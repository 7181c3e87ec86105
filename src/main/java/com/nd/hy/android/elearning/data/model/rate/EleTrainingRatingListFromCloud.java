/*
 * Holds one list of ratings for a target, parsed from the JSON count and items keys and cached in
 * an ActiveAndroid table. The user, target, channel and scene columns have no JSON mapping, so
 * they must be set on the object before it is saved if rows are to be told apart. The CHANNEL_ and
 * SENCE_ constants are the named values declared for the channel and scene, but the setters accept
 * any value.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleTrainingRatingListFromCloud", id = "_id")
public class EleTrainingRatingListFromCloud extends Model implements Serializable {

    /**
     * Indexed because cached rating lists are looked up per user.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    @Column(name = "rating_target_id")
    private String rateTargetId;

    /**
     * The column is named rating_channel, not after the field, so queries must use that name.
     */
    @Column(name = "rating_channel")
    private String mChannel;

    @Column
    @JsonProperty("count")
    private int ratingCount;

    /**
     * Defaults to 0 when never set, which matches neither SENCE_DETAIL nor SENCE_LIST.
     */
    @Column(name = "rating_scene")
    private int scence;

    /**
     * The ratings are saved as one JSON text column and rebuilt as an ArrayList when a row loads.
     */
    @Column(element = EleTrainingRatingRecordFromCloud.class,collection = ArrayList.class,isJsonText = true)
    @JsonProperty("items")
    private List<EleTrainingRatingRecordFromCloud> ratingItems;

    public  EleTrainingRatingListFromCloud(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final String CHANNEL_COURSE = "channel_course";
    public static final String CHANNEL_TRAIN = "channel_train";
    public static final String CHANNEL_JOB = "channel_job";

    public static final int SENCE_DETAIL = 1;
    public static final int SENCE_LIST = 2;


    public int getRatingCount() {
        return ratingCount;
    }

    /**
     * May return null when no items were parsed or loaded.
     */
    public List<EleTrainingRatingRecordFromCloud> getRatingItems() {
        return ratingItems;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setRatingItems(List<EleTrainingRatingRecordFromCloud> ratingItems) {
        this.ratingItems = ratingItems;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getRateTargetId() {
        return rateTargetId;
    }

    public void setRateTargetId(String rateTargetId) {
        this.rateTargetId = rateTargetId;
    }

    public int getScence() {
        return scence;
    }

    public void setScence(int sence) {
        scence = sence;
    }
}
