// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): only the member the app
// calls. It supplies ids only when a test has set oaid: then it calls the listener at once with
// oaid and aaid (no VAID) and answers 0; otherwise it answers 1008612 (device not supported) and
// calls nobody.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static String oaid;
    public static String aaid;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (oaid == null) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        final String o = oaid, a = aaid;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return o;
            }

            @Override
            public String getVAID() {
                return null;
            }

            @Override
            public String getAAID() {
                return a;
            }
        });
        return 0;
    }
}
