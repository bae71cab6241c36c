/*
 * onCreate places the fragment once under its tag, and sendCreditProblem later finds it by that
 * tag to read its FaultProblemInfo. That info is sent together with the fault type from the
 * intent. The request runs on the io scheduler and delivers on the main thread, with the
 * fragment's loading state on for its whole run. Success finishes with RESULT_OK. A failure goes
 * first to HttpErrorManager and then to a generic dialog. Subscriptions sit in mDisposables, which
 * onDestroy clears.
 */
package com.renrafen.vending.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.vending.R;
import com.renrafen.vending.manager.HttpErrorManager;
import com.renrafen.vending.model.FaultProblemInfo;
import com.renrafen.vending.ui.fragment.SendFaultFragment;
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager;
import com.renrafen.vending.util.OSUtils;
import com.renrafen.vending.util.network.SmartVendingClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * Hosts SendFaultFragment for the fault type it is started with (EXTRA_VM_FAULT_TYPE) and sends
 * the report the fragment holds.
 */
public class SendFaultActivity extends AppCompatActivity {

	public static final String EXTRA_VM_FAULT_TYPE = "EXTRA_VM_FAULT_TYPE";

	/** What the hosted fragment hands over for a report. */
	public interface OnSendProblemListener {
		void cleanPhoneNum();

		FaultProblemInfo getFaultProblemInfo();
	}

	private final CompositeDisposable mDisposables = new CompositeDisposable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_fault);
		// Only on first creation; after recreation the fragment manager has already restored the
		// fragment under the same tag.
		if (savedInstanceState == null) {
			// newInstance is given an empty string instead of null when the extra is missing.
			String type = getIntent().getStringExtra(EXTRA_VM_FAULT_TYPE);
			// commitNow, not commit, so the fragment is attached before onCreate returns and
			// findFragmentByTag finds it.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.send_fault_container, SendFaultFragment.newInstance(type != null ? type : ""), SendFaultFragment.TAG)
					.commitNow();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing drops any send still running, so its callbacks never finish or show dialogs on
		// a destroyed activity.
		mDisposables.clear();
		super.onDestroy();
	}

	private SendFaultFragment getSendFaultFragment() {
		// Finds the fragment by the tag that onCreate gave it.
		return (SendFaultFragment) getSupportFragmentManager().findFragmentByTag(SendFaultFragment.TAG);
	}

	public void sendCreditProblem() {
		SendFaultFragment fragment = getSendFaultFragment();
		// Checked before any request. The no-connection dialog's retry calls this method again, so
		// the connection is tested again.
		if (!OSUtils.hasInternetConnection(this)) {
			AlertDialogManager.INSTANCE.showFullScreenErrorDialog(this, R.string.generic_something_went_wrong_error,
					getString(R.string.error_no_internet_connection), R.string.generic_close,
					() -> Unit.INSTANCE,
					R.string.retry,
					() -> {
						sendCreditProblem();
						return Unit.INSTANCE;
					},
					null, null).show();
			return;
		}
		// The loading indicator turns on at subscribe time and off in doFinally, which runs on
		// success, on error and when mDisposables is cleared.
		mDisposables.add(SmartVendingClient.INSTANCE.sendFaultReport(this, getIntent().getStringExtra(EXTRA_VM_FAULT_TYPE), fragment.getFaultProblemInfo())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(d -> fragment.showLoading(true))
				.doFinally(() -> fragment.showLoading(false))
				.subscribe(() -> {
					setResult(RESULT_OK);
					finish();
				}, it -> {
					// handleHttpError returns true when it has dealt with the error itself. Only
					// otherwise does the generic dialog show, and that dialog has a close button
					// but no retry.
					if (!HttpErrorManager.INSTANCE.handleHttpError(it, this)) {
						AlertDialogManager.INSTANCE.showFullScreenErrorDialog(this, R.string.generic_something_went_wrong_error,
								getString(R.string.generic_temporary_error_retry), R.string.generic_close,
								() -> Unit.INSTANCE, null, null, null, null).show();
					}
				}));
	}
}
