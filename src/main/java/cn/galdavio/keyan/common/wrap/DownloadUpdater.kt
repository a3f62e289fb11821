/*
 * Downloads an APK through the system DownloadManager and opens the package installer when the
 * download finishes. startDownload records the target file, enqueues the request, keeps its id and
 * registers a receiver for download-complete broadcasts. The receiver queries that id. On success
 * it installs the file; on failure it shows a toast. In both cases it unregisters itself. The
 * downloading flag blocks a second download until one of those two outcomes clears it.
 * checkDownloadStatus and installApk read the fields that startDownload writes, so startDownload
 * must run first.
 */
package cn.galdavio.keyan.common.wrap

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import cn.galdavio.keyan.R
import java.io.File

/**
 * 版本更新器
 */
class DownloadUpdater(private val context: Context) {
    /**
     * Obtained on the first startDownload call; checkDownloadStatus asserts that it is non-null.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Set at enqueue and cleared only on a successful or failed status; any other status leaves it
     * true.
     */
    private var downloading = false
    /**
     * Id returned by enqueue; every download-complete broadcast leads to a query for this id, not
     * for the id carried in the intent.
     */
    private var downloadId: Long = 0
    /**
     * Absolute path of the target file, read by the FileProvider branch of installApk.
     */
    private var filePath: String? = null
    /**
     * Set in startDownload and read by the pre-N branch of installApk.
     */
    private lateinit var fileName: String

    private val receiver = object :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkDownloadStatus(context)
        }
    }

    private fun checkDownloadStatus(context: Context) {
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val c = downloadManager!!.query(query)
        // Statuses other than successful or failed leave the receiver registered, so a later
        // broadcast checks again.
        if (c.moveToFirst()) {
            val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            when (status) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    installApk()
                    c.close()
                    context.unregisterReceiver(receiver)
                    downloading = false
                }
                DownloadManager.STATUS_FAILED -> {
                    Toast.makeText(this.context, context.getString(R.string.download_failed), Toast.LENGTH_SHORT).show()
                    c.close()
                    context.unregisterReceiver(receiver)
                    downloading = false
                }
            }
        }
        c.close()
    }

    /**
     * Resolves the app's label resource for the notification title; any failure is logged and an
     * empty title is used instead.
     */
    private fun getAppLabel(context: Context): String {
        return try {
            context.resources.getString(
                context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo!!.labelRes
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun installApk() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(
                context,
                "cn.galdavio.keyan.file_provider",
                File(filePath)
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)),
                "application/vnd.android.package-archive"
            )
        }
        context.startActivity(intent)
    }

    /**
     * Returns false without doing anything while a download is in progress; otherwise it enqueues
     * the request and returns true.
     */
    fun startDownload(url: String, fileName: String = "Keyan.apk"): Boolean {
        if (downloading) return false
        this.fileName = fileName
        val request = DownloadManager.Request(Uri.parse(url))
        request.setAllowedOverRoaming(false)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setTitle(getAppLabel(context))
        request.setDescription("新版本下载中...")
        request.setVisibleInDownloadsUi(true)
        // The target lives in the app-specific external Downloads directory, and any existing file
        // with that name is deleted before the request points at it.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        if (file.exists()) file.delete()
        request.setDestinationUri(Uri.fromFile(file))
        this.filePath = file.absolutePath
        if (downloadManager == null) {
            downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }
        downloadManager?.let {
            downloadId = it.enqueue(request)
        }
        downloading = true
        // Registered only after downloading is set; checkDownloadStatus unregisters it once a
        // final status is seen.
        context.registerReceiver(
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        return true
    }
}
