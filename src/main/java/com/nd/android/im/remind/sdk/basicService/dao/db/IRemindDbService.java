package com.nd.android.im.remind.sdk.basicService.dao.db;

/**
 * The remind SDK's database of local reminds.
 */
public interface IRemindDbService {
}
