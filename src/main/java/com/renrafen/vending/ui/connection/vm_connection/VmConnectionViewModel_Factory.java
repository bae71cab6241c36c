/*
 * Builds VmConnectionViewModel objects for Dagger from five javax.inject Providers. The
 * constructor or create() stores the providers, get() resolves them all and calls newInstance(),
 * and newInstance() runs the view model's constructor. The four members share one parameter order,
 * which must be kept in step when a dependency changes.
 */
package com.renrafen.vending.ui.connection.vm_connection;

import com.renrafen.vending.manager.bluetooth.BleConnectionStats;
import com.renrafen.vending.manager.bluetooth.BleSessionManager;
import com.renrafen.vending.repository.ConnectionRepository;
import com.renrafen.vending.ui.scan_vending_point.scan_qrcode.ScanQrCodeUtils;
import com.renrafen.vending.ui.survey.model.SurveyUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory and caches nothing, so every get() returns a newly constructed view
 * model.
 */
public final class VmConnectionViewModel_Factory implements Factory<VmConnectionViewModel> {
  /**
   * The providers are stored as given and only queried in get(), so building the factory creates
   * no dependencies.
   */
  private final Provider<BleSessionManager> bleSessionManagerProvider;

  private final Provider<ConnectionRepository> connectionRepositoryProvider;

  private final Provider<BleConnectionStats> bleConnectionStatsProvider;

  private final Provider<SurveyUtils> surveyUtilsProvider;

  private final Provider<ScanQrCodeUtils> qrUtilsProvider;

  public VmConnectionViewModel_Factory(Provider<BleSessionManager> bleSessionManagerProvider,
      Provider<ConnectionRepository> connectionRepositoryProvider,
      Provider<BleConnectionStats> bleConnectionStatsProvider,
      Provider<SurveyUtils> surveyUtilsProvider, Provider<ScanQrCodeUtils> qrUtilsProvider) {
    this.bleSessionManagerProvider = bleSessionManagerProvider;
    this.connectionRepositoryProvider = connectionRepositoryProvider;
    this.bleConnectionStatsProvider = bleConnectionStatsProvider;
    this.surveyUtilsProvider = surveyUtilsProvider;
    this.qrUtilsProvider = qrUtilsProvider;
  }

  @Override
  public VmConnectionViewModel get() {
    // Each provider is resolved once per call, in declaration order, and the values are handed
    // over by position.
    return newInstance(bleSessionManagerProvider.get(), connectionRepositoryProvider.get(), bleConnectionStatsProvider.get(), surveyUtilsProvider.get(), qrUtilsProvider.get());
  }

  /**
   * Static equivalent of the constructor with an identical parameter list.
   */
  public static VmConnectionViewModel_Factory create(
      Provider<BleSessionManager> bleSessionManagerProvider,
      Provider<ConnectionRepository> connectionRepositoryProvider,
      Provider<BleConnectionStats> bleConnectionStatsProvider,
      Provider<SurveyUtils> surveyUtilsProvider, Provider<ScanQrCodeUtils> qrUtilsProvider) {
    return new VmConnectionViewModel_Factory(bleSessionManagerProvider, connectionRepositoryProvider, bleConnectionStatsProvider, surveyUtilsProvider, qrUtilsProvider);
  }

  /**
   * Builds the view model directly from resolved dependencies; get() delegates here so
   * construction lives in one place.
   */
  public static VmConnectionViewModel newInstance(BleSessionManager bleSessionManager,
      ConnectionRepository connectionRepository, BleConnectionStats bleConnectionStats,
      SurveyUtils surveyUtils, ScanQrCodeUtils qrUtils) {
    return new VmConnectionViewModel(bleSessionManager, connectionRepository, bleConnectionStats, surveyUtils, qrUtils);
  }
}
