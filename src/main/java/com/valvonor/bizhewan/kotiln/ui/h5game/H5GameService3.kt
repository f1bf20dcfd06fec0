/*
 * Parses the launch JSON into a GameDetailBean with Gson, logs the launch, and opens
 * H5GameActivity3 through BaseH5GameActivity, passing 3 as the last argument; finishing a game
 * does nothing here.
 */
package com.valvonor.bizhewan.kotiln.ui.h5game

import com.google.gson.Gson
import com.valvonor.bizhewan.model.game.GameDetailBean
import com.valvonor.bizhewan.ui.web.h5game.BaseH5GameActivity
import com.valvonor.bizhewan.ui.web.h5game.H5GameActivity3
import com.valvonor.bizhewan.utils.LogUtils

class H5GameService3 : BaseH5GameService() {

    override fun doLaunch(bean: String?) {
        LogUtils.e(TAG, "onStartCommand")
        val gameDetailBean = Gson().fromJson(bean, GameDetailBean::class.java) as GameDetailBean
        BaseH5GameActivity.goH5GameActivity(
            this, gameDetailBean,
            H5GameActivity3::class.java,
            3
        )
    }

    override fun doFinishGame() {
    }
}
