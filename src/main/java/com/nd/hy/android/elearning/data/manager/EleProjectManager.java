/*
 * Implements the project service by calling remote client APIs and caching what they return in the
 * local ActiveAndroid database. Most network methods share one shape: fetch through getClientApi
 * or getOldClientApi, stamp the current user id onto the result in a doOnNext, and write it
 * through ModelDao under a per-user criteria. Each then subscribes on getScheduler and delivers on
 * the Android main thread, so the database write has finished before observers see the value. The
 * area-info path works differently: getAreaInfoVersion compares the server version with the stored
 * one and, when it is newer, triggers getAreaInfo, which empties the AreaInfo table and rebuilds
 * it with hand-built bulk SQL. Search keyword history is read and written per user in the local
 * database with no network call.
 */
package com.nd.hy.android.elearning.data.manager;

import android.text.TextUtils;

import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoSvr;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class EleProjectManager extends BaseEleDataManager implements ElearningDataLayer.ProjectService {

    @Override
    public Observable<ProjectIndex> getProjectIndex(String projectId) {
        return getClientApi()
                .getProjectIndex(projectId)
                .doOnNext(new Action1<ProjectIndex>() {
                    @Override
                    public void call(ProjectIndex result) {
                        // An empty or missing item list leaves the cached StudyItem rows as they
                        // were.
                        if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
                            // The user id is stamped on each item so the rows match the per-user
                            // criteria the ModelDao writes under.
                            String userId = getUserProvider().getUserId();
                            for (StudyItem studyItem : result.getItems()) {
                                studyItem.setUserId(userId);
                            }
                            // Because of subscribeOn, this doOnNext runs on the getScheduler
                            // thread, so the list write stays off the main thread.
                            new ModelDao<StudyItem>(StudyItem.class,
                                    ProviderCriteriaFactory.createUserCriteria(userId)).updateList(result.getItems(), 0);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ProjectStudyTypes> getProjectStudyTypes(String projectId) {
        return getClientApi()
                .getProjectStudyTypes(projectId)
                .doOnNext(new Action1<ProjectStudyTypes>() {
                    @Override
                    public void call(ProjectStudyTypes projectStudyTypes) {
                        if (projectStudyTypes != null && projectStudyTypes.getItems() != null && !projectStudyTypes.getItems().isEmpty()) {
                            String userId = getUserProvider().getUserId();
                            Ln.d("getProjectStudyTypes    userId ------------------"+userId);
                            for (StudyTypeItem typeItem : projectStudyTypes.getItems()) {
                                typeItem.setUserId(userId);
                            }
                            // These StudyTypeItem rows, filtered by user_id, are what
                            // queryChannelList reads back.
                            new ModelDao<StudyTypeItem>(StudyTypeItem.class,
                                    ProviderCriteriaFactory.createUserCriteria(userId)).updateList(projectStudyTypes.getItems(), 0);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public List<StudyTypeItem> queryChannelList(String userId) {
		String queryParam = "user_id = ? ";
		// Runs synchronously on the caller's thread rather than through an Observable.
		List<StudyTypeItem> queryList = new Select().from(StudyTypeItem.class).where(queryParam, userId).execute();
		// Never returns null: a null result from execute becomes an empty list.
		return queryList != null ? queryList : new ArrayList<StudyTypeItem>();
    }

	@Override
	public Observable<AreaInfoResult> getAreaInfo() {
		return getOldClientApi().getAreaInfo()
				.doOnNext(new Action1<AreaInfoResult>() {

					@Override
					public void call(AreaInfoResult areaInfoResult) {
						// A null body becomes an EmptyDataException, which the stream delivers as
						// onError, and the AreaInfo table is not touched.
						if (areaInfoResult == null) {
							throw new EmptyDataException();
						}
						updateAreaInfoDB(areaInfoResult);
					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 处理更新AreaInfo数据库
	 *
	 */
	private void updateAreaInfoDB(AreaInfoResult areaInfoResult) {
		// The table is emptied first so the _id values 1..n assigned by updateBySql cannot clash
		// with older rows.
		clearCacheData();

		try {
			List<AreaInfo> dbAreaInfoList = new ArrayList<>();

			// Rows are collected as districts, then cities, then provinces, and this order fixes
			// the _id each row receives in updateBySql.
			List<AreaInfo> distData = getDistData(areaInfoResult.getDistSvrList());
			dbAreaInfoList.addAll(distData);

			List<AreaInfo> cityData = getCityData(areaInfoResult.getCitySvrList());
			dbAreaInfoList.addAll(cityData);

			List<AreaInfo> provData = getProvData(areaInfoResult.getProvSvrList());
			dbAreaInfoList.addAll(provData);

			updateBySql(dbAreaInfoList);
			Ln.d("AreaInfo size is " + areaInfoResult.getProvSvrList().size() + areaInfoResult.getCitySvrList().size() +
					areaInfoResult.getDistSvrList().size());
		} catch (Exception e) {
			// Any failure, such as a null server list, a null id or a failed insert, empties the
			// table again rather than leaving a partial set. The exception is not rethrown, so the
			// getAreaInfo stream still emits its result.
			Ln.d("AreaInfo update catch Exception:[%s],clean data,roolBack.", e.toString());
			clearCacheData();
		}
	}

	/**
	 * 拼接sql批量插入，每400条执行一次
	 *
	 * @param dbAreaInfoList
	 */
	private void updateBySql(List<AreaInfo> dbAreaInfoList) {
		// Builds multi-row INSERT statements of up to 400 value tuples each. For example, 950 rows
		// run as two 400-row statements inside the loop and one 150-row statement after it.
		long t = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer("insert into AreaInfo (_id,areaId,areaName,parentId) values ");
		// index is both the 1-based _id written for each row and the counter that decides when a
		// batch is full.
		int index = 1;

		for (AreaInfo info : dbAreaInfoList) {
			sb.append("(");
			sb.append("'" + String.valueOf(index) + "',");
			// escapeSql doubles single quotes so that a value containing an apostrophe stays a
			// single SQL string literal.
			sb.append("'" + escapeSql(info.getAreaId()) + "',");
			sb.append("'" + escapeSql(info.getAreaName()) + "',");
			// A null parent id is appended unquoted as the word null, so the column stores SQL
			// NULL rather than the text 'null'. Provinces take this branch, as do cities or
			// districts whose id is not six characters long.
			if (info.getParentId() == null) {
				sb.append(info.getParentId() + ")");
			} else {
				sb.append("'" + escapeSql(info.getParentId()) + "')");
			}

			// Each 400th row closes a batch: the statement is executed, a fresh INSERT prefix is
			// started, and no comma follows that row.
			if (index % 400 == 0) {
				Ln.d(sb.toString());
				Cache.openDatabase().execSQL(sb.toString());
				sb = new StringBuffer("insert into AreaInfo (_id,areaId,areaName,parentId) values ");
			} else {
				// Otherwise a comma separates tuples, except after the last row of the list, so
				// the final statement ends cleanly.
				if (index != dbAreaInfoList.size()) {
					sb.append(",");
				}
			}
			index++;
		}
		// 剩余未执行的数据
		if (dbAreaInfoList.size() % 400 != 0) {
			// This is reached only when the last batch is partial. When the size is a multiple of
			// 400, including an empty list, the buffer holds just the prefix and is not executed.
			Ln.d(sb.toString());
			SQLiteUtils.execSql(sb.toString());
		}
		Ln.d("insert cost time(ms) --- " + (System.currentTimeMillis() - t));
	}

	/**
	 * 转义sql字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Null passes through unchanged; for example, a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 删除之前的缓存数据
	 */
	private void clearCacheData() {
		// Deletes every AreaInfo row; unlike the other caches, area rows carry no user filter.
		new Delete().from(AreaInfo.class).execute();
	}

	/**
	 * 处理省的数据  不设置父id
	 *
	 * @param provSvrList
	 * @return
	 */
	private List<AreaInfo> getProvData(List<AreaInfoSvr> provSvrList) {
		List<AreaInfo> DBAreaInfoList = new ArrayList<>();

		for (AreaInfoSvr data : provSvrList) {

			AreaInfo dBAreaInfo = new AreaInfo();
			// Only the id and name are copied, so a province's parent id stays unset.
			dBAreaInfo.setAreaId(data.getId());
			dBAreaInfo.setAreaName(data.getName());

			DBAreaInfoList.add(dBAreaInfo);
		}
		return DBAreaInfoList;
	}

	/**
	 * 处理城市的数据  id后面4位为0  则是省级
	 *
	 * @param citySvrList
	 * @return
	 */
	private List<AreaInfo> getCityData(List<AreaInfoSvr> citySvrList) {
		List<AreaInfo> DBAreaInfoList = new ArrayList<>();

		for (AreaInfoSvr data : citySvrList) {
			AreaInfo dBAreaInfo = new AreaInfo();
			dBAreaInfo.setAreaId(data.getId());
			dBAreaInfo.setAreaName(data.getName());
			// A six-character id gets a parent made by zeroing its last four characters, so city
			// 123456 gets 120000. Ids of any other length keep a null parent, and a null id makes
			// the StringBuffer constructor throw, which updateAreaInfoDB catches.
			StringBuffer id = new StringBuffer(data.getId());
			if (id.length() == 6) {
				id.replace(id.length() - 4, id.length(), "0000");
				dBAreaInfo.setParentId(id.toString());
			}
			DBAreaInfoList.add(dBAreaInfo);
		}
		return DBAreaInfoList;
	}

	/**
	 * 处理区或者县的数据  id后面2位是0 则是市级
	 *
	 * @param distSvrList
	 * @return
	 */
	private List<AreaInfo> getDistData(List<AreaInfoSvr> distSvrList) {
		List<AreaInfo> DBAreaInfoList = new ArrayList<>();

		for (AreaInfoSvr data : distSvrList) {
			AreaInfo dBAreaInfo = new AreaInfo();
			dBAreaInfo.setAreaId(data.getId());
			dBAreaInfo.setAreaName(data.getName());
			StringBuffer id = new StringBuffer(data.getId());
			// Only the last two characters are zeroed, so district 123456 gets parent 123400.
			if (id.length() == 6) {
				id.replace(id.length() - 2, id.length(), "00");
				dBAreaInfo.setParentId(id.toString());
			}
			DBAreaInfoList.add(dBAreaInfo);
		}
		return DBAreaInfoList;
	}

	/**
	 * Fires getAreaInfo for its side effect of rewriting the AreaInfo table, and stores the new
	 * version once the area data has been received; errors are ignored.
	 */
	private void subAreaInfo(final AreaInfoVersionResult newVersion) {
		// Subscribes to a second, separate getAreaInfo call. Its doOnNext rewrites the table
		// first, and this callback then stores newVersion.
		getAreaInfo().subscribe(new Action1<AreaInfoResult>() {
			@Override
			public void call(AreaInfoResult areaInfoResult) {
				updateAreaVersionDB(newVersion);
			}
		}, new Action1<Throwable>() {
			// Errors are swallowed, so the stored version does not advance and a later
			// getAreaInfoVersion call will try the refresh again.
			@Override
			public void call(Throwable throwable) {

			}
		});
	}

	@Override
	public Observable<AreaInfoVersionResult> getAreaInfoVersion() {

		//从接口获取当前省市区信息版本信息
		return getOldClientApi().getAreaInfoVersion()
				.doOnNext(new Action1<AreaInfoVersionResult>() {
					@Override
					public void call(AreaInfoVersionResult areaInfoVersionResult) {
						// A null version is reported through onError as EmptyDataException, and no
						// area refresh starts.
						if (areaInfoVersionResult == null) {
							throw new EmptyDataException();
						}

						if (areaInfoVersionResult != null) {
							//查询本地Version版本信息
							AreaInfoVersionResult beforeVersion = (AreaInfoVersionResult) new Select()
									.from(AreaInfoVersionResult.class)
									.executeSingle();

							// The area data is fetched again only when no version is stored or the
							// server version is higher; the new version is saved only after the
							// area data has been received.
							if (beforeVersion == null || beforeVersion.getVersion() < areaInfoVersionResult.getVersion()) {
								// subAreaInfo returns once the inner subscription is set up, so
								// the version result is emitted without waiting for the area data
								// to arrive.
								try {
									subAreaInfo(areaInfoVersionResult);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}


						}
					}
				}).subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	@Deprecated
	public Observable<Recommend> getRecommend(String projectId) {
		return getClientApi()
				.getRecommend(projectId)
				.doOnNext(new Action1<Recommend>() {
					@Override
					public void call(Recommend recommend) {
						if (recommend != null) {
							String userId = getUserProvider().getUserId();
							recommend.setUserId(userId);
							// Stores the single Recommend under the current user's criteria.
							new ModelDao<Recommend>(Recommend.class,
									ProviderCriteriaFactory.createUserCriteria(userId)).update(recommend);
						}
					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<EleRecommends> getRecommends(String projectId) {
		return getClientApi()
				.getRecommends(projectId)
				.doOnNext(new Action1<EleRecommends>() {
					@Override
					public void call(EleRecommends recommends) {
						// Nothing is cached when the object or its item list is null.
						if (recommends != null && recommends.getItems() != null) {
							String userId = getUserProvider().getUserId();
							recommends.setUserId(userId);

							// Items with null or empty contents are removed in place. Since this
							// same object is passed downstream, subscribers receive the filtered
							// list as well as the cache.
							Iterator<RecommendsItem> itr = recommends.getItems().iterator();
							while (itr.hasNext()) {
								RecommendsItem item = itr.next();
								if (item.getContents() == null || item.getContents().size() == 0) {
									itr.remove();
								}
							}
							new ModelDao<EleRecommends>(EleRecommends.class,
									ProviderCriteriaFactory.createUserCriteria(userId)).update(recommends);
						}

					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<EleRecommendsBanner> getRecommendsBanner(String projectId) {
		return getClientApi()
				.getRecommendsBanner(projectId)
				.doOnNext(new Action1<EleRecommendsBanner>() {
					@Override
					public void call(EleRecommendsBanner recommendsBanner) {
						if (recommendsBanner != null) {
							String userId = getUserProvider().getUserId();
							recommendsBanner.setUserId(userId);

							// Cached per user like getRecommends, but without any filtering.
							new ModelDao<EleRecommendsBanner>(EleRecommendsBanner.class,
									ProviderCriteriaFactory.createUserCriteria(userId)).update(recommendsBanner);
						}

					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<EleRecommendTag> getRecommendsTag(String projectId) {
		return getClientApi()
				.getRecommendsTag(projectId)
				.doOnNext(new Action1<EleRecommendTag>() {
					@Override
					public void call(EleRecommendTag eleRecommendTag) {
						if (eleRecommendTag != null) {
							String userId = getUserProvider().getUserId();
							eleRecommendTag.setUserId(userId);

							new ModelDao<EleRecommendTag>(EleRecommendTag.class,
									ProviderCriteriaFactory.createUserCriteria(userId)).update(eleRecommendTag);
						}

					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<EleStudyMineAll> getStudyMine(String projectId, int page_size) {
		return getClientApi()
				.getStudyMine(projectId, page_size)
				.doOnNext(new Action1<EleStudyMineAll>() {
					@Override
					public void call(EleStudyMineAll studyMine) {
						if (studyMine != null) {
							String userId = getUserProvider().getUserId();
							studyMine.setUserId(userId);

							// The cache criteria use only the user id; page_size shapes the
							// request but does not separate cached entries.
							new ModelDao<EleStudyMineAll>(EleStudyMineAll.class,
									ProviderCriteriaFactory.createUserCriteria(userId)).update(studyMine);
						}
					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<EleStudyMine> getStudyMineSearch(final String projectId, final int group, int page_size, Integer lastSingleCourseId, Integer lastJobId, Integer lastTrainId, Integer lastCloudCourseId) {
		return getClientApi()
				.getStudyMineSearch(projectId, group, page_size, lastSingleCourseId, lastJobId, lastTrainId, lastCloudCourseId)
				.doOnNext(new Action1<EleStudyMine>() {
					@Override
					public void call(EleStudyMine studyMine) {
						// Only the first page is cached. Any non-null last* cursor marks a later
						// page, which is returned to the caller but not stored.
						if (studyMine != null && lastJobId == null && lastSingleCourseId == null && lastTrainId == null && lastCloudCourseId == null) {
							String userId = getUserProvider().getUserId();
							studyMine.setUserId(userId);
							// The group is set on the object and used in the criteria, so each
							// group keeps its own cached entry.
							studyMine.setEleGroup(group);

							new ModelDao<EleStudyMine>(EleStudyMine.class,
									ProviderCriteriaFactory.createStudyMineSearchCriteria(userId, group)).update(studyMine);
						}
					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<EleImImageResource> getImImgeResourse(String image_url) {
		// The result passes through without being cached, because the doOnNext body is empty.
		return getClientApi()
				.getImImageResource(image_url)
				.doOnNext(new Action1<EleImImageResource>() {
					@Override
					public void call(EleImImageResource res) {
					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<EleProjectDomain> getProjectInfo(String projectId) {
		return getClientApi()
				.getProjectInfo(projectId)
				.doOnNext(new Action1<EleProjectDomain>() {
					@Override
					public void call(EleProjectDomain pd) {
						if (pd != null) {
							String userId = getUserProvider().getUserId();
							pd.setUserId(userId);

							// Stores the project info under the current user's criteria.
							new ModelDao<EleProjectDomain>(EleProjectDomain.class,
									ProviderCriteriaFactory.createUserCriteria(userId)).update(pd);
						}
					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<String> CancleEnroll(String projectId, String train_id) {
		// Nothing local changes on cancel; callers receive the server's string response.
		return getClientApi()
				.cancleTrainEnroll(projectId, train_id)
				.doOnNext(new Action1<String>() {
					@Override
					public void call(String cancle) {
					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	private void updateAreaVersionDB(AreaInfoVersionResult result) {
		// Written with no user criteria, unlike the other ModelDao writes here.
		new ModelDao<>(AreaInfoVersionResult.class).update(result);
	}

	@Override
	public Observable<String> userCheck(String projectId, int type) {
		// Calls the older client API and adds only the threading.
		return getOldClientApi().userCheck(projectId, type).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<UcOrganizations> getUcOrganizations(String ucOrgId) {
		return getClientApi().getUcOrganizations(ucOrgId).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<EleGlobalSearchVo> globalSearch(String projectId, Integer offset, Integer limit, String orderBy, String title) {
		// Search results are returned without any local caching.
		return getClientApi()
				.globalSearch(projectId, offset, limit, orderBy, title)
				.doOnNext(new Action1<EleGlobalSearchVo>() {
					@Override
					public void call(EleGlobalSearchVo eleGlobalSearchVo) {

					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());

	}

	@Override
	public Observable<List<SearchKeywordHistory>> getSearchKeywordHistory(final String userId) {
		// Observable.just defers the query until subscription. There is no observeOn, so the list
		// arrives on the getScheduler thread rather than the main thread.
		return Observable.just(userId).map(new Func1<String, List<SearchKeywordHistory>>() {
			@Override
			public List<SearchKeywordHistory> call(String s) {
				// Returns at most 10 keywords, newest first, because a larger _id means a later
				// save.
				return new Select().from(SearchKeywordHistory.class)
						.where("user_id = ?", userId).orderBy("_id desc").limit(10).execute();
			}
		}).subscribeOn(getScheduler());
	}

	@Override
	public Observable<Boolean> saveSearchKeyword(final String userId, final String keyword) {
		return Observable.just(userId).map(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String s) {
				// An empty or null keyword yields false and writes nothing.
				if (TextUtils.isEmpty(keyword)) return false;
				SearchKeywordHistory keywordHistory;
				// Deleting any earlier row with the same keyword before saving keeps one row per
				// keyword and gives it a new, higher _id, which moves it to the top. For example,
				// saving a, b, then a again lists a, then b.
				new Delete().from(SearchKeywordHistory.class)
						.where("user_id = ? and keyword = ?", userId, keyword)
						.execute();
				keywordHistory = new SearchKeywordHistory();
				keywordHistory.setUserId(userId);
				keywordHistory.setKeyword(keyword);
				keywordHistory.save();
				return true;
			}
		}).subscribeOn(getScheduler());
	}

	@Override
	public Observable<Boolean> cleanSearchKeywordHistory(final String userId) {
		return Observable.just(userId).map(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String s) {
				// Removes every keyword for this user and always emits true.
				new Delete().from(SearchKeywordHistory.class)
						.where("user_id = ?", userId).execute();
				return true;
			}
		}).subscribeOn(getScheduler());
	}

	@Override
	public Observable<Boolean> cleanItemSearchKeywordHistory(final String userId, final String keyword) {
		return Observable.just(userId).map(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String s) {
				// Removes only rows that match both the user and the keyword, and emits true even
				// when none matched.
				new Delete().from(SearchKeywordHistory.class)
						.where("user_id = ?", userId)
						.and("keyword = ?", keyword)
						.execute();
				return true;
			}
		}).subscribeOn(getScheduler());
	}

	@Override
	public Observable<EleStudyLearnRank> getStudyLearnRank(final String projectId, final String rankType, final int offset, final int limit) {
		return getClientApi()
				.getStudyLearnRank(projectId,rankType,offset, limit)
				.doOnNext(new Action1<EleStudyLearnRank>() {
					@Override
					public void call(EleStudyLearnRank eleStudyLearnRank) {
						// A null ranking is reported through onError as EmptyDataException.
						if (eleStudyLearnRank == null) {
							throw new EmptyDataException();
						}

						// Only the first page (offset 0) is cached, keyed by user and rank type,
						// so later pages never overwrite it.
						if (offset == 0) {
							String userId = getUserId();
							eleStudyLearnRank.setUserId(userId);
							eleStudyLearnRank.setRankType(rankType);
							new ModelDao<>(EleStudyLearnRank.class,
								ProviderCriteriaFactory.createEleStudyLearnRankLoader(userId,rankType)).update(eleStudyLearnRank);
						}

					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<EleFloatIconInfo> getFloatIconInfo(String projectId) {
		// Icon info comes from the older client API and is not cached.
		return getOldClientApi()
				.getFloatIconInfo(projectId)
				.doOnNext(new Action1<EleFloatIconInfo>() {
					@Override
					public void call(EleFloatIconInfo res) {

					}
				})
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<TargetIdItem> getChannelTargetId(String projectId, String channel) {
		return getOldClientApi().getChannelTargetId(projectId, channel).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
	}

}
