package nd.sdp.android.im.sdk.im.observer;

import android.support.annotation.NonNull;

/**
 * 通用请求数据返回观察者
 *
 * @param <T>
 */
public interface ICommonRequestObserver<T> {

    /**
     * 请求回调成功
     * 
     * @param model
     */
    void onRequestSuccess(T model);

    /**
     * 请求回调失败
     * 
     * @param error
     */
    void onRequestFail(String error);

    /**
     * Tells the caller which type the successful response should be turned into.
     */
    @NonNull
    Class<?> getType();
}
