package cn.galdavio.keyan.data.source.local

import cn.galdavio.keyan.network.result.Result

import kotlinx.coroutines.withContext

import kotlinx.coroutines.w0

open class BaseLocalDataSource {

    /**
     * Runs block inside withContext(w0.b()). A null result becomes Result.empty, and any Exception
     * becomes Result.error.
     */
    protected suspend fun <T> getResult(block: suspend () -> T): Result<T> {
        return try {
            val response = withContext(w0.b()) {
                block()
            }
            if (response != null) {
                Result.success(response)
            } else {
                Result.empty(response)
            }
        } catch (e: Exception) {
            Result.error(e)
        }
    }
}
