/*
 * Gives local data sources one wrapper that runs their work on the IO dispatcher and folds the
 * value or the failure into a Result.
 */
package cn.galdavio.keyan.data.source.local

import cn.galdavio.keyan.network.result.Result

import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers

open class BaseLocalDataSource {

    /**
     * Runs block inside withContext(Dispatchers.IO). A null result becomes Result.serviceErrorWithData,
     * and any Exception becomes Result.javaError.
     */
    protected suspend fun <T> getResult(block: suspend () -> T): Result<T> {
        return try {
            val response = withContext(Dispatchers.IO) {
                block()
            }
            // Only a null value counts as a service error, so a block that wants success with
            // empty data must return a non-null object.
            if (response != null) {
                Result.Companion.successWithData(response)
            } else {
                Result.Companion.serviceErrorWithData(response)
            }
        } catch (e: Exception) {
            Result.Companion.javaError(e)
        }
    }
}
