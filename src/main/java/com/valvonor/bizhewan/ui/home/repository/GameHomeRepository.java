/*
 * Collects the app's home, ranking, search, topic and trial-task requests behind one shared
 * object. Each method puts its arguments into a map of string form fields, with numbers turned
 * into text by appending an empty string. It then hands the map, an endpoint from HttpUrl and the
 * caller's typed ResultCallback to OkHttpClientManager.postAsyn. Results arrive through the
 * callback, not as return values. The class keeps no state besides its single instance, so the
 * calls can be made in any order.
 */
package com.valvonor.bizhewan.ui.home.repository;

import com.valvonor.bizhewan.kotiln.model.rank.GameSubRankBean;
import com.valvonor.bizhewan.kotiln.model.rank.SubTabBean;
import com.valvonor.bizhewan.model.ad.SplashAdBean;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.model.home.AdvanceGameBean;
import com.valvonor.bizhewan.model.home.BannerBean;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.model.home.GameCategoryBean;
import com.valvonor.bizhewan.model.home.GameHotBean;
import com.valvonor.bizhewan.model.home.GameHotExplodeBean;
import com.valvonor.bizhewan.model.home.GameRankBean;
import com.valvonor.bizhewan.model.home.GameTaskDetailsBean;
import com.valvonor.bizhewan.model.home.GameTaskSignBean;
import com.valvonor.bizhewan.model.home.GameTaskUIBean;
import com.valvonor.bizhewan.model.home.HomeGameDataBean;
import com.valvonor.bizhewan.model.home.HomePageInfo;
import com.valvonor.bizhewan.model.home.HomeTitleGameBean;
import com.valvonor.bizhewan.model.home.HomeTitleTryPlayBean;
import com.valvonor.bizhewan.model.home.OpenServerGameBean;
import com.valvonor.bizhewan.model.home.PeopleSearchWordBean;
import com.valvonor.bizhewan.model.home.SearchBean;
import com.valvonor.bizhewan.model.home.SearchRankBean;
import com.valvonor.bizhewan.model.home.SearchTypeGame;
import com.valvonor.bizhewan.model.home.TopicBean;
import com.valvonor.bizhewan.model.home.tab.HomeTabGameUIBean;
import com.valvonor.bizhewan.model.home.tab.HomeTabUIBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameHomeRepository {
    /**
     * volatile makes a reference written inside the lock visible to threads that read it outside
     * the lock, so they never see a half-built instance.
     */
    private static volatile GameHomeRepository gameHomeRepository;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private GameHomeRepository() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static GameHomeRepository getInstance() {
        if (gameHomeRepository == null) {
            synchronized (GameHomeRepository.class) {
                if (gameHomeRepository == null)
                    gameHomeRepository = new GameHomeRepository();
            }
        }
        return gameHomeRepository;
    }

    public void getBanners(ResultCallback<List<BannerBean>> callback) {
        // An empty map means this request carries no form fields.
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.HOME_BANNER, callback, map);
    }

    public void getHotGames(ResultCallback<List<GameHotBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.HOME_HOT_GAMES, callback, map);
    }


    public void getNewGames(ResultCallback<HomeGameDataBean> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.HOME_NEW_GAMES, callback, map);
    }

    public void getGameAndTopic(ResultCallback<List<HomeGameDataBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.HOME_GAME_TOPIC, callback, map);
    }


    public void getGameCategory(ResultCallback<List<GameCategoryBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.GAME_CATEGORY, callback, map);
    }

    public void getGameByCategory(int id, int page, ResultCallback<List<GameBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // Both numbers are sent as decimal text, e.g. id 5 and page 2 become category_id=5 and
        // page=2.
        map.put("category_id", id + "");
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_BY_CATEGORY, callback, map);
    }

    public void getGameRanking(int type, int page, ResultCallback<List<GameBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // The ranking kind goes to the server as rank_type next to the page number, and each call
        // fetches one page.
        map.put("rank_type", type + "");
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_RANKING_LIST, callback, map);
    }

    public void getGameServer(int id, int page, ResultCallback<List<OpenServerGameBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // The id argument is sent under the field name time_type.
        map.put("time_type", id + "");
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_SERVER_LIST, callback, map);
    }

    public void getNewGame(int id, int page, ResultCallback<List<GameBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // Here the id argument is sent as new_type.
        map.put("new_type", id + "");
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.NEW_GAME_LIST, callback, map);
    }

    public void getGameTopic(int page, ResultCallback<List<TopicBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_TOPIC_LIST, callback, map);
    }

    public void getHotSearch(ResultCallback<List<GameBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.HOT_SEARCH_GAME_LIST, callback, map);
    }

    /**
     * A type of 0 leaves the type field out of the request altogether. For example, ("abc", 0, 1)
     * posts name=abc and page=1, while ("abc", 2, 1) also adds type=2. The search text is put in
     * as given.
     */
    public void getSearch(String s, int type, int page, ResultCallback<SearchBean> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", s);
        if (type != 0) {
            map.put("type", type + "");
        }
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.SEARCH_GAME_LIST, callback, map);
    }

    public void getMoreGame(int id, int page, ResultCallback<List<GameBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("game_module_id", id + "");
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_MORE_GAME, callback, map);
    }

    public void getMoreHotGame(int page, ResultCallback<List<GameBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // The page size is fixed here: every request asks for 12 items per page, and only page
        // varies.
        map.put("page_num", "12");
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_MORE_HOT_GAME, callback, map);
    }

    public void getTopicDetail(int id, ResultCallback<TopicBean> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("topic_id", id + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_TOPIC_DETAIL, callback, map);
    }

    public void getGameTaskInfo(int page, ResultCallback<GameTaskUIBean> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // This list asks for 20 items per page.
        map.put("page_num", "20");
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_GAME_TASK_INFO, callback, map);
    }

    /**
     * Sends the task id; the result comes back as a GameTaskSignBean.
     */
    public void signUpTask(int id, ResultCallback<GameTaskSignBean> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("task_id", id + "");
        OkHttpClientManager.postAsyn(HttpUrl.GAME_START_TASK, callback, map);
    }

    public void getTryPlayTaskDetail(int id, ResultCallback<GameTaskDetailsBean> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("task_id", id + "");
        OkHttpClientManager.postAsyn(HttpUrl.TRY_PLAY_TASK_DETAIL, callback, map);
    }

    /**
     * The callback is typed to String, so the result reaches the caller as a string and not as a
     * model object.
     */
    public void getGameTaskPrize(int id, ResultCallback<String> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("prize_id", id + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_GAME_TASK_PRIZE, callback, map);
    }

    public void getGameHotExplode(int page, ResultCallback<List<GameHotExplodeBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // This list and getBigCompanyGames both ask for 10 items per page.
        map.put("page_num", "10");
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_HOT_GAME_LIST, callback, map);
    }

    public void getGreatRecommend(int id, ResultCallback<List<GameHotExplodeBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // The game id is sent under the short field name gid.
        map.put("gid", id + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_GOOD_RECOMMEND_GAMES, callback, map);
    }

    public void getBigCompanyGames(int page, ResultCallback<List<GameBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_num", "10");
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_BIG_COMPANY_GAMES, callback, map);
    }


    public void getHomeTab(ResultCallback<HomeTabUIBean> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_HOME_TAB, callback, map);
    }

    public void getGamesByTabId(int page, int tabId, ResultCallback<HomeTabGameUIBean> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        // Sends a page together with the tab id, so each call fetches one page of games for one
        // home tab.
        map.put("cate_tab_id", tabId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GE_TAB_GAME_LIST, callback, map);
    }

    public void getRanking(ResultCallback<List<GameRankBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_RANK_LIST, callback, map);
    }

    public void getHomeTopImg(ResultCallback<SplashAdBean> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.HOME_TOP_IMG, callback, map);
    }

    public void getHomeInfo(ResultCallback<HomePageInfo> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_HOME_INFO, callback, map);
    }

    public void getPreviewGames(ResultCallback<List<AdvanceGameBean>> callback) {
        // Uses the postAsyn overload that takes no parameter map, as do the later calls written
        // the same way.
        OkHttpClientManager.postAsyn(HttpUrl.GET_PREVIEW_GAMES, callback);
    }

    public void getSuggestGames(ResultCallback<List<GameBean>> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.GET_SUGGEST_GAMES, callback);
    }

    public void getRankingTabs(int pageType, ResultCallback<List<SubTabBean>> callback) {
        // A pageType of 1 requests the popup variant of the ranking sub-tabs; every other value
        // requests the regular list.
        if (pageType == 1) {
            OkHttpClientManager.postAsyn(HttpUrl.GET_RANK_SUB_TABS_POPUP, callback);
        } else {
            OkHttpClientManager.postAsyn(HttpUrl.GET_RANK_SUB_TABS, callback);
        }
    }

    public void getRankingGameByTabs(int id, ResultCallback<List<GameSubRankBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // An id of 0 or less leaves cate_id out, so the request carries no category at all.
        if (id > 0) {
            map.put("cate_id", id + "");
        }
        OkHttpClientManager.postAsyn(HttpUrl.GET_GAME_BY_SUB_RANK_TABS, callback, map);
    }

    public void getPlayedGameList(ResultCallback<List<GameDetailBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_PLAYED_GAME_LIST, callback, map);
    }

    public void getSearchWords(ResultCallback<List<String>> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.GET_SEARCH_WORDS, callback);
    }

    public void getPeopleSearchWords(ResultCallback<List<PeopleSearchWordBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.PEOPLE_SEARCH_WORD, callback, map);
    }

    public void getSearchRankList(ResultCallback<List<SearchRankBean>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(HttpUrl.SEARCH_RANK_LIST, callback, map);
    }

    public void getSearchTypeGameList(int page, String tab,ResultCallback<SearchTypeGame> callback) {
        Map<String, String> map = new HashMap<String, String>();
        // The tab is passed through as the type_id text exactly as given, with no number
        // conversion.
        map.put("type_id",tab);
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.SEARCH_TYPE_GAMES, callback, map);
    }

    public void getHomePreviewGame(ResultCallback<HomeTitleGameBean> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.HOME_PREVIEW_GAMES, callback);
    }


    public void getHomeTaskGame(ResultCallback<HomeTitleTryPlayBean> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.HOMEV2_TASK_GAMES, callback);
    }

    public void getHomeNewGame(ResultCallback<HomeTitleGameBean> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.HOMEV2_NEW_GAMES, callback);
    }

    /**
     * Unlike the other home section calls, this callback expects a list of HomeTitleGameBean and
     * not a single one.
     */
    public void getHomeRankGame(ResultCallback<List<HomeTitleGameBean>> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.HOME_RANK_GAMES, callback);
    }

    public void getHomeRecommendGame(ResultCallback<HomeTitleGameBean> callback) {
        OkHttpClientManager.postAsyn(HttpUrl.HOME_RECOMMEND_GAMES, callback);
    }
}
