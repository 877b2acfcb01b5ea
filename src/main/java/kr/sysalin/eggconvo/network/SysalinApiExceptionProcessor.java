package kr.sysalin.eggconvo.network;

import retrofit2.HttpException;

import com.google.gson.Gson;

import kr.sysalin.eggconvo.network.data_models.BaseResponse;

public class SysalinApiExceptionProcessor {
    /**
     * Returns null when throwable is not an HttpException, or when reading or converting its text into a
     * BaseResponse fails.
     */
    public static BaseResponse parsing(Throwable throwable) {

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            try {
                String error = httpException.response().errorBody().string();
                return new Gson().fromJson(error, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
