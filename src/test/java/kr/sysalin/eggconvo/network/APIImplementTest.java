/*
 * Robolectric tests that drive the app's REST client, APIImplement, against the in-process
 * ServerStandIn. They check request headers, error codes, JSON date parsing, and the stored state
 * of accounts, game records, lesson progress, purchases, configurations and feedback. Before each
 * test, signIn starts the server and gives the shared user settings a token for a new random uid.
 * The client sends whatever token those settings hold, so tests call setToken to act as another
 * user or to fail authentication. Every call is an Rx Single run with blockingGet, and errorCode
 * turns a failure into the server's error code.
 */
package kr.sysalin.eggconvo.network;

import static kr.sysalin.eggconvo.activities.ScreenTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneOffset;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Single;
import kr.sysalin.eggconvo.AppConstants;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.models.ContentProgress;
import kr.sysalin.eggconvo.models.DevicePayload;
import kr.sysalin.eggconvo.models.LessonRecord;
import kr.sysalin.eggconvo.models.User;
import kr.sysalin.eggconvo.models.UserAgent;
import kr.sysalin.eggconvo.network.data_models.RemoteLessonsResponse;
import kr.sysalin.eggconvo.network.data_models.UserInfoResponse;
import kr.sysalin.eggconvo.utils.CountryUtils;
import kr.sysalin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class APIImplementTest {
    /**
     * One client instance is shared by every test.
     */
    private final APIImplement api = APIImplement.getInstance();
    private User user;
    private String uid;

    @Before
    public void signIn() {
        ServerStandIn.start();
        user = SysalinApp.getInstance().getUserSettings();
        // A new random uid per test means each test works on an account that no earlier test
        // touched.
        uid = UUID.randomUUID().toString();
        user.setToken(token(uid, 3600));
    }

    /**
     * Returns "none" when the call succeeds. Otherwise it hands the RuntimeException from
     * blockingGet to SysalinApiExceptionProcessor.parsing. RxJava's blockingGet wraps checked
     * exceptions in RuntimeException, so catching only that type is enough.
     */
    private static String errorCode(Single<?> call) {
        try {
            call.blockingGet();
            return "none";
        } catch (RuntimeException e) {
            return SysalinApiExceptionProcessor.parsing(e).getErrorCode();
        }
    }

    @Test
    public void signsInAndKeepsTheAccount() {
        String customToken = api.getCustomToken(uid).blockingGet().getAccessToken();
        // The middle, dot-separated segment of the custom token is URL-safe Base64 JSON. Decoded,
        // it must hold exactly this uid and nothing else.
        assertEquals("{\"uid\":\"" + uid + "\"}", new String(Base64.getUrlDecoder().decode(customToken.split("\\.")[1])));

        UserInfoResponse info = api.getUserInfo(uid).blockingGet();
        // The first lookup describes a new account: signed up, already expired, joined today in
        // UTC, and with 0 millis left.
        assertTrue(info.isSignedUp());
        assertTrue(info.isExpired());
        assertEquals(LocalDate.now(ZoneOffset.UTC), info.getJoinDate().toLocalDate());
        assertEquals(0, info.getMillisToExpiration());

        // The second record (win 0, lose 1, wrong 1, correct 3, time 20) replaces the first in
        // getGameRecord. After these calls the account no longer reports isSignedUp.
        api.recordGame(uid, 1, 0, 2, 5, 30).blockingGet();
        api.recordGame(uid, 0, 1, 1, 3, 20).blockingGet();
        info = api.getUserInfo(uid).blockingGet();
        assertFalse(info.isSignedUp());
        assertEquals("{\"win\":0,\"lose\":1,\"wrong\":1,\"correct\":3,\"time\":20}", info.getGameRecord());
    }

    @Test
    public void parsesServerDates() {
        UserInfoResponse info = new Gson().fromJson("{\"data\":{\"join_date\":\"2020-01-02T03:04:05.678+0000\","
                + "\"expire_date\":\"2999-01-02T03:04:05.000+0000\"}}", UserInfoResponse.class);
        // Only the day of the join date is kept. 2020-01-02T03:04:05.678+0000 becomes midnight of
        // 2020-01-02 in UTC.
        assertEquals("2020-01-02T00:00Z[UTC]", info.getJoinDate().toString());
        assertTrue(info.getMillisToExpiration() > 0);

        RemoteLessonsResponse.RemoteLessons.RemoteLesson lesson = new Gson().fromJson(
                "{\"data\":{\"list\":[{\"createdAt\":\"1970-01-02 00:00:01\"}]}}", RemoteLessonsResponse.class).getLessons()[0];
        // "1970-01-02 00:00:01" is one day and one second after the epoch, 86400000 + 1000 =
        // 86401000 ms, so the string is read as UTC. A missing updatedAt gives 0.
        assertEquals(86401000L, lesson.getTimeStampCreatedAt());
        assertEquals(0, lesson.getTimeStampUpdatedAt());
    }

    @Test
    public void keepsProgressAndCountsFinishes() {
        String finishedAt = "2024-05-06T07:08:09.000+0000";
        // One finish gives one progress entry, which keeps the chapter id and the finish-time
        // string unchanged.
        api.finishLesson(uid, new LessonPlayingState(0, 1, 1, finishedAt)).blockingGet();
        List<ContentProgress> progress = api.getContentsProgress(uid).blockingGet().getLessonStates();
        assertEquals(1, progress.size());
        assertEquals(1, progress.get(0).getChapterId());
        assertEquals(finishedAt, progress.get(0).getFinishedAt());

        String other = UUID.randomUUID().toString();
        // The token is switched before acting for the second uid, because the server checks the
        // token. Passing the uid alone does not change which user a request is for.
        user.setToken(token(other, 3600));
        for (int i = 0; i < 3; i++) {
            api.finishLesson(other, new LessonPlayingState(0, 1, 1, finishedAt)).blockingGet();
        }
        Map<String, LessonRecord> mine = api.getUserLessonRecords(other).blockingGet().getRecords();
        // The second user's records list all 8 lessons, and lessons never finished have count 0.
        // Only "1004" counts its three finishes.
        assertEquals(8, mine.size());
        assertEquals(3, mine.get("1004").getCount());
        assertEquals(0, mine.get("1001").getCount());
        // With 1, only the second user's 3 finishes count. With 20, the first uid's single finish
        // from the start of this test adds in, 3 + 1 = 4. The average over the two users is (1 +
        // 3) / 2 = 2.
        assertEquals(3, api.getTopLessonRecords(1).blockingGet().getRecords().get("1004").getCount());
        assertEquals(4, api.getTopLessonRecords(20).blockingGet().getRecords().get("1004").getCount());
        assertEquals(2, api.getAvgLessonRecords().blockingGet().getRecords().get("1004").getCount());
    }

    @Test
    public void verifiesPurchasesWithTheStore() {
        // The billing stand-in has no paid order for this token.
        assertEquals("API300001", errorCode(api.purchase(uid, "token-1", "subs_month")));
        // The refused purchase leaves no purchase on record, and the account stays expired.
        assertEquals(0, api.getPurchases(uid).blockingGet().getPurchases().length);
        assertTrue(api.getUserInfo(uid).blockingGet().isExpired());
    }

    @Test
    public void readsConfigurationsAndKeepsFeedback() {
        Map<String, String> configurations = api.getConfigurations().blockingGet().getConfigurations();
        // Expects exactly four configuration entries, each value being one of
        // AppConstants.subscriptionProductIds.
        assertEquals(4, configurations.size());
        assertTrue(Arrays.asList(AppConstants.subscriptionProductIds).containsAll(configurations.values()));

        assertTrue(api.sendFeedback(uid, "bug", "It stops").blockingGet().isSuccess());
        // The first stored feedback entry for the uid keeps the message text in its "value" field.
        assertEquals("It stops", ServerStandIn.feedback(uid).get(0).get("value").getAsString());
    }

    @Test
    public void sendsHeadersAndParsesErrors() {
        SysalinApp app = SysalinApp.getInstance();
        api.getUserInfo(uid).blockingGet();
        Headers headers = ServerStandIn.lastHeaders();
        // Every request carries these app headers. The token header is the current user token,
        // sent unchanged.
        assertEquals(new UserAgent(app).toString(), headers.getFirst("User-Agent"));
        assertEquals("en", headers.getFirst("x-language"));
        assertEquals("P100002", headers.getFirst("x-platformId"));
        assertEquals(CountryUtils.getCountryCode(app), headers.getFirst("x-country"));
        assertEquals(new DevicePayload(app).getJSONString(), headers.getFirst("x-devicePayload"));
        assertEquals(user.getToken(), headers.getFirst("x-userIdToken"));

        // A token with lifetime -60 draws API100004. A valid token for another uid, or no token at
        // all, draws API100003.
        user.setToken(token(uid, -60));
        assertEquals("API100004", errorCode(api.getUserInfo(uid)));
        user.setToken(token("someone-else", 3600));
        assertEquals("API100003", errorCode(api.getPurchases(uid)));
        user.setToken(null);
        assertEquals("API100003", errorCode(api.getUserInfo(uid)));
        // With no token, the header is left out entirely rather than sent empty.
        assertFalse(ServerStandIn.lastHeaders().containsKey("x-userIdToken"));
        // A plain IOException has no server response, so parsing gives null instead of an error
        // code.
        assertNull(SysalinApiExceptionProcessor.parsing(new IOException("offline")));
    }
}
