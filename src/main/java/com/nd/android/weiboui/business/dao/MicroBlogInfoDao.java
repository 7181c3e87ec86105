/*
 * ORMLite DAO for cached microblog rows in tb_weibo_info. Feed rows are keyed by the current user,
 * the scope id, type and extend, and the request source. refreshCacheData replaces a scope's cache
 * with at most 20 posts, and queryBlogList reads them back with the highest mid first. Rows with
 * mid 0 hold posts that failed to send; separate methods insert, query and delete them by creation
 * timestamp, scope and the org ids from GlobalSetting. Exceptions are caught and logged, so
 * callers see null, an empty list or an unchanged table instead of an error.
 */
package com.nd.android.weiboui.business.dao;

import android.text.SpannableString;
import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MicroBlogInfoDao extends OrmDao<MicroblogInfoExt, String> {

    private static final String TAG = "MicroBlogInfoDao";
    public static final String TABLE_NAME = "tb_weibo_info";

    /**
     * 获取符合条件的博文列表
     *
     * @param uid 如果为0，则不按用户过滤，否则只获得此用户列表
     */
    public List<MicroblogInfoExt> queryBlogList(long curUid, long uid, MicroblogScope scope) {
        List<MicroblogInfoExt> ret = null;
        try {
            // Resolves the entity class from this DAO's generic superclass argument and registers
            // it with the ORM helper to get a query DAO.
            Class entityClass = ReflectHelper.getSuperClassGenericType(getClass(), 0);

            OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
            if (helper != null) {
                RuntimeExceptionDao<MicroblogInfoExt, String> dao = helper.registerOrmClass(entityClass);
                QueryBuilder<MicroblogInfoExt, String> queryBuilder = dao.queryBuilder();
                Where<MicroblogInfoExt, String> where = queryBuilder.where();
                // Counts the conditions added to the where clause: five fixed ones plus one each
                // for scopeExtend and uid. where.and(i) joins exactly that many, so the count must
                // change whenever a condition is added or removed. For example, a set extend with
                // uid 0 gives 6.
                int i = 5;
                where.gt("mid", 0);
                where.eq("weibo_cur_uid", curUid);
                where.eq("scope_id", scope.scopeId);
                where.eq("scope_type", scope.scopeType);
                where.eq("weibo_request_from", scope.branch);
                if(!TextUtils.isEmpty(scope.scopeExtend)) {
                    where.eq("scope_extend", scope.scopeExtend);
                    i++;
                }
                if (uid != 0) {
                    where.eq("uid", uid);
                    i++;
                }
                where.and(i);
                // If the helper is null, ret stays null, sortList returns at once and null is
                // returned.
                ret = queryBuilder.query();
            }
            // 按照微博的mid排序
            sortList(ret);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception turns into an empty list instead of null.
            ret = new ArrayList<MicroblogInfoExt>(1);
            WeiboLogTool.e(TAG, "queryBlogList err:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 按照微博的mid排序
     */
    private void sortList(List<MicroblogInfoExt> result) {
        if (result == null || result.size() == 0) { // null or empty
            return;
        }

        Collections.sort(result, new Comparator<MicroblogInfoExt>() {
            @Override
            public int compare(MicroblogInfoExt lhs, MicroblogInfoExt rhs) {
                return compareByMid(lhs, rhs);
            }

            public int compareByMid(MicroblogInfoExt lhs, MicroblogInfoExt rhs) {
                // Sorts in descending mid order: 30, 10, 20 becomes 30, 20, 10.
                return lhs.getMid() > rhs.getMid() ? -1 : 1;
            }

        });
    }

    /**
     * 删除缓存的数据
     */
    public void deleteCache(long uid, MicroblogScope scope) {
        StringBuilder sqlsb = new StringBuilder();
        // Numeric scope fields are appended as they are. scopeExtend is wrapped in double quotes,
        // with any embedded double quote doubled so the value stays inside the literal.
        sqlsb.append("delete from ").append(TABLE_NAME)
             .append(" where weibo_cur_uid = ").append(uid)
             .append(" and scope_type = ").append(scope.scopeType)
             .append(" and scope_id = ").append(scope.scopeId)
             .append(" and weibo_request_from = ").append(scope.branch);
        if(!TextUtils.isEmpty(scope.scopeExtend)) {
            sqlsb.append(" and scope_extend = ").append("\"").append(scope.scopeExtend.replace("\"", "\"\"")).append("\"");
        }
        try {
            this.executeRaw(sqlsb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            WeiboLogTool.e(TAG, "deleteCache err:" + e.getMessage());
        }
    }
    
    /**
     * 删除缓存的数据
     */
    public void deleteCache(String id) {
        StringBuilder sqlsb = new StringBuilder();
        // Embedded single quotes in the id are doubled. A null id produces the literal text
        // 'null'.
        sqlsb.append("delete from ").append(TABLE_NAME)
             .append(" where id = ")
             .append("'").append(id == null ? null : id.replace("'", "''")).append("'");
        
        try {
            this.executeRaw(sqlsb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            WeiboLogTool.e(TAG, "deleteCache err:" + e.getMessage());
        }
    }

    /**
     * 更新缓存数据
     */
    public void refreshCacheData(List<MicroblogInfoExt> weiboList, long uid, MicroblogScope scope) {

        // A null list leaves the cache as it is, while an empty list only clears the scope's rows.
        if (weiboList == null) {
            return;
        }
        try {
            // 先删除以前的缓存数据
            deleteCache(uid, scope);
            // 只缓存前20帖
            int length = Math.min(20, weiboList.size());
            for (int i = 0; i < length; i++) {
                MicroblogInfoExt mb = weiboList.get(i);
                // Spannable values are detached before the insert and restored afterwards, so the
                // caller's objects keep them even when the insert fails.
                SpannableString[] ssArray = WeiboActivityUtils.removeSpannableValue(mb);
                try {
                    mb.setCurUid(uid);
                    mb.setRequestFrom(scope.branch);
                    this.insert(mb);
                } catch (Exception e) {
                    // A failed insert is skipped and the remaining posts are still stored.
                    e.printStackTrace();
                }
                WeiboActivityUtils.restoreSpannableValue(ssArray, mb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WeiboLogTool.e(TAG, "refreshCacheData err:" + e.getMessage());
        }
    }
  
    /**
     * 新的广播新鲜事中只插入公开和专有的微博.
     */
    public void insertNewMicroblog(MicroblogInfoExt microblogInfoExt) {

        if (microblogInfoExt != null) {
            try {
                microblogInfoExt.setCurUid(GlobalSetting.getUid());
                
                // 根据微博的scope type来决定插入的type列表
                int[] typeList = null;
                 // 如果是公开的微博
                if (microblogInfoExt.isPublicScope()) {
                    // A public post is inserted once for each of request sources 1, 2 and 3. A
                    // circle post is inserted for 0 and 3. Any other scope leaves typeList null,
                    // and nothing is inserted.
                    typeList = new int[] { 1, 2, 3 };
                // 如果是Scope 是圈子
                } else if (microblogInfoExt.isCircleScope()) {
                    typeList = new int[] { 0, 3 };
                }
                
                // 插入到相应的频道信息.
                insertMicroblog(microblogInfoExt, typeList);
            } catch (Exception e) {
                e.printStackTrace();
                WeiboLogTool.e(TAG, "insertNewMicroblog err:" + e.getMessage());
            }
        }
    }

    private void insertMicroblog(MicroblogInfoExt microblogInfoExt, int... typeList) {
        if (typeList == null || typeList.length == 0) {
            return;
        }
        for (int type : typeList) {
            // The same object is changed on each pass, so after the loop its request source is the
            // last type in the list.
            microblogInfoExt.setRequestFrom(type);
            insert(microblogInfoExt);
        }
    }
    
    /**
     * 插入发送失败的微博信息
     */
    public void insertFailedMicroblog(MicroblogInfoExt microblogInfoExt) {

        if (microblogInfoExt != null) {
            try {
                // The row is stored with the request source the object already carries.
                microblogInfoExt.setCurUid(GlobalSetting.getUid());
                this.insert(microblogInfoExt);
            } catch (Exception e) {
                e.printStackTrace();
                WeiboLogTool.e(TAG, "insertFailedMicroblog err:" + e.getMessage());
            }
        }
    }
    
    /**
     * 删除缓存的数据
     *
     * @param createAt 微博创建时间
     * @param scope 微博来源
     */
    public void deleteFailedCache(long createAt, MicroblogScope scope) {

        // A null scope deletes nothing. The filter uses the timestamp, mid 0 and scope only, not
        // the current user or the request source.
        if (scope == null) {
            return;
        }

        StringBuilder sqlsb = new StringBuilder();
        sqlsb.append("delete from ").append(TABLE_NAME)
             .append(" where long_timestamp = ").append(createAt)
             .append(" and mid = ").append(0)
             .append(" and scope_id = ").append(scope.scopeId)
             .append(" and scope_type = ").append(scope.scopeType);
        
        if(!TextUtils.isEmpty(scope.scopeExtend)) {
            sqlsb.append(" and scope_extend = ").append("\"").append(scope.scopeExtend.replace("\"", "\"\"")).append("\"");
        }
        
        try {
            this.executeRaw(sqlsb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            WeiboLogTool.e(TAG, "deleteCache err:" + e.getMessage());
        }
    }
    
    /**
     * 删除缓存的数据 (不建议使用此方法，会删掉从不同来源发的微博)
     *
     * @param createAt 微博创建时间
     */
    public void deleteFailedCache(long createAt) {
        StringBuilder sqlsb = new StringBuilder();
        sqlsb.append("delete from ").append(TABLE_NAME)
             .append(" where long_timestamp = ").append(createAt)
             .append(" and mid = ").append(0);
        
        try {
            this.executeRaw(sqlsb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            WeiboLogTool.e(TAG, "deleteCache err:" + e.getMessage());
        }
    }
    
    /**
     * 获取该用户用客户端发送失败的微博列表
     * 获取的是该来源下挂的错误微博
     * @param curUid 当前用户的uid
     * @return 失败的微博List
     */
    public List<MicroblogInfoExt> queryBlogListWithFailOnly(long curUid, long uid,
            MicroblogScope scope) {
        List<MicroblogInfoExt> ret = null;
        try {
            // Each map entry becomes an equality condition. The org ids are compared as strings.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("weibo_cur_uid", curUid);
            map.put("scope_id", scope.scopeId);
            map.put("scope_type", scope.scopeType);
            if(!TextUtils.isEmpty(scope.scopeExtend)) {
                map.put("scope_extend", scope.scopeExtend);
            }
            if (uid != 0) {
                map.put("uid", uid);
            }
            map.put("mid", 0);
            map.put("weibo_vorg_id", String.valueOf(GlobalSetting.getVirtualVOrgId()));
            map.put("org_id", String.valueOf(GlobalSetting.getVirtualOrgId()));
            //获取用客户端发送失败的微博列表
            ret = this.query(map);
            if (ret == null) {
                // A null query result is returned as it is. An exception before assignment also
                // leaves the result null.
                return null;
            }
            // Reverses the order the query returned the rows in; no explicit sort is applied.
            Collections.reverse(ret);

        } catch (Exception e) {
            e.printStackTrace();
            WeiboLogTool.e(TAG, "queryBlogList err:" + e.getMessage());
        }
        return ret;
    }
    
    /**
     * 获取该用户失败的微博列表
     * @param curUid 当前用户的uid
     * @param createAt 创建微博的时间
     * @return 失败的微博List
     */
    public List<MicroblogInfoExt> queryFailedBlogListAtATime(long curUid, long createAt) {
        List<MicroblogInfoExt> ret = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("weibo_cur_uid", curUid);
            // Sets both the current uid and the author uid to curUid, so only failed posts written
            // by the current user match.
            map.put("uid", curUid);
            map.put("mid", 0);
            map.put("long_timestamp", createAt);
            map.put("weibo_vorg_id", String.valueOf(GlobalSetting.getVirtualVOrgId()));
            map.put("org_id", String.valueOf(GlobalSetting.getVirtualOrgId()));
            ret = this.query(map);
            if (ret == null) {
                return null;
            }
            Collections.reverse(ret);
        } catch (Exception e) {
            e.printStackTrace();
            WeiboLogTool.e(TAG, "queryBlogList err:" + e.getMessage());
        }
        return ret;
    }
}
