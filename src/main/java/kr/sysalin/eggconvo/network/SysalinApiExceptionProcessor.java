package kr.sysalin.eggconvo.network;

import b.h;

import com.google.a.f;

import kr.sysalin.eggconvo.network.data_models.BaseResponse;

public class SysalinApiExceptionProcessor {
    /**
     * Returns null when throwable is not an h, or when reading or converting its text into a
     * BaseResponse fails.
     */
    public static BaseResponse parsing(Throwable throwable) {

        if (throwable instanceof h) {
            h sysalinException = (h) throwable;
            try {
                String error = sysalinException.a().e().string();
                return new f().a(error, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
