/*
 * Lets Hilt fill OTAFragment's fields, with FragmentFirmwareUpdateBinding as its view binding.
 * onAttach first stores a context wrapper that getContext() then keeps returning, and then injects
 * through the injector behind generatedComponent(). The component manager behind it is made on
 * first demand with double-checked locking. The default ViewModel factory becomes a Hilt one that
 * delegates to the fragment's usual factory.
 */
package com.altavan.telescope.ui.fragment.ota;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.altavan.telescope.core.base.BaseFragment;
import com.altavan.telescope.databinding.FragmentFirmwareUpdateBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of OTAFragment. Its FragmentC is made from the host activity's ActivityC, so the
 * fragment must be attached to MainActivity; it is injected once in onAttach, before onCreate.
 * getContext() and the layout inflater hand out a wrapper of the activity that knows this fragment.
 */
public abstract class Hilt_OTAFragment extends BaseFragment<FragmentFirmwareUpdateBinding> implements GeneratedComponentManagerHolder {
  /**
   * Stays null until first needed on an attached fragment; it is never reset afterwards.
   */
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards against injecting twice, for instance when the same fragment is attached again.
   */
  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Built from super.getContext(), since the overriding getContext() leads back into this
      // method and would never end.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /**
   * Null while the fragment is not attached, as for any fragment.
   */
  @Nullable
  @Override
  public Context getContext() {
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wrapped fresh on each call, so views inflated with it see this fragment through their
    // context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again while holding the lock so two threads cannot both build a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Set before the injection call, so one reached again during injection returns at once.
      injected = true;
      ((OTAFragment_GeneratedInjector) generatedComponent()).injectOTAFragment(UnsafeCasts.<OTAFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
