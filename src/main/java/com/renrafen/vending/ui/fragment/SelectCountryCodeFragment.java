/*
 * Presents a searchable list of phone calling codes, one row per region that libphonenumber
 * supports, above a suggested entry built from the device locale. onCreateView wires the views and
 * listeners, fills the suggestion and then builds the rows and the adapter. Typing in the
 * SearchView rebuilds the displayed list from the unfiltered master list and sorts it again. Bus
 * events clear selections, restore the full list or run the adapter's own filter. They arrive only
 * between onResume and onPause, when the fragment is registered. Tapping the suggestion stores its
 * code and name under temporary preference keys, posts CloseSelectCountryUI and sets the ISO code
 * on CountryCodeModel.
 */
package com.renrafen.vending.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.vending.R;
import com.renrafen.vending.manager.accessibility.SmartVendingAccessibilityManager;
import com.renrafen.vending.manager.analytics.AnalyticsManager;
import com.renrafen.vending.manager.eventbus.BusManager;
import com.renrafen.vending.manager.eventbus.event.ClearSelectedElementInList;
import com.renrafen.vending.manager.eventbus.event.ClearSelectedRowEvent;
import com.renrafen.vending.manager.eventbus.event.CloseSelectCountryUI;
import com.renrafen.vending.manager.eventbus.event.EnableDisableTouchInView;
import com.renrafen.vending.manager.eventbus.event.OnProductSearchQueryChange;
import com.renrafen.vending.manager.eventbus.event.RefreshListAndNotify;
import com.renrafen.vending.manager.preferences.SharedPreferenceManager;
import com.renrafen.vending.model.singlerow.SingleRowCountryCodeType;
import com.renrafen.vending.ui.adapter.CountryCodeListAdapter;
import com.renrafen.vending.ui.utils.CountryCodeModel;
import com.renrafen.vending.util.WidgetUtil;
import com.renrafen.vending.util.comparator.CountryCodeComparator;
import com.squareup.otto.Subscribe;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SelectCountryCodeFragment extends TrackedFragment implements SearchView.OnQueryTextListener {

	public static final String TAG = SelectCountryCodeFragment.class.getSimpleName();

	@Nullable
	private SearchView mSearchView;

	@Nullable
	private TextView mCancelButton;
	@Nullable
	private CountryCodeListAdapter mCountryCodeListAdapter;
	@Nullable
	private ConstraintLayout mRecyclerLayout;
	@Nullable
	private RecyclerView mRecyclerView;

	/**
	 * Views of the locale-based suggestion row: a flag drawn as text, the country's display name
	 * and its calling code.
	 */
	@Nullable
	private TextView flagImg, suggestedCountryName, suggestedCode;

	@Nullable
	private RelativeLayout suggestedCodeContainer;

	/**
	 * Rows the adapter shows. It is always cleared and refilled in place, never reassigned,
	 * because this instance is the one passed to the adapter's constructor.
	 */
	@NonNull
	private List<SingleRowCountryCodeType> mCountryCodeList = new ArrayList<>();
	/**
	 * Master copy of every row, kept in region iteration order. Each search or reset copies from
	 * it, so filtering never loses rows.
	 */
	@NonNull
	private List<SingleRowCountryCodeType> mCountryCodeListNotFiltred = new ArrayList<>();

	/**
	 * The arguments bundle is empty, since the fragment reads nothing from it.
	 */
	public static SelectCountryCodeFragment newInstance() {
		SelectCountryCodeFragment selectCountryCodeFragment = new SelectCountryCodeFragment();
		Bundle args = new Bundle();
		selectCountryCodeFragment.setArguments(args);
		return selectCountryCodeFragment;
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.Analytics_SelectCountryCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsManager.getInstance(requireContext()).trackSignUpPhonePrefix(requireActivity());
		BusManager.getInstance().register(this);
	}

	@Override
	public void onPause() {
		BusManager.getInstance().unregister(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_select_country_code, container, false);
		mRecyclerView = v.findViewById(R.id.country_code_recyclerview);
		mSearchView = v.findViewById(R.id.search_view_edt);
		mCancelButton = v.findViewById(R.id.cancel_title);
		flagImg = v.findViewById(R.id.countryIcon);
		suggestedCountryName = v.findViewById(R.id.country);
		suggestedCode = v.findViewById(R.id.code);
		suggestedCodeContainer = v.findViewById(R.id.suggested_country_code_recyclerview);
		mRecyclerLayout = v.findViewById(R.id.Recycler_layout);

		// Sets the container's final margins to the side and bottom system-bar insets plus a 15dp
		// gap on top and bottom. At density 2.0 the gap is 30px, so a 48px navigation bar gives a
		// bottom margin of 78px. Returning CONSUMED stops the insets from reaching child views.
		ViewCompat.setOnApplyWindowInsetsListener(mRecyclerLayout, (view, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			mlp.leftMargin = insets.left;
			mlp.bottomMargin = insets.bottom;
			mlp.rightMargin = insets.right;
			view.setLayoutParams(mlp);

			int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15, getResources().getDisplayMetrics());
			ViewGroup.MarginLayoutParams recyclerParams = (ViewGroup.MarginLayoutParams) mRecyclerLayout.getLayoutParams();
			recyclerParams.setMargins(insets.left,margin,insets.right, insets.bottom + margin);
			mRecyclerLayout.setLayoutParams(recyclerParams);
			return WindowInsetsCompat.CONSUMED;
		});

		setUpListeners();
		// Only a two-letter country code can be turned into a flag. Any other value leaves a blank
		// space so the row keeps its layout.
		if(Locale.getDefault().getCountry() != null && !(Locale.getDefault().getCountry().length() != 2 || !Character.isLetter(Locale.getDefault().getCountry().charAt(0)) || !Character.isLetter(Locale.getDefault().getCountry().charAt(1)))){
			// Shifts each letter from 'A' (0x41) onto the Unicode regional indicator letters that
			// start at 0x1F1E6, and a pair of these renders as a flag. For "IT", 'I' (0x49) maps
			// to 0x1F1EE.
			int firstLetter = Character.codePointAt(Locale.getDefault().getCountry(), 0) - 0x41 + 0x1F1E6;
			int secondLetter = Character.codePointAt(Locale.getDefault().getCountry(), 1) - 0x41 + 0x1F1E6;
			String countryFlag = new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
			flagImg.setText(countryFlag);
		}else{
			flagImg.setText(" ");
		}

		suggestedCountryName.setText(Locale.getDefault().getDisplayCountry());
		// The calling code comes from WidgetUtil and the name from the locale, so the two are
		// filled independently.
		suggestedCode.setText(WidgetUtil.getCountryCodeFromIsoCode(requireActivity()));
		// Must run after the views are bound, because it fills mRecyclerView and creates the
		// adapter that the bus handlers and the search use later.
		refreshRecyclerView();

		SmartVendingAccessibilityManager.getInstance().tellAccessibilityText(this.getString(R.string.accessibility_country_code), this.getActivity());

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		mSearchView.setOnQueryTextListener(this);
	}

	private void setUpListeners() {
		mCancelButton.setOnClickListener(v -> {
			BusManager.getInstance().post(new CloseSelectCountryUI());
		});

		suggestedCodeContainer.setOnClickListener(view -> {
			BusManager.getInstance().post(new EnableDisableTouchInView());
			suggestedCode.setTextColor(requireContext().getResources().getColor(R.color.colorPrimary));
			// Saves the shown text, for example "+39" and the display name, before closing the UI,
			// so whoever reacts to the close can read them.
			SharedPreferenceManager.get().save("TMP_COUNTRY_CODE_SELECTED", suggestedCode.getText().toString());
			SharedPreferenceManager.get().save("TMP_COUNTRY_NAME_SELECTED", suggestedCountryName.getText().toString());
			BusManager.getInstance().post(new CloseSelectCountryUI());
			// Converts the display name back into an ISO region code through getCountryCode.
			CountryCodeModel.INSTANCE.setCode(getCountryCode(suggestedCountryName.getText().toString()));
		});

		mSearchView.setOnQueryTextListener(this);
	}

	/**
	 * Reverse lookup from a display name to an ISO code: builds a map from every ISO country's
	 * name in the default locale to its code, then looks the name up. It returns null when no name
	 * matches exactly, and a name shared by two codes resolves to whichever was put last.
	 */
	public String getCountryCode(@NonNull String countryName) {
		String[] isoCountryCodes = Locale.getISOCountries();
		Map<String, String> countryMap = new HashMap<String, String>();
		for (String code : isoCountryCodes) {
			Locale locale = new Locale("", code);
			countryMap.put(locale.getDisplayCountry(), code);
		}
		return countryMap.get(countryName);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Restores the unfiltered, sorted list and drops any selection.
		if (id == R.id.action_search) {
			//the user is closing the search bar -> we show all item again
			clearSelectedElementInList();
			refreshListAndNotify(mCountryCodeListNotFiltred);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Subscribe
	public void onClearSelectedElementInList(ClearSelectedElementInList clearSelectedElementInList) {
		clearSelectedElementInList();
	}


	@Subscribe
	public void onRefreshListAndNotify(RefreshListAndNotify refreshListAndNotify) {
		refreshListAndNotify(mCountryCodeListNotFiltred);
	}

	/**
	 * Touches only the rows currently displayed. Those objects are shared with the master list, so
	 * the reset shows there too.
	 */
	private void clearSelectedElementInList() {
		for (SingleRowCountryCodeType el : mCountryCodeList) {
			el.setSelected(false);
		}
	}

	/**
	 * Copies rows into the displayed list, sorts it with CountryCodeComparator and redraws. The
	 * master list itself stays unsorted.
	 */
	private void refreshListAndNotify(@NonNull List<SingleRowCountryCodeType> rows) {
		mCountryCodeList.clear();
		mCountryCodeList.addAll(rows);
		Collections.sort(mCountryCodeList, new CountryCodeComparator());
		mCountryCodeListAdapter.notifyDataSetChanged();
	}

	/**
	 * Order matters: fillRecyclerView creates the adapter that setupRecyclerView attaches.
	 */
	private void refreshRecyclerView() {
		fillRecyclerView();
		setupRecyclerView(mRecyclerView);
	}

	private void fillRecyclerView() {
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(getActivity());
		Set<String> regions = phoneNumberUtil.getSupportedRegions();
		SingleRowCountryCodeType singleRowCountryCodeType;
		mRecyclerView.setVisibility(View.VISIBLE);

		// Builds one row per region that libphonenumber supports. The same instance goes into both
		// lists, emptied first as a re-created view fills them again.
		mCountryCodeList.clear();
		mCountryCodeListNotFiltred.clear();
		for (String region : regions) {
			singleRowCountryCodeType = new SingleRowCountryCodeType();
			singleRowCountryCodeType.setCountry(new Locale("", region).getDisplayCountry());
			// getCountryCodeForRegion gives the numeric calling code, for example "IT" gives 39
			// and the row shows "+39".
			singleRowCountryCodeType.setCode("+" + phoneNumberUtil.getCountryCodeForRegion(region));
			mCountryCodeList.add(singleRowCountryCodeType);
			mCountryCodeListNotFiltred.add(singleRowCountryCodeType);
		}

		Collections.sort(mCountryCodeList, new CountryCodeComparator());

		// A new adapter is built on each fill, bound to mCountryCodeList.
		mCountryCodeListAdapter = new CountryCodeListAdapter(getActivity(), mCountryCodeList);

	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// Drops any row highlight before the list changes under it.
		BusManager.getInstance().post(new ClearSelectedRowEvent());

		if (newText.length() > 0) {
			// Non-empty text filters the master list through WidgetUtil; empty text restores every
			// row. Returning false lets the SearchView keep its default handling.
			refreshListAndNotify(WidgetUtil.stringLikeOnSingleRowCountryCode(mCountryCodeListNotFiltred, newText));
		} else {
			refreshListAndNotify(mCountryCodeListNotFiltred);
		}

		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	public void setupRecyclerView(@NonNull RecyclerView recyclerView) {
		recyclerView.setAdapter(mCountryCodeListAdapter);

	}

	@Subscribe
	public void onQueryTextChange(OnProductSearchQueryChange changeType) {
		// A second search path, through the adapter's Filter instead of rebuilding the lists. The
		// adapter exists by then because the bus is registered only after onCreateView has run.
		mCountryCodeListAdapter.getFilter().filter(changeType.newText);
	}
}
