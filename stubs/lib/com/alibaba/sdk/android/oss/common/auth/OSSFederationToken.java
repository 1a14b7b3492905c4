// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
// (see OSSClient): temporary credentials (STS): key id, key secret, security token, expiry.
package com.alibaba.sdk.android.oss.common.auth;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class OSSFederationToken {
    private String tempAk;
    private String tempSk;
    private String securityToken;
    /** Seconds since the epoch. */
    private long expiration;

    public OSSFederationToken(String tempAK, String tempSK, String securityToken, long expiration) {
        this.tempAk = tempAK;
        this.tempSk = tempSK;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    /** @param expirationInGMTFormat e.g. "2018-05-30T08:15:31Z" (ISO 8601, UTC) */
    public OSSFederationToken(String tempAK, String tempSK, String securityToken, String expirationInGMTFormat) {
        this(tempAK, tempSK, securityToken, 0L);
        setExpirationInGMTFormat(expirationInGMTFormat);
    }

    public void setExpirationInGMTFormat(String expirationInGMTFormat) {
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                expiration = f.parse(expirationInGMTFormat).getTime() / 1000;
                return;
            } catch (ParseException | NullPointerException ignored) {
                // next pattern
            }
        }
        expiration = 0; // unreadable: treated as expired, so a new token is asked for each time
    }

    public String getTempAK() {
        return tempAk;
    }

    public String getTempSK() {
        return tempSk;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public long getExpiration() {
        return expiration;
    }
}
