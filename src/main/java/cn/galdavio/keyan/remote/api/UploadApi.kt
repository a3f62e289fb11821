/*
 * Retrofit sends the body with PUT to the whole URL each call passes in; nothing is returned.
 */
package cn.galdavio.keyan.remote.api

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * 上传接口
 */
interface UploadApi {
    @Headers("NoHeaders: true")
    @PUT
    suspend fun upload(@Url url: String, @Body body: RequestBody)
}
