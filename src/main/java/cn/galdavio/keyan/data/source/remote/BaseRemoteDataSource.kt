/*
 * Turns Apollo GraphQL calls and plain suspend calls into Result values for remote data sources to
 * extend. getApolloClient creates one ApolloClient on first use, which query and mutate share.
 * query builds a call with an HTTP cache policy, and getApolloResult awaits it and sorts the
 * outcome into success, service error or exception error. clearApolloClient drops the client, so
 * the next call builds a new one.
 */
package cn.galdavio.keyan.data.source.remote

import app.log.AppLogger
import cn.galdavio.keyan.api.error.ApiErrors
import cn.galdavio.keyan.network.module.ApiNetworkModule
import cn.galdavio.keyan.network.result.Result
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.ApolloMutationCall
import com.apollographql.apollo.ApolloQueryCall
import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.cache.http.HttpCachePolicy
import com.apollographql.apollo.coroutines.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import retrofit2.HttpException

open class BaseRemoteDataSource {

    /**
     * Stays null until the first getApolloClient call, and again after clearApolloClient.
     */
    private var apolloClient: ApolloClient? = null

    private fun getApolloClient(): ApolloClient {
        if (apolloClient == null) {
            apolloClient = ApiNetworkModule.Companion.getInstance().createApolloClient()
        }
        return apolloClient!!
    }

    protected suspend fun <D : Operation.Data, T, V : Operation.Variables> getApolloResultCache(query: Query<D, T, V>): Result<T> {
        return getApolloResult {
            query(query, HttpCachePolicy.CACHE_ONLY)
        }
    }

    protected suspend fun <D : Operation.Data, T, V : Operation.Variables> getApolloResultNet(query: Query<D, T, V>): Result<T> {
        return getApolloResult {
            query(query)
        }
    }

    /**
     * Collectors receive two separate results in order: the cache-only read, then the network
     * fetch. A failing cache read is emitted as an error result and does not stop the network one.
     */
    protected suspend fun <D : Operation.Data, T, V : Operation.Variables> getApolloResultCacheAndNet(query: Query<D, T, V>): Flow<Result<T>> {
        return getApolloFlowResult(
            { query(query, HttpCachePolicy.CACHE_ONLY) },
            { query(query) }
        )
    }

    /**
     * The flow is cold, so no block runs until it is collected; blocks then run one at a time,
     * each after the previous result is emitted.
     */
    internal suspend fun <T> getApolloFlowResult(vararg blocks: suspend () -> ApolloCall<T>) = flow {
        blocks.forEach { execute ->
            emit(getApolloResult(execute))
        }
    }

    /**
     * Awaits the call; a response with errors or without data gets a readable
     * error message prepended to its errors.
     */
    suspend fun <T> getApolloResult(block: suspend () -> ApolloCall<T>): Result<T> {
        val apolloResult = try {
            block.invoke().await()
        } catch (ex: Exception) {
            AppLogger.INSTANCE.logError(ex, ex.message)
            return Result.Companion.javaError<T>(ex)
        }
        return try {
            // Success needs both no GraphQL errors and non-null data, so a response with data plus
            // partial errors becomes a service error.
            if (!apolloResult.hasErrors() && apolloResult.data != null) {
                Result.Companion.successResponse(apolloResult)
            } else withContext(Dispatchers.Main) {
                val errorMessage = ApiErrors.toErrorMessage(apolloResult)
                val newErrors: MutableList<Error> = apolloResult.errors?.toMutableList()
                    ?: mutableListOf()
                if (null != errorMessage) {
                    // Inserted at index 0 so the readable message comes first, with the server's
                    // own errors kept after it.
                    newErrors.add(0, Error(errorMessage))
                }
                Result.Companion.serviceError(
                    apolloResult.copy(errors = newErrors)
                )
            }
        } catch (ex: Exception) {
            AppLogger.INSTANCE.logError(ex, ex.message)
            Result.Companion.javaError<T>(ex)
        }
    }

    protected suspend fun <T> getResult(block: suspend () -> T?): Result<T> {
        return try {
            val value = block()
            // A null from block is not a success; serviceErrorWithData then receives that null.
            value?.let {
                Result.Companion.successWithData(value)
            } ?: withContext(Dispatchers.Main) {
                Result.Companion.serviceErrorWithData(value)
            }
        } catch (exception: HttpException) {
            AppLogger.INSTANCE.logError(exception, exception.message)
            Result.Companion.httpError(exception)
        } catch (exception: Exception) {
            AppLogger.INSTANCE.logError(exception, exception.message)
            Result.Companion.javaError(exception)
        }
    }

    fun <D : Operation.Data, T, V : Operation.Variables> mutate(mutation: Mutation<D, T, V>): ApolloMutationCall<T> {
        return getApolloClient().mutate(mutation)
    }

    fun <D : Operation.Data, T, V : Operation.Variables> query(
        query: Query<D, T, V>,
        httpCachePolicy: HttpCachePolicy.Policy = HttpCachePolicy.NETWORK_ONLY
    ): ApolloQueryCall<T> {
        val call = getApolloClient().query(query).toBuilder()
        // The default, NETWORK_ONLY, goes to the network; CACHE_ONLY reads only the HTTP cache.
        call.httpCachePolicy(httpCachePolicy)
        return call.build()
    }

    fun clearApolloClient() {
        apolloClient = null
    }
}
