// Stand-in for the Baidu location SDK's BDLocation: one location result.
package com.baidu.location;

import java.util.List;

/**
 * Fields have no setters, so outside this package every getter gives 0 or null, unlike the Baidu
 * SDK's BDLocation, which has setters such as setLatitude.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    String time;
    int locType;
    double latitude;
    double longitude;
    float radius;
    float speed;
    int satelliteNumber;
    double altitude;
    float direction;
    String addrStr;
    int operators;
    String locationDescribe;
    List<Poi> poiList;
    String province;
    String city;

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getDirection() {
        return direction;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getOperators() {
        return operators;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
