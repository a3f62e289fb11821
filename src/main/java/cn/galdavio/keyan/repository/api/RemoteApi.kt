package cn.galdavio.keyan.repository.api

import cn.galdavio.keyan.data.bean.RemoteBean
import cn.galdavio.keyan.network.result.Result

interface RemoteApi : ClearableApi {
    /**
     * Kotlin suspend function; from Java, the Result is delivered through the continuation.
     */
    suspend fun fetchRemote(): Result<RemoteBean>
}
