/*
 * Declares the GET /config call, which yields the unparsed response body.
 */
package org.cocos2dx.javascript.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigService {
    /**
     * 拉取配置信息
     *
     * @return 配置请求
     */
    @GET("/config")
    Call<ResponseBody> fetchConfig();
}
