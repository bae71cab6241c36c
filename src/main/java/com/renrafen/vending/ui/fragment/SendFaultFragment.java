/*
 * Shows the form for reporting a vending-machine fault. It holds the chosen wallet, a free-text
 * description and a send button, and the toolbar title is picked from the fault type in the
 * arguments. The host SendFaultActivity does the sending. The button calls sendCreditProblem on
 * it, and the activity reads the form back through getFaultProblemInfo. The activity can also
 * replace the wallet with setWalletChoosen and toggle the spinner with showLoading. Those calls
 * touch views bound in onCreateView, so they need the view to exist.
 */
package com.renrafen.vending.ui.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.renrafen.vending.R;
import com.renrafen.vending.manager.eventbus.BusManager;
import com.renrafen.vending.model.FaultProblemInfo;
import com.renrafen.vending.persistence.dao.UserWalletDAO;
import com.renrafen.vending.persistence.entity.WalletRealmEntity;
import com.renrafen.vending.ui.activity.SendFaultActivity;
import com.renrafen.vending.util.WidgetUtil;

import io.realm.Realm;

public class SendFaultFragment extends TrackedFragment implements SendFaultActivity.OnSendProblemListener {

	public static final String TAG = SendFaultFragment.class.getSimpleName();

	@Nullable
	private TextView mWalletChoosenTitle;
	@Nullable
	private EditText mEditTextWalletChoosen;
	@Nullable
	private TextView mDescriptionTitle;
	@Nullable
	private EditText mEditDescription;
	@Nullable
	private Toolbar mToolbar;
	@Nullable
	private TextView mToolbarTitle;
	@Nullable
	private ConstraintLayout mHeaderContainer;
	@Nullable
	private ConstraintLayout mWalletChoosenContainer;
	@Nullable
	private ConstraintLayout mDescriptionText;
	@Nullable
	private Button mSendReport;

	@Nullable
	private FrameLayout mSpinnerContainer;
	@Nullable
	private ProgressBar mSpinner;

	/**
	 * Brand of the wallet the report refers to. It stays null until a current wallet is found or
	 * setWalletChoosen is called.
	 */
	@Nullable
	private String mWalletBrandChoosen;


	/**
	 * type should be one of the FAULT_ strings handleFragmentHeader recognises. Any other non-null
	 * value leaves the layout's default title.
	 */
	public static SendFaultFragment newInstance(String type) {
		SendFaultFragment sendFaultFragment = new SendFaultFragment();
		Bundle args = new Bundle();
		args.putString("EXTRA_VM_FAULT_TYPE", type);
		sendFaultFragment.setArguments(args);
		return sendFaultFragment;
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.Analytics_ReportSendFault);
	}


	@Override
	public void onResume() {
		super.onResume();
		BusManager.getInstance().register(this);
	}


	@Override
	public void onPause() {
		BusManager.getInstance().unregister(this);
		super.onPause();
	}



	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_send_fault, container, false);
		mWalletChoosenTitle = v.findViewById(R.id.walletText);
		mEditTextWalletChoosen = v.findViewById(R.id.walletChoosen);
		mDescriptionTitle = v.findViewById(R.id.descriptionTitle);
		mEditDescription = v.findViewById(R.id.descriptionEditText);
		mEditTextWalletChoosen.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mToolbar = v.findViewById(R.id.faultToolbar);
		mToolbarTitle = v.findViewById(R.id.toolbarTitle_txt);
		mHeaderContainer = v.findViewById(R.id.headContainer);
		mWalletChoosenContainer = v.findViewById(R.id.walletChoosenContainer);
		mDescriptionText = v.findViewById(R.id.descriptionText);
		mSendReport = v.findViewById(R.id.sendReport);
		mSpinnerContainer = v.findViewById(R.id.spinnerContainer);
		mSpinner = v.findViewById(R.id.spinner);

		// Sets the button's final margins to the system-bar insets plus 20dp on every side except
		// the top, which gets 20dp only. At density 3.0 the gap is 60px, so a 63px navigation bar
		// gives a bottom margin of 123px. CONSUMED keeps the insets from propagating further.
		ViewCompat.setOnApplyWindowInsetsListener(mSendReport, (view, windowInsets) -> {

			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			mlp.leftMargin = insets.left;
			mlp.bottomMargin = insets.bottom;
			mlp.rightMargin = insets.right;
			view.setLayoutParams(mlp);

			int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, getResources().getDisplayMetrics());
			ViewGroup.MarginLayoutParams sendReportParams = (ViewGroup.MarginLayoutParams) mSendReport.getLayoutParams();
			sendReportParams.setMargins(insets.left + margin,margin,insets.right + margin, insets.bottom + margin);
			mSendReport.setLayoutParams(sendReportParams);
			return WindowInsetsCompat.CONSUMED;
		});


		// Runs before the listeners are attached, and can disable the send button when there is no
		// wallet.
		fillCurrentWallet();

		mEditDescription.setOnFocusChangeListener((view, hasFocus) -> {
			// Focus shows as a coloured border on the container. Losing focus restores the white
			// border and hides the keyboard.
			if(hasFocus){
				mDescriptionText.setBackground(getResources().getDrawable(R.drawable.bordered_grey_with_primary_bg));
			}else{
				mDescriptionText.setBackground(getResources().getDrawable(R.drawable.bordered_grey_with_white_bg));
				mEditDescription.clearFocus();
				WidgetUtil.hideSoftKeyboard(view, getActivity());
			}
		});

		mEditDescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mWalletChoosenContainer.setBackground(getResources().getDrawable(R.drawable.bordered_grey_with_white_bg));
				mEditTextWalletChoosen.clearFocus();
			}
		});

		// The report is sent only when the host is SendFaultActivity; in any other activity the
		// tap just hides the keyboard.
		mSendReport.setOnClickListener(view -> {
			WidgetUtil.hideSoftKeyboard(view,requireActivity());
			if(requireActivity() instanceof SendFaultActivity){
				((SendFaultActivity)requireActivity()).sendCreditProblem();
			}
		});

		// A tap on empty space resets both field borders, clears focus and hides the keyboard.
		v.setOnClickListener(view -> {
			mDescriptionText.setBackground(getResources().getDrawable(R.drawable.bordered_grey_with_white_bg));
			mWalletChoosenContainer.setBackground(getResources().getDrawable(R.drawable.bordered_grey_with_white_bg));
			mEditTextWalletChoosen.clearFocus();
			mEditDescription.clearFocus();
			WidgetUtil.hideSoftKeyboard(view, getActivity());
		});

		// Both a tap on the toolbar and its navigation icon close the activity.
		mToolbar.setOnClickListener(view -> requireActivity().finish());

		mToolbar.setNavigationOnClickListener(view -> requireActivity().finish());

		handleFragmentHeader();

		return v;
	}

	private void fillCurrentWallet() {
		// try-with-resources closes the Realm when the block ends. The wallet's name and brand are
		// read as plain strings inside the block because Realm objects cannot be used after their
		// Realm closes.
		try (Realm realm = Realm.getDefaultInstance()) {
			final WalletRealmEntity currentWallet = UserWalletDAO.getCurrentWallet(realm);
			if (currentWallet != null) {
				mEditTextWalletChoosen.setText(currentWallet.getWalletName());
				mWalletBrandChoosen = currentWallet.getWalletBrand();
			} else {
				// Without a current wallet the wallet fields are hidden and sending is disabled.
				mWalletChoosenTitle.setVisibility(View.GONE);
				mEditTextWalletChoosen.setVisibility(View.GONE);
				mWalletChoosenContainer.setVisibility(View.GONE);
				mSendReport.setEnabled(false);
			}
		}
	}

	private void handleFragmentHeader() {
		// Relies on arguments stored by newInstance with a non-null type.
		String vmFaultType = getArguments().getString("EXTRA_VM_FAULT_TYPE");

		if(!vmFaultType.isEmpty()) {
			if (vmFaultType.equals("FAULT_VM_OFF")) {
				mToolbarTitle.setText(R.string.vm_turn_off_label);
			} else
			if (vmFaultType.equals("FAULT_VM_ND")) {
				mToolbarTitle.setText(R.string.vm_not_works_label);
			} else
			if (vmFaultType.equals("FAULT_LED_OFF")) {
				mToolbarTitle.setText(R.string.box_all_leds_turn_off_label);
			} else
			if (vmFaultType.equals("FAULT_RED_LED_ON")){
				mToolbarTitle.setText(R.string.box_only_red_led_turn_on_label);
			}
		}

	}

	/**
	 * Called by the host after the user picks a wallet. It replaces both the stored brand and the
	 * shown name.
	 */
	public void setWalletChoosen(@NonNull String walletBrand, @NonNull  String walletName){
		mWalletBrandChoosen = walletBrand;
		mEditTextWalletChoosen.setText(walletName);
	}

	public String getWalletBrandChoosen() {
		return mWalletBrandChoosen;
	}

	/**
	 * Hiding only changes visibility; the spinner keeps its indeterminate mode for the next show.
	 */
	public void showLoading(@NonNull Boolean isLoading){
		if(isLoading){
			mSpinnerContainer.setVisibility(View.VISIBLE);
			mSpinner.setIndeterminate(true);

		}else{
			mSpinnerContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public void cleanPhoneNum() {

	}

	@Override
	public FaultProblemInfo getFaultProblemInfo() {
		FaultProblemInfo problemInfo = new FaultProblemInfo();
		problemInfo.setWalletSelected(mWalletBrandChoosen);
		problemInfo.setDescription(mEditDescription.getText().toString());
		return problemInfo;
	}
}
