/*
 * Framework component that hands its lifecycle, event and page callbacks to PlayerLaunchUtil.
 * onInit sets up the shared app context, stores this instance in a static field and registers a
 * deferred ready signal under the player channel key. afterInit registers events and calls init on
 * every player adapter PlayerManager holds. The ready Observable reads the static component when
 * subscribed, so it needs onInit to have run first.
 */
package com.nd.hy.android.player;

import android.content.Context;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.main.player.PlayerManager;
import com.nd.sdp.android.ele.main.player.lib.IPlayerAdapter;
import com.nd.sdp.android.ele.main.player.utils.Ln;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class PlayerComponent extends ComponentBase {
    private static final String TAG= "PlayerComponent";

    /**
     * Read by the deferred body in ready(), which has no instance to use.
     */
    private static ComponentBase mComponentBase;

    public PlayerComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        Context context = getContext();
        AppContextUtil.init(context);
        AppContextUtil.setIsReady(true);
        mComponentBase = this;
        // The Observable is deferred, so nothing runs until something subscribes under this key.
        LazyInitManager.putReadyObservable(PlayerLaunchUtil.KEY_E_PLAYER_CHANNEL_NAME, ready());
    }
  
    @Override
    public void afterInit() {
        Context context = getContext();
        // Event registration runs before the players are initialised; PlayerLaunchUtil's flag
        // keeps it to once per process.
        PlayerLaunchUtil.afterInit(context, this);
        Map<String, IPlayerAdapter> players = PlayerManager.getInstance().getPlayers();
        initPlayers(players);
        Ln.d(TAG, "afterInit() players:" + players.size());
    }

    private void initPlayers(Map<String, IPlayerAdapter> players) {

        for (Map.Entry<String, IPlayerAdapter> stringIPlayerAdapterEntry : players.entrySet()) {
            IPlayerAdapter adapter = stringIPlayerAdapterEntry.getValue();
            adapter.init();
        }
    }

    @Override
    public void onDestroy() {
        PlayerLaunchUtil.destroy();
    }

    @Override
    public MapScriptable receiveEvent(Context context,
                                      String method,
                                      MapScriptable param) {
        PlayerLaunchUtil.receiveEvent(context, method, param);
        // After PlayerLaunchUtil reacts to the event, the base class result is what the caller
        // gets.
        return super.receiveEvent(context, method, param);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PlayerLaunchUtil.goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Gives null for any page name other than the player screen.
        return PlayerLaunchUtil.getPage(pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    /**
     * The deferred body runs on an io thread for each subscriber and emits true on the main
     * thread; repeat runs still emit true because PlayerLaunchUtil.onInit does its work only once.
     */
    private static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Boolean> call() {
                PlayerLaunchUtil.onInit(AppContextUtil.getContext(), mComponentBase, false);
                return Observable.just(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
