package cn.galdavio.keyan.repository.api;

import cn.galdavio.keyan.data.bean.RemoteBean;
import cn.galdavio.keyan.network.result.Result;

import kotlin.coroutines.Continuation;

public interface RemoteApi extends ClearableApi {
    /**
     * Kotlin suspend function; the Result is delivered through the continuation.
     */
    Object fetchRemote(Continuation<? super Result<RemoteBean>> continuation);
}
