package com.valvonor.bizhewan.net.base;

/**
 * ClassName: HttpUrl
 * Description: url地址
 */
public class HttpUrl {

    /**
     * Logging follows isDebug and is read on every call, so flipping isDebug at runtime changes
     * logging at once. The endpoint constants below keep the base they were built with.
     */
    public static boolean getLog() {
        // This returns the same flag getMode() branches on. Logging and the choice of base URL
        // can't be set apart without a second field.
        return isDebug;
    }

    public static String URL_FOLDER = "";
    /**
     * 测试URL地址
     */
    public static final String URL_WWW_DEBUG = "https://www.bizhewan.com";

    /**
     * 主页地址
     */
    public static String URL_WWW = URL_WWW_DEBUG;

    /**
     * 是否为测试环境
     */
    public static boolean isDebug = true;//是否为debug模式
    /**
     * 测试地址URL
     */
    public static String URL_DEBUG = URL_WWW_DEBUG + URL_FOLDER;

    public static String URL_RELEASE = URL_WWW + URL_FOLDER;


    /**
     * 获取URL
     *
     * @return
     */
    public static String getMode() {
        // Every endpoint constant below calls this from its static initializer. So it runs once
        // per constant while the class loads, and the results are frozen in final fields. Flipping
        // isDebug later only affects callers that invoke getMode() themselves. Any constant moved
        // above the declarations of isDebug, URL_DEBUG or URL_RELEASE would see their default
        // values (false and null) and be built as "null/api/...". Method calls aren't checked for
        // forward references, so that would still compile.
        String url;
        // isDebug is initialised to true before the first endpoint constant, so during class load
        // this branch is the one taken for every constant. Setting isDebug to false at runtime
        // cannot redirect the constants already built.
        if (isDebug) {
            url = URL_DEBUG;
        } else {
            // The release base comes from URL_WWW. That field is public and non-final, but only
            // its value at load time is used here.
            url = URL_RELEASE;
        }
        return url;
    }

    //#################################首页相关接口############################################

    //首页
    /**
     * 用户注册
     * 参数：{
     * "mobile":"手机号",
     * "password":"密码",
     * "sms_code":"验证码"
     * }
     *
     * DOTO 注册成功会返回"content": [{"token": "..."}]
     */
    public static final String USER_REGISTER = getMode() + "/api/login/register";

    /**
     * 用户登录
     * 参数：
     * {
     * "mobile":"手机号",
     * "password":"密码"
     * }
     * <p>
     * DOTO 登录成功会返回"content": [{"token": "..."}]
     */
    public static final String USER_LOGIN = getMode() + "/api/login/login";

    /**
     * 找回密码
     * 参数
     * {
     * "mobile":"手机号",
     * "password":"密码",
     * "sms_code":"验证码"
     * }
     * DOTO 改密成功会返回"content": []
     */
    public static final String FIND_PASSWORD = getMode() + "/api/login/find_password";

    /**
     * 设置密码
     * 参数
     * {
     * "password":"密码",
     * "sms_code":"验证码", ("设置密码时换绑手机号时使用")
     * "mobile":"手机号"
     * }
     */
    public static final String SET_PASSWORD = getMode() + "/api/user/set_password";

    /**
     * 发送短信验证码
     * 参数
     * {
     * "mobile":"手机号",
     * "type":'1---->忘记密码发送' // '2------->注册验证码'
     * }
     */
    public static final String SEND_MSG_CODE = getMode() + "/api/common/send_msg";

    /**
     * 获取banner数据的url 1 ---->通过游戏id打开详情页面  2---->通过h5Url打开h5页面
     * turn_type: type字段值为1跳转页面定义（0 H5页面  1游戏详情 2礼包 3游戏盒子 4福利 5活动公告 6仙草分享令）
     * target_id: turn_type为0时存储跳转url地址，type为1存游戏id，type为2存礼包id
     */
    public static final String HOME_BANNER = getMode() + "/api/index/get_banner";

    //获取首页最多三个数据
    public static final String HOME_HOT_GAMES = getMode() + "/api/index/get_hot3_games";

    /**
     * 获取更多的今日游戏数据
     * 传的参数：refresh = 0或1(0显示排序数据，1刷新数据库数据)
     */
    public static final String GET_MORE_GAME = getMode() + "/api/index/get_game_more_list";

    /**
     * 新游推荐
     * 参数：_v = 0(后台返回所有的数据)
     */
    public static final String HOME_NEW_GAMES = getMode() + "/api/index/get_new_games";

    /**
     * 精品专题
     * //后台返回数据格式:{"code": "0","message": "","content": {"list": [{"hb_topic_id": "5967","hb_topic_desc":"萨达萨达所大所大撒","hb_topic_name": "专题名称","hb_topic_pic": "专题图片链接"}]}}
     */
    public static final String HOME_GAME_TOPIC = getMode() + "/api/index/get_game_topic_list";

    /**
     * 热门游戏
     * {"keep_type":"","new_num":1,"back_url":"","reload":true,"loop":false,"expand_time":600}
     */
    public static final String GET_MORE_HOT_GAME = getMode() + "/api/index/get_hot_games";

    /**
     * 热门搜索游戏（不取限制）
     * 参数：用户登录凭证token ----->Header里添加
     */
    public static final String HOT_SEARCH_GAME_LIST = getMode() + "/api/index/get_hot_search_game_list";

    /**
     * 搜索游戏列表
     * get_all_game_title -----> 为空 或者 1 获取所有游戏的句子
     */
    public static final String SEARCH_GAME_LIST = getMode() + "/api/search/search_game";

    //#####################################分类页接口##############################################

    /**
     * 获取游戏分类接口
     */
    public static final String GAME_CATEGORY = getMode() + "/api/index/get_categories";

    /**
     * 根据分类获取游戏列表
     */
    public static final String GAME_BY_CATEGORY = getMode() + "/api/index/get_game_list_by_category";

    /**
     * 游戏排行榜排序
     */
    public static final String GAME_RANKING_LIST = getMode() + "/api/index/rank_game_list";

    /**
     * 游戏运营推荐列表
     */
    public static final String GAME_SERVER_LIST = getMode() + "/api/index/server_game_list";

    /**
     * 新游戏列表(全部)
     */
    public static final String NEW_GAME_LIST = getMode() + "/api/index/new_game_list";


    //#########################################攻略接口##########################################

    /**
     * {"token","","_v",""}
     * 游戏攻略专题列表
     */
    public static final String GAME_TOPIC_LIST = getMode() + "/api/index/get_topic_list";

    /**
     * 游戏专题详情
     * {"token","","topic_id","17"}
     */
    public static final String GET_TOPIC_DETAIL = getMode() + "/api/index/get_topic_detail";

    //########################首页游戏详情接口############################

    /**
     * 获取游戏详情
     * 参数名	必选	类型	说明
     * id	是	int	游戏ID
     * type	否	int	播放类型(1安卓 2回合制 3快节奏 4测试 5 PC)
     */
    public static final String GAME_DETAILS = getMode() + "/api/index/get_game_detail";

    /**
     * 游戏开服申请预约 参数 {"game_id": 2832}
     */
    public static final String GAME_SUBSCRIBE = getMode() + "/api/game/subscribe";

    /**
     * 取消预约
     */
    public static final String GAME_SUBSCRIBE_CANCEL = getMode() + "/api/game/cancel_subscribe";

    /**
     * 获取预约游戏列表
     */
    public static final String GET_SUBSCRIBE_LIST = getMode() + "/api/otheruser/get_subscribed_list";

    /**
     * 获取已经预约的开服可以下载的游戏列表
     */
    public static final String GET_SUBSCRIBE_DOWNLOAD_GAME = getMode() + "/api/game/get_subscribed_games_without_download";


    /**
     * POST -> 收藏游戏 参数{"game_id": 2083, "collect_type": 1}
     */
    public static final String COLLECT_GAME = getMode() + "/api/game/collect_game";

    /**
     * 获取游戏详情对应再游戏折扣或者vip信息
     * 参数：gameid
     */
    public static final String GAME_DETAIL_VIP_INFO = getMode() + "/api/index/get_game_detail_vip_info";

    // 游戏详情对应游戏的开服单个信息
    public static final String GAME_DETAIL_SERVER_INFO = getMode() + "/api/index/get_game_detail_server_info";

    /**
     * 根据gameId获取游戏详情内礼包列表信息
     * 参数：{"gameId": "281352"}
     */
    public static final String GAME_DETAIL_GIFT_INFO = getMode() + "/api/index/get_game_detail_gift_info";

    /**
     * POST -> 领取礼包
     * {"gift_id": 29567}
     */
    public static final String DO_GET_GIFT = getMode() + "/api/game/do_get_gift";

    /**
     * 游戏详情 - 领取代金券
     * 参数{"game_id": 2363}
     */
    public static final String GAME_DETAIL_COUPON_LIST = getMode() + "/api/index/get_game_detail_coupon_list";

    /**
     * 领取代金券申请资料
     */
    public static final String DO_RECEIVE_GIFT = getMode() + "/api/game/get_coupon";


    //游戏详情相关活动列表
    public static final String GET_GAME_DETAIL_ACTIVITIES = getMode() + "/api/index/get_game_detail_activities";

    /**
     * 游戏详情对应游戏资料信息
     * 参数：{"gameId": "281352"}
     */
    public static final String GAME_DETAIL_NEWS_INFO = getMode() + "/api/index/get_game_detail_news_info";

    /**
     * 游戏详情区 - 获取游戏对应的渠道
     * 参数{"game_id": "gameId"}
     */
    public static final String GAME_CHARGE_CHANNELS = getMode() + "/api/package/get_package_list";

    /**
     * 游戏充值之前的渠道介绍页面返回
     * 参数{"game_package_id": 123,"game_id"：7500}
     */
    public static final String CHANNELS_RECHARGE_ILLUSTRATION = getMode() + "/api/pay/recharge_illustration";

    /**
     * 游戏充值之前的渠道介绍页面返回(文案)
     * 参数{"game_package_id": 123,}
     */
    public static final String CHANNELS_BEFORE_RECHARGE_ILLUSTRATION = getMode() + "/api/pay/before_recharge";


    /**
     * 查询&搜索游戏账号接口
     * 参数{"keyword": "keyword","mode":"查询全部则不传模式 搜索备注传1 搜索游戏传2"}
     */
    public static final String GET_ACCOUNT_LIST_WITH_ORDER = getMode() + "/api/account/get_account_list_with_order";

    /**
     * 查询&搜索游戏账号接口
     * 参数{"game_id": 2919,}
     */
    public static final String GET_PACKAGE_LIST_RECENTLY = getMode() + "/api/package/get_package_list_recently";

    /**
     * 验证输入的充值信息合法性与获取角色名名称
     */
    public static final String CHECK_CHANNELS_ACCOUNT = getMode() + "/api/pay/get_account_info";

    /**
     * 游戏帮助页面
     */
    public static final String GAME_ACCOUNT_HELP = getMode() + "/gameAccountHelp";

    /**
     * //游戏充值 默认充值项信息请求游戏充值之前，
     * 图三：渠道图标获取接口
     * 参数{"app_id": "wx_mini_app","game_package_id": 123,"uid": "required"}
     */
    public static final String RECHARGE_INFO = getMode() + "/api/pay/recharge_info";

    /**
     * 游戏充值 默认充值项信息请求游戏充值之前，
     * 图三：渠道图标获取接口
     * 参数放入Body中{"app_id": "wx_mini_app","game_package_id": 123,"uid": "20021"}
     * 参数放入Header中{"R-App-Id": "wx_mini_app"}
     */
    public static final String RECHARGE_INFO_V1 = getMode() + "/api/pay/recharge_info_v1";

    /**
     * 创建充值订单接口(Post)
     * 必须传参数{"game_id":gameId， "pay_channel_id":pay_channel_id, "pay_package_id":pay_package_id, "order_money":order_money ,"userId":userId}
     */
    public static final String CREATE_CHARGE_ORDER = getMode() + "/api/pay/create_order";


    /**
     * 使用红包充值接口，后台完成微信支付
     */
    public static final String RECHARGE_BY_WALLET = getMode() + "/api/pay/recharge_by_wallet";


    /**
     * ################################################消息中心相关接口#####################################################
     * 获取消息中心数据
     */
    public static final String MESSAGE_CENTER_DATA = getMode() + "/api/user/get_message_center_data";

    /**
     * 获取我的消息列表接口
     * POST 参数 {}
     */
    public static final String COMMON_MESSAGE_LIST = getMode() + "/api/user/get_my_message_list";

    /**
     * 读取消息(Post)
     * 参数{"open_type": "1",	//  打开方式
     * "target_type": 1,		//  打开的目标类型
     * "target_id": 1,		//  打开的目标  id
     * "sys_msg_id": 1,		//系统消息 id
     * "is_vip_msg": 1              // 是否是确定vip的消息 true  false
     */
    public static final String READ_MESSAGE = getMode() + "/api/user/read_message";

    /**
     * ############################个人中心相关的接口############################
     * 获取我的游戏数据接口
     */
    public static final String MY_GAMES = getMode() + "/api/user/get_my_games";

    /**
     * 获取我的礼包数据接口
     */
    public static final String MY_GIFTS = getMode() + "/api/user/get_my_gifts";

    /**
     * 获取我的代金券数据接口
     */
    public static final String MY_COUPONS = getMode() + "/api/user/get_my_coupons";

    /**
     * 获取使用说明接口
     */
    public static final String COUPON_INSTRUCTION = getMode() + "/api/user/get_coupon_instructions";

    /**
     * 获取充值记录列表接口
     */
    public static final String RECHARGE_RECORD = getMode() + "/api/user/get_recharge_log";

    /**
     * ############################关于我们相关############################
     * 关于我们的界面
     */
    public static final String ABOUT_US_INFO = getMode() + "/api/index/get_about_us_info";

    /**
     * 常见问题列表
     */
    public static final String COMMON_PROBLEM = getMode() + "/api/index/get_faq";

    /**
     * ############################修改个人信息相关接口#############################
     * 获取个人信息接口
     */
    public static final String USER_INFO = getMode() + "/api/user/get_user_info";

    /**
     * 修改个人头像接口
     */
    public static final String UPLOAD_AVATAR = getMode() + "/api/user/upload_avatar";

    /**
     * 修改昵称接口
     */
    public static final String MODIFY_NICKNAME = getMode() + "/api/user/modify_nickname";

    /**
     * 修改登录密码(Post)
     * 参数：{"old_password": "string", "new_password": "string"}
     */
    public static final String MODIFY_PASSWORD = getMode() + "/api/user/modify_password";

    /**
     * 验证旧手机接口(Post)
     * 参数：旧的手机号码     {"old_mobile": "string","sms_code":"验证码"}
     */
    public static final String VERIFY_OLD_MOBILE = getMode() + "/api/user/verify_old_mobile";

    /**
     * 绑定新的手机(Post)
     * {"new_mobile": "string", "sms_code": "string"}
     */
    public static final String BIND_NEW_MOBILE = getMode() + "/api/user/bind_new_mobile";

    /**
     * 修改支付宝账号
     */
    public static final String MODIFY_ALIPAY_ACCOUNT = getMode() + "/api/user/modify_alipay_account";

    //########################意见反馈相关接口###############################
    /**
     * 提交意见反馈(Post)
     * 参数：{"content": "反馈类型"，"images":"图片地址"}
     */
    public static final String USER_FEEDBACK = getMode() + "/api/user/feedback";

    /**
     * 获取意见反馈-获取反馈详情
     * 参数：无
     */
    public static final String GET_FEEDBACK_LOG = getMode() + "/api/user/get_feedback_log";
    /**
     * 删除意见反馈
     * 参数：{id: 1}
     */
    public static final String DEL_FEEDBACK_LOG = getMode() + "/api/user/del_feedback_log";

    //########################积分商城接口###############################
    /**
     * 金币商城接口
     * 参数：{}
     */
    public static final String GET_GOLD_SHOP = getMode() + "/api/index/get_prizes";
    /**
     * 兑换金币商品接口
     * 参数：{"prize_id": 1, "address_id": 12, "game_role": '游戏角色'}
     */
    public static final String TAKE_PRIZE = getMode() + "/api/sale/take_prize";

    //########################任务中心接口###############################
    /**
     * 获取任务列表接口
     * 参数：{"from_id": 1,"uid": 1233456}
     */
    public static final String GET_TASK_INFO = getMode() + "/api/task/get_task_info";
    /**
     * 签到接口
     * 参数：无
     */
    public static final String SIGN_IN = getMode() + "/api/task/signin";

    //########################邀请好友接口###############################
    /**
     * 邀请主界面信息
     * 参数：{"uid": "12312312"}
     */
    public static final String GET_INVITE_INFO = getMode() + "/api/invite/get_invite_info";
    /**
     * 用户分享的二维码
     * 参数：{"uid": "12312312","app_id"："aa","game_packge_id："12"}
     */
    public static final String GET_INVITE_QRCODE_URL = getMode() + "/api/invite/get_invite_qrcode_url";
    /**
     * 已邀请好友记录列表
     * 参数：{"uid": "12312312"}
     */
    public static final String GET_INVITED_USER_LIST = getMode() + "/api/invite/get_invited_user_list";

    //########################领币中心接口###############################
    /**
     * 获取金币钱包信息
     * 参数：{"uid": "12312312"}
     */
    public static final String GET_WALLET_INFO = getMode() + "/api/user/get_wallet_info";
    /**
     * 获取金币的记录
     * 参数：{"uid": "12312312"}
     */
    public static final String GET_COIN_LOG = getMode() + "/api/user/get_coin_log";
    /**
     * 获取红包的记录
     * 参数：{"uid": "12312312"}
     */
    public static final String GET_MONEY_LOG = getMode() + "/api/user/get_money_log";
    /**
     * 红包提现的接口
     * 参数：{"uid": "12312312"}
     */
    public static final String RECHARGE_WALLET = getMode() + "/api/user/recharge_wallet";
    /**
     * 获取升级消耗的金币数量
     * 参数：{"uid": "12312312"}
     */
    public static final String GET_LEVEL_INFO = getMode() + "/api/user/get_level_info";
    /**
     * 上传获取用户的激活信息
     * 参数：{"imei": "12312312"}
     */
    public static final String ACTIVE_UPLOAD = getMode() + "/api/index/active_upload";


    /**
     * 调用首页弹窗接口首页弹窗接口
     * 参数：{"uid": 111}      //通用弹窗接口
     */
    public static final String SHOW_HOME_POPUP = getMode() + "/api/index/show_home_popup";

    /**
     * 位置信息的上报
     * 参数：{"lat": 纬度,"lng": 经度,"counties_id": 县级行政区id,"city_id": 市级行政区id,"province_id": 省级行政区id}
     */
    public static final String LOCATION_UPLOAD = getMode() + "/api/common/gps_upload";

    /**
     * 下载游戏上报接口
     * 参数：{"game_id": xxx}
     */
    public static final String DOWNLOAD_GAME_REPORT = getMode() + "/api/game/download_game";

    /**
     * 检查版本接口
     * 参数：{"app_plat": 1}
     */
    public static final String CHECK_VERSION = getMode() + "/api/common/check_version_status";

    /**
     * 获取全局公告的连接
     */
    public static final String GET_IMPORTANT_NOTICE = getMode() + "/api/common/get_notice";

    /**
     * 获取屏幕分辨率区分的开屏广告地址链接
     * 参数：{}
     */
    public static final String GET_SPLASH_AD = getMode() + "/api/index/get_splash_ad";

    /**
     * 领取商品的时候实名制接口 (输入实名制的信息)
     */
    public static final String REAL_NAME_INFO = getMode() + "/api/user/get_realname_info";


    /**
     * 领取商品的时候实名制接口 (发送验证信息)
     */
    public static final String SET_REALNAME_INFO = getMode() + "/api/user/set_realname_info";

    /**
     * 获取红包钱包的信息
     */
    public static final String GET_WITHDRAW_INFO = getMode() + "/api/user/get_withdraw_info";

    /**
     * 红包提现的接口
     */
    public static final String WITHDRAW = getMode() + "/api/user/withdraw";

    /**
     * 获取红包领取记录
     */
    public static final String GET_WITHDRAW_RECORD = getMode() + "/api/user/get_withdraw_log";

    /**
     * 获取好友列表
     * 参数: {uid: 1111}
     */
    public static final String GET_FRIEND_LIST = getMode() + "/api/friend/get_friend_list";

    /**
     * 删除好友
     * 参数: {to_user_id: 1111}
     */
    public static final String DELETE_FRIEND = getMode() + "/api/friend/delete_friend";

    /**
     * 同意或者拒绝好友申请
     * 参数: {to_user_id: 1111, status: 1 拒绝， 2同意}
     */
    public static final String DEAL_FRIEND_APPLY = getMode() + "/api/friend/deal_friend_apply";

    /**
     * 添加好友申请
     * 参数: {to_user_id: 1111, remark: 备注}
     */
    public static final String ADD_FRIEND_APPLY = getMode() + "/api/friend/friend_apply";

    /**
     * 获取好友申请记录信息
     * 参数：{}
     */
    public static final String GET_FRIEND_APPLY_INFO = getMode() + "/api/friend/get_friend_apply_info";

    /**
     * 获取用户消息
     * 参数：{}
     */
    public static final String GET_USER_MESSAGE = getMode() + "/api/user/get_user_message";

    /**
     * 获取用户信誉内容
     * 参数：{}
     */
    public static final String GET_USER_CREDIT_INFO = getMode() + "/api/credit/get_credit_info";

    /**
     * 检查是否可以开此折扣
     * 参数：{game_id: 12312}
     */
    public static final String CHECK_USER_ZHEKOU = getMode() + "/api/game/check_open_discount_privilege";

    /**
     * 开启折扣
     * 参数：{game_id: 12312, payamount:1.00}
     */
    public static final String UNLOCK_ZHEKOU = getMode() + "/api/game/open_discount_v1";


    /**
     * 获取首页视频数据
     */
    public static final String GET_VIDEOS = getMode() + "/api/index/get_hot_games";


    /**
     * 平台账号注册
     * 参数：{game_id: 2037}
     */
    public static final String PLATFORM_REGISTER = getMode() + "/api/account/register";

    /**
     * 获取账号列表(新版账号中心使用)
     * 参数：{game_id: 2037}
     */
    public static final String GET_ACCOUNT_LIST = getMode() + "/api/account/get_account_list";

    /**
     * 获取游戏任务列表页面
     * 参数：{game_id: 2037}
     */
    public static final String GET_GAME_TASK_INFO = getMode() + "/api/gametaskv2/get_list";

    /**
     * 试玩任务详情
     * 参数：{task_id: 2037, game_id:2837}
     */
    public static final String TRY_PLAY_TASK_DETAIL = getMode() + "/api/gametaskv2/get_detail";

    /**
     * 点击【去体验】
     * 参数：{task_id: 2741, game_id:2016}
     */
    public static final String GAME_START_TASK = getMode() + "/api/gametaskv2/start_task";

    /**
     * 提交任务，领取任务奖励
     * 参数：{task_id: 1}
     */
    public static final String GET_GAME_TASK_PRIZE = getMode() + "/api/gametaskv2/commit_task";

    /**
     * 获取首页的热门游戏图片
     * 参数：{} {"user_id": "xxxxx"}]
     */
    public static final String GET_HOT_GAME_LIST = getMode() + "/api/index/get_hot_game_list";

    /**
     * 获取首页的列表数据
     * 参数：{} {"user_id": "xxxxx"}]
     */
    public static final String GET_GOOD_RECOMMEND_GAMES = getMode() + "/api/home/get_good_recommend_games";

    /**
     * 获取首页的游戏大厂
     * 参数：{} [,]
     */
    public static final String GET_BIG_COMPANY_GAMES = getMode() + "/api/index/get_big_company_games";

    /**
     * 获取钱包充值界面数据
     * HEADER：{R-App-Id: "xxxxx"}[,]
     * Body：{user_agent:"xxx", plat_form： "xxx"}
     */
    public static final String GET_WALLET_RECHARGE_INFO = getMode() + "/api/user/get_wallet_recharge_info";

    /**
     * 主页tab栏
     * [,]
     * Body：{ "cate_id": "xxxxx"}
     */
    public static final String GET_HOME_TAB = getMode() + "/api/index/get_cate_tab";

    /**
     * 子分类游戏列表
     * [,]
     * Body：{ "cate_tab_id": "xxxxx"}
     */
    public static final String GE_TAB_GAME_LIST = getMode() + "/api/index/get_cate_tab_game_list";

    /**
     * 获取预注册账号接口
     * [,]
     * Body：{ "game_id": "xxxxx"}
     */
    public static final String GET_PREREGISTER_ACCOUNT = getMode() + "/api/account/get_preregister_account";

    /**
     * 获取随机账号接口，游戏圈使用
     * [,]
     * Header：{ "R-App-Id": "xxxxx"}
     */
    public static final String GET_RANDOM_ACCOUNT = getMode() + "/api/account/get_random_account";

    /**
     * 获取随机昵称接口
     * [,]
     * Header：{ "R-App-Id": "xxxxx"}
     */
    public static final String GET_RANDOM_NICKNAME = getMode() + "/api/user/get_random_nickname";
    /**
     * 获取随机头像接口
     * [,]
     * Header：{ "R-App-Id": "xxxxx"}
     */
    public static final String GET_RANDOM_AVATAR = getMode() + "/api/user/get_random_avatar";

    /**
     * 设置生日与性别接口
     * <p>
     * Body：{
     * "birthday": "xxxxx"
     * "gender": "1"
     * }
     */
    public static final String MODIFY_BIRTHDAY_GENDER = getMode() + "/api/user/modify_birthday_gender";

    /**
     * 获取首页弹窗红包接口
     * Header：{}
     */
    public static final String GET_POPUP_COUPON = getMode() + "/api/home/get_popup_coupon";


    /**
     * 查询订单支付状态
     * <p>
     * Body：{ "order_id": "xxxxx"  //平台订单号}
     */
    public static final String CHECK_ORDER_STATUS = getMode() + "/api/pay/check_order_status";

    /**
     * 获取客服二维码接口
     * <p>
     * Header：{ "R-App-Id": "xxxxx"}
     */
    public static final String GET_KEFU_PICS = getMode() + "/api/common/get_kefu_pics";

    /**
     * => 许愿信息添加
     * Body：{ "wish_role": "xxxxx"}
     */
    public static final String ADD_WISH_GAME = getMode() + "/api/wish/add_wish";

    /**
     * => 获取我的许愿的游戏接口
     * Body：{}
     */
    public static final String GET_WISH_GAME = getMode() + "/api/wish/get_wish_list";

    /**
     * => 删除某个许愿
     * Body：{ "wish_id": "xxxxx"}
     */
    public static final String DELETE_WISH_GAME = getMode() + "/api/wish/delete_wish";

    /**
     * => 读取许愿接口
     * Body：{ "wish_id": "xxxxx"}
     */
    public static final String READ_WISH_GAME = getMode() + "/api/wish/read_wish";

    /**
     * /获取许愿详情的接口
     * Header：{"R-App-Id": "xxxxx"}
     */
    public static final String WISH_GAME_DETAILS = getMode() + "/api/wish/get_wish_detail";


    /**
     * 获取申请退款信息页面
     * Header：{}
     * body:{"game_id": 1111,}
     */
    public static final String GET_REFUND_INFO = getMode() + "/api/refund/get_refund_info";

    /**
     * 获取退款帐号列表
     * Header：{}
     * body:{ }
     */
    public static final String GET_ACCOUNT_LIST_WITH_REFUND = getMode() + "/api/account/get_recharged_account_list";

    /**
     * 获取最近充值的某个区服接口
     * Header：{}
     * body:{"game_id": 11,}
     */
    public static final String GET_RECHARGED_PACKAGE_LIST_RECENTLY = getMode() + "/api/package/get_recharged_package_list_recently";


    /**
     * 申请退款接口
     */
    public static final String APPLY_REFUND = getMode() + "/api/refund/apply_refund";

    /**
     * 退款记录接口
     */
    public static final String REFUND_RECORD = getMode() + "/api/refund/refund_log";

    //########################任务中心接口###############################

    /**
     * 获取游戏任务列表接口
     */
    public static final String GET_PLATFORM_TASK_INFO = getMode() + "/api/task/get_platform_task_info";

    /**
     * 领取任务奖励（已完成）
     */
    public static final String TAKE_TASK_PRIZE = getMode() + "/api/task/take_task_prize";


    /**
     * => 游戏任务促进接口（快速完成）
     */
    public static final String UPLOAD_TASK_STATUS = getMode() + "/api/task/upload_task_status";


    /**
     * --------------------> 获取领取兑换码的信息
     */
    public static final String GET_TAKE_CDK_INFO = getMode() + "/api/cdk/get_take_cdk_info";


    /**
     * --------------------> 获取领取兑换码提交的信息
     */
    public static final String SUBMIT_EXCHANGE_CODE = getMode() + "/api/cdk/take_cdk";

    /**
     * ---------------------> 获取用户绑定的微信信息
     */
    public static final String GET_USER_WX_INFO = getMode() + "/api/userwx/get_user_wx_info";


    /**
     * ---------------------> 绑定微信
     */

    public static final String BIND_WX = getMode() + "/api/userwx/wx_login";


    /**
     * ---------------------> 解绑微信
     */
    public static final String UNBIND_WX = getMode() + "/api/userwx/unbind_wx";

    /**
     * ---------------------> 设置微信通知开关
     */
    public static final String SET_WX_NOTICE = getMode() + "/api/userwx/set_wx_notice";

    /**
     * ---------------------> 获取绑定微信公众号的信息
     */
    public static final String GET_WECHAT_MP_INFO = getMode() + "/api/bonus/get_gzh_info";


    /**
     * ---------------------> 获取绑定企业微信的信息
     */
    public static final String GET_WECHAT_ENTERPRISE_INFO = getMode() + "/api/bonus/get_qw_info";

    /**
     * ---------------------> 获取最近使用，最热游戏的icon
     */
    public static final String GET_RANK_LIST = getMode() + "/api/index/get_rank_list";

    /**
     * -------------------->获取月卡数据
     */
    public static final String GET_MONTH_CARD_INFO = getMode() + "/api/monthcard/get_month_card_info";

    /**
     * -------------------->获取支付方式
     * 参数 ---> Header {R-App-Id：xx }
     */
    public static final String GET_PAY_INFO = getMode() + "/api/monthcard/get_pay_info";


    /**
     * -------------------->获取月卡需要的支付金额
     * 参数 ---> Header {R-App-Id：xx }
     * body -----> { "user_id" : uid , "pay_channel_id": "月卡类型 0 轻币月卡 1圆珠月卡",}
     */
    public static final String GET_PAY_MONEY = getMode() + "/api/monthcard/get_pay_money";

    /**
     * -------------------->购买月卡（创建月卡订单）
     * 参数 ---> Header {R-App-Id：xx }
     * body -----> { "pay_channel_id": "月卡类型 0 轻币月卡 1圆珠月卡", "card_id": "充值订单id"}
     */
    public static final String CREATE_MONTH_CARD_ORDER = getMode() + "/api/monthcard/create_order";


    /**
     * -------------------->首页活动
     * 参数 ---> Header {}
     * body -----> { "user_id": "" }
     */
    public static final String HOME_TOP_IMG = getMode() + "/api/home/get_banner";


    /**
     * -------------------->首页活动公告
     * 参数 ---> Header {}
     * body -----> { "user_id": "" }
     */
    public static final String GAME_ACTIVITY_NOTICE = getMode() + "/api/notice/get_list";


    /**
     * -------------------->折扣申请页面信息
     * 参数 ---> Header {}
     * body -----> { "user_id": "" }
     */
    public static final String GET_DISCOUNT_PAGE_INFO = getMode() + "/api/discountapply/get_page_info";


    /**
     * -------------------->折扣申请提交
     * 参数 ---> Header {}
     * body -----> { "game_id":1,"remark":"1","head","","title":"1"}
     */
    public static final String APPLY_DISCOUNT = getMode() + "/api/discountapply/apply_discount";


    /**
     * -------------------->获取折扣申请记录
     * 参数 ---> Header {}
     * body -----> { "user_id": "xxxxx" }
     */
    public static final String GET_DISCOUNT_APPLY_LIST = getMode() + "/api/discountapply/get_discount_apply_list";

    /**
     * -------------------->催一下申请记录
     * 参数 ---> Header {}
     * body -----> { "apply_id": "1" }
     */
    public static final String URGE_APPLY_DISCOUNT = getMode() + "/api/discountapply/urge_apply";

    /**
     * -------------------->申请折扣免图上传接口
     * 参数 ---> Header {}
     * body -----> { { "game_id":1,"remark":"1","head","","title":"1"}}
     */
    public static final String APPLY_DISCOUNT_WITHOUT_PICS = getMode() + "/api/discountapply/apply_discount_without_pics";


    /**
     * -------------------->获取奖励红包记录
     * 参数 ---> Header {}
     * body -----> { }
     */
    public static final String GET_REWARD_MONEY_LOG = getMode() + "/api/user/get_reward_money_log";


    /**
     * -------------------->获取SDK_TICKET
     * 参数 ---> Header {}
     * body -----> { }
     */
    public static final String GET_SDK_TICKET = getMode() + "/api/sdk/get_sdk_ticket";


    /**
     * -------------------->获取游戏详情页面对应的优惠券列表
     * 参数 ---> Header {}
     * body -----> { }
     */
    public static final String GAME_DETAIL_COUPON_NEW = getMode() + "/api/game/get_coupon_list";

    /**
     * 领取优惠券
     * 参数 ---> Header {}
     * body -----> { "game_id ":1, "coupon_id " : 2}
     */
    public static final String RECEIVE_COUPON_NEW = getMode() + "/api/game/get_coupon";


    /**
     * -------------------->获取全局配置
     * 参数 ---> Header {}
     * body -----> { }
     */
    public static final String COMMON_CONFIG = getMode() + "/api/common/get_app_config";

    /**
     * -------------------->获取游戏详情页面顶部配置
     * 参数 ---> Header {}
     * body -----> { }
     */
    public static final String GET_GAME_TITLE_PICS = getMode() + "/api/common/get_game_detail_title_pics";


    /**
     * -------------------->获取论坛详情
     * 参数 ---> Header {}
     * body -----> {issue_id : num }
     */
    public static final String TALK_DETAIL = getMode() + "/api/issue/get_issue_info";

    /**
     * -------------------->获取论坛评论
     * 参数 ---> Header {}
     * body -----> {issue_id : num }
     */
    public static final String TALK_COMMENT = getMode() + "/api/issue/get_issue_comment_info";


    /**
     * -------------------->评论点赞
     * 参数 ---> Header {}
     * body -----> {comment_id : num
     * type: 1: issue 2 : post }
     * type : 1 帖子 2问答 3 攻略
     * issue_id : num
     */
    public static final String COMMENT_PRAISE = getMode() + "/api/issue/comment_up";


    /**
     * -------------------->添加评论
     * 参数 ---> Header {}
     * body -----> {
     * comment_id : num
     * type: 1: issue 2 : post }
     * type : 1 帖子 2问答 3 攻略
     * content: "xxx",
     * <p>
     * }
     */
    public static final String ADD_COMMENT = getMode() + "/api/issue/add_comment";

    /**
     * -------------------->评论二级列表
     * 参数 ---> Header {}
     * body -----> {
     * comment_id : 296
     * type: 1: issue 2 : post }
     * }
     */
    public static final String SUB_COMMENT = getMode() + "/api/issue/get_issue_commentin_info";

    /**
     * -------------------->获取游戏详情页面弹窗
     */
    public static final String GET_GAME_DETAIL_HOME_POP = getMode() + "/api/common/get_game_detail_home_pop";

    /**
     * -------------------->游戏详情下载接口
     */
    public static final String DOWNLOAD_HOME_AD_GAME_REPORT = getMode() + "/api/common/download_game";


    /**
     * -------------------->消息中心
     * 参数 ---> Header {}
     * body -----> {}
     */
    public static final String MESSAGE_CENTER_LIST_NEW = getMode() + "/api/message/get_msg_list";


    /**
     * -------------------->消息中心 阅读消息
     * 参数 ---> Header {}
     * body -----> {}
     */
    public static final String READ_MESSAGE_NEW = getMode() + "/api/message/read_message";


    /**
     * -------------------->获取用户的云信用户信息
     * 参数 ---> Header {}
     * body -----> {}
     */
    public static final String YUNXIN_USER_INFO = getMode() + "/sdkapp/teamchat/get_user_info";


    /**
     * -------------------->获取可以加入的游戏圈----和云信服务器交互
     * 参数 ---> Header {}
     * body -----> {}
     */
    public static final String GET_CAN_JOIN_TEAMS = getMode() + "/sdkapp/teamchat/get_can_join_teams";


    /**
     * -------------------->获取热门加入的游戏圈----和云信服务器交互
     * 参数 ---> Header {}
     * body -----> {}
     */
    public static final String YUNXIN_HOT_TEAMS = getMode() + "/sdkapp/teamchat/get_hot_team_list";


    /**
     * -------------------->获取用户加入的游戏圈列表
     * 参数 ---> Header {}
     * body -----> {}
     */
    public static final String YUNXIN_MY_TEAMS = getMode() + "/sdkapp/teamchat/get_joined_team_list";


    /**
     * -------------------->加入游戏圈
     * 参数 ---> Header {}
     * body -----> {"user_id": "" ,
     * tids: ""
     * }
     */
    public static final String YUNXIN_JOIN_TEAM = getMode() + "/sdkapp/teamchat/add_team_members";


    /**
     * -------------------->获取首页帖子
     * 参数 ---> Header {}
     * body -----> {}
     */
    public static final String GET_HOME_INFO = getMode() + "/api/home/get_home_info";


    /**
     * -------------------->获取帖子详情
     * 参数 ---> Header {}
     * body -----> { post_id : xxxx}
     */
    public static final String POST_DETAIL = getMode() + "/api/post/get_post_detail";

    /**
     * -------------------->帖子发布接口上传
     * 参数 ---> Header {}
     * body -----> { file : xxxx}
     */
    public static final String UPLOAD_POST_PICS = getMode() + "/api/post/upload_pics";


    /**
     * -------------------->帖子发布
     * 参数 ---> Header {}
     */
    public static final String ADD_POST = getMode() + "/api/post/add_post";


    /**
     * -------------------->点赞接口
     * 参数 ---> Header {}
     * body -----> {
     * comment_id : num
     * type: 1: issue 2 : post }
     * type : 1 帖子 2问答 3 攻略
     * }
     */
    public static final String PRAISE_POST_COMMENT = getMode() + "/api/post/up";


    /**
     * -------------------->获取论坛post列表
     * 参数 ---> Header {}
     * body -----> { page : 2}
     * num  10
     */
    public static final String GET_POST_LIST = getMode() + "/api/post/get_post_list";


    /**
     * -------------------->获取帖子详情
     * 参数 ---> Header {}
     * body -----> {post_id : 1 }
     */
    public static final String GET_POST_INFO = getMode() + "/api/post/get_post_info";


    /**
     * -------------------->添加评论
     * 参数 ---> Header {}
     * body -----> {
     * comment_id : num
     * type: 1: issue 2 : post }
     * type : 1 帖子 2问答 3 攻略
     * content: "xxx",
     * <p>
     * }
     */
    public static final String ADD_POST_COMMENT = getMode() + "/api/post/add_comment";

    /**
     * -------------------->获取论坛评论
     * 参数 ---> Header {}
     * body -----> { post_id : num }
     */
    public static final String POST_COMMENT = getMode() + "/api/post/get_post_comment_info";


    /**
     * -------------------->评论二级列表
     * 参数 ---> Header {}
     * body -----> {
     * comment_id :
     * post_id :
     * }
     */
    public static final String SUB_POST_COMMENT = getMode() + "/api/post/get_post_commentin_info";

    /**
     * VIP客服的接口
     */
    public static final String GET_VIP_KEFU_PAGE_INFO = getMode() + "/api/userwx/get_vip_info";


    /**
     * -------------------->获取游戏详情礼包列表
     * 参数 ---> Header {}
     * body -----> {
     * game_id : xxxx
     * }
     */
    public static final String GET_GAME_GIFT_LIST = getMode() + "/api/gift/get_gift_list";


    /**
     * -------------------->获取游戏礼包详情
     * 参数 ---> Header {}
     * body -----> {
     * game_id : xxxx
     * gift_id : xxx
     * }
     */
    public static final String GET_GAME_GIFT = getMode() + "/api/gift/get_gift";


    /**
     * -------------------->获取区服列表
     * 参数 ---> Header {}
     * body -----> {
     * game_id : xxxx
     * }
     */
    public static final String GET_SERVER_LIST = getMode() + "/api/server/get_server_list";

    /**
     * -------------------->获取游戏公告
     * 参数 ---> Header {}
     * body -----> {
     * game_id : xxxx
     * id : 公告id
     * }
     */
    public static final String GET_NOTICE_DETAIL = getMode() + "/api/notice/get_detail";

    /**
     * -------------------->包更新时间
     */
    public static final String GAME_PACKAGE_LAST_UPDATE = getMode() + "/api/home/get_package_last_update_info";

    /**
     * -------------------->获取用户玩过的游戏列表
     */
    public static final String GET_PLAY_LIST = getMode() + "/api/otheruser/get_played_list";


    /**
     * -------------------->获取用户主页信息
     */
    public static final String GET_HOME_PAGE_INFO = getMode() + "/api/otheruser/get_home_page_info";


    /**
     * -------------------->获取用户主页帖子数据
     */
    public static final String GET_POST_DATA = getMode() + "/api/otheruser/get_post_data";


    /**
     * This is under /api/userhomepage/, not /api/user/ where UPLOAD_AVATAR lives, so the two
     * uploads go to different groups on the server. Like every constant here, it is built once at
     * class load from getMode().
     */
    public static final String UPLOAD_USER_COVER_BG = getMode() + "/api/userhomepage/upload_bg_pic";


    /**
     * -------------------->获取预告游戏列表
     */
    public static final String GET_PREVIEW_GAMES = getMode() + "/api/home/get_preview_games";


    /**
     * This is a plain string field like the rest. It holds getMode() +
     * "/api/home/get_suggest_games", fixed when HttpUrl is first loaded. Because the value comes
     * from a method call, it is not a compile-time constant and is not inlined into other classes.
     * Reading it loads this class.
     */
    public static final String GET_SUGGEST_GAMES = getMode() + "/api/home/get_suggest_games";

    /**
     * 获取推广信息
     */
    public static final String GET_TUI_INFO = getMode() + "/api/pay/get_tui_info";

    /**
     * 获取通用的推广信息
     */
    public static final String GET_COMMON_TUI_INFO = getMode() + "/sdkapp/tui/get_tui_info";

    /**
     * 上传推广信息
     */
    public static final String UPLOAD_TUI_STATUS = getMode() + "/sdkapp/tui/upload_tui_status";


    /**
     * 获取抖音红包的游戏信息
     */
    public static final String GET_DOUYIN_DATA = getMode() + "/api/douyin/get_dy_data";

    /**
     * 获取快手页面数据
     */
    public static final String GET_KWAI_DATA = getMode() + "/api/kuaishou/get_page_info";

    /**
     * 抖音授权信息上传
     */
    public static final String GET_DOUYIN_AUTH_UPLOAD = getMode() + "/api/douyin/auth_upload";

    /**
     * 领取奖励
     */
    public static final String GET_DOUYIN_RECEIVE_REWARD = getMode() + "/api/douyin/receive_reward";


    /**
     * 查询用户账号的情况
     */
    public static final String GET_USER_ACCOUNT_LIST = getMode() + "/api/user/get_username_list";


    /**
     * The prefix here is /sdkapp/, not /api/, the same as the team chat and tui endpoints.
     * getMode() supplies only the scheme, host and folder, so the whole path prefix has to be part
     * of this literal.
     */
    public static final String SDK_STAT = getMode() + "/sdkapp/stat/launch";


    /**
     * This path is under /api/home/, which is separate from SHOW_HOME_POPUP under /api/index/ and
     * GET_POPUP_COUPON under /api/home/. The three strings differ, so the server sees them as
     * different endpoints.
     */
    public static final String HOME_POPUP_INFO = getMode() + "/api/home/get_popup_info";

    /**
     * 快速注册
     */
    public static final String LOGIN_QUICK_REG = getMode() + "/api/loginv1/quick_reg";

    /**
     * 获取账号
     */
    public static final String LOGIN_GET_ACCOUNT = getMode() + "/api/loginv1/get_random_username";


    /**
     * 手机验证码登录（流程1）
     */
    public static final String LOGIN_BY_SMS_CODE = getMode() + "/api/loginv1/login_with_sms_code";

    /**
     * tokens登录
     */
    public static final String LOGIN_BY_TOKEN = getMode() + "/api/loginv1/next_step";

    /**
     * 账号密码登录
     */
    public static final String LOGIN_BY_PWD = getMode() + "/api/loginv1/login_with_pwd";


    /**
     * 阿里云登录
     */
    public static final String LOGIN_BY_ALI = getMode() + "/api/loginv1/ali_mobile";


    public static final String GET_DETAIL_SHARE_DATA = getMode() + "/api/game/get_detail_share_data";


    //排行榜子分类
    public static final String GET_RANK_SUB_TABS = getMode() + "/api/rank/get_cate_tab_list";

    //排行榜子分类弹窗信息
    public static final String GET_RANK_SUB_TABS_POPUP = getMode() + "/api/rank/get_popup_cats";

    //通过子分类id查询本子分类下游戏列表
    public static final String GET_GAME_BY_SUB_RANK_TABS = getMode() + "/api/rank/get_game_list_by_cate_id";

    //首页玩过的游戏列表
    public static final String GET_PLAYED_GAME_LIST = getMode() + "/api/home/get_played_list";


    //获取圈子列表
    public static final String GET_CIRCLE_LIST = getMode() + "/api/circle/get_page_info";

    //获取圈子帖子列表
    public static final String GET_CIRCLE_POST_LIST = getMode() + "/api/circle/get_post_list";

    //操作圈子：关注/取关圈主
    public static final String OPERATE_CIRCLE_PERSON_FOLLOW = getMode() + "/api/circle/follow";

    //获取关注的圈主列表
    public static final String GET_FOLLOW_LIST = getMode() + "/api/circle/get_follow_list";

    //获取推荐的圈主列表
    public static final String GET_RECOMMEND_FOLLOW_LIST = getMode() + "/api/circle/get_recommend_follow_list";

    //获取关注的帖子列表
    public static final String GET_FOLLOW_POST_LIST = getMode() + "/api/circle/get_follow_post_list";

    //按类型获取关注的帖子列表
    public static final String GET_SELECT_FOLLOW_POST_LIST = getMode() + "/api/circle/get_follow_post_list_by_type";

    //消息中心未读消息红点信息
    public static final String GET_COMMUNITY_MSG_DOT_INFO = getMode() + "/api/circle/get_reddot_info";

    //消息中心信息
    public static final String GET_COMMUNITY_MSG_PAGE_INFO = getMode() + "/api/circle/get_msg_page_info";

    //消息中心信息回复
    public static final String GET_COMMUNITY_REPLY_INFO = getMode() + "/api/circle/get_reply_info";

    //消息中心赞
    public static final String GET_COMMUNITY_PRAISE_INFO = getMode() + "/api/circle/get_up_info";

    //消息中心关注
    public static final String GET_COMMUNITY_FANS_FOLLOW_INFO = getMode() + "/api/circle/get_follow_info";

    //获取帖子详情(v2)
    public static final String GET_POST_INFO_V2 = getMode() + "/api/post/get_post_info_v2";

    //获取相似游戏列表
    public static final String GET_SIMILAR_GAMES = getMode() + "/api/gamev2/get_similar_games";


    //获取默认的搜索词列表
    public static final String GET_SEARCH_WORDS = getMode() + "/api/gamev2/get_default_search_words";

    //获取最近的搜索词
    public static final String PEOPLE_SEARCH_WORD = getMode() + "/api/search/get_recent_word";

    //搜索的排行榜游戏列表
    public static final String SEARCH_RANK_LIST = getMode() + "/api/search/get_rank_list";

    //按类型获取游戏列表
    public static final String SEARCH_TYPE_GAMES = getMode() + "/api/gamev2/get_type_games";


    //获取首页预约游戏列表
    public static final String HOME_PREVIEW_GAMES = getMode() + "/api/homev2/yue_game_list";

    //获奖领币列表
    public static final String HOMEV2_TASK_GAMES = getMode() + "/api/homev2/game_task_list";

    //获取新游首发游戏列表
    public static final String HOMEV2_NEW_GAMES = getMode() + "/api/homev2/new_game_list";

    //获取排行榜游戏列表
    public static final String HOME_RANK_GAMES = getMode() + "/api/homev2/rank_game_list";

    //获取可能喜欢游戏列表
    public static final String HOME_RECOMMEND_GAMES = getMode() + "/api/homev2/recommend_game_list";

    // 获取帖子分享数据
    public static final String GET_POST_SHARE_DATA = getMode() + "/api/post/get_post_share_data";

}
