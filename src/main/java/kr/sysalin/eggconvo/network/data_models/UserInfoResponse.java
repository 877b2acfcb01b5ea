package kr.sysalin.eggconvo.network.data_models;

import java.util.Map;

import org.b.a.b.b_2;
import org.b.a.b.e;
import org.b.a.e_2;
import org.b.a.q;
import org.b.a.t;

public class UserInfoResponse extends BaseResponse {

    /**
     * NODE needs a literal ".000" fraction while VERTX accepts any three digits; both need a
     * literal "+0000" offset.
     */
    private static final b_2 NODE_FORMATTER = b_2.a("yyyy-MM-dd'T'HH:mm:ss'.000+0000'").a(q.a("UTC"));
    private static final b_2 VERTX_FORMATTER = b_2.a("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'").a(q.a("UTC"));

    UserInfo data;

    /**
     * Every getter here dereferences data, so each throws when the response carries no data.
     */
    public int getUserIdx() {
        return data.getUserIdx();
    }

    public boolean isExpired() {
        return data.isExpired();
    }

    public boolean isSignedUp() {
        return data.isSignUp();
    }

    public t getJoinDate() {
        return parseDateTime(data.getJoinDate());
    }

    public t getExpireDate() {
        return parseDateTime(data.getExpireDate());
    }

    /**
     * Never negative: an expiry already past gives 0.
     */
    public long getMillisToExpiration() {
        long now = e_2.a().d();
        long expire = getExpireDate().i().d();
        return Math.max(0, expire - now);
    }

    public String getGameRecord() {
        return data.getGameRecord();
    }

    public Map<String, String> getUserProperties() {
        return data.getUserProperties();
    }

    private t parseDateTime(String dateString) {

        t dateTime;

        /**
         * VERTX 형식으로 먼저 읽고, 실패하면 NODE 형식으로 읽는다.
         * 읽은 뒤 시간 필드들을 0으로 맞춘다.
         */
        try {
            // Whatever the NODE attempt throws is not caught here and reaches the caller, so a
            // string matching neither form fails the getter.
            dateTime = t.a(dateString, VERTX_FORMATTER)
                    .a(0)
                    .b(0)
                    .c(0)
                    .d(0);
        } catch (e ex) {
            dateTime = t.a(dateString, NODE_FORMATTER)
                    .a(0)
                    .b(0)
                    .c(0)
                    .d(0);
        }

        return dateTime;
    }

    /**
     * last_login_date and old_expire_date are reachable only through UserInfo; the outer class has
     * no getter for them.
     */
    public static class UserInfo {

        int user_idx;
        boolean is_expired;
        boolean is_signup;
        String join_date;
        String last_login_date;
        String old_expire_date;
        String expire_date;
        String game_record;
        Map<String, String> transfer_user_properties;

        public int getUserIdx() {
            return user_idx;
        }

        public boolean isExpired() {
            return is_expired;
        }

        public boolean isSignUp() {
            return is_signup;
        }

        public String getJoinDate() {
            return join_date;
        }

        public String getLastLoginDate() {
            return last_login_date;
        }

        public String getOldExpireDate() {
            return old_expire_date;
        }

        public String getExpireDate() {
            return expire_date;
        }

        public String getGameRecord() {
            return game_record;
        }

        public Map<String, String> getUserProperties() {
            return transfer_user_properties;
        }
    }
}
