/*
 * Parses a fixed server answer with Gson into IHttpResponse<AppConfigurationResult>, then checks
 * that JSON keys land on the matching getters and that keys absent from the JSON come back as
 * null.
 */
package com.velronor.network.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velronor.net.base.IHttpResponse;
import org.junit.Test;

/** The app configuration answer (banners, firmware per product, app version) as the Retrofit Gson converter reads it. */
public class AppConfigurationResultTest {

    /**
     * Holds two banner lists that differ only in having linkUrl, one firmware entry with a gimbal
     * block but no camera block, and no bootVideo key; those gaps are what the null asserts test.
     */
    private static final String JSON = "{\"code\":200,\"message\":\"ok\",\"other\":\"\",\"data\":{"
            + "\"startBanners\":[],\"popupAds\":[],\"videoGroupv1\":[],"
            + "\"homeBanners\":[{\"imgUrl\":\"a.png\"}],"
            + "\"homeBannersv2\":[{\"imgUrl\":\"b.png\",\"linkUrl\":\"https://example.com/b\"}],"
            + "\"firmwareList\":[{\"codes\":[\"X1\",\"X2\"],\"productId\":\"9\",\"productNumber\":\"P9\","
            + "\"gimbal\":{\"code\":\"X1\",\"checkFullVersion\":1,\"seriesType\":\"S\",\"number\":\"2.0.3\","
            + "\"content\":\"fix\",\"address\":\"https://example.com/g.bin\"}}],"
            + "\"android\":{\"address\":\"https://example.com/app.apk\",\"mandatory\":1,\"version\":\"3.1.0\","
            + "\"content\":\"new\",\"status\":1}}}";

    @Test
    public void serverKeysReachTheirFields() {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // AppConfigurationResult for data instead of a plain map.
        IHttpResponse<AppConfigurationResult> response = new Gson().fromJson(JSON,
                new TypeToken<IHttpResponse<AppConfigurationResult>>() { }.getType());
        assertEquals(200, response.getCode());
        AppConfigurationResult config = response.getData();
        assertEquals("a.png", config.getHomeBanners().get(0).getImgUrl());
        assertNull(config.getHomeBanners().get(0).getLinkUrl());
        assertEquals("https://example.com/b", config.getHomeBannersV2().get(0).getLinkUrl());
        AppResultProductFirmware firmware = config.getFirmwareList().get(0);
        // Index 1 is the second entry of codes, X2, which shows the whole array is read and not
        // just its first item.
        assertEquals("X2", firmware.getCodes().get(1));
        assertEquals("2.0.3", firmware.getGimbal().getNumber());
        assertEquals("https://example.com/g.bin", firmware.getGimbal().getAddress());
        assertNull(firmware.getCamera());
        assertEquals("3.1.0", config.getAndroid().getVersion());
        assertEquals(1, config.getAndroid().getMandatory());
        assertNull(config.getBootVideo());
    }
}
