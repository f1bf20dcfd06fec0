package com.valvonor.bizhewan.kotiln.push

import cn.jpush.android.service.JCommonService

/**
 * 功能描述: 基本通信服务
 **/
class BzCommonService : JCommonService(){
}
