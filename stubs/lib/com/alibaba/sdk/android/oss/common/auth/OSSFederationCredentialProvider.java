// Stand-in for the Aliyun OSS Android SDK's
// com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider (see OSSClient): a provider of
// temporary (STS) credentials. The client asks getValidFederationToken(), which keeps the last token
// until five minutes before it expires and then asks getFederationToken() for a new one.
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
    private volatile OSSFederationToken cachedToken;

    @Override
    public abstract OSSFederationToken getFederationToken() throws ClientException;

    public synchronized OSSFederationToken getValidFederationToken() throws ClientException {
        long now = System.currentTimeMillis() / 1000;
        if (cachedToken == null || now > cachedToken.getExpiration() - 5 * 60) {
            cachedToken = getFederationToken();
        }
        return cachedToken;
    }
}
