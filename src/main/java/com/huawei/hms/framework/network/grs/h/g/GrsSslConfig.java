/*
 * Provides TLS settings for network calls: one shared hostname verifier, and socket factories that
 * trust a BKS key store read from the app assets.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import ssl.BksKeyStore;
import ssl.TlsSocketFactory;

import hostname.GrsHostnameVerifier;

/**
 * grs ssl config
 */
public class GrsSslConfig {
    private static final HostnameVerifier hostnameVerifier = new GrsHostnameVerifier();

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * get socket factory, trusting the brand's bundled BKS store
     */
    public static SSLSocketFactory getSocketFactory(Context context) {
        try {
            // The asset path is the brand prefix from GrsApp followed by grs_sp.bks, and the
            // stream is closed as soon as the factory is returned.
            try (InputStream inputStream = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks")) {
                BksKeyStore keyStore = new BksKeyStore(inputStream);
                return new TlsSocketFactory(keyStore);
            }
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Failures opening the asset or setting up TLS become an unchecked AssertionError, so
            // callers have no checked exception to handle.
            throw new AssertionError(e);
        }
    }
}
