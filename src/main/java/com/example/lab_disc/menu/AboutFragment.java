/*
 * Runs the About screen. It offers links to the app's store listing and the developer's other
 * apps, a donation link, rate and share menu actions, and a button that buys a one-time in-app
 * product through the Android billing library. A click on the button connects a billing client on
 * demand if the current one is not ready, then calls startPurchase. startPurchase queries the
 * product details and launches the billing flow. The result arrives later in whichever
 * PurchasesUpdatedListener is set on the current client.
 */
package com.example.lab_disc.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.app.calculate_discrete.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements PurchasesUpdatedListener so the client built in onCreateView reports purchase results
 * to onPurchasesUpdated below.
 */
@SuppressLint({"ClickableViewAccessibility"})
public class AboutFragment extends Fragment implements PurchasesUpdatedListener {
    View rootView;
    // Replaced by a second client when the purchase button finds this one not ready; startPurchase
    // always uses whichever client is current.
    private BillingClient billingClient;
    private Button purchaseButton;
    private TextView linkAllAppsText;
    private TextView donateLink;
    SharedPreferences preferences;

    private final HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();

    // Looks up the single product id asynchronously and, if it is returned, starts the purchase
    // flow; the client must already be connected, which is why the button checks isReady first.
    private void startPurchase() {
        List<String> skuList = new ArrayList<>();
        skuList.add("disable_ad");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // "inapp" asks for one-time products rather than subscriptions.
        params.setSkusList(skuList).setType("inapp");

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Toast toast;
                // Response code 0 is BillingResponseCode.OK; any other code shows the library's
                // debug message instead.
                if (billingResult.getResponseCode() == 0){
                    if(skuDetailsList!= null && skuDetailsList.size()>0){
                        // Only one id was requested, so the first entry is the product to buy.
                        BillingFlowParams purchaseParam = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                        // The outcome is not returned here but delivered to the listener set on
                        // the current client.
                        billingClient.launchBillingFlow(getActivity(),purchaseParam);
                    }else{
                        toast = Toast.makeText(getContext(), "Purchase Item not Found",Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }else{
                    toast = Toast.makeText(getContext()," Error "+ billingResult.getDebugMessage(),Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the activity's inflater rather than the parameter; this method runs only because
        // onCreateView calls setHasOptionsMenu(true).
        getActivity().getMenuInflater().inflate(R.menu.navigation_about, menu);

        MenuItem itemAbout = menu.findItem(R.id.action_like);
        MenuItem itemAboutShare = menu.findItem(R.id.action_share);

        itemAbout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.calculate_discrete"));
                startActivity(browserIntent);
                // Returning false lets the click continue through normal menu handling as well.
                return false;
            }
        });
        itemAboutShare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=com.app.calculate_discrete");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Поделиться"));
                return false;
            }
        });
    }


    // Maps billing response codes to toasts: 0 (OK) with a non-null list, 7 (ITEM_ALREADY_OWNED),
    // 1 (USER_CANCELED), and any other code as an error with the debug message. Only the client
    // built in onCreateView calls this; the replacement client from the button has its own
    // listener.
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Toast toast;
        if (billingResult.getResponseCode() == 0 && purchases != null) {

             toast = Toast.makeText(getContext(), "Item Already Owned " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT);
             toast.show();

        } else if (billingResult.getResponseCode() == 7) {
            // Synchronous query of owned one-time purchases; a null list ends the method without a
            // toast.
            if (billingClient.queryPurchases("inapp").getPurchasesList() == null) {
                return;
            }
            toast = Toast.makeText(getContext(), "Item Already Owned " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT);

            toast.show();
        } else if (billingResult.getResponseCode() == 1) {
            toast = Toast.makeText(getContext(), "Purchase Canceled", Toast.LENGTH_SHORT);

            toast.show();
        } else {

            toast = Toast.makeText(getContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT);

            toast.show();
        }

    }

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("LOG -> [nav_about_fragment ~ OnCreateView]:", "OK");

        rootView = inflater.inflate(R.layout.nav_menu_about_fragment, container, false);

        linkAllAppsText = rootView.findViewById(R.id.linkAllApps);
        donateLink = rootView.findViewById(R.id.linkDonate);

        // Builds a client wired to this fragment but does not connect it. The library requires
        // enablePendingPurchases before build().
        BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(getContext());
        billingClientBuilder.enablePendingPurchases();
        billingClientBuilder.setListener(this);
        billingClient = billingClientBuilder.build();

        // Underlined text makes these plain TextViews look like links; the click handlers below
        // supply the behaviour.
        Spanned linkAllApps = Html.fromHtml("<u>Click</u>");
        linkAllAppsText.setText(linkAllApps);
        Spanned linkDonate = Html.fromHtml("<u>Click</u>");
        donateLink.setText(linkDonate);

        donateLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/paypalme/sampledev"));
                startActivity(browserIntent);
            }
        });

        purchaseButton = rootView.findViewById(R.id.button2);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isReady stays false until a connection finishes setup, and no connection is
                // started in onCreateView, so the first click takes the else branch.
                if(billingClient.isReady()){
                    startPurchase();
                }else{
                    BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(getContext());
                    // This client's listener stores the ad flag instead of showing toasts, and
                    // from now on it replaces the fragment as the purchase listener.
                    billingClientBuilder.enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                            // Stores the ad status after a successful purchase
                            if (billingResult.getResponseCode() == 0) {
                                // Uses activity-scoped preferences; the flag is stored under
                                // "ad_status" as the string "1", not as a boolean.
                                preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("ad_status", "1");
                                // commit() writes synchronously, so the flag is saved before the
                                // callback returns.
                                editor.commit();
                            }
                        }
                    });
                    billingClient = billingClientBuilder.build();
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            // The purchase starts only after setup reports 0; otherwise the debug
                            // message is shown and nothing is retried.
                            if (billingResult.getResponseCode() == 0) {
                                startPurchase();
                            }else {
                                Toast.makeText(getContext(),"Error "+ billingResult.getDebugMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {

                        }
                    });
                }
            }
        });

        linkAllAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=sampledev&c=apps"));
                startActivity(browserIntent);
            }
        });
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
