/*
 * Turns Retrofit callbacks on raw bodies into two hooks: handleSuccess with the body text, or
 * handleError with a code and message. Transport failures give -2. A null body, a read error or an
 * empty unsuccessful response gives -1.
 */
package org.cocos2dx.javascript.network;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class JsonCallback implements Callback<ResponseBody> {
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        handleError(-2, t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.e("HttpCallback", "HttpCallback =====response===>" + response.code());
        try {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                handleError(-1, "请求失败，请稍后再试code=-1");
                return;
            }
            // string() reads and closes the body, so it can be read only once.
            String body = responseBody.string();
            // A non-empty error body, such as text sent with a 500, still reaches handleSuccess,
            // and so does an empty success body.
            if (TextUtils.isEmpty(body) && !response.isSuccessful()) {
                //不成功且返回是空
                handleError(-1, "请求失败，请稍后再试code=-2");
                return;
            }
            handleSuccess(body);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(-1, "请求失败，请稍后再试code=-1");
        }
    }

    public abstract void handleSuccess(String result);

    public abstract void handleError(int errCode, String errMsg);
}
