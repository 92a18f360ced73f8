/*
 * Serializable, @Keep-annotated batch for reporting: an app key, a string-to-string map dc and the
 * list ec of ReportEvent entries.
 */
package com.android.fyweather.common.protocal.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@Keep
public class ReportRequest implements Serializable {

    public String appKey;

    public HashMap<String, String> dc;

    public List<ReportEvent> ec;

}
