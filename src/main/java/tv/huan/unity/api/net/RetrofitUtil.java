/*
 * Sends the app's requests to a REST API under /api/v1 and hands the results back through the
 * small Callback interface declared here. Each request method packs pkgName, actionName, user,
 * device and param into an ActionType body through a shared builder, logs that body as JSON,
 * creates a DataService proxy from the current Retrofit instance, runs the call on a new thread
 * and delivers the outcome on the Android main thread. In most methods a reply whose code is 0
 * goes to onCompleted, a nonzero code goes to onError with the server's own message, and a
 * network, HTTP-status or parsing failure goes to onError with a fixed message chosen per method.
 * All requests share one OkHttpClient, resetUrl swaps the base URL for requests started
 * afterwards, and a static field keeps the builder of the latest request so its JSON can be
 * logged. fetchHomePageMenus is the exception: it answers at once from a fixed list without
 * touching the network.
 */
package tv.huan.unity.api.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

import tv.huan.unity.api.bean.ad.Advert;
import tv.huan.unity.api.bean.apk.Apk;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.asset.LoopAssetInfo;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.asset.WebAsset;
import tv.huan.unity.api.bean.culled.HomeArrangeModel;
import tv.huan.unity.api.bean.hotlist.Hotlist;
import tv.huan.unity.api.bean.request.ActionType;
import tv.huan.unity.api.bean.request.Device;
import tv.huan.unity.api.bean.request.Param;
import tv.huan.unity.api.bean.request.User;
import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.api.bean.response.HomePageMenu;
import tv.huan.unity.api.bean.response.HomePageResult;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.special.ProgramAppointment;
import tv.huan.unity.api.bean.special.ProgramAsset;
import tv.huan.unity.api.bean.special.Special;
import tv.huan.unity.api.bean.user.UserDnum;
import tv.huan.unity.api.bean.user.UserFavorite;
import tv.huan.unity.api.bean.user.UserSubscribe;
import tv.huan.unity.api.tools.Constant;

public class RetrofitUtil {
    private static final String TAG = RetrofitUtil.class.getSimpleName();
    /**
     * Holds the builder made by the most recent buildActionType call. It is replaced on every
     * request and toJson reads whatever builder is here at that moment, so a log line shows the
     * body of the latest request built, which is this method's own only when the log call follows
     * its build step directly.
     */
    private static ActionTypeBuilder actionTypeBuilder;
    /**
     * One OkHttpClient for every request and for resetUrl, so connection pooling and the 30-second
     * connect, read and write timeouts apply to all calls. For example, a server that accepts the
     * connection but sends nothing fails the read after 30 s; the failure reaches the Observer's
     * onError and the caller gets the method's fixed message.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Built once when the class loads, against the base URL taken from Constant. Retrofit tries
     * converters in the order they were added, so the scalars converter takes String and primitive
     * bodies first and Gson handles the request and response beans. The RxJava 2 adapter made by
     * create() runs each call synchronously on the subscribing thread, which is why every request
     * method adds subscribeOn. The field is not final because resetUrl replaces it.
     */
    private static Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.VERSION_3_DEFAULT_URL).client(client).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    /**
     * The only error code any method here passes to Callback.onError, whether the failure came
     * from the network, from HTTP status, from parsing or from a nonzero server code, so callers
     * can tell failures apart only by the message.
     */
    private static final int ERROR_CODE_FAILURE = 1;
    /**
     * Generic failure text, used only by v3test's onError.
     */
    private static final String ERROR_MESSAGE = "获取失败";
    /**
     * Each of the fixed messages from here down is what one request method passes to onError when
     * the call itself fails; when the server does answer with a nonzero code, its own message is
     * passed instead of these.
     */
    private static final String ERROR_MESSAGE_HOT_LIST = "热播榜获取失败";
    private static final String ERROR_MESSAGE_HOMEPAGE_VIDEOS = "获取轮播视频失败";
    private static final String ERROR_MESSAGE_FETCH_REMOVE_USER = "删除用户信息失败";
    private static final String ERROR_MESSAGE_FETCH_USER_LIST = "获取用户列表失败";
    private static final String ERROR_MESSAGE_FETCH_UNREAD = "获取是否有最新内容查询失败";
    /**
     * Shared by fetchRecoVideos, fetchRecoCommunities and fetchSpecialRecoCommunities, so a
     * network failure in any of the three reaches the caller with the same text.
     */
    private static final String ERROR_MESSAGE_FETCH_RECO_VIDEOS = "相关视频查询失败";
    private static final String ERROR_MESSAGE_PREORDER_PROGRAM = "预约节目失败";
    /**
     * Passed by both cancelPreOrder and cancelAllPreOrders when their call fails.
     */
    private static final String ERROR_MESSAGE_CANCEL_PREORDER_PROGRAM = "取消预约节目失败";
    private static final String ERROR_MESSAGE_FETCH_PREORDERS = "预约节目列表查询失败";
    private static final String ERROR_MESSAGE_PROGRAMS = "关联节目表获取失败";
    private static final String ERROR_MESSAGE_MOST_RECENT_ASSETS = "最新资产查询失败";
    private static final String ERROR_MESSAGE_HOME_PAGE_CULLED = "首页精选查询失败";
    private static final String ERROR_MESSAGE_HOME_PAGE_AD = "首页广告获取失败";
    private static final String ERROR_MESSAGE_HOME_INTERSTITIAL = "首页插屏广告获取失败";
    private static final String ERROR_MESSAGE_CATEGORY_ASSETS = "分类片库查询失败";
    private static final String ERROR_MESSAGE_FETCH_APP_UPDATE_INFO = "应用更新信息查询失败";
    private static final String ERROR_MESSAGE_FETCH_USER_INFO = "获取用户信息失败";
    private static final String ERROR_MESSAGE_WEBASSET = "网页资产查询失败";
    private static final String ERROR_MESSAGE_QUERY_FAVOURITES = "查询收藏列表失败";
    private static final String ERROR_MESSAGE_FETCH_SIGNUP_QRCODE = "登录二维码获取失败";
    private static final String ERROR_MESSAGE_COMMUNITY_DETAIL = "圈子信息获取失败";
    private static final String ERROR_MESSAGE_VIDEOASSET = "视频信息获取失败";
    private static final String ERROR_MESSAGE_SPECIAL_TOPIC = "获取专题失败";
    private static final String ERROR_MESSAGE_SPECIAL_TOPIC_COMMUNITY = "专题详情获取失败";
    private static final String ERROR_MESSAGE_SUBSCRIBED_CATEGORIES = "用户订阅分类获取失败";
    private static final String ERROR_MESSAGE_CATEGORY = "获取分类失败";
    private static final String ERROR_MESSAGE_SUBMIT_SUBSCRIBED_CATEGORIES = "提交用户订阅分类获取失败";
    private static final String ERROR_MESSAGE_ADD_FAVOURITES = "添加收藏失败";
    private static final String ERROR_MESSAGE_DELETE_FAVOURITES = "删除收藏失败";

    /**
     * Points later requests at another base URL. Every request method calls retrofit.create at
     * call time, so the new URL applies to calls started after this returns, while calls already
     * subscribed keep the instance they were created from. Retrofit requires a base URL that ends
     * with a slash and throws IllegalArgumentException otherwise; because every annotated path
     * below starts with a slash, only the scheme, host and port of the new URL end up in those
     * requests.
     */
    public static void resetUrl(String url) {
        // When the field is null the call changes nothing and reports nothing.
        if (retrofit != null) {
            // newBuilder starts from the current instance's settings; the shared client is set
            // again, the base URL replaced, and the result stored back into the static field that
            // all request methods read.
            retrofit = retrofit.newBuilder().baseUrl(url).client(client).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
    }

    /**
     * Builds the request body for requests that carry no list. A new builder is made from user and
     * device and stored in the shared field before the ActionType is built from pkgName,
     * actionName and param, so a toJson call right after this logs exactly this request.
     */
    private static ActionType buildActionType(String pkgName, String actionName, User user, Device device, Param param) {
        actionTypeBuilder = new ActionTypeBuilder<>(user, device);
        ActionType actionType = actionTypeBuilder.buildActionType(pkgName, actionName, param);
        return actionType;
    }

    /**
     * Variant for the requests whose body carries a list (subscriptions and favourites). The list
     * is given to the new builder through listToJson before buildActionType is called, so both
     * steps act on the same builder instance that toJson reads afterwards.
     */
    private static ActionType buildActionType(String pkgName, String actionName, User user, Device device, Param param, List list) {
        actionTypeBuilder = new ActionTypeBuilder<>(user, device);
        actionTypeBuilder.listToJson(list);
        ActionType actionType = actionTypeBuilder.buildActionType(pkgName, actionName, param);
        return actionType;
    }

    /**
     * Returns the JSON of the latest built request for the debug logs, or an empty string when no
     * request has been built since the class loaded. Its result is only ever logged, never sent.
     */
    private static String toJson() {
        if (actionTypeBuilder != null) {
            return actionTypeBuilder.toJson();
        } else {
            return "";
        }
    }

    /**
     * Retrofit service definition; each method returns a cold Observable, so nothing is sent until
     * a wrapper below subscribes. Wherever a path has a {module} segment, the wrapper fills it
     * with its pkgName, and since each path starts with a slash it is resolved from the root of
     * the base URL's host. Path values are URL-encoded, so a value that contains a slash arrives
     * as one encoded segment rather than splitting the path.
     */
    interface DataService {
        @POST
        Observable<ResponseEntity<LoopAssetInfo>> fetchHomePageVideos(@Url String homePageVideoUrl, @Body ActionType actionType);

        Observable<HomePageResult> fetchHomePageMenus();

        /**
         * For a module value of "abc" this posts to /api/v1/abc/ with the ActionType serialized by
         * Gson as the JSON body, and the reply is parsed as a ResponseEntity holding a list of
         * Category.
         */
        @POST("/api/v1/{module}/")
        Observable<ResponseEntity<List<Category>>> fetchCategories(@Path("module") String module, @Body ActionType actionType);

        /**
         * Same path shape as fetchCategories; only the type the reply is parsed into differs, so
         * the endpoint reached depends wholly on the module value the caller passes.
         */
        @POST("/api/v1/{module}/")
        Observable<ResponseEntity<List<IndexMetadata>>> fetchSpecialTopic(@Path("module") String module, @Body ActionType actionType);

        /**
         * Two path variables, the module and then the wiki id: module "abc" with id "42" gives
         * /api/v1/abc/42, with no trailing slash.
         */
        @POST("/api/v1/{module}/{id}")
        Observable<ResponseEntity<Community>> fetchCommunityDetail(@Path("module") String module, @Path("id") String wikiId, @Body ActionType actionType);

        /**
         * Same /api/v1/{module}/{id} shape as fetchCommunityDetail, parsed as a single VideoAsset.
         */
        @POST("/api/v1/{module}/{id}")
        Observable<ResponseEntity<VideoAsset>> fetchVideoAssetById(@Path("module") String module, @Path("id") String wikiId, @Body ActionType actionType);

        /**
         * Same shape again, parsed as a Special; fetchWebAssetById at the end of this interface
         * shares it too, so Retrofit tells these requests apart only by the module and id values
         * given.
         */
        @POST("/api/v1/{module}/{id}")
        Observable<ResponseEntity<Special>> fetchSpecialTopicDetailById(@Path("module") String module, @Path("id") String wikiId, @Body ActionType actionType);

        /**
         * Same /api/v1/{module}/ shape as fetchCategories, parsed as a list of Hotlist.
         */
        @POST("/api/v1/{module}/")
        Observable<ResponseEntity<List<Hotlist>>> fetchHotList(@Path("module") String module, @Body ActionType actionType);

        /**
         * Same /api/v1/{module}/ shape, parsed as a list of UserSubscribe.
         */
        @POST("/api/v1/{module}/")
        Observable<ResponseEntity<List<UserSubscribe>>> fetchSubscribedCategories(@Path("module") String module, @Body ActionType actionType);

        /**
         * Sent with PUT instead of POST. The reply type is a raw ResponseEntity because the
         * wrapper reads only its code and message before passing it on.
         */
        @PUT("/api/v1/{module}/")
        Observable<ResponseEntity> submitSubscribedCategories(@Path("module") String module, @Body ActionType actionType);

        /**
         * Same PUT shape as submitSubscribedCategories; its body is built by the list overload of
         * buildActionType.
         */
        @PUT("/api/v1/{module}/")
        Observable<ResponseEntity> addFavourites(@Path("module") String module, @Body ActionType actionType);

        @HTTP(method = "DELETE", path = "/api/v1/{module}/", hasBody = true)
        Observable<ResponseEntity> deleteFavourites(@Path("module") String module, @Body ActionType actionType);

        /**
         * Querying favourites uses POST on the same /api/v1/{module}/ path shape that
         * addFavourites sends with PUT and deleteFavourites with DELETE; the module values passed
         * decide whether these reach the same path.
         */
        @POST("/api/v1/{module}/")
        Observable<ResponseEntity<List<UserFavorite>>> queryFavourites(@Path("module") String module, @Body ActionType actionType);

        /**
         * Annotation values must be compile-time constants; the string pieces joined here are
         * folded by the compiler into /api/v1/videoassets/{module}/{id}.
         */
        @POST("/api/v1/videoassets" + "/{module}" + "/{id}")
        Observable<ResponseEntity<List<IndexMetadata>>> fetchCategoryAssetsById(@Path("module") String module, @Path("id") String wikiId, @Body ActionType actionType);

        /**
         * No id segment, but a trailing slash: module "abc" gives /api/v1/videoassets/abc/.
         */
        @POST("/api/v1/videoassets" + "/{module}/")
        Observable<ResponseEntity<List<IndexMetadata>>> fetchMostRecentAssets(@Path("module") String module, @Body ActionType actionType);

        /**
         * lastVisitTime travels as a path segment, not in the body, and the reply's data is parsed
         * as a single Integer.
         */
        @POST("/api/v1/videoassets" + "/{module}/{lastVisitTime}")
        Observable<ResponseEntity<Integer>> fetchUnRead(@Path("module") String module, @Path("lastVisitTime") String lastVisitTime, @Body ActionType actionType);

        /**
         * Resolves to /api/v1/home/{module}/ and is parsed into one HomeArrangeModel.
         */
        @POST("/api/v1" + "/home/{module}/")
        Observable<ResponseEntity<HomeArrangeModel>> fetchHomePageCulled(@Path("module") String module, @Body ActionType actionType);

        /**
         * size is a string path segment: module "abc", id "42" and size "10" give
         * /api/v1/specials/abc/42/size/10.
         */
        @POST("/api/v1" + "/specials" + "/{module}/{id}/size/{size}")
        Observable<ResponseEntity<List<IndexMetadata>>> fetchSpecialRecoCommunities(@Path("module") String module, @Path("id") String wikiId, @Path("size") String size, @Body ActionType actionType);

        /**
         * Same id-and-size pattern as fetchSpecialRecoCommunities, placed under
         * /api/v1/communitys.
         */
        @POST("/api/v1" + "/communitys" + "/{module}/{id}/size/{size}")
        Observable<ResponseEntity<List<IndexMetadata>>> fetchRecoCommunities(@Path("module") String module, @Path("id") String wikiId, @Path("size") String size, @Body ActionType actionType);

        /**
         * Same id-and-size pattern again, placed under /api/v1/videoassets.
         */
        @POST("/api/v1/videoassets" + "/{module}/{id}/size/{size}")
        Observable<ResponseEntity<List<IndexMetadata>>> fetchRecoVideos(@Path("module") String module, @Path("id") String wikiId, @Path("size") String size, @Body ActionType actionType);

        /**
         * Here the id comes before the module: /api/v1/videoassets/{id}/{module}/{likes}. The
         * addLikes wrapper passes its wikiId into the assetUrl parameter that fills {id}, and its
         * pkgName into {module}.
         */
        @POST("/api/v1/videoassets" + "/{id}/{module}/{likes}")
        Observable<ResponseEntity<List<IndexMetadata>>> addLikes(@Path("id") String assetUrl, @Path("module") String module, @Path("likes") String likes, @Body ActionType actionType);

        /**
         * The home ad and the interstitial share this path and reply type,
         * /api/v1/bdvert/{module}/, so only the module value and the body select which one the
         * server returns.
         */
        @POST("/api/v1" + "/bdvert" + "/{module}/")
        Observable<ResponseEntity<Advert>> fetchHomePageAd(@Path("module") String module, @Body ActionType actionType);

        @POST("/api/v1" + "/bdvert" + "/{module}/")
        Observable<ResponseEntity<Advert>> fetchHomePageInterstitial(@Path("module") String module, @Body ActionType actionType);

        /**
         * type is a path segment ahead of the body: /api/v1/program/{module}/{type}.
         */
        @POST("/api/v1" + "/program" + "/{module}/{type}")
        Observable<ResponseEntity<List<ProgramAppointment>>> fetchPreOrders(@Path("module") String module, @Path("type") String type, @Body ActionType actionType);

        /**
         * Three path variables in this order: module, type, programId; a programId that is a URL
         * is sent encoded as a single segment.
         */
        @POST("/api/v1" + "/program" + "/{module}/{type}/{programId}")
        Observable<ResponseEntity> preOrderProgram(@Path("module") String module, @Path("type") String type, @Path("programId") String programId, @Body ActionType actionType);

        /**
         * Cancels by id at /api/v1/program/{module}/{id}.
         */
        @POST("/api/v1" + "/program" + "/{module}/{id}")
        Observable<ResponseEntity> cancelPreOrder(@Path("module") String module, @Path("id") String programId, @Body ActionType actionType);

        /**
         * No trailing slash; Retrofit sends the path exactly as written, so /api/v1/program/abc
         * and /api/v1/program/abc/ are different requests to the server.
         */
        @POST("/api/v1" + "/program" + "/{module}")
        Observable<ResponseEntity> cancelAllPreOrders(@Path("module") String module, @Body ActionType actionType);

        /**
         * Resolves to /api/v1/epgprograms/{module}/{type}/{wikiId} and is parsed as a list of
         * ProgramAsset.
         */
        @POST("/api/v1" + "/epgprograms" + "/{module}/{type}/{wikiId}")
        Observable<ResponseEntity<List<ProgramAsset>>> fetchPrograms(@Path("module") String module, @Path("type") String type, @Path("wikiId") String wikiId, @Body ActionType actionType);

        /**
         * Same /api/v1/{module}/ shape as fetchCategories, parsed as a LoopAssetInfo like
         * fetchHomePageVideos.
         */
        @POST("/api/v1/{module}/")
        Observable<ResponseEntity<LoopAssetInfo>> v3test(@Path("module") String module,@Body ActionType actionType);

        /**
         * Returns the raw ResponseBody, which Retrofit's built-in handling passes through without
         * the scalars or Gson converters, so fetchSignUpQRCode can decode the bytes itself.
         */
        @POST("/api/v1" + "/wechat" + "/{module}")
        Observable<ResponseBody> fetchSignUpQRCode(@Path("module") String module, @Body ActionType actionType);

        /**
         * Resolves to /api/v1/apks/{module}, without a trailing slash, and is parsed into one Apk.
         */
        @POST("/api/v1" + "/apks" + "/{module}")
        Observable<ResponseEntity<Apk>> fetchAppUpdateInfo(@Path("module") String module, @Body ActionType actionType);

        /**
         * The reply bean is written fully qualified because the imported User is the request-side
         * class used in ActionType; the two share a simple name.
         */
        @POST("/api/v1" + "/user" + "/{module}/")
        Observable<ResponseEntity<tv.huan.unity.api.bean.user.User>> fetchUserInfo(@Path("module") String module, @Body ActionType actionType);

        /**
         * Same /api/v1/user/{module}/ path as fetchUserInfo; only the module value and the parsed
         * type (a list of UserDnum) differ.
         */
        @POST("/api/v1" + "/user" + "/{module}/")
        Observable<ResponseEntity<List<UserDnum>>> fetchUserList(@Path("module") String module, @Body ActionType actionType);

        /**
         * Two id segments after the module, and a trailing slash: module "abc", dnumId "7" and
         * userId "9" give /api/v1/user/abc/7/9/.
         */
        @POST("/api/v1" + "/user" + "/{module}/{dnumId}/{userId}/")
        Observable<ResponseEntity> removeUser(@Path("module") String module, @Path("dnumId") String dnumId, @Path("userId") String userId, @Body ActionType actionType);

        /**
         * Same /api/v1/{module}/{id} shape as fetchCommunityDetail, parsed as one WebAsset.
         */
        @POST("/api/v1/{module}/{id}")
        Observable<ResponseEntity<WebAsset>> fetchWebAssetById(@Path("module") String module, @Path("id") String wikiId, @Body ActionType actionType);

    }

    /**
     * Result listener for every method in this class. The network methods call it on the Android
     * main thread, while fetchHomePageMenus calls it on the caller's thread before returning.
     * Passing null is allowed everywhere: the request is still sent and its outcome dropped.
     */
    public interface Callback<T> {
        /**
         * Receives the whole ResponseEntity rather than its data field (fetchSignUpQRCode passes a
         * Bitmap and fetchHomePageMenus a HomePageResult), so callers read getData themselves.
         */
        void onCompleted(T data);

        /**
         * errorCode is ERROR_CODE_FAILURE in every call made here; message is the server's text
         * for a nonzero code, or the calling method's fixed text when the call itself failed.
         */
        void onError(int errorCode, String message);
    }

    /**
     * Posts to /api/v1/{pkgName}/, logs the name of each returned video asset at verbose level and
     * then hands the response to onCompleted whatever its code, unlike the other request methods.
     */
    public static void v3test(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<LoopAssetInfo>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        // pkgName is used twice: inside the ActionType body and as the {module} path segment.
        Observable<ResponseEntity<LoopAssetInfo>> observable = retrofit.create(DataService.class).v3test(pkgName,actionType);
        // subscribeOn(Schedulers.newThread()) starts a fresh thread for each call, which the
        // synchronous RxJava 2 adapter needs to keep the network off the caller's thread;
        // observeOn moves onNext, onError and onComplete to the main thread, so callbacks may
        // touch views.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<LoopAssetInfo>>() {
            // The Disposable is not kept, so nothing here cancels the request once it has started,
            // and the callback still runs when it ends.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<LoopAssetInfo> loopAssetInfoResponseEntity) {
                // The nested checks guard only the logging loop; a missing or empty asset list
                // logs nothing and still reaches the callback below.
                if(loopAssetInfoResponseEntity!=null){
                    if(loopAssetInfoResponseEntity.getData()!=null){
                        LoopAssetInfo loopAssetInfo = loopAssetInfoResponseEntity.getData();
                        if(loopAssetInfo!=null){
                            List<VideoAsset> videoAssetList = loopAssetInfo.getVideoAssetList();
                            if(videoAssetList!=null&&videoAssetList.size()>0){
                                for(VideoAsset videoAsset : videoAssetList){
                                    Log.v(TAG,"assetName:"+videoAsset.getAssetName());
                                }
                            }
                        }
                    }
                }
                // The entity reaches onCompleted even with a nonzero code, so a caller of v3test
                // has to look at getCode itself.
                if (callback != null) {
                    callback.onCompleted(loopAssetInfoResponseEntity);
                }
            }

            // Every failure, including a non-2xx HTTP status that the RxJava 2 adapter reports as
            // HttpException, maps to the generic message; the throwable is not logged in this
            // method.
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Answers without any network call: five menu entries are built in a fixed order, wrapped in a
     * HomePageResult and handed to the callback on the caller's thread before the method returns.
     */
    public static void fetchHomePageMenus(final Callback<HomePageResult> callback) {
        ArrayList<HomePageMenu> menus = new ArrayList<>();
        // The order of these adds is the order of the menus the caller receives.
        menus.add(new HomePageMenu("最新"));
        menus.add(new HomePageMenu("精选"));
        menus.add(new HomePageMenu("分类"));
        menus.add(new HomePageMenu("专题"));
        menus.add(new HomePageMenu("我的"));
        HomePageResult homePageResult = new HomePageResult();
        homePageResult.setMenus(menus);
        // With a null callback the method builds the list and discards it.
        if (callback != null) {
            callback.onCompleted(homePageResult);
        }
    }

    public static void fetchHomePageVideos(String url, String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<LoopAssetInfo>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        // Logged right after the build step so the shared builder still holds this request's body.
        Log.d(TAG, "fetchHomePageVideos_requestJson:" + toJson());
        Log.d(TAG, "fetchHomePageVideos_url:" + url);
        // A DataService proxy is created from the retrofit field on every call; Retrofit caches
        // the parsed method annotations, so only the proxy is new each time.
        Observable<ResponseEntity<LoopAssetInfo>> observable = retrofit.create(DataService.class).fetchHomePageVideos(url, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<LoopAssetInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // A Retrofit call yields a single response, so onNext runs at most once, and RxJava 2
            // never delivers a null item, so responseEntity is a parsed object when this runs.
            @Override
            public void onNext(ResponseEntity<LoopAssetInfo> responseEntity) {
                // Code 0 is the success value in every method that checks it; for example a reply
                // with code 3 and message m reaches the caller as onError(ERROR_CODE_FAILURE, m).
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        // The server's message is passed unchanged and may be null if the reply
                        // had none.
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            // Reached for connection failures, timeouts, non-2xx HTTP status and bodies Gson
            // cannot parse; the cause is logged and the caller only sees the fixed message.
            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_HOMEPAGE_VIDEOS);
                }
            }

            // Follows onNext for a successful call and only logs; no callback method runs here.
            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }


    /**
     * Posts to /api/v1/{pkgName}/ and expects a list of Category; a code-0 reply is passed on even
     * when its list is null or empty, so callers must handle an empty result themselves.
     */
    public static void fetchCategories(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<List<Category>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchCategories_requestJson:" + toJson());
        Observable<ResponseEntity<List<Category>>> observable = retrofit.create(DataService.class).fetchCategories(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<Category>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<Category>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    // Network or parse failures here are reported with the category message,
                    // distinct from the category-assets message used by fetchCategoryAssetsById.
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_CATEGORY);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/{pkgName}/ and expects a list of IndexMetadata; apart from the reply type
     * and failure text it follows the same steps as fetchCategories.
     */
    public static void fetchSpecialTopic(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchSpecialTopic_requestJson:" + toJson());
        Observable<ResponseEntity<List<IndexMetadata>>> observable = retrofit.create(DataService.class).fetchSpecialTopic(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<IndexMetadata>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_SPECIAL_TOPIC);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/{pkgName}/{wikiId} for a single Community. wikiId is both logged and placed
     * in the path, not in the body; Retrofit rejects a null path value rather than sending it.
     */
    public static void fetchCommunityDetail(String pkgName, String actionName, String wikiId, User user, Device device, Param param, final Callback<ResponseEntity<Community>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchCommunityDetail_requestJson:" + toJson());
        Log.d(TAG, "fetchCommunityDetail_id:" + wikiId);
        Observable<ResponseEntity<Community>> observable = retrofit.create(DataService.class).fetchCommunityDetail(pkgName,wikiId, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<Community>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<Community> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_COMMUNITY_DETAIL);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Same /api/v1/{pkgName}/{wikiId} request shape as fetchCommunityDetail, parsed as one
     * VideoAsset.
     */
    public static void fetchVideoAssetById(String pkgName, String actionName, String wikiId, User user, Device device, Param param, final Callback<ResponseEntity<VideoAsset>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchVideoAssetById_requestJson:" + toJson());
        Log.d(TAG, "fetchVideoAssetById_id:" + wikiId);
        Observable<ResponseEntity<VideoAsset>> observable = retrofit.create(DataService.class).fetchVideoAssetById(pkgName,wikiId, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<VideoAsset>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<VideoAsset> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_VIDEOASSET);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Same /api/v1/{pkgName}/{wikiId} shape again, parsed as one Special; a failed call reports
     * the topic-detail message rather than the topic-list one used by fetchSpecialTopic.
     */
    public static void fetchSpecialTopicDetailById(String pkgName, String actionName, String wikiId, User user, Device device, Param param, final Callback<ResponseEntity<Special>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchSpecialTopicDetailById_requestJson:" + toJson());
        Log.d(TAG, "fetchSpecialTopicDetailById_id:" + wikiId);
        Observable<ResponseEntity<Special>> observable = retrofit.create(DataService.class).fetchSpecialTopicDetailById(pkgName,wikiId, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<Special>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<Special> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_SPECIAL_TOPIC_COMMUNITY);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/{pkgName}/ and expects a list of Hotlist entries.
     */
    public static void fetchHotList(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<List<Hotlist>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchHotList_requestJson:" + toJson());
        Observable<ResponseEntity<List<Hotlist>>> observable = retrofit.create(DataService.class).fetchHotList(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<Hotlist>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<Hotlist>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_HOT_LIST);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Reads the user's subscriptions from /api/v1/{pkgName}/ as a list of UserSubscribe; the body
     * comes from the single-object overload, since nothing is being submitted.
     */
    public static void fetchSubscribedCategories(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<List<UserSubscribe>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchSubscribedCategories_requestJson:" + toJson());
        Observable<ResponseEntity<List<UserSubscribe>>> observable = retrofit.create(DataService.class).fetchSubscribedCategories(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<UserSubscribe>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<UserSubscribe>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_SUBSCRIBED_CATEGORIES);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Sends the subscription list with PUT. userSubscribeList goes through the list overload of
     * buildActionType, so it is inside the ActionType body; only the server's code decides between
     * onCompleted and onError.
     */
    public static void submitSubscribedCategories(String pkgName, String actionName, User user, Device device, Param param, List<UserSubscribe> userSubscribeList, final Callback<ResponseEntity> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param, userSubscribeList);
        Log.d(TAG, "submitSubscribedCategories_requestJson:" + toJson());
        Observable<ResponseEntity> observable = retrofit.create(DataService.class).submitSubscribedCategories(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_SUBMIT_SUBSCRIBED_CATEGORIES);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Adds favourites with PUT; userFavoriteList is carried in the body through the list overload,
     * just as in submitSubscribedCategories.
     */
    public static void addFavourites(String pkgName, String actionName, User user, Device device, Param param, List<UserFavorite> userFavoriteList, final Callback<ResponseEntity> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param, userFavoriteList);
        Log.d(TAG, "addFavourites_requestJson:" + toJson());
        Observable<ResponseEntity> observable = retrofit.create(DataService.class).addFavourites(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_ADD_FAVOURITES);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }
    public static void deleteFavourites(String pkgName, String actionName, User user, Device device, Param param, List<UserFavorite> userFavoriteList, final Callback<ResponseEntity> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param, userFavoriteList);
        Log.d(TAG, "deleteFavourites_requestJson:" + toJson());
        Observable<ResponseEntity> observable = retrofit.create(DataService.class).deleteFavourites(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_DELETE_FAVOURITES);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Queries favourites with POST using the single-object overload, so no list is sent, and the
     * reply is parsed as a list of UserFavorite.
     */
    public static void queryFavourites(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<List<UserFavorite>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "queryFavourites_requestJson:" + toJson());
        Observable<ResponseEntity<List<UserFavorite>>> observable = retrofit.create(DataService.class).queryFavourites(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<UserFavorite>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<UserFavorite>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_QUERY_FAVOURITES);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/videoassets/{pkgName}/{wikiId}; for example pkgName "abc" and wikiId "42"
     * give /api/v1/videoassets/abc/42, and the reply is a list of IndexMetadata.
     */
    public static void fetchCategoryAssetsById(String pkgName, String actionName, String wikiId, User user, Device device, Param param, final Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchCategoryAssetsById_requestJson:" + toJson());
        Log.d(TAG, "fetchCategoryAssetsById_id:" + wikiId);
        Observable<ResponseEntity<List<IndexMetadata>>> observable = retrofit.create(DataService.class).fetchCategoryAssetsById(pkgName,wikiId, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<IndexMetadata>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_CATEGORY_ASSETS);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Same /api/v1/{pkgName}/{wikiId} shape as fetchCommunityDetail, parsed as one WebAsset.
     */
    public static void fetchWebAssetById(String pkgName, String actionName, String wikiId, User user, Device device, Param param, final Callback<ResponseEntity<WebAsset>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchWebAssetById_requestJson:" + toJson());
        Log.d(TAG, "fetchWebAssetById_id:" + wikiId);
        Observable<ResponseEntity<WebAsset>> observable = retrofit.create(DataService.class).fetchWebAssetById(pkgName,wikiId, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<WebAsset>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<WebAsset> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_WEBASSET);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/videoassets/{pkgName}/. Its request log line is tagged
     * fetchMostRecentVideoAssets_requestJson, which is the text to search for in the logs.
     */
    public static void fetchMostRecentAssets(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchMostRecentVideoAssets_requestJson:" + toJson());
        Observable<ResponseEntity<List<IndexMetadata>>> observable = retrofit.create(DataService.class).fetchMostRecentAssets(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<IndexMetadata>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_MOST_RECENT_ASSETS);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/home/{pkgName}/ for one HomeArrangeModel and, unlike the other methods,
     * holds a successful result back before delivering it.
     */
    public static void fetchHomePageCulled(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<HomeArrangeModel>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchHomePageCulled_requestJson:" + toJson());
        Observable<ResponseEntity<HomeArrangeModel>> observable = retrofit.create(DataService.class).fetchHomePageCulled(pkgName, actionType);
        // delay(3000, TimeUnit.MILLISECONDS) waits on the computation scheduler before each item
        // and the completion, so onCompleted or a server-code onError reaches the caller at least
        // 3 s after the reply arrives; with this overload an error from the call itself is not
        // delayed and is forwarded at once.
        observable.subscribeOn(Schedulers.newThread()).delay(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<HomeArrangeModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<HomeArrangeModel> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_HOME_PAGE_CULLED);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/bdvert/{pkgName}/ for one Advert; its log lines carry a fetchHomePageAd
     * prefix so they can be told from the other methods' onError and onComplete lines.
     */
    public static void fetchHomePageAd(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<Advert>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchHomePageAd_requestJson:" + toJson());
        Observable<ResponseEntity<Advert>> observable = retrofit.create(DataService.class).fetchHomePageAd(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<Advert>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<Advert> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "fetchHomePageAd:" + "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_HOME_PAGE_AD);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "fetchHomePageAd:" + "onComplete");
            }
        });
    }

    /**
     * Its parameters come in a different order from the other methods: wikiId and likes precede
     * actionName. The request goes to /api/v1/videoassets/{wikiId}/{pkgName}/{likes}; for example
     * wikiId "42", pkgName "abc" and likes "1" give /api/v1/videoassets/42/abc/1.
     */
    public static void addLikes(String pkgName, String wikiId, String likes, String actionName, User user, Device device, Param param, final Callback<ResponseEntity> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "addLikes_requestJson:" + toJson());
        Log.d(TAG, "addLikes_id:" + wikiId);
        Log.d(TAG, "addLikes_likes:" + likes);
        // The arguments follow the interface order (id, module, likes), which differs from the
        // order of this method's own parameters.
        Observable<ResponseEntity<List<IndexMetadata>>> observable = retrofit.create(DataService.class).addLikes(wikiId, pkgName, likes, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "addLikes:" + "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_HOME_PAGE_AD);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "addLikes:" + "onComplete");
            }
        });
    }

    /**
     * channelNum fills the {type} segment and wikiId the last one:
     * /api/v1/epgprograms/{pkgName}/{channelNum}/{wikiId}, parsed as a list of ProgramAsset.
     */
    public static void fetchPrograms(String pkgName, String actionName, String channelNum, String wikiId, User user, Device device, Param param, final Callback<ResponseEntity<List<ProgramAsset>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchPrograms_requestJson:" + toJson());
        Log.d(TAG, "fetchPrograms_type:" + channelNum);
        Log.d(TAG, "fetchPrograms_wikiId:" + wikiId);
        Observable<ResponseEntity<List<ProgramAsset>>> observable = retrofit.create(DataService.class).fetchPrograms(pkgName, channelNum, wikiId, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<ProgramAsset>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<ProgramAsset>> programListResponseEntity) {
                int responseCode = programListResponseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(programListResponseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, programListResponseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_PROGRAMS);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * wikiId fills the {type} segment and liveProgramUrl the {programId} segment, giving
     * /api/v1/program/{pkgName}/{wikiId}/{liveProgramUrl}. The log labels follow the path roles,
     * not the parameter names. Because path values are URL-encoded, a liveProgramUrl containing
     * slashes is sent as one encoded segment.
     */
    public static void preOrderProgram(String pkgName, String actionName, String wikiId, String liveProgramUrl, User user, Device device, Param param, final Callback<ResponseEntity> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "preOrderProgram_requestJson:" + toJson());
        Log.d(TAG, "preOrderProgram_type:" + wikiId);
        Log.d(TAG, "preOrderProgram_programId:" + liveProgramUrl);
        Observable<ResponseEntity> observable = retrofit.create(DataService.class).preOrderProgram(pkgName, wikiId, liveProgramUrl, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_PREORDER_PROGRAM);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * wikiId fills {id}: /api/v1/program/{pkgName}/{wikiId}; the log line labels it programId
     * after that role.
     */
    public static void cancelPreOrder(String pkgName, String actionName, String wikiId, User user, Device device, Param param, final Callback<ResponseEntity> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "cancelPreOrder_requestJson:" + toJson());
        Log.d(TAG, "cancelPreOrder_programId:" + wikiId);
        Observable<ResponseEntity> observable = retrofit.create(DataService.class).cancelPreOrder(pkgName, wikiId, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_CANCEL_PREORDER_PROGRAM);
                }
            }

            @Override
            public void onComplete() {

                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Sends no id: /api/v1/program/{pkgName} with no trailing slash, and only the body identifies
     * whose bookings are meant.
     */
    public static void cancelAllPreOrders(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "cancelAllPreOrders_requestJson:" + toJson());
        Observable<ResponseEntity> observable = retrofit.create(DataService.class).cancelAllPreOrders(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_CANCEL_PREORDER_PROGRAM);
                }
            }

            @Override
            public void onComplete() {

                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * wikiId fills the {type} segment: /api/v1/program/{pkgName}/{wikiId}, parsed as a list of
     * ProgramAppointment.
     */
    public static void fetchPreOrders(String pkgName, String actionName, String wikiId, User user, Device device, Param param, final Callback<ResponseEntity<List<ProgramAppointment>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchPreOrders_requestJson:" + toJson());
        Log.d(TAG, "fetchPreOrders_type:" + wikiId);
        Observable<ResponseEntity<List<ProgramAppointment>>> observable = retrofit.create(DataService.class).fetchPreOrders(pkgName, wikiId, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<ProgramAppointment>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<ProgramAppointment>> programAppointmentListResponseEntity) {
                int responseCode = programAppointmentListResponseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(programAppointmentListResponseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, programAppointmentListResponseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_PREORDERS);
                }
            }

            @Override
            public void onComplete() {

                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/videoassets/{pkgName}/{wikiId}/size/{size}; size is passed as a string and
     * is not checked here, so any text the caller gives lands in the path.
     */
    public static void fetchRecoVideos(String pkgName, String actionName, String wikiId, String size, User user, Device device, Param param, final Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchRecoVideos_requestJson:" + toJson());
        Log.d(TAG, "fetchRecoVideos_id:" + wikiId);
        Log.d(TAG, "fetchRecoVideos_size:" + size);
        Observable<ResponseEntity<List<IndexMetadata>>> observable = retrofit.create(DataService.class).fetchRecoVideos(pkgName,wikiId, size, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<IndexMetadata>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_RECO_VIDEOS);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Same id-and-size request as fetchRecoVideos under /api/v1/communitys, with the same reply
     * type and the same failure text.
     */
    public static void fetchRecoCommunities(String pkgName, String actionName, String wikiId, String size, User user, Device device, Param param, final Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchRecoCommunities_requestJson:" + toJson());
        Log.d(TAG, "fetchRecoCommunities_id:" + wikiId);
        Log.d(TAG, "fetchRecoCommunities_size:" + size);
        Observable<ResponseEntity<List<IndexMetadata>>> observable = retrofit.create(DataService.class).fetchRecoCommunities(pkgName,wikiId, size, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<IndexMetadata>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_RECO_VIDEOS);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Same id-and-size request under /api/v1/specials, again with the reply parsed as a list of
     * IndexMetadata.
     */
    public static void fetchSpecialRecoCommunities(String pkgName, String actionName, String wikiId, String size, User user, Device device, Param param, final Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchSpecialRecoCommunities_requestJson:" + toJson());
        Log.d(TAG, "fetchSpecialRecoCommunities_id:" + wikiId);
        Log.d(TAG, "fetchSpecialRecoCommunities_size:" + size);
        Observable<ResponseEntity<List<IndexMetadata>>> observable = retrofit.create(DataService.class).fetchSpecialRecoCommunities(pkgName,wikiId, size, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<IndexMetadata>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_RECO_VIDEOS);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/apks/{pkgName} and delivers the Apk entity; this method only fetches the
     * data and does not act on it.
     */
    public static void fetchAppUpdateInfo(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<Apk>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchAppUpdateInfo_requestJson:" + toJson());
        Observable<ResponseEntity<Apk>> observable = retrofit.create(DataService.class).fetchAppUpdateInfo(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<Apk>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<Apk> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_APP_UPDATE_INFO);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Fetches an image instead of JSON and hands the caller a decoded Bitmap rather than a
     * ResponseEntity, so no server code is checked: any body that decodes counts as success.
     */
    public static void fetchSignUpQRCode(String pkgName, String actionName, User user, Device device, Param param, final Callback<Bitmap> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchSignUpQRCode_requestJson:" + toJson());
        // map sits before subscribeOn and observeOn in the chain, so the decoding runs on the new
        // network thread, not the main thread.
        Observable<Bitmap> observable = retrofit.create(DataService.class).fetchSignUpQRCode(pkgName, actionType).map(new Function<ResponseBody,Bitmap>() {
            @Override
            public Bitmap apply(ResponseBody responseBody) throws Exception {
                // decodeStream reads the whole body and returns null when the bytes are not an
                // image. RxJava 2's map does not allow a null result and signals a
                // NullPointerException instead, which reaches onError and the same QR-code failure
                // message.
                Bitmap tmpBitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                return tmpBitmap;
            }
        });
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                Log.v(TAG,"onNext:"+(bitmap!=null));
                // With no callback there is nothing to deliver, and the bitmap is dropped.
                if (callback == null) {
                    return;
                }
                if(bitmap!=null){
                    callback.onCompleted(bitmap);
                } else {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_SIGNUP_QRCODE);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_SIGNUP_QRCODE);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/videoassets/{pkgName}/{lastVisitTime}; the time is passed as a string in
     * whatever form the caller chooses, and the reply's data is a single Integer.
     */
    public static void fetchUnRead(String pkgName, String actionName, String lastVisitTime, User user, Device device, Param param, final Callback<ResponseEntity<Integer>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchUnRead_requestJson:" + toJson());
        Log.d(TAG, "fetchUnRead_lastVisitTime:" + lastVisitTime);
        Observable<ResponseEntity<Integer>> observable = retrofit.create(DataService.class).fetchUnRead(pkgName, lastVisitTime, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<Integer>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<Integer> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "fetchUnRead:" + "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_UNREAD);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "fetchUnRead:" + "onComplete");
            }
        });
    }

    /**
     * Posts to /api/v1/user/{pkgName}/ and expects a list of UserDnum.
     */
    public static void fetchUserList(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<List<UserDnum>>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchUserList_requestJson:" + toJson());
        Observable<ResponseEntity<List<UserDnum>>> observable = retrofit.create(DataService.class).fetchUserList(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<List<UserDnum>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<List<UserDnum>> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "fetchUserList onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_USER_LIST);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "fetchUserList onComplete");
            }
        });
    }

    /**
     * Same /api/v1/user/{pkgName}/ path as fetchUserList, parsed as one user bean; the module
     * value and the body tell the two requests apart.
     */
    public static void fetchUserInfo(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<tv.huan.unity.api.bean.user.User>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchUserInfo_requestJson:" + toJson());
        Observable<ResponseEntity<tv.huan.unity.api.bean.user.User>> observable = retrofit.create(DataService.class).fetchUserInfo(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<tv.huan.unity.api.bean.user.User>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<tv.huan.unity.api.bean.user.User> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "fetchUserList onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_USER_INFO);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "fetchUserList onComplete");
            }
        });
    }

    /**
     * dnumId and userId become the last two path segments,
     * /api/v1/user/{pkgName}/{dnumId}/{userId}/, and are logged separately.
     */
    public static void removeUser(String pkgName, String actionName, String dnumId, String userId, User user, Device device, Param param, final Callback<ResponseEntity> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "removeUser_requestJson:" + toJson());
        Log.d(TAG, "removeUser_dnumId:" + dnumId);
        Log.d(TAG, "removeUser_userId:" + userId);
        Observable<ResponseEntity> observable = retrofit.create(DataService.class).removeUser(pkgName, dnumId, userId, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "removeUser onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_FETCH_REMOVE_USER);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "removeUser onComplete");
            }
        });
    }

    /**
     * Same bdvert path and Advert reply type as fetchHomePageAd, with its own log prefix and
     * failure message.
     */
    public static void fetchHomePageInterstitial(String pkgName, String actionName, User user, Device device, Param param, final Callback<ResponseEntity<Advert>> callback) {
        ActionType actionType = buildActionType(pkgName, actionName, user, device, param);
        Log.d(TAG, "fetchHomePageInterstitial_requestJson:" + toJson());
        Observable<ResponseEntity<Advert>> observable = retrofit.create(DataService.class).fetchHomePageInterstitial(pkgName, actionType);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<Advert>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseEntity<Advert> responseEntity) {
                int responseCode = responseEntity.getCode();
                if (callback != null) {
                    if (responseCode == 0) {
                        callback.onCompleted(responseEntity);
                    } else {
                        callback.onError(ERROR_CODE_FAILURE, responseEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v(TAG, "fetchHomePageInterstitial:" + "onError:" + e.toString());
                if (callback != null) {
                    callback.onError(ERROR_CODE_FAILURE, ERROR_MESSAGE_HOME_INTERSTITIAL);
                }
            }

            @Override
            public void onComplete() {
                Log.v(TAG, "fetchHomePageInterstitial:" + "onComplete");
            }
        });
    }
}
