/*
 * Keeps the history of logged-in users as JSON through UserHistoryPreferences, mirrored in an
 * in-memory cache that getHistories loads lazily and sorts newest first. onUserManagerSetUser
 * stamps the login time, replaces any entry with the same username and rewrites the JSON. A map
 * holds a sub-account name for a current user passing Utils.checkMobile, with
 * H5GameServiceController as the fallback. Callers go through the getInstance singleton, and most
 * of its methods synchronize on that instance.
 */
package com.valvonor.bizhewan.kotiln.util

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GameServiceController
import com.valvonor.bizhewan.model.user.User
import com.valvonor.bizhewan.preferences.UserCachePreferences
import com.valvonor.bizhewan.ui.user.manager.UserManager
import com.valvonor.bizhewan.utils.Utils
import java.util.Collections

class UserHistoryManager private constructor() {

    private val gson = Gson()

    /**
     * Shared in-memory copy of the history; a null or empty cache makes the next getHistories
     * reload it from preferences.
     */
    private var sCache: MutableList<User>? = mutableListOf()
    private var mSubUserName: MutableMap<String, String>? = HashMap(1)

    @Synchronized
    fun size(context: Context?): Int {
        val histories = getHistories(context)
        return histories?.size ?: 0
    }

    @Synchronized
    fun getHistories(context: Context?): MutableList<User>? {
        // Reload happens whenever the cache is empty, so after onUserManagerClearUser the
        // persisted list comes back on the next read.
        if (sCache == null || sCache!!.size == 0) {
            val s = UserHistoryPreferences.getInstance(context!!)?.historyUserJson
            sCache = gson.fromJson(s, object : TypeToken<List<User>>() {}.type)
        }

        if (sCache != null && sCache!!.size > 1) {
            //根据登陆的时间将sCache排序
            Collections.sort(sCache, object : Comparator<User> {
                override fun compare(user: User, t1: User): Int {
                    return if (user.useStartTime < t1.useStartTime) 1 else -1
                }
            })
        }
        return sCache
    }

    @Synchronized
    fun getUserInfoByUserName(context: Context?, userName: String?): User? {
        val histories = getHistories(context)
        if (histories == null || histories.size == 0) {
            return null
        }
        for (i in 0 until histories.size) {
            val user = histories[i]
            if (TextUtils.equals(userName, user.username)) {
                return user
            }
        }
        return null
    }

    @Synchronized
    fun onUserManagerSetUser(context: Context?, info: User?) {
        // Any stored sub-account name is dropped on every call, even when info is null.
        getInstance()!!.clearSpecUserName()
        info ?: return
        info.useStartTime = System.currentTimeMillis()
        // histories is normally the cache itself, so deleting the old entry and adding info both
        // edit sCache directly before the list is written back.
        val histories = getHistories(context) ?: ArrayList()
        val hasInfoByUsername = hasInfoByUsername(context, info.username)
        if (hasInfoByUsername) {
           deleteByUserName(context,info.username)
        }
        histories.add(info)
        UserHistoryPreferences.getInstance(context!!)!!.putHistoryUserJson(gson.toJson(histories))

        if (sCache == null) {
            sCache = ArrayList()
        }
        // Only when the cache was null does histories differ from it, and then the new user is
        // also added to the fresh cache.
        if (!hasInfoByUsername && sCache !== histories) {
            sCache!!.add(info)
        }
    }




    //数据迁移
    fun migrateUserInfo(context: Context) {
        // Runs once: the flag is set before the work, so later calls skip it even if the steps
        // below add nothing. Only a cached account that passes Utils.checkMobile is added, and
        // only if that username is not already in the stored history.
        if (!UserHistoryPreferences.getInstance(context)!!.isMigrate) {
            UserHistoryPreferences.getInstance(context)?.isMigrate = true
            val userCacheAccount = UserCachePreferences.getInstance().userCacheAccount
            if (!TextUtils.isEmpty(userCacheAccount) && Utils.checkMobile(userCacheAccount)) {
                val user = User()
                user.username = userCacheAccount
                //TODO 这里注意：userHistoryList中的排序是根据登录时间的先后排序的，最晚登录时间的显示在用户列表的最上面，
                // 所以后面登录的账号的loginTime会大于前面登录过的账号
                user.useStartTime = System.currentTimeMillis()
                if (!TextUtils.isEmpty(UserHistoryPreferences.getInstance(context)!!.historyUserJson)) {
                    val history: List<User> = gson.fromJson(
                        UserHistoryPreferences.getInstance(context)?.historyUserJson,
                        object : TypeToken<List<User>>() {
                        }.type
                    )
                    val histories = history as ArrayList<User>
                    if (!isInList(user.username, histories)) {
                        histories.add(user)
                        UserHistoryPreferences.getInstance(context)!!
                            .putHistoryUserJson(gson.toJson(histories))
                    }
                } else {
                    UserHistoryPreferences.getInstance(context)!!
                        .putHistoryUserJson(gson.toJson(mutableListOf(user)))
                }
            }
        }
    }

    /**
     * Returns false for a null or empty list; otherwise it matches by exact username.
     */
    private fun isInList(username: String, lineUsers: List<User>?): Boolean {
        if (lineUsers != null && !lineUsers.isEmpty()) {
            for (user in lineUsers) {
                if (TextUtils.equals(username, user.username)) {
                    return true
                }
            }
        }
        return false
    }

    @Synchronized
    fun onUserManagerClearUser(context: Context?) {
        // Only the in-memory cache is cleared; the persisted JSON stays, so the history reappears
        // on the next read.
        if (sCache != null) {
            sCache!!.clear()
        }
    }

    @Synchronized
    fun putSpecUserName(context: Context?,subUserNameJson:String) {
        // Stores the JSON only for a logged-in user whose username passes Utils.checkMobile, keyed
        // by that username; otherwise the call does nothing.
        val currentUser = UserManager.getInstance().currentUser
        if (TextUtils.isEmpty(currentUser?.username)) {
            return
        }
        if (!Utils.checkMobile(currentUser?.username)) {
            return
        }
        if (mSubUserName == null) {
            mSubUserName = HashMap(1)
        }
        mSubUserName!![currentUser.username] = subUserNameJson
    }

    @Synchronized
    fun getSpecUserName(context: Context,key:String): String? {
        val subAccountName =
            if (mSubUserName != null && mSubUserName!!.size != 0 && !TextUtils.isEmpty(
                    mSubUserName!![key]
                )
            ) mSubUserName!![key] else ""
        // An absent or empty entry for key falls back to the name held by H5GameServiceController.
        return if (TextUtils.isEmpty(subAccountName)) H5GameServiceController.getSpecName() else subAccountName
    }

    @Synchronized
    fun getSpecUserName(): String? {
        // Returns the first stored value when the map is non-empty; otherwise it falls back to
        // H5GameServiceController.
        if (mSubUserName != null && mSubUserName!!.size != 0) {
            return mSubUserName!!.values.first()
        }
        val subAccountName = ""
        return if (TextUtils.isEmpty(subAccountName)) H5GameServiceController.getSpecName() else subAccountName
    }

    @Synchronized
    fun clearSpecUserName() {
        mSubUserName?.clear()
        H5GameServiceController.clearSpecName()
    }


    @Synchronized
    fun hasInfoByUsername(context: Context?, username: String?): Boolean {
        return getUserInfoByUserName(context, username) != null
    }

    @Synchronized
    fun deleteByUserName(context: Context?, username: String?){
        val userInfoByUserName = getUserInfoByUserName(context, username)
        if (userInfoByUserName != null) {
            sCache!!.remove(userInfoByUserName)
        }
        // The whole cache is written back even when no user matched, so the stored JSON is
        // replaced by the current sorted cache.
        UserHistoryPreferences.getInstance(context!!)!!.putHistoryUserJson(gson.toJson(sCache))
    }


    companion object {
        private var singleton: UserHistoryManager? = null

        /**
         * Lazily creates the single shared instance with a double-checked lock on the class.
         */
        fun getInstance(): UserHistoryManager? {
            if (singleton == null) {
                synchronized(UserHistoryManager::class.java) {
                    if (singleton == null) {
                        singleton = UserHistoryManager()
                    }
                }
            }
            return singleton
        }
    }
}
