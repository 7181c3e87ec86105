/*
 * Interface exposing one shared StarDao constant, created once per class load.
 */
package com.nd.sdp.star.starmodule.manager;

import com.nd.sdp.star.starmodule.dao.StarDao;

/**
 * 外层 业务逻辑 管理接口
 *
 */
public interface DataManager {
    StarDao<Object> dao = new StarDao<>();

}
