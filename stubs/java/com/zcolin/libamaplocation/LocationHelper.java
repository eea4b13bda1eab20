// Stand-in for the libamaplocation LocationHelper: the city comes from the system property lighthouse.location.city.
package com.zcolin.libamaplocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

public class LocationHelper {
    private static final String CITY_PROPERTY = "lighthouse.location.city";

    public interface OnLocationListener {
        void onLocationSuccess(AMapLocation location);

        void onLocationFailed();
    }

    /** The fix needs no context here: it comes from the setting. */
    public LocationHelper(Context context) {
    }

    /** Answers once, on the main thread, as a device fix would. */
    public void startLocation(final OnLocationListener listener) {
        final String city = System.getProperty(CITY_PROPERTY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(city)) {
                    listener.onLocationFailed();
                } else {
                    listener.onLocationSuccess(new AMapLocation(city));
                }
            }
        });
    }
}
