/*
 * Wraps one private preferences file holding the user history JSON, a migration flag and arbitrary
 * typed values. A single instance is built on the first getInstance call, and the preferences
 * handle is fetched at that point from that call's context. History and flag writes use commit,
 * which writes synchronously, while put, remove and clearAll use apply.
 */
package com.valvonor.bizhewan.kotiln.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 个人缓存
 */
class UserHistoryPreferences private constructor(context: Context){

    companion object {
        private const val USER_PREFERENCES_NAME = "bzsdk_user_history_preferences"
        //历史账户
        private const val CURRENT_USER = "current_user"

        //当前子账户
        private const val CURRENT_SUB_ACCOUNT_GUID = "current_sub_account_guid"
        private const val DEF_SUB_ACCOUNT = "def_sub_account"
        private const val HAS_MIGRATE="key_has_migrate_data"


        private var instance: UserHistoryPreferences? = null

        private var mSP: SharedPreferences? = null

        fun getInstance(context: Context): UserHistoryPreferences? {
            if (instance == null) {
                synchronized(UserHistoryPreferences::class.java) {
                    if (instance == null) {
                        instance = UserHistoryPreferences(context)
                    }
                }
            }
            return instance
        }
    }




    init {
        if (mSP==null){
            mSP=context.getSharedPreferences(USER_PREFERENCES_NAME, Context.MODE_PRIVATE)
        }
    }





    //历史用户
    fun putHistoryUserJson(value: String?) {
        val editor = mSP!!.edit()
        editor.putString(CURRENT_USER, value)
        editor.commit()
    }


    /**
     * Returns an empty string when no history has been stored yet.
     */
    val historyUserJson: String?
        get() = mSP!!.getString(CURRENT_USER, "")

    var isMigrate: Boolean
        get() = mSP!!.getBoolean(HAS_MIGRATE,false)
        set(migrate) {
            mSP!!.edit().putBoolean(HAS_MIGRATE, migrate).commit()
        }

    /**
     * A null value returns before anything is written; types other than String, Int, Boolean,
     * Float and Long are stored as their toString text.
     */
    fun put(key: String?, value: Any?) {
        val editor = mSP!!.edit()
        if (value == null) return
        if (value is String) {
            editor.putString(key, value)
        } else if (value is Int) {
            editor.putInt(key, value)
        } else if (value is Boolean) {
            editor.putBoolean(key, value)
        } else if (value is Float) {
            editor.putFloat(key, value)
        } else if (value is Long) {
            editor.putLong(key, value)
        } else {
            editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * The type of defValue picks which getter is used, so a default of 0 reads an Int; a default
     * of any other type returns null without reading.
     */
    operator fun get(key: String?, defValue: Any): Any? {
        if (defValue is String) {
            return mSP!!.getString(key, defValue)
        } else if (defValue is Int) {
            return mSP!!.getInt(key, defValue)
        } else if (defValue is Boolean) {
            return mSP!!.getBoolean(key, defValue)
        } else if (defValue is Float) {
            return mSP!!.getFloat(key, defValue)
        } else if (defValue is Long) {
            return mSP!!.getLong(key, defValue)
        }
        return null
    }

    fun remove(key: String?) {
        val editor = mSP!!.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * Clears every key in the file, including the history JSON and the migration flag.
     */
    fun clearAll() {
        val editor = mSP!!.edit()
        editor.clear()
        editor.apply()
    }
}
