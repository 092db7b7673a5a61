/*
 * Turns each Baidu location callback into a string map and passes it to the BaiDuResultListener
 * given at construction. The map is a single field reused across callbacks, and the same map
 * object is handed over each time, so entries written by earlier fixes stay unless a later fix
 * overwrites them. Each call stores latitude, longitude, province and city, and stores address
 * only when a POI list is present. It then invokes getResult once at the end, whatever the
 * location type.
 */
package com.hyphenate.easeui.additional;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;

import java.util.HashMap;
import java.util.List;

public class MyLocationListener implements BDLocationListener {
    /**
     * The same instance serves every callback, so a caller that keeps the map sees it change on
     * the next fix.
     */
    private HashMap<String,String>map = new HashMap<>();
    private BaiDuResultListener baiDuResultListener;

    /**
     * The listener must not be null, because onReceiveLocation calls it unconditionally at the
     * end.
     */
    public MyLocationListener(BaiDuResultListener baiDuResultListener){
        this.baiDuResultListener = baiDuResultListener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        StringBuffer sb = new StringBuffer(256);

        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());

        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());

        // Key jd holds the latitude and key wd below holds the longitude, each in Double string
        // form, e.g. 31.2 becomes "31.2".
        map.put("jd",location.getLatitude()+"");

        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());

        map.put("wd",location.getLongitude()+"");

        sb.append("\nradius : ");
        sb.append(location.getRadius());
        // Extra detail is appended only for the location types checked in this chain; any other
        // type adds nothing here.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {

            sb.append("\nspeed : ");
            sb.append(location.getSpeed());

            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());

            sb.append("\nheight : ");
            sb.append(location.getAltitude());

            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());

            sb.append("\ndescribe : ");
            sb.append("gps\u5b9a\u4f4d\u6210\u529f");

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

            sb.append("\naddr : ");

            sb.append(location.getAddrStr());

            sb.append("\noperationers : ");

            sb.append(location.getOperators());

            sb.append("\ndescribe : ");

            sb.append("\u7f51\u7edc\u5b9a\u4f4d\u6210\u529f");

        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {

            sb.append("\ndescribe : ");

            sb.append("\u79bb\u7ebf\u5b9a\u4f4d\u6210\u529f\uff0c\u79bb\u7ebf\u5b9a\u4f4d\u7ed3\u679c\u4e5f\u662f\u6709\u6548\u7684");

        } else if (location.getLocType() == BDLocation.TypeServerError) {

            sb.append("\ndescribe : ");

            sb.append("\u670d\u52a1\u7aef\u7f51\u7edc\u5b9a\u4f4d\u5931\u8d25\uff0c\u53ef\u4ee5\u53cd\u9988IMEI\u53f7\u548c\u5927\u4f53\u5b9a\u4f4d\u65f6\u95f4\u5230loc-bugs@baidu.com\uff0c\u4f1a\u6709\u4eba\u8ffd\u67e5\u539f\u56e0");

        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {

            sb.append("\ndescribe : ");

            sb.append("\u7f51\u7edc\u4e0d\u540c\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u901a\u7545");

        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {

            sb.append("\ndescribe : ");

            sb.append("\u65e0\u6cd5\u83b7\u53d6\u6709\u6548\u5b9a\u4f4d\u4f9d\u636e\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u4e00\u822c\u662f\u7531\u4e8e\u624b\u673a\u7684\u539f\u56e0\uff0c\u5904\u4e8e\u98de\u884c\u6a21\u5f0f\u4e0b\u4e00\u822c\u4f1a\u9020\u6210\u8fd9\u79cd\u7ed3\u679c\uff0c\u53ef\u4ee5\u8bd5\u7740\u91cd\u542f\u624b\u673a");

        }

        sb.append("\nlocationdescribe : ");

        sb.append(location.getLocationDescribe());

        List<Poi> list = location.getPoiList();

        // With no POI list, the address key keeps whatever an earlier callback stored, or stays
        // absent if none did.
        if (list != null) {

            sb.append("\npoilist size = : ");

            sb.append(list.size());

            // Each name is followed by a comma, e.g. POIs named A and B give "A,B,"; an empty list
            // stores "".
            String address = "";

            for (Poi p : list) {

                sb.append("\npoi= : ");

                sb.append(p.getId() + " " + p.getName() + " " + p.getRank());

                address += p.getName() + ",";

            }

            map.put("address",address);

        }

        // Province and city are stored exactly as getProvince and getCity return them, with no
        // conversion.
        map.put("sheng",location.getProvince());
        map.put("shi",location.getCity());
        sb.append("\nprovince : ");
        sb.append(location.getProvince());

        sb.append("\ncity : ");

        sb.append(location.getCity());
        // Called after every map entry is written, for whatever type getLocType reports.
        baiDuResultListener.getResult(map);

    }
}
