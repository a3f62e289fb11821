/*
 * Produces a persistent device id. A value cached in AppPrefs is returned as is. Otherwise the
 * Wi-Fi MAC, read by a helper chosen by Android version, is MD5-hashed, with a random UUID used
 * when no MAC is found. The result is saved so later calls return it.
 */
package cn.galdavio.keyan.a.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import cn.galdavio.keyan.common.wrap.AppPrefs
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.UUID

object DeviceIdentifier {
    /**
     * Chooses the MAC source by API level: below M through WifiManager, from M up to but excluding
     * N from the sysfs file, and N or later by scanning the network interfaces.
     */
    private fun resolveMacAddress(context: Context): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return getWifiMacAddress(context)
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M until Build.VERSION_CODES.N)
            return readMacFromSysFile()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return readMacFromInterfaces()
        return null
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    private fun getWifiMacAddress(context: Context?): String? {
        if (context == null)
            return null
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifi != null) {
            // A failure reading the connection info is treated as no MAC, so the method returns
            // null.
            val info = try {
                wifi.connectionInfo
            } catch (ex: Exception) {
                null
            }
            if (info == null)
                return null

            var macAddress = info.macAddress
            if (!TextUtils.isEmpty(macAddress))
                macAddress = macAddress.uppercase(Locale.ENGLISH)

            return macAddress
        }
        return null
    }

    private fun readMacFromSysFile(): String? {
        var mac: String? = null

        try {
            val br = BufferedReader(FileReader(File("/sys/class/net/wlan0/address")))
            // use closes the reader, only the first line is taken, and an IOException leaves the
            // result null.
            mac = br.use { it.readLine() }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return mac
    }

    private fun readMacFromInterfaces(): String? {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name.equals("wlan0", ignoreCase = true))
                    continue

                val macBytes = nif.hardwareAddress ?: return null

                val bd = StringBuilder()
                for (b in macBytes)
                    // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes 0x02,
                    // 0xAB give "02:AB:"; the trailing colon is removed next, giving "02:AB".
                    bd.append(String.format("%02X:", b))

                if (bd.isNotEmpty()) bd.deleteCharAt(bd.length - 1)

                return bd.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getDeviceId(context: Context): String {
        var deviceId = AppPrefs.getInstance().getMac()
        // The prefs slot holds the derived id, not a raw MAC; once it is set, no hardware lookup
        // happens.
        if (deviceId.isEmpty()) {
            val mac = resolveMacAddress(context)
            deviceId = if (mac == null)
                UUID.randomUUID().toString()
            else
                Md5Utils.INSTANCE.md5(mac) ?: ""

            AppPrefs.getInstance().setMac(deviceId)
        }

        return deviceId
    }
}
