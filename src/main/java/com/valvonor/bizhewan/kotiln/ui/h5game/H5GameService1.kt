/*
 * Parses the launch JSON into a GameDetailBean with Gson and opens H5GameActivity1 through
 * BaseH5GameActivity, passing 1 as the last argument; finishing a game does nothing here.
 */
package com.valvonor.bizhewan.kotiln.ui.h5game

import com.google.gson.Gson
import com.valvonor.bizhewan.model.game.GameDetailBean
import com.valvonor.bizhewan.ui.web.h5game.BaseH5GameActivity
import com.valvonor.bizhewan.ui.web.h5game.H5GameActivity1

class H5GameService1 : BaseH5GameService() {

    override fun doLaunch(bean: String?) {
        val gameDetailBean = Gson().fromJson(bean, GameDetailBean::class.java) as GameDetailBean
        BaseH5GameActivity.goH5GameActivity(
            this, gameDetailBean,
            H5GameActivity1::class.java,
            1
        )
    }

    override fun doFinishGame() {
    }
}
