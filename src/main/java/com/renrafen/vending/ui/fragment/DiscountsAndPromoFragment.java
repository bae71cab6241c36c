/*
 * Shows the user's promotions in a RecyclerView and turns each promotion into a clickable row. On
 * every resume the fragment registers on the Otto bus and fetches promos over the network. The
 * reply's promos are converted into rows and sorted so active ones come first. A bus event can
 * also rebuild the rows from promos stored in Realm. Row clicks show a spinner and either post bus
 * events or open a product-detail activity. onPause unregisters from the bus and clears pending
 * fetches, so the bus callbacks and network handlers only run while the fragment is resumed.
 */
package com.renrafen.vending.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.vending.R;
import com.renrafen.vending.manager.HttpErrorManager;
import com.renrafen.vending.manager.eventbus.BusManager;
import com.renrafen.vending.manager.eventbus.event.PromoDetailEvent;
import com.renrafen.vending.manager.eventbus.event.PromoRequestEvent;
import com.renrafen.vending.manager.eventbus.event.ShowSpinnerEvent;
import com.renrafen.vending.manager.eventbus.event.VMPromoEvent;
import com.renrafen.vending.manager.preferences.SharedPreferenceManager;
import com.renrafen.vending.model.PromoType;
import com.renrafen.vending.model.singlerow.SingleRowPromo;
import com.renrafen.vending.persistence.dao.UserPromoDAO;
import com.renrafen.vending.persistence.entity.PromoRealmEntity;
import com.renrafen.vending.persistence.entity.PromoStringsRealmEntity;
import com.renrafen.vending.ui.adapter.PromoListAdapter;
import com.renrafen.vending.ui.fridge.FridgeActivity;
import com.renrafen.vending.ui.main_page.PromoManager;
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager;
import com.renrafen.vending.util.FormatUtil;
import com.renrafen.vending.util.OSUtils;
import com.renrafen.vending.util.WidgetUtil;
import com.renrafen.vending.util.network.SmartVendingClient;
import com.renrafen.vending.util.network.models.SinglePromo;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * The list, adapter and view fields are set in onCreateView, and the code that uses them relies on
 * that having already run.
 */
public class DiscountsAndPromoFragment extends TrackedFragment {
    public static final String TAG = "DiscountsAndPromoFragment";

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "ARG_SECTION_NUMBER";
    public static final String PROMO_CONTENT = "PROMO_CONTENT";
    public static String LOCAL_PROMO_ID = "LOCAL_PROMO_ID";
    public static final String WALLET_BRAND = "WALLET_BRAND";

    // my views
    private RecyclerView mPromoRecyclerView;
    private Toolbar mToolbar;
    private PromoListAdapter mAdapterPromo;

    private LinearLayoutManager layoutManager;
    /**
     * This single list instance is handed to the adapter in onCreateView. Both fill methods
     * therefore clear and refill it in place instead of replacing it, so the adapter keeps seeing
     * the current rows.
     */
    private ArrayList<SingleRowPromo> mListRowPromo = new ArrayList<>();
    /**
     * Holds the network subscription started in getPromo so that onPause can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private ImageView overlay;
    private ProgressBar spinner;

    /**
     * The section number is stored in the arguments Bundle so the fragment framework keeps it when
     * it recreates the fragment.
     */
    public static DiscountsAndPromoFragment newInstance(int sectionNumber) {
        DiscountsAndPromoFragment fragment = new DiscountsAndPromoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.Analytics_DiscountAndPromo);
    }

    public DiscountsAndPromoFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the fetch means bus events posted while the request is running
        // already reach this fragment; unregistering happens in onPause, so each resume registers
        // exactly once.
        BusManager.getInstance().register(this);
        getPromo();
    }

    private void checkIfPromoIsActivated(PromoRealmEntity promo, final SingleRowPromo singleRowPromo) {
    }

    /**
     * Rebuilds every row from Realm promo entities, replacing the previous contents of the list.
     * Titles come from setPromoLanguage instead of the entity itself, and the activation state
     * depends on the promo type. The list is sorted once after all rows are built.
     */
    private void fillSingleRowPromoAndNotify(final List<PromoRealmEntity> promoList) {
        mListRowPromo.clear();
        for (final PromoRealmEntity promo : promoList) {
            final int promoId = promo.getPromoId();
            final SingleRowPromo singleRowPromo = new SingleRowPromo();
            singleRowPromo.setPromoType(promo.getPromoType());
            singleRowPromo.setPromoExpireTime(FormatUtil.formatExpireDateForPromo(promo.getPromoExpireTime(), getActivity()));
            singleRowPromo.setPromoIcon("https://promo-host.example:443/smart-vending-webapp/assets/img/brand-300/notifications/android/preview/" + WidgetUtil.getMonitorDensity(getActivity()) + "/" + promo.getPromoIcon());
            // The listener captures promoId and the entity, so the event carries the values of
            // this row at click time. The spinner stays visible afterwards; in this class only a
            // ShowSpinnerEvent or the fetch callbacks hide it.
            singleRowPromo.setClickListener(view -> {
                showSpinner(true);
                BusManager.getInstance().post(new PromoRequestEvent(promoId, promo.getPromoType(), String.valueOf(promo.getPromoRewardAmount())));
            });
            setPromoLanguage(promo, singleRowPromo);
            // Promo types are compared by toString(). DISCOUNT uses the preference checks, and the
            // two reward types go to the reward check. COMBO is forced inactive only while the
            // connected-to-discount flag is true; otherwise it falls through to the general check.
            if (promo.getPromoType().equals(PromoType.DISCOUNT.toString())) {
                checkIfPromoDiscountIsActivated(singleRowPromo);
            } else if (promo.getPromoType().equals(PromoType.REWARD_PURCHASE.toString()) || promo.getPromoType().equals(PromoType.REWARD_WALLET.toString())) {
                checkIfPromoRewardIsActivated(promo, singleRowPromo);
            } else if (promo.getPromoType().equals(PromoType.COMBO.toString()) && SharedPreferenceManager.get().getBoolean("CONNECTED_TO_DISCOUNT_PROMO_VM", false)) {
                singleRowPromo.setPromoActive(false);
            } else {
                checkIfPromoIsActivated(promo, singleRowPromo);
            }
            mListRowPromo.add(singleRowPromo);
        }
        // The comparator puts active rows before inactive ones and reports ties as 0.
        // Collections.sort is stable, so rows with the same state keep their loop order: inactive
        // A, active B, inactive C, active D sort to B, D, A, C.
        Collections.sort(mListRowPromo, (a, b) -> {
            if (b.getPromoActive() == a.getPromoActive()) return 0;
            return b.getPromoActive() ? 1 : -1;
        });
        mAdapterPromo.notifyDataSetChanged();
    }

    private void checkIfPromoRewardIsActivated(PromoRealmEntity promo, SingleRowPromo singleRowPromo) {
    }

    private void checkIfPromoDiscountIsActivated(SingleRowPromo singleRowEnablePromo) {
        // A nonzero surcharge in the session wins over the connection flag and marks the row
        // inactive. If the surcharge is 0 and the flag is false, the row's active state is left
        // unchanged.
        if (SharedPreferenceManager.get().getInt("DISCOUNT_SURCHARGE_IN_VM_SESSION", 0) != 0) {
            singleRowEnablePromo.setPromoActive(false);
            return;
        }
        if (SharedPreferenceManager.get().getBoolean("CONNECTED_TO_DISCOUNT_PROMO_VM", false))
            singleRowEnablePromo.setPromoActive(true);
    }

    /**
     * Copies title and description from the entries whose language matches. Later matches
     * overwrite earlier ones, so the last matching entry wins. If no entry matches, both fields
     * stay unset.
     */
    private void setPromoLanguage(PromoRealmEntity promo, final SingleRowPromo singleRowPromo) {
        // For an Italian default locale, the first pass takes entries tagged "it". The second
        // pass, which matches the device language, runs only when the description is still null or
        // empty.
        if (Locale.getDefault().getLanguage().toUpperCase().equalsIgnoreCase("it")) {
            for (PromoStringsRealmEntity item : promo.getPromoStringsList()) {
                if (item.getLang().equalsIgnoreCase("it")) {
                    singleRowPromo.setPromoTitle(item.getPromoTitle());
                    singleRowPromo.setPromoDescription(item.getPromoDescription());
                }
            }
            if (singleRowPromo.getPromoDescription() == null || singleRowPromo.getPromoDescription().isEmpty()) {
                for (PromoStringsRealmEntity item : promo.getPromoStringsList()) {
                    if (item.getLang().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        singleRowPromo.setPromoTitle(item.getPromoTitle());
                        singleRowPromo.setPromoDescription(item.getPromoDescription());
                    }
                }
            }
        } else {
            for (PromoStringsRealmEntity item : promo.getPromoStringsList()) {
                if (item.getLang().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                    singleRowPromo.setPromoTitle(item.getPromoTitle());
                    singleRowPromo.setPromoDescription(item.getPromoDescription());
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Unregistering first stops bus events from reaching the paused fragment before its
        // pending network work is dropped.
        BusManager.getInstance().unregister(this);
        // A pending fetch is dropped; onResume asks again.
        disposables.clear();
        super.onPause();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_discounts_and_promo, container, false);


        mPromoRecyclerView = rootView.findViewById(R.id.notificationsList);
        overlay = rootView.findViewById(R.id.overlay);
        spinner = rootView.findViewById(R.id.spinner);
        mToolbar = rootView.findViewById(R.id.toolbar);
        // The adapter is built over mListRowPromo, which is why the fill methods mutate that list
        // and never reassign it.
        mAdapterPromo = new PromoListAdapter(requireActivity(), mListRowPromo);

        // Navigation finishes the whole host activity, not just this fragment.
        mToolbar.setNavigationOnClickListener(v -> requireActivity().finish());

        setupRecyclerView();

        return rootView;
    }

    /**
     * Init the recyclerview and attach the promo adapter.
     */
    public void setupRecyclerView() {
        mPromoRecyclerView.setNestedScrollingEnabled(false);
        mPromoRecyclerView.setAdapter(mAdapterPromo);
    }

    /**
     * The overlay and the spinner are always switched together, so the overlay is never left
     * visible on its own.
     */
    public void showSpinner(boolean onOff) {
        if (onOff) {
            overlay.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Like onVMPromoEvent, this only receives events between register in onResume and unregister
     * in onPause.
     */
    @Subscribe
    public void onShowSpinnerEvent(ShowSpinnerEvent event) {
        showSpinner(event.show);
    }

    @Subscribe
    public void onVMPromoEvent(VMPromoEvent event) {
        // The default Realm is opened for this call and closed by try-with-resources. The rows are
        // built inside the block, so the entity fields are read while the instance is open.
        try (Realm realm = Realm.getDefaultInstance()) {
            fillSingleRowPromoAndNotify(UserPromoDAO.getPromoForDiscountFragmentOnConnection("", realm));
        }
    }

    /**
     * Offline, a full-screen error offers Close, which finishes the activity, and Retry, which
     * calls getPromo again and checks connectivity anew. Online, the fetch is subscribed and the
     * spinner is shown on subscribe and hidden on any terminal event.
     */
    public void getPromo() {
        if (OSUtils.hasInternetConnection(requireContext())) {
            // Network work runs on the io scheduler, while results are observed on the main thread
            // because the handlers touch views. The disposable is kept in the composite, which
            // onPause clears.
            disposables.add(SmartVendingClient.INSTANCE.getPromo(requireContext())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> showSpinner(true))
                    .doOnTerminate(() -> showSpinner(false))
                    .doOnError(it -> showSpinner(false))
                    .doOnComplete(() -> showSpinner(false))
                    .subscribe(response -> {
                        // The counter is updated with the size of the reply before the rows are
                        // built; a reply with 3 promos stores 3.
                        PromoManager.INSTANCE.updateNotificationCounterOnDb(response.getPromo().size());
                        fillSingleRowPromoFromResponse(response.getPromo());
                    }, it -> {
                        it.printStackTrace();
                        // HttpErrorManager gets the error first. Only if it reports the error as
                        // unhandled is the generic dialog shown, and that dialog offers only
                        // Close.
                        if (!HttpErrorManager.INSTANCE.handleHttpError(it, requireContext())) {
                            AlertDialogManager.INSTANCE.showFullScreenErrorDialog(requireActivity(), R.string.generic_something_went_wrong_error, getString(R.string.generic_temporary_error_retry), R.string.generic_close,
                                    () -> {
                                        requireActivity().finish();
                                        return Unit.INSTANCE;
                                    },
                                    null,
                                    null,
                                    null,
                                    null).show();
                        }
                    }));
        } else {
            AlertDialogManager.INSTANCE.showFullScreenErrorDialog(
                    requireActivity(),
                    R.string.generic_something_went_wrong_error,
                    getString(R.string.error_no_internet_connection),
                    R.string.generic_close,
                    () -> {
                        requireActivity().finish();
                        return Unit.INSTANCE;
                    },
                    R.string.retry,
                    () -> {
                        getPromo();
                        return Unit.INSTANCE;
                    },
                    null,
                    null).show();
        }
    }


    /**
     * Builds rows straight from the network models, with title and description taken as sent. The
     * reward amount is set only when it is not null. Clicks are routed through handleClick, and
     * only the DISCOUNT and COMBO types change the activation state.
     */
    private void fillSingleRowPromoFromResponse(List<SinglePromo> promoList) {
        mListRowPromo.clear();
        for (final SinglePromo promo : promoList) {
            final int promoId = promo.getPromoId();
            SingleRowPromo singleRowPromo = new SingleRowPromo();
            singleRowPromo.setPromoType(promo.getPromoType());
            singleRowPromo.setPromoIcon(promo.getPromoIcon());
            singleRowPromo.setPromoTitle(promo.getPromoTitle());
            singleRowPromo.setPromoDescription(promo.getPromoDescription());
            if (promo.getPromoRewardAmount() != null) {
                singleRowPromo.setPromoRewardAmount(promo.getPromoRewardAmount());
            }
            singleRowPromo.setPromoExpireTime(FormatUtil.convertDateToFriendlyFormat(promo.getPromoExpireTime(), requireContext()));
            singleRowPromo.setClickListener(view -> {
                showSpinner(true);
                handleClick(promo.getPromoType(), promoId, promo, promo.getPromoRewardAmount());
            });
            if (promo.getPromoType().equals(PromoType.DISCOUNT.toString())) {
                checkIfPromoDiscountIsActivated(singleRowPromo);
            } else if (promo.getPromoType().equals(PromoType.COMBO.toString()) && SharedPreferenceManager.get().getBoolean("CONNECTED_TO_DISCOUNT_PROMO_VM", false)) {
                singleRowPromo.setPromoActive(false);
            }
            mListRowPromo.add(singleRowPromo);
            // Sorting and notifying after every added row keeps the list ordered at each step.
            // Because the sort is stable, the final order matches a single sort run over the whole
            // list.
            Collections.sort(mListRowPromo, (a, b) -> {
                if (b.getPromoActive() == a.getPromoActive()) return 0;
                return b.getPromoActive() ? 1 : -1;
            });
            mAdapterPromo.notifyDataSetChanged();
        }
        mAdapterPromo.notifyDataSetChanged(); // also when the reply holds no promo
    }

    /**
     * Dispatches by comparing with name(). FRIDGE_DISCOUNT opens the fridge product detail,
     * DISCOUNT_DETAIL posts a detail event, and REWARD_PAYPAL posts a request with the reward
     * amount. Any other type posts a request whose amount is null.
     */
    private void handleClick(String promoType, int promoId, SinglePromo promo, String rewardAmount) {
        if (promoType.equals(PromoType.FRIDGE_DISCOUNT.name())) {
            Intent detailIntent = FridgeActivity.getFridgeProductDetailIntent(
                    requireActivity(),
                    null,
                    null,
                    promo.getPromoExtraData()
            );
            // The extra data is passed both to the intent builder and as its own extra, together
            // with the service-mode flag.
            detailIntent.putExtra("MODE_SERVICE_SELECTED_KEY", true);
            detailIntent.putExtra("PROMO_EXTRA_KEY", promo.getPromoExtraData());

            // The intent is started from the host activity, so the result is delivered to that
            // activity's onActivityResult, not to this fragment's.
            requireActivity().startActivityForResult(detailIntent, 137);

        } else if (promoType.equals(PromoType.DISCOUNT_DETAIL.name())) {
            BusManager.getInstance().post(new PromoDetailEvent(promoId, promo.getPromoType()));

        } else if (promoType.equals(PromoType.REWARD_PAYPAL.name())) {
            BusManager.getInstance().post(new PromoRequestEvent(promoId, promoType, rewardAmount));
        } else
            BusManager.getInstance().post(new PromoRequestEvent(promoId, promoType, null));
    }
}
