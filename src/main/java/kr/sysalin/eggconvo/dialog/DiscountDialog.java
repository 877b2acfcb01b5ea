/*
 * Shows a price and a discount rate from the fragment arguments and calls the PurchaseListener
 * when the purchase area is tapped, then dismisses. The strings travel in the arguments bundle,
 * while the listener is held only in a field set by newInstance.
 */
package kr.sysalin.eggconvo.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import kr.sysalin.eggconvo.interfaces.PurchaseListener;
import kr.sysalin.eggconvo_ch.R;

public class DiscountDialog extends DialogFragment {

    PurchaseListener listener;

    /**
     * Use this factory so both the arguments and the listener are set before the dialog is shown.
     */
    public static DiscountDialog newInstance(String originPrice, String discountRate, PurchaseListener listener) {


        DiscountDialog dialog = new DiscountDialog();
        Bundle args = new Bundle();
        args.putString("price", originPrice);
        args.putString("discount_rate", discountRate);
        dialog.setArguments(args);
        dialog.setListener(listener);

        return dialog;
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfragment_discount, container, false);
        // A NullPointerException from a missing view or missing arguments dismisses the dialog;
        // the purchase click handler is still attached afterwards.
        try {
            TextView priceView = (TextView) view.findViewById(R.id.textView_price);
            priceView.setText(getArguments().getString("price"));
            TextView discountRateView = (TextView) view.findViewById(R.id.textView_discount_rate);
            discountRateView.setText(getArguments().getString("discount_rate"));
        } catch (NullPointerException e) {
            dismiss();
        }
        View purchaseView = view.findViewById(R.id.layout_purchase);
        purchaseView.setOnClickListener(v -> {
            // The listener is called before dismiss, so it runs while the dialog is still
            // attached.
            listener.onPurchase();
            dismiss();
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before content is added, which holds here because the view is
        // attached after onCreateDialog; the transparent background lets the layout draw its own
        // frame.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }


}
