/*
 * Fetches remote configuration in the background and keeps fetching it: scheduleFetch enqueues one
 * uniquely named one-time job, and each successful run enqueues the next fetch ten minutes later.
 * A failed run returns retry, so WorkManager reruns the same request after a backoff instead of
 * scheduling a new one.
 */
package cn.galdavio.keyan.component.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import cn.galdavio.keyan.AppApplication
import cn.galdavio.keyan.common.wrap.RemoteConfig
import java.util.concurrent.TimeUnit

class RemoteConfigWorker(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {

        // Suspends until the update finishes, and its boolean decides both the rescheduling and
        // the returned result.
        val success = RemoteConfig.getInstance().updateRemoteConfig()

        // 更新成功后过10分钟再更新一次
        if (success) {
            // The request is enqueued under the same unique name with REPLACE, so it takes the
            // place of any job already held under "remoteConfig".
            scheduleFetch(10)
        }

        return if (success) {
            Result.success()
        } else {
            // With the linear backoff set below, each retry waits one minute more than the last,
            // so the third retry waits about three minutes.
            Result.retry()
        }
    }

    companion object {
        // 延迟 delay 分钟后拉取远端配置，如果失败会重新拉取
        fun scheduleFetch(delay: Long) {
            // Battery-not-low is set to false, so network connectivity is the only condition that
            // holds the job back.
            val constraints = Constraints.Builder()
                    // 连上网络才拉取
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    // 低电量时仍然拉取
                    .setRequiresBatteryNotLow(false)
                    .build()

            val request = OneTimeWorkRequest.Builder(RemoteConfigWorker::class.java)
                    .setConstraints(constraints)
                    // 延迟一段时间
                    .setInitialDelay(delay, TimeUnit.MINUTES)
                    .setBackoffCriteria(
                            BackoffPolicy.LINEAR,
                            1,
                            TimeUnit.MINUTES)
                    .build()

            // ExistingWorkPolicy.REPLACE 用新的任务替换旧任务
            WorkManager.getInstance(AppApplication.getInstance())
                    .enqueueUniqueWork("remoteConfig", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
