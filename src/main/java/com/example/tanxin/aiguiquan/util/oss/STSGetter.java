/*
 * Supplies temporary OSS credentials by fetching them from the app's server each time
 * getFederationToken is called. It makes a blocking GET with OkHttp, parses the JSON body for four
 * credential fields and wraps them in an OSSFederationToken. A failed request or an unparsable
 * body yields null.
 */
package com.example.tanxin.aiguiquan.util.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * oss获取key
 */
public class STSGetter extends OSSFederationCredentialProvider {

    @Override
    public OSSFederationToken getFederationToken() {

        String stsServer = "https://api.example/mobile/member/getObjectUri";

        // A new client is made on every call, and execute() below is synchronous, so this method
        // blocks its calling thread until a response or an error arrives.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(stsServer).build();

        String stsJson = "";
        try {
            Response response = client.newCall(request).execute();

            // A non-2xx status closes the body and becomes an IOException, which sends it down the
            // same null-returning path as a network error.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
            stsJson = response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("GetSTSTokenFail", e.toString());
            return null;
        }

        OSSFederationToken token = null;

        try {

            // getString throws when a key is missing, so all four keys must be present; any parse
            // failure leaves token null.
            JSONObject jsonObjs = new JSONObject(stsJson);
            String ak = jsonObjs.getString("AccessKeyId");
            String sk = jsonObjs.getString("AccessKeySecret");
            String token1 = jsonObjs.getString("SecurityToken");
            String expiration = jsonObjs.getString("Expiration");
            token = new OSSFederationToken(ak, sk, token1, expiration);

        } catch (JSONException e) {

            Logger.e("GetSTSTokenFail", e.toString());
            e.printStackTrace();
        }

        return token;
    }
}
