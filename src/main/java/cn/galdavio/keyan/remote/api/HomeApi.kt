/*
 * Retrofit fetches the server's root path as a RemoteBean, suspending until the reply arrives.
 */
package cn.galdavio.keyan.remote.api

import cn.galdavio.keyan.data.bean.RemoteBean

import retrofit2.http.GET

interface HomeApi {
    @GET("/")
    suspend fun fetchHome(): RemoteBean
}
