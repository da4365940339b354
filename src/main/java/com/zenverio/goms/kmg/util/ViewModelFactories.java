/*
 * Singleton that builds ViewModel factories, pairing the given id with the repository instance
 * that each repository's Companion.getInstance returns.
 */
package com.zenverio.goms.kmg.util;

import com.zenverio.goms.kmg.model.data.ElectronicSigningRepository;
import com.zenverio.goms.kmg.model.data.FlightDelayBillRepository;
import com.zenverio.goms.kmg.model.viewmodel.ElectronicSigningViewModelFactory;
import com.zenverio.goms.kmg.model.viewmodel.FlightDelayBillViewModelFactory;

public final class ViewModelFactories {
  public static final ViewModelFactories instance = new ViewModelFactories();
  private ViewModelFactories() {}
  /**
   * Each call makes a new factory; only the repository comes from getInstance.
   */
  public final ElectronicSigningViewModelFactory createElectronicSigningFactory(String fid) {
    return new ElectronicSigningViewModelFactory(fid, ElectronicSigningRepository.Companion.getInstance());
  }
  public final FlightDelayBillViewModelFactory createFlightDelayBillFactory(int id) {
    return new FlightDelayBillViewModelFactory(id, FlightDelayBillRepository.Companion.getInstance());
  }
}
