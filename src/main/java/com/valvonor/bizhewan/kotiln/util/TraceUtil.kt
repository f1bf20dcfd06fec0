/*
 * Persists a trace id in private preferences, with an in-memory copy that reads use once it has
 * been set.
 */
package com.valvonor.bizhewan.kotiln.util

import android.content.Context
import android.content.SharedPreferences
import com.valvonor.bizhewan.MyApplication

object TraceUtil {

    private const val SP_NAME = "user_trace_id"
    private  var cachedTraceId: String=""//加快获取速度

    private val sp: SharedPreferences = MyApplication.getApp().getSharedPreferences(
            TraceUtil.SP_NAME,
            Context.MODE_PRIVATE
        )

    var traceId: String?
        get() = if (cachedTraceId.isNotEmpty()) {
            cachedTraceId
        } else sp.getString("traceId", "")
        set(value) {
            cachedTraceId = value!!
            sp.edit().putString("traceId", value).commit()
        }
    /**
     * The flag is stored under the current trace id itself as its key, so changing traceId
     * switches to a different flag.
     */
    var isUpload: Boolean
        get() = sp.getBoolean(traceId, false)
        set(value) {
            sp.edit().putBoolean(traceId, value).commit()
        }
}
