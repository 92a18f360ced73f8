// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.JLibrary): only the member the app calls.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
