/*
 * Opens the store and the discount popup through links given to SplashActivity, which starts the
 * lesson screen with them. launch is overridden to also wait for the user info, so purchases see a
 * settled user. InAppBillingService.pay comes before each paid purchase. The purchase tests switch
 * the user's token, account and expiry between clicks so that each server reply code takes its
 * path, which is then read from toasts and the user settings.
 */
package kr.sysalin.eggconvo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import kr.sysalin.eggconvo_ch.R;

/** The store and the discount offer, opened by their links through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends ScreenTest {
    /** The launcher with a link; it reads the configured ids and hands the link to the lesson screen. */
    private Intent launcher(String action) throws InterruptedException {
        // Builds the launcher with the action extra and returns the intent it starts, which still
        // carries the link for the lesson screen.
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("action", action)).setup().get());
        return await(splash::getNextStartedActivity);
    }

    /** The lesson screen, once a signed-in user's info is in. */
    @Override
    ChineseLessonPlayActivity launch(Intent lessons) {
        super.launch(lessons);
        try {
            // Waits until either no user is signed in or the user index has arrived; the
            // InterruptedException becomes an AssertionError because the overridden launch
            // declares no checked exceptions.
            await(() -> user.isEmpty() || user.getUserIdx() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeShowsThePlansAndReloadsMissingPrices() throws Exception {
        Intent lessons = launcher("move_store");
        // A 12-month id that the billing catalogue lacks, as the server may configure one: the
        // store opens without the discount.
        SplashActivity.subscription12MonthId.onNext("subs_12month_2q_2017");
        launch(lessons);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_reload_products).getVisibility());
        // Without that product, the reload layout shows and the 12-month price stays empty.
        assertEquals("", text(R.id.textView_12month_price));

        SplashActivity.subscription12MonthId.onNext("subs_12month_1q_2017");
        // With the id pointing at a known product, reload hides the layout and fills all three
        // prices.
        click(R.id.button_reload_products);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_reload_products).getVisibility());
        assertEquals("$49.99 $29.99 $5.99", text(R.id.textView_12month_price) + " " + text(R.id.textView_6month_price) + " " + text(R.id.textView_month_price));
        // The expected figures compare with the monthly price: 5.99 × 12 = 71.88, so 49.99 saves
        // about 30%, and 5.99 × 6 = 35.94, so 29.99 saves about 17%; per month, 49.99 / 12 ≈ 4.17
        // and 29.99 / 6 ≈ 5.00.
        assertEquals("Save 30%", text(R.id.textView_12month_price_save));
        assertEquals("Save 17%", text(R.id.textView_6month_price_save));
        assertEquals("USD 4.17 / month", text(R.id.textView_12month_price_per_month));
        assertEquals("USD 5.00 / month", text(R.id.textView_6month_price_per_month));

        // Restored with the screen, which takes its link again, the store gets the screen's billing.
        screen.recreate();
        activity = screen.get();
        click(R.id.imageButton_back);
        click(R.id.imageButton_back);
        assertNull(activity.findViewById(R.id.layout_12month));
    }

    @Test
    public void purchaseAsksToSignInSaysSubscribedOrEndsUnpaid() throws Exception {
        launch(launcher("move_store"));
        click(R.id.layout_6month);
        // With nobody signed in, tapping a plan only shows the need-login toast.
        assertEquals(activity.getString(R.string.purchase_need_login), ShadowToast.getTextOfLatestToast());

        signIn(UUID.randomUUID().toString());
        user.setExpired(false);
        click(R.id.layout_6month);
        assertEquals(activity.getString(R.string.already_subscribe), ShadowToast.getTextOfLatestToast());

        user.setExpired(true);
        click(R.id.layout_6month);
        // With nothing paid, billing answers user canceled with response 1; the purchase status
        // becomes 1 and the user stays expired.
        assertEquals("User canceled (response: 1)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.getPurchaseStatus());
        assertTrue(user.isExpired());
    }

    @Test
    public void paidPurchaseIsVerifiedRestoredAndServerCodesTakeTheirPaths() throws Exception {
        String buyer = UUID.randomUUID().toString(), other = UUID.randomUUID().toString();
        signIn(buyer);
        launch(launcher("move_store"));
        // pay is called for subs_year before the 12-month click; the monthly case below calls it
        // for subs_month first.
        InAppBillingService.pay("subs_year");
        String expired = token(buyer, -60);
        user.setToken(expired);
        click(R.id.layout_12month);
        // API100004: the session is recovered and the purchase posted again.
        await(() -> !user.isExpired());
        // The expired token must have been replaced after the session was recovered.
        assertNotEquals(expired, user.getToken());
        assertEquals(activity.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());

        user.setExpired(true);
        // Toasts are reset, so the null checks below mean the restore showed no toast at all.
        ShadowToast.reset();
        click(R.id.textView_restore);
        await(() -> !user.isExpired());
        assertEquals(activity.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());

        // API300002: the purchase is kept for another account; the user info is read again.
        signIn(other);
        user.setExpired(false);
        ShadowToast.reset();
        click(R.id.textView_restore);
        await(user::isExpired);
        assertNull(ShadowToast.getTextOfLatestToast());

        // API100003: no session for this account; the user is signed out.
        user.setToken(token(buyer, 3600));
        click(R.id.textView_restore);
        await(user::isEmpty);

        // API300003: a new purchase while the subscription is active; the user info is read again.
        signIn(buyer);
        user.setExpired(true);
        InAppBillingService.pay("subs_month");
        click(R.id.layout_month);
        await(() -> !user.isExpired());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void discountPopupShowsItsOfferAndBuysTheDiscountedPlan() throws Exception {
        signIn(UUID.randomUUID().toString());
        launch(launcher("show_discount_popup"));
        View offer = activity.getSupportFragmentManager().findFragmentByTag("discount").getView();
        assertEquals("$49.99", ((TextView) offer.findViewById(R.id.textView_price)).getText().toString());
        assertEquals("20%", ((TextView) offer.findViewById(R.id.textView_discount_rate)).getText().toString());

        // The popup's purchase is paid as subs_year_early and must then be held by the billing
        // service.
        InAppBillingService.pay("subs_year_early");
        offer.findViewById(R.id.layout_purchase).performClick();
        await(() -> !user.isExpired());
        assertNotNull(InAppBillingService.getInstance().getPurchase("subs_year_early"));
        assertEquals(activity.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());
    }
}
