/*
 * Works out device identifiers and keeps them in memory for the app. init must run first: until
 * then the getters return empty strings, except bzDeviceId, which reads the stored id itself. init
 * reads the Android ID, the telephony device ID, the IMEI and the MEID into the cached fields;
 * each stays empty when the permission is missing, the API level is too low or the call throws. It
 * then settles one persistent bz device id. A value already saved in SharedPreferences wins;
 * otherwise the Android ID is used; otherwise it builds a SHA-1 hex string from Build fields, and
 * any new value is saved.
 */
package com.valvonor.bizhewan.kotiln.util

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.valvonor.bizhewan.MyApplication
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

/**
 * 获取各个设备id
 */
object OsUtil {

    /**
     * Returns only the value cached by init, with no lookup of its own.
     */
    val androidId: String
        get() = cachedAndroidID

    val deviceId: String
        get() = cachedDeviceID

    val meid: String
        get() = cachedMEID

    val imei: String
        get() = cachedIMEI

    /**
     * Both fields are built on first access to OsUtil, so MyApplication.getApp() must already
     * return a context by then.
     */
    private val telephonyManager = MyApplication.getApp().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private val sp: SharedPreferences = MyApplication.getApp().getSharedPreferences("sp_name_device_id", Context.MODE_PRIVATE)

    private var cachedBzDeviceId = ""
    private var cachedAndroidID = ""
    private var cachedDeviceID = ""
    private var cachedMEID = ""
    private var cachedIMEI = ""

    /**
     * If the cache is empty, it reads the stored id; an exception returns "" and leaves the cache
     * unchanged.
     */
    val bzDeviceId: String
        get() {
            try {
                if (TextUtils.isEmpty(cachedBzDeviceId)) {
                    cachedBzDeviceId = readBzDeviceId()
                }
                return cachedBzDeviceId
            } catch (e: Exception) {
                //ignore
            }

            return ""
        }

    fun init() {
        try {
            initAndroidId()
            initDeviceId()
            initImei()
            initEMID()

            //先读取本地保存的bz_device_id
            cachedBzDeviceId = readBzDeviceId()
            // The stored id takes priority, which keeps the value the same across launches once it
            // has been saved.
            if (!TextUtils.isEmpty(cachedBzDeviceId)) {
                return
            }

            //如果androidid是有效的，那么直接用他做设备id
            if (!TextUtils.isEmpty(androidId)) {
                cachedBzDeviceId = androidId
                saveBzDeviceId(cachedBzDeviceId)
                return
            }
            //设备id
            var designatedId: String
            // Only reached when the Android ID is empty, so in practice the hashed input is the
            // Build-based UUID string.
            val sb = StringBuilder()
            val androidId = androidId
            designatedId = getDeviceUUID()
            if (androidId.isNotEmpty()) {
                sb.append(androidId).append("|")
            }
            if (designatedId.isNotEmpty()) {
                sb.append(designatedId)
            }
            designatedId = sb.toString()
            if (designatedId.isNotEmpty()) {
                try {
                    // SHA-1 yields 20 bytes, so the id becomes "BZ" plus 40 hex digits, 42
                    // characters in all.
                    designatedId = bytesToHex(getHashByString(designatedId))
                    if (designatedId.isNotEmpty()) {
                        cachedBzDeviceId = designatedId
                        saveBzDeviceId(cachedBzDeviceId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initEMID() {
        try {
            // The meid and imei getters need API 26 (O) and READ_PHONE_STATE; in any other case
            // the field stays "".
            if (checkPermission(Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cachedMEID = telephonyManager.meid
            }

            if (TextUtils.isEmpty(cachedMEID)) {
                cachedMEID = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initImei() {
        try {
            if (checkPermission(Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cachedIMEI = telephonyManager.imei
            }
            if (TextUtils.isEmpty(cachedIMEI)) {
                cachedIMEI = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initDeviceId() {
        try {
            if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                // Guarded by the permission check only, with no API-level check; an exception is
                // caught and leaves the field "".
                cachedDeviceID = telephonyManager.deviceId
            }

            if (TextUtils.isEmpty(cachedDeviceID)) {
                cachedDeviceID = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initAndroidId() {
        try {
            // Whether the value comes back empty or the call throws, the field ends up as "".
            cachedAndroidID = Settings.Secure.getString(
                    MyApplication.getApp().contentResolver,
                    Settings.Secure.ANDROID_ID
            )
            if (TextUtils.isEmpty(cachedAndroidID)) {
                cachedAndroidID = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 二进制数组转为16进制字符串（以bz开头，转为大写）
     *
     * @param data
     */
    private fun bytesToHex(data: ByteArray): String {
        return try {
            val strBuilder = StringBuilder()
            strBuilder.append("bz")
            for (each in data) {
                // Masking turns a signed byte such as -1 into 255, giving "ff"; a byte of 10 gives
                // "a", which is padded to "0a".
                val hexStr = Integer.toHexString(0x00FF and each.toInt())
                if (hexStr.length == 1) {
                    strBuilder.append("0")
                }
                strBuilder.append(hexStr)
            }
            // Upper-casing also turns the "bz" prefix into "BZ".
            strBuilder.toString().uppercase(Locale.CHINA)
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * 将字符串转SHA1 hash
     *
     * @param account
     */
    private fun getHashByString(account: String): ByteArray {
        try {
            val digest = MessageDigest.getInstance("SHA1")
            digest.reset()
            digest.update(account.toByteArray(Charset.forName("UTF-8")))
            return digest.digest()
        } catch (e: Exception) {
            // An empty array makes bytesToHex return just "BZ".
            return "".toByteArray()
        }

    }

    /**
     * 根据设备信息生成id
     */
    private fun getDeviceUUID(): String {
        // The hash codes are sign-extended to Long, and with the dashes removed the UUID string is
        // 32 hex digits.
        val dev = "bz" + Build.ID + Build.DEVICE + Build.BOARD + Build.BRAND + Build.HARDWARE + Build.PRODUCT + Build.MODEL
        return UUID(dev.hashCode().toLong(), Build.MODEL.hashCode().toLong()).toString().replace("-", "")
    }

    private fun checkPermission(permName: String): Boolean {
        // checkCallingOrSelfPermission also counts this app's own granted permissions, not only
        // those of an IPC caller.
        return MyApplication.getApp().checkCallingOrSelfPermission(permName) == PackageManager.PERMISSION_GRANTED
    }

    private fun saveBzDeviceId(deviceId: String) {
        // commit writes synchronously, so the id is on disk before init returns.
        sp.edit()
                .putString(KEY_BZ_DEVICE_ID, deviceId)
                .commit()
    }

    /**
     * Returns "" when nothing has been saved yet, which triggers the fallback paths in init.
     */
    private fun readBzDeviceId(): String = sp.getString(KEY_BZ_DEVICE_ID, "")!!

    private const val KEY_BZ_DEVICE_ID = "key_bz_device_id"
}
