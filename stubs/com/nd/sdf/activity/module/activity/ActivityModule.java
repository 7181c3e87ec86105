// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * An activity (event) as the activity service describes it and screens pass it to each other in
 * an intent. The show_* and *_flag fields are 1 for on, 0 for off.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityModule implements Parcelable {

    @JsonProperty("activity_id") private String activity_id;
    @JsonProperty("name") private String name;
    @JsonProperty("poster") private String poster;
    @JsonProperty("html") private String html;
    @JsonProperty("creator") private String creator;
    @JsonProperty("geo_name") private String geo_name;
    @JsonProperty("geo_lat") private String geo_lat;
    @JsonProperty("geo_lng") private String geo_lng;
    @JsonProperty("distance") private double distance;
    @JsonProperty("icon") private int icon;
    @JsonProperty("status") private int status;
    @JsonProperty("apply_status") private int apply_status;
    @JsonProperty("allow_apply") private int allow_apply;
    @JsonProperty("join_limit") private int join_limit;
    @JsonProperty("role") private int role;
    @JsonProperty("show_poster") private int show_poster;
    @JsonProperty("show_map") private int show_map;
    @JsonProperty("show_users") private int show_users;
    @JsonProperty("show_images") private int show_images;
    @JsonProperty("show_comment") private int show_comment;
    @JsonProperty("show_apply_form") private int show_apply_form;
    @JsonProperty("apply_form_html") private String apply_form_html;
    @JsonProperty("show_apply_form_info") private int show_apply_form_info;
    @JsonProperty("enable_sign") private int enable_sign;
    @JsonProperty("show_sign_in") private int show_sign_in;
    @JsonProperty("show_sign_out") private int show_sign_out;
    @JsonProperty("begin_date") private Date begin_date;
    @JsonProperty("end_date") private Date end_date;
    @JsonProperty("apply_begin_date") private Date apply_begin_date;
    @JsonProperty("apply_end_date") private Date apply_end_date;
    @JsonProperty("sign_in_at") private Date sign_in_at;
    @JsonProperty("sign_out_at") private Date sign_out_at;

    public ActivityModule() {
    }

    protected ActivityModule(Parcel in) {
        activity_id = in.readString();
        name = in.readString();
        poster = in.readString();
        creator = in.readString();
        geo_name = in.readString();
        geo_lat = in.readString();
        geo_lng = in.readString();
        status = in.readInt();
        apply_status = in.readInt();
        role = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activity_id);
        dest.writeString(name);
        dest.writeString(poster);
        dest.writeString(creator);
        dest.writeString(geo_name);
        dest.writeString(geo_lat);
        dest.writeString(geo_lng);
        dest.writeInt(status);
        dest.writeInt(apply_status);
        dest.writeInt(role);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityModule> CREATOR = new Creator<ActivityModule>() {
        @Override
        public ActivityModule createFromParcel(Parcel in) {
            return new ActivityModule(in);
        }

        @Override
        public ActivityModule[] newArray(int size) {
            return new ActivityModule[size];
        }
    };

    public String getActivityId() { return activity_id; }
    public String getName() { return name; }
    public String getPoster() { return poster; }
    public String getHtml() { return html; }
    public String getCreator() { return creator; }
    public String getGeo_name() { return geo_name; }
    public String getGeo_lat() { return geo_lat; }
    public String getGeo_lng() { return geo_lng; }
    public double getDistance() { return distance; }
    public int getIcon() { return icon; }
    public int getStatus() { return status; }
    public int getApply_status() { return apply_status; }
    public int getAllowApply() { return allow_apply; }
    public int getJoin_limit() { return join_limit; }
    public int getShow_poster() { return show_poster; }
    public int getShow_map() { return show_map; }
    public int getShow_users() { return show_users; }
    public int getShow_images() { return show_images; }
    public int getShow_comment() { return show_comment; }
    public int getShow_apply_form() { return show_apply_form; }
    public String getApply_form_html() { return apply_form_html; }
    public int getShowApplyFromInfoFlag() { return show_apply_form_info; }
    public int getEnableSignFlag() { return enable_sign; }
    public int getShowSignInFlag() { return show_sign_in; }
    public int getShowSignOutFlag() { return show_sign_out; }
    public Date getBegin_date() { return begin_date; }
    public Date getEnd_date() { return end_date; }
    public Date getApply_begin_date() { return apply_begin_date; }
    public Date getApply_end_date() { return apply_end_date; }
    public Date getSignInAt() { return sign_in_at; }
    public Date getSignOutAt() { return sign_out_at; }

    /** role 2 is the activity's creator, 1 an administrator. */
    public boolean isCreater() { return role == 2; }
    public boolean isAdmin() { return role == 1; }
}
