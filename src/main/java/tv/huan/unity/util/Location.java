/*
 * Keeps one process-wide wrapper around the Baidu LocationClient that fills in the current user's
 * province, city and coordinates. start() lazily builds the client with its options, then either
 * starts it or, if it is already running, asks for one more fix; stop() builds the client if
 * needed and stops it. Each result reaches MyLocationListener, which keeps only network fixes,
 * fills blanks from the last values saved in shared preferences, copies the values into the API
 * user and saves them again. Every exception and Error is caught and printed rather than passed to
 * the caller.
 */
package tv.huan.unity.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.request.User;

/**
 * 定位 工具类
 */

public class Location {

    // 定位相关
    private String TAG = Location.class.getSimpleName();

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Created eagerly, so the null check in getInstance only matters if this field is cleared.
     */
    private static Location location = new Location();
    private Context context;

    public static Location getInstance(){
        if (location == null){
            location = new Location();
        }
        return location;
    }
    /**
     * 启动LBS定位,已启动时请求一次定位
     */
    public void start(Context context){
        try {
            // The context must be stored first because setLocationOption builds the client from
            // this field.
            this.context = context;
            if (mLocationClient == null){
                setLocationOption();
            }
            // A running client is not restarted; requestLocation only triggers one extra fix on
            // top of the hourly scan.
            if (mLocationClient != null && !mLocationClient.isStarted()){
                mLocationClient.start();
            }else {
                mLocationClient.requestLocation();
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }catch (Error r){
            ThrowableExtension.printStackTrace(r);
        }
    }


    public void stop(Context context){
        try {
            this.context = context;
            if (mLocationClient == null){
                setLocationOption();
            }
            mLocationClient.stop();
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }catch (Error r){
            ThrowableExtension.printStackTrace(r);
        }
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null){
                return;
            }
            try {
                double latitude = 0;
                double longitude = 0;
                String province = "";
                String city = "";
                Log.v(TAG,location.getLocType() + "");
                // Only network-based fixes are used, and any other type keeps the empty and zero
                // defaults, which the fallbacks below then replace.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                    city = location.getCity();
                    province = location.getProvince();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
                Log.v(TAG,"LOCATION=[ province : " + province + "|city：" + city + "|latitude:" + latitude + "|longitude:" + longitude + "]");
                // 定位失败时使用上次保存的结果
                if (TextUtils.isEmpty(province)){
                    province = SharedPreferencesUtils.getString("LBS_PROVINCE","");
                }
                if (TextUtils.isEmpty(city)){
                    city = SharedPreferencesUtils.getString("LBS_CITY","");
                }
                // A latitude of exactly 0 counts as missing, so with a saved "LBS_LATITUDE" of
                // "39.9", a failed fix ends up with 39.9.
                if (latitude == 0){
                    latitude = ConvertUtil.NVL(SharedPreferencesUtils.getString("LBS_LATITUDE","0"),0);
                }
                if (longitude == 0){
                    longitude = ConvertUtil.NVL(SharedPreferencesUtils.getString("LBS_LONGITUDE","0"),0);
                }
                // With no user yet, the values are still saved below, so a later fix can fall back
                // to them and apply them to the user.
                User user = HuanApi.getInstance().getUser();
                if (user != null){
                    user.setProvince(province);
                    user.setCity(city);
                    user.setLongitude(longitude + "");
                    user.setLatitude(latitude + "");
                }
                // Saving the merged values keeps the fallback current, so the next failed fix
                // reuses the latest known location.
                SharedPreferencesUtils.putString("LBS_PROVINCE", province);
                SharedPreferencesUtils.putString("LBS_CITY", city);
                SharedPreferencesUtils.putString("LBS_LATITUDE", latitude + "");
                SharedPreferencesUtils.putString("LBS_LONGITUDE", longitude + "");
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }catch (Error r){
                ThrowableExtension.printStackTrace(r);
            }

        }
        /**
         * Only guards against null, and point-of-interest results are otherwise ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null){
                return;
            }
        }
    }

    /**
     * 设置定位参数
     */
    private void setLocationOption(){
        //声明LocationClient类
        mLocationClient = new LocationClient(context);
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setPriority(2);
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");//可选，设置是否返回地址信息，默认不返回地址信息
        option.setCoorType("bd09ll"); //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(3600000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的，这里为一小时
        option.disableCache(true);//可选，默认false,禁止启用缓存定位
        mLocationClient.setLocOption(option);
    }
}
