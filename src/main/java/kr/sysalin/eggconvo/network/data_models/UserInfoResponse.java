/*
 * Models the user-info response, whose outer getters delegate to the nested UserInfo that Gson
 * fills from snake_case keys. Join and expiry dates arrive as text in one of two UTC formats and
 * are parsed to midnight of their day. The expiry date also feeds a countdown in milliseconds.
 */
package kr.sysalin.eggconvo.network.data_models;

import java.util.Map;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class UserInfoResponse extends BaseResponse {

    /**
     * NODE accepts only a literal ".000+0000" tail, so it matches just zero milliseconds, while
     * VERTX takes any three millisecond digits. Both treat "+0000" as literal text and get UTC
     * from withZone.
     */
    private static final DateTimeFormatter NODE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000+0000'").withZone(ZoneId.of("UTC"));
    private static final DateTimeFormatter VERTX_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'").withZone(ZoneId.of("UTC"));

    UserInfo data;

    public int getUserIdx() {
        return data.getUserIdx();
    }

    public boolean isExpired() {
        return data.isExpired();
    }

    public boolean isSignedUp() {
        return data.isSignUp();
    }

    public ZonedDateTime getJoinDate() {
        return parseDateTime(data.getJoinDate());
    }

    public ZonedDateTime getExpireDate() {
        return parseDateTime(data.getExpireDate());
    }

    /**
     * Counts to midnight UTC of the expiry day, since parseDateTime drops the time. For example,
     * 5000 ms ahead gives 5000 and any past moment gives 0. A null or unparseable expire_date
     * throws.
     */
    public long getMillisToExpiration() {
        long now = Instant.now().toEpochMilli();
        long expire = getExpireDate().toInstant().toEpochMilli();
        return Math.max(0, expire - now);
    }

    public String getGameRecord() {
        return data.getGameRecord();
    }

    public Map<String, String> getUserProperties() {
        return data.getUserProperties();
    }

    /**
     * The fallback parse is not caught, so a string matching neither format throws
     * DateTimeParseException to the caller of getJoinDate or getExpireDate.
     */
    private ZonedDateTime parseDateTime(String dateString) {

        ZonedDateTime dateTime;

        /**
         * VERTX 형식으로 먼저 읽고, 실패하면 NODE 형식으로 읽는다.
         * 읽은 뒤 시간 필드들을 0으로 맞춘다.
         */
        try {
            dateTime = ZonedDateTime.parse(dateString, VERTX_FORMATTER)
                    .withHour(0)
                    .withMinute(0)
                    .withSecond(0)
                    .withNano(0);
        } catch (DateTimeParseException ex) {
            dateTime = ZonedDateTime.parse(dateString, NODE_FORMATTER)
                    .withHour(0)
                    .withMinute(0)
                    .withSecond(0)
                    .withNano(0);
        }

        return dateTime;
    }

    public static class UserInfo {

        /**
         * Field names must match the JSON keys exactly because Gson maps them by name; a renamed
         * field is silently left at its default.
         */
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
