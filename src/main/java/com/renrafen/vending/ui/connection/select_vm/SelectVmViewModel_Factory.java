/*
 * Builds SelectVmViewModel objects for Dagger from seven javax.inject Providers. The constructor
 * or create() stores the providers, each get() resolves all of them and passes the values to
 * newInstance(), and newInstance() calls the view model's constructor. The parameter order is the
 * same in the constructor, create(), get() and newInstance(), so a new dependency must go in the
 * same position in all four.
 */
package com.renrafen.vending.ui.connection.select_vm;

import android.bluetooth.BluetoothAdapter;

import com.renrafen.vending.manager.NewNfcManager;
import com.renrafen.vending.manager.NfcManager;
import com.renrafen.vending.manager.PermissionManager;
import com.renrafen.vending.manager.bluetooth.BleConnectionStats;
import com.renrafen.vending.repository.ConnectionRepository;
import com.renrafen.vending.ui.scan_vending_point.scan_qrcode.ScanQrCodeUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so it acts as a Provider of SelectVmViewModel. Nothing is cached
 * here, so each get() call builds a new view model.
 */
public final class SelectVmViewModel_Factory implements Factory<SelectVmViewModel> {
  /**
   * The providers are kept unresolved, so building this factory creates none of the dependencies;
   * they are only obtained inside get().
   */
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<NfcManager> nfcManagerProvider;

  private final Provider<NewNfcManager> newNfcManagerProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<ConnectionRepository> repositoryProvider;

  private final Provider<BleConnectionStats> bleConnectionStatsProvider;

  private final Provider<ScanQrCodeUtils> scanQrUtilsProvider;

  public SelectVmViewModel_Factory(Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<NfcManager> nfcManagerProvider, Provider<NewNfcManager> newNfcManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ConnectionRepository> repositoryProvider,
      Provider<BleConnectionStats> bleConnectionStatsProvider,
      Provider<ScanQrCodeUtils> scanQrUtilsProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.nfcManagerProvider = nfcManagerProvider;
    this.newNfcManagerProvider = newNfcManagerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.bleConnectionStatsProvider = bleConnectionStatsProvider;
    this.scanQrUtilsProvider = scanQrUtilsProvider;
  }

  @Override
  public SelectVmViewModel get() {
    // Each provider is queried once per call, in constructor-parameter order, and the results are
    // passed on by position.
    return newInstance(bluetoothAdapterProvider.get(), nfcManagerProvider.get(), newNfcManagerProvider.get(), permissionManagerProvider.get(), repositoryProvider.get(), bleConnectionStatsProvider.get(), scanQrUtilsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same providers in the same order.
   */
  public static SelectVmViewModel_Factory create(
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<NfcManager> nfcManagerProvider,
      Provider<NewNfcManager> newNfcManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ConnectionRepository> repositoryProvider,
      Provider<BleConnectionStats> bleConnectionStatsProvider,
      Provider<ScanQrCodeUtils> scanQrUtilsProvider) {
    return new SelectVmViewModel_Factory(bluetoothAdapterProvider, nfcManagerProvider, newNfcManagerProvider, permissionManagerProvider, repositoryProvider, bleConnectionStatsProvider, scanQrUtilsProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build the view model without providers;
   * get() also delegates here, so the view model is constructed in one place only.
   */
  public static SelectVmViewModel newInstance(BluetoothAdapter bluetoothAdapter,
      NfcManager nfcManager, NewNfcManager newNfcManager, PermissionManager permissionManager,
      ConnectionRepository repository, BleConnectionStats bleConnectionStats,
      ScanQrCodeUtils scanQrUtils) {
    return new SelectVmViewModel(bluetoothAdapter, nfcManager, newNfcManager, permissionManager, repository, bleConnectionStats, scanQrUtils);
  }
}
