package app.analytics.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The HTTP client's TLS trusts the platform's certificate authorities, not every certificate. */
public class SslUtilsTest {

    @Test
    public void withoutCertificatesThePlatformTrustManagerIsUsed() {
        SslUtils.SslParams params = SslUtils.createSslParams(null, null, null);
        assertTrue(params.trustManager.getAcceptedIssuers().length > 0);
    }
}
