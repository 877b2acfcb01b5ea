/*
 * Builds a subscription store screen with three products, shown at price indices 0, 1 and 2 and
 * bought with the keys "12month", "6month" and "month". newInstance puts a reload flag and a
 * Parcelable ProductPriceInfo in the arguments and hands a BillingManager to a new StoreFragment.
 * onCreateView wires the back, restore, purchase and reload taps to that manager, stores the root
 * view, and then applies the flag and the prices. showPrices, setReloadVisible and
 * showReloadButton all find views through rootView, so they work only after onCreateView. The
 * manager is disposed in onDetach.
 */
package kr.sysalin.eggconvo.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.sysalin.eggconvo.AnalyticsTracker;
import kr.sysalin.eggconvo.interfaces.BillingManager;
import kr.sysalin.eggconvo.managers.SessionManager;
import kr.sysalin.eggconvo_ch.R;

public abstract class AbstractStoreFragment extends Fragment {

    protected View rootView;
    protected BillingManager billingManager;

    /**
     * This constructor is package-private, so only classes in this package, such as the
     * StoreFragment that newInstance creates, can call it directly.
     */
    AbstractStoreFragment() {}

    /**
     * Only the flag and the price info go into the Bundle. The billing manager lives in a field,
     * so an instance the screen restores has none until setBillingManager hands it in.
     */
    public static StoreFragment newInstance(boolean showReloadButton, ProductPriceInfo productPriceInfo, BillingManager billingManager) {
        Bundle args = new Bundle();
        // Despite its name, this key carries the showReloadButton flag; onCreateView reads the
        // same key to decide whether the reload panel starts visible or gone.
        args.putBoolean("null_product_price_info", showReloadButton);
        args.putParcelable("product_price_info", productPriceInfo);
        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(args);
        fragment.setBillingManager(billingManager);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, null);

        // CTAs
        ((ImageButton) view.findViewById(R.id.imageButton_back))
                .setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        view.findViewById(R.id.textView_restore).setOnClickListener(v -> billingManager.restorePurchases());

        ((TextView) view.findViewById(R.id.textView_title_inner)).setText(getText(R.string.store_text2));
        ((TextView) view.findViewById(R.id.textView_benefit1)).setText(getText(R.string.purchase_benefit1));

        // privacy clickable link
        final TextView privacyLink = (TextView) view.findViewById(R.id.textView_privacy);
        privacyLink.setClickable(true);
        // LinkMovementMethod is what makes a tap on the anchor follow the link; setClickable alone
        // would not follow it.
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        final String html = String.format("<a href='http://company.example/privacy'>%s</a>", getString(R.string.our_privacy));
        // Html.fromHtml(String, int) exists only from API 24 (N); older devices use the
        // single-argument form, which parses the same anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacyLink.setText(Html.fromHtml(html, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            privacyLink.setText(Html.fromHtml(html));
        }

        // product CTAs
        view.findViewById(R.id.layout_12month).setOnClickListener(v -> {
            // When purchase returns false, the reload panel is revealed so the user can call
            // reloadProducts; when it returns true, the screen is left unchanged.
            if (!billingManager.purchase("12month")) {
                showReloadButton();
            }
        });
        view.findViewById(R.id.layout_6month).setOnClickListener(v -> {
            if (!billingManager.purchase("6month")) {
                showReloadButton();
            }
        });
        view.findViewById(R.id.layout_month).setOnClickListener(v -> {
            if (!billingManager.purchase("month")) {
                showReloadButton();
            }
        });
        view.findViewById(R.id.button_reload_products).setOnClickListener(v -> billingManager.reloadProducts());

        // rootView must be assigned before the setReloadVisible and showPrices calls below,
        // because both look up views through it.
        this.rootView = view;

        final Bundle args = getArguments();
        setReloadVisible(args.getBoolean("null_product_price_info"));
        // If the arguments hold no ProductPriceInfo, showPrices returns at once and the layout
        // keeps its default price texts.
        showPrices((ProductPriceInfo) args.getParcelable("product_price_info"));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen("store");
    }

    @Override
    public void onStart() {
        super.onStart();
        SessionManager.getInstance().refresh();
    }

    @Override
    public void onDetach() {
        // dispose runs before super.onDetach, while the fragment is still attached.
        billingManager.dispose();
        super.onDetach();
    }

    public void showPrices(ProductPriceInfo priceInfo) {
        if (priceInfo == null) return;
        // Index 2, the monthly price, is the baseline, and each amount is divided by 1000 in long
        // arithmetic, so fractions are dropped before the ratio. With amounts 60000000, 36000000
        // and 6000000: amountPerYear = 72000, price12Month = 60000, and save12month = round((1 -
        // 60000/72000) * 100) = 17. For six months, amount6Month = 36000 and price6Month = 36000,
        // so the saving is 0.
        long amountPerYear = priceInfo.getPriceAmount(2) * 12 / 1000L;
        long amount6Month = priceInfo.getPriceAmount(2) * 6 / 1000L;
        long price12Month = priceInfo.getPriceAmount(0) / 1000L;
        long price6Month = priceInfo.getPriceAmount(1) / 1000L;
        long save12month = Math.round((1 - (double) price12Month / amountPerYear) * 100);
        long save6month = Math.round((1 - (double) price6Month / amount6Month) * 100);

        ((TextView) rootView.findViewById(R.id.textView_12month_price_save)).setText(String.format(getString(R.string.purchase_product_save), String.valueOf(save12month)));
        ((TextView) rootView.findViewById(R.id.textView_6month_price_save)).setText(String.format(getString(R.string.purchase_product_save), String.valueOf(save6month)));
        // A further divide by 1000 applies here, so price12Month = 60000 gives 60000 / 1000 / 12 =
        // 5.0 per month.
        double perMonth12 = price12Month / (double) 1000 / 12;
        double perMonth6 = price6Month / (double) 1000 / 6;

        TextView priceText = (TextView) rootView.findViewById(R.id.textView_12month_price_per_month);
        // Above 1000 per month, the value is floored and shown with the _long format; otherwise
        // the fraction is kept for the plain format. Both formats receive the currency code
        // followed by a double.
        if (perMonth12 > 1000) {
            perMonth12 = Math.floor(perMonth12);
            priceText.setText(String.format(getString(R.string.purchase_product_price_per_month_long), priceInfo.getCurrencyCode(), perMonth12));
        } else {
            priceText.setText(String.format(getString(R.string.purchase_product_price_per_month), priceInfo.getCurrencyCode(), perMonth12));
        }
        priceText = (TextView) rootView.findViewById(R.id.textView_6month_price_per_month);
        if (perMonth6 > 1000) {
            perMonth6 = Math.floor(perMonth6);
            priceText.setText(String.format(getString(R.string.purchase_product_price_per_month_long), priceInfo.getCurrencyCode(), perMonth6));
        } else {
            priceText.setText(String.format(getString(R.string.purchase_product_price_per_month), priceInfo.getCurrencyCode(), perMonth6));
        }
        ((TextView) rootView.findViewById(R.id.textView_12month_price)).setText(priceInfo.getPriceText(0));
        ((TextView) rootView.findViewById(R.id.textView_6month_price)).setText(priceInfo.getPriceText(1));
        ((TextView) rootView.findViewById(R.id.textView_month_price)).setText(priceInfo.getPriceText(2));
    }

    public void setReloadVisible(boolean visible) {
        if (!visible) {
            rootView.findViewById(R.id.layout_reload_products).setVisibility(View.GONE);
        } else {
            showReloadButton();
        }
    }

    public void setBillingManager(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    protected void showReloadButton() {
        rootView.findViewById(R.id.layout_reload_products).setVisibility(View.VISIBLE);
    }

    /**
     * Holds price data that travels through the fragment arguments. Both arrays are read at
     * indices 0 to 2, in the product order showPrices uses.
     */
    public static class ProductPriceInfo implements Parcelable {
        final long[] priceAmounts;
        final String currencyCode;
        final String[] priceTexts;

        public ProductPriceInfo(long[] priceAmounts, String currencyCode, String[] priceTexts) {
            this.priceAmounts = priceAmounts;
            this.currencyCode = currencyCode;
            this.priceTexts = priceTexts;
        }

        /**
         * Reads must follow the order in which writeToParcel writes: the long array, then the
         * currency string, then the string array.
         */
        ProductPriceInfo(Parcel in) {
            priceAmounts = in.createLongArray();
            currencyCode = in.readString();
            priceTexts = in.createStringArray();
        }

        /**
         * An out-of-range index throws ArrayIndexOutOfBoundsException, so both arrays need at
         * least three entries for showPrices.
         */
        long getPriceAmount(int index) {
            return priceAmounts[index];
        }

        String getCurrencyCode() {
            return currencyCode;
        }

        String getPriceText(int index) {
            return priceTexts[index];
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLongArray(priceAmounts);
            dest.writeString(currencyCode);
            dest.writeStringArray(priceTexts);
        }

        public static final Parcelable.Creator<ProductPriceInfo> CREATOR = new Parcelable.Creator<ProductPriceInfo>() {

            @Override
            public ProductPriceInfo createFromParcel(Parcel parcel) {
                return new ProductPriceInfo(parcel);
            }

            @Override
            public ProductPriceInfo[] newArray(int size) {
                return new ProductPriceInfo[size];
            }

        };
    }
}
