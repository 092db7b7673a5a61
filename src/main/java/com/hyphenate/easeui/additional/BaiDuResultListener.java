/*
 * Callback that receives the map of location values built by MyLocationListener.
 */
package com.hyphenate.easeui.additional;

import java.util.HashMap;

public interface BaiDuResultListener {
    void getResult(HashMap<String,String>map);
}
