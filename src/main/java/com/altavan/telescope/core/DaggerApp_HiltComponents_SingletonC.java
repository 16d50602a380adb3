/*
 * Builds the chain of components that the Hilt base classes inject from. Builder makes
 * SingletonCImpl, whose retainedComponentBuilder and serviceComponentBuilder lead to
 * ActivityRetainedCImpl and ServiceCImpl. ActivityRetainedCImpl leads to ActivityCImpl, which
 * makes FragmentCImpl, ViewCImpl and ViewModelCImpl, and FragmentCImpl makes
 * ViewWithFragmentCImpl. Each builder checks that its seed object was set, then constructs the
 * component with only the parent references it needs. Every inject method and view model factory
 * draws from SingletonCImpl's providers, so all components see the same clients, services, Gson
 * and SharedPreferences.
 */
package com.altavan.telescope.core;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.altavan.telescope.MainActivity;
import com.altavan.telescope.MainActivity_MembersInjector;
import com.altavan.telescope.di.AppModule_ProvideApiServiceFactory;
import com.altavan.telescope.di.AppModule_ProvideApiServiceKtFactory;
import com.altavan.telescope.di.AppModule_ProvideApiServiceKtNoLogFactory;
import com.altavan.telescope.di.AppModule_ProvideGsonFactory;
import com.altavan.telescope.di.AppModule_ProvideNoLogOkhttpClientFactory;
import com.altavan.telescope.di.AppModule_ProvideNoLogRetrofitClientFactory;
import com.altavan.telescope.di.AppModule_ProvideOkhttpClientFactory;
import com.altavan.telescope.di.AppModule_ProvideRetrofitClientFactory;
import com.altavan.telescope.di.AppModule_ProvideSPFactory;
import com.altavan.telescope.http.ApiService;
import com.altavan.telescope.http.ApiServiceKt;
import com.altavan.telescope.http.interceptor.HeadInterceptor_Factory;
import com.altavan.telescope.ui.fragment.device.DeviceFragment;
import com.altavan.telescope.ui.fragment.device.DeviceFragment_MembersInjector;
import com.altavan.telescope.ui.fragment.device.DeviceViewModel;
import com.altavan.telescope.ui.fragment.device.DeviceViewModel_Factory;
import com.altavan.telescope.ui.fragment.device.DeviceViewModel_HiltModules_KeyModule_ProvideFactory;
import com.altavan.telescope.ui.fragment.image.DashboardViewModel;
import com.altavan.telescope.ui.fragment.image.DashboardViewModel_Factory;
import com.altavan.telescope.ui.fragment.image.DashboardViewModel_HiltModules_KeyModule_ProvideFactory;
import com.altavan.telescope.ui.fragment.image.detail.DvrPhotoPreviewFragment;
import com.altavan.telescope.ui.fragment.image.detail.DvrPhotoPreviewFragment_MembersInjector;
import com.altavan.telescope.ui.fragment.image.display.DisplayVideoFragment;
import com.altavan.telescope.ui.fragment.image.display.DisplayVideoFragment_MembersInjector;
import com.altavan.telescope.ui.fragment.image.remote.DvrFragment;
import com.altavan.telescope.ui.fragment.image.remote.DvrFragment_MembersInjector;
import com.altavan.telescope.ui.fragment.ota.OTAFragment;
import com.altavan.telescope.ui.fragment.ota.OTAFragment_MembersInjector;
import com.altavan.telescope.ui.fragment.ota.OTAViewModel;
import com.altavan.telescope.ui.fragment.ota.OTAViewModel_Factory;
import com.altavan.telescope.ui.fragment.ota.OTAViewModel_HiltModules_KeyModule_ProvideFactory;
import com.altavan.telescope.ui.fragment.setting.SettingFragment;
import com.altavan.telescope.ui.fragment.setting.SettingVM;
import com.altavan.telescope.ui.fragment.setting.SettingVM_Factory;
import com.altavan.telescope.ui.fragment.setting.SettingVM_HiltModules_KeyModule_ProvideFactory;
import com.altavan.telescope.ui.fragment.wifi.WifiFragment;
import com.altavan.telescope.ui.fragment.wifi.WifiFragment_MembersInjector;
import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The component tree of App_HiltComponents. SingletonCImpl holds AppModule's singletons, each
 * made on first get() and then shared by every child component; each child keeps a reference to
 * its parents. A component made by a builder lives as long as the manager that asked for it.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  /**
   * Private, so the only way in is builder(); this class itself is never instantiated.
   */
  private DaggerApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on every call; Hilt_App's component supplier is its caller.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds only the ApplicationContextModule; SingletonCImpl's constructor creates every other
   * provider itself.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException right away on null, so a missing context module
      // fails here and not later in build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public App_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if applicationContextModule(...) was never called, so the
      // call order must be builder(), then applicationContextModule(...), then build().
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Needs no seed object, so build() can be called directly; each build makes a new
   * ActivityRetainedCImpl with its own lifecycle provider.
   */
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity is rejected here with NullPointerException, before build() runs.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // activity(...) must run before build(); without it this throws IllegalStateException naming
      // Activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Makes a new ActivityCImpl on each build, all sharing one SingletonCImpl, so two activities
      // get the same singleton instances.
      return new ActivityCImpl(singletonCImpl);
    }
  }

  /**
   * Carries the parent ActivityCImpl as well as the singletons, because FragmentCImpl forwards its
   * view model factory lookup to the activity component.
   */
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityCImpl);
    }
  }

  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private View view;

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl();
    }
  }

  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private View view;

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl();
    }
  }

  /**
   * Both savedStateHandle and viewModelLifecycle must be set before build(). They are checked in
   * that order, so if neither is set the exception names SavedStateHandle.
   */
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Each setter rejects null at once, so build() fails only for a setter that was never
      // called.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build makes a fresh ViewModelCImpl with its own four view model providers.
      return new ViewModelCImpl(singletonCImpl);
    }
  }

  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Each service gets its own ServiceCImpl, backed by the shared singletons.
      return new ServiceCImpl(singletonCImpl);
    }
  }

  /**
   * No view is injected, so views get an empty component.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
  }

  /**
   * Injects every fragment of the injector list; SettingFragment has no injected field.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityCImpl activityCImpl) {
      // Both parents are kept: singletonCImpl for the inject methods and activityCImpl for view
      // model lookups.
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public void injectDeviceFragment(DeviceFragment deviceFragment) {
      // The SharedPreferences comes from the DoubleCheck provider, so it is the same object that
      // MainActivity and OTAFragment receive.
      DeviceFragment_MembersInjector.injectSharedPreferences(deviceFragment, singletonCImpl.provideSPProvider.get());
    }

    @Override
    public void injectDvrPhotoPreviewFragment(DvrPhotoPreviewFragment dvrPhotoPreviewFragment) {
      // DvrPhotoPreviewFragment and DisplayVideoFragment both get the single ApiService built on
      // the main Retrofit.
      DvrPhotoPreviewFragment_MembersInjector.injectApiService(dvrPhotoPreviewFragment, singletonCImpl.provideApiServiceProvider.get());
    }

    @Override
    public void injectDisplayVideoFragment(DisplayVideoFragment displayVideoFragment) {
      DisplayVideoFragment_MembersInjector.injectApiService(displayVideoFragment, singletonCImpl.provideApiServiceProvider.get());
    }

    @Override
    public void injectDvrFragment(DvrFragment dvrFragment) {
      // DvrFragment gets the ApiServiceKt built on the main Retrofit, not the no-log one that
      // getApiServiceKt() hands out.
      DvrFragment_MembersInjector.injectApiServiceKt(dvrFragment, singletonCImpl.provideApiServiceKtProvider.get());
    }

    @Override
    public void injectOTAFragment(OTAFragment oTAFragment) {
      OTAFragment_MembersInjector.injectSp(oTAFragment, singletonCImpl.provideSPProvider.get());
    }

    @Override
    public void injectSettingFragment(SettingFragment settingFragment) {
    }

    @Override
    public void injectWifiFragment(WifiFragment wifiFragment) {
      // Injects the client built with HeadInterceptor, the same instance that HeartbeatService
      // receives.
      WifiFragment_MembersInjector.injectOkHttpClient(wifiFragment, singletonCImpl.provideOkhttpClientProvider.get());
    }

    /**
     * The same keys and view model builder as the host activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Goes through activityCImpl, so each call builds a new InternalFactoryFactory with a fresh
      // key set and a fresh ViewModelCBuilder.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Returns a new builder on each call; the component it builds holds no bindings.
      return new ViewWithFragmentCBuilder();
    }
  }

  private static final class ViewCImpl extends App_HiltComponents.ViewC {
  }

  /**
   * Injects MainActivity and gives the view model keys and the builder of ViewModelC that Hilt's
   * view model factory reads.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // The first call to provideApiServiceProvider.get() resolves the whole chain: the
      // OkHttpClient with a HeadInterceptor, then the Retrofit on it, then ApiService. Later calls
      // anywhere return those same objects.
      MainActivity_MembersInjector.injectApiService(mainActivity, singletonCImpl.provideApiServiceProvider.get());
      MainActivity_MembersInjector.injectSharedPreferences(mainActivity, singletonCImpl.provideSPProvider.get());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the key set with a new ViewModelCBuilder, from which the factory builds a
      // ViewModelCImpl for each view model it creates.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl));
    }

    /**
     * The KeyModules of ActivityRetainedC, one name per view model that ViewModelC can make.
     */
    @Override
    public Set<String> getViewModelKeys() {
      // Built anew on each call and sized for the four keys. A new view model needs its key added
      // here and its provider added to ViewModelCImpl's map, or the two will disagree.
      return SetBuilder.<String>newSetBuilder(4)
          .add(DashboardViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(DeviceViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(OTAViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(SettingVM_HiltModules_KeyModule_ProvideFactory.provide())
          .build();
    }

    /**
     * Gives a new ViewModelCBuilder each time, bound to the same singletons.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this so the fragment component can reach the activity's view model factory.
      return new FragmentCBuilder(singletonCImpl, this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views get a fresh, empty component on each request.
      return new ViewCBuilder();
    }
  }

  /**
   * One per view model creation. Each get() of the map's providers makes a new view model; the
   * ViewModelStore of the activity or fragment keeps it.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final Provider<DashboardViewModel> dashboardViewModelProvider;

    private final Provider<DeviceViewModel> deviceViewModelProvider;

    private final Provider<OTAViewModel> oTAViewModelProvider;

    private final Provider<SettingVM> settingVMProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl) {
      // The factories take SingletonCImpl's providers rather than instances, so the shared
      // services are resolved only when a view model is actually created. For example,
      // DashboardViewModel pulls ApiService and the main-Retrofit ApiServiceKt at that moment.
      this.dashboardViewModelProvider = DashboardViewModel_Factory.create(singletonCImpl.provideApiServiceProvider, singletonCImpl.provideApiServiceKtProvider);
      this.deviceViewModelProvider = DeviceViewModel_Factory.create(singletonCImpl.provideApiServiceProvider);
      this.oTAViewModelProvider = OTAViewModel_Factory.create(singletonCImpl.provideApiServiceKtProvider);
      this.settingVMProvider = SettingVM_Factory.create(singletonCImpl.provideApiServiceKtProvider, singletonCImpl.provideGsonProvider);
    }

    /**
     * Keyed as the BindsModules' StringKeys, which match the KeyModules' names.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The raw (Provider) casts let each typed provider sit in a Map of Provider<ViewModel>,
      // which the unchecked and rawtypes suppression covers. The keys are the view models' fully
      // qualified class names, and the map is sized for four.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(4)
          .put("com.altavan.telescope.ui.fragment.image.DashboardViewModel", (Provider) dashboardViewModelProvider)
          .put("com.altavan.telescope.ui.fragment.device.DeviceViewModel", (Provider) deviceViewModelProvider)
          .put("com.altavan.telescope.ui.fragment.ota.OTAViewModel", (Provider) oTAViewModelProvider)
          .put("com.altavan.telescope.ui.fragment.setting.SettingVM", (Provider) settingVMProvider)
          .build();
    }
  }

  /**
   * Lives as long as the activity's retained view model, over configuration changes; its
   * lifecycle is the one dispatched when that view model is cleared.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    /**
     * Kept so that activityComponentBuilder() can pass the singletons down.
     */
    private final SingletonCImpl singletonCImpl;

    private final Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
      // DoubleCheck keeps one ActivityRetainedLifecycle per retained component, so every call to
      // getActivityRetainedLifecycle() returns the same object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // The ActivityCBuilder gets only the singletons, not this component, so activity components
      // share nothing with the retained component beyond SingletonCImpl.
      return new ActivityCBuilder(singletonCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private ServiceCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectHeartbeatService(HeartbeatService heartbeatService) {
      // The service receives the OkHttpClient built with HeadInterceptor, not the no-log client.
      HeartbeatService_MembersInjector.injectOkHttpClient(heartbeatService, singletonCImpl.provideOkhttpClientProvider.get());
    }
  }

  /**
   * AppModule's singletons that something asks for: one OkHttpClient (with a HeadInterceptor), the
   * Retrofit on it, the two services made by that Retrofit, Gson and the SharedPreferences; and for
   * the entry point, the ApiServiceKt on the no-log client and its Retrofit.
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final Provider<OkHttpClient> provideOkhttpClientProvider;

    /**
     * Built on the client with HeadInterceptor. It feeds both provideApiServiceProvider and
     * provideApiServiceKtProvider, so those two share one Retrofit.
     */
    private final Provider<Retrofit> provideRetrofitClientProvider;

    private final Provider<ApiService> provideApiServiceProvider;

    /**
     * The ApiServiceKt on the main Retrofit, used by injection and by view models; it is distinct
     * from provideApiServiceKtNoLogProvider below.
     */
    private final Provider<ApiServiceKt> provideApiServiceKtProvider;

    /**
     * Starts a second, separate chain: this client feeds only the no-log Retrofit and, through it,
     * getApiServiceKt().
     */
    private final Provider<OkHttpClient> provideNoLogOkhttpClientProvider;

    private final Provider<Retrofit> provideNoLogRetrofitClientProvider;

    private final Provider<ApiServiceKt> provideApiServiceKtNoLogProvider;

    /**
     * The shared Gson; only SettingVM's factory takes it.
     */
    private final Provider<Gson> provideGsonProvider;

    /**
     * One SharedPreferences for MainActivity, DeviceFragment and OTAFragment.
     */
    private final Provider<SharedPreferences> provideSPProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModule) {
      // The client factory receives a HeadInterceptor factory, and DoubleCheck caches the client
      // it builds on the first get().
      this.provideOkhttpClientProvider = DoubleCheck.provider(AppModule_ProvideOkhttpClientFactory.create(HeadInterceptor_Factory.create()));
      // Order matters here. Each line reads provider fields assigned above it, and a final field
      // read before its assignment in a constructor is still null. Moving this above the client
      // line would hand the Retrofit factory a null provider.
      this.provideRetrofitClientProvider = DoubleCheck.provider(AppModule_ProvideRetrofitClientFactory.create(provideOkhttpClientProvider));
      this.provideApiServiceProvider = DoubleCheck.provider(AppModule_ProvideApiServiceFactory.create(provideRetrofitClientProvider));
      this.provideApiServiceKtProvider = DoubleCheck.provider(AppModule_ProvideApiServiceKtFactory.create(provideRetrofitClientProvider));
      // Unlike the main client, the no-log client's factory takes no interceptor provider from
      // this component.
      this.provideNoLogOkhttpClientProvider = DoubleCheck.provider(AppModule_ProvideNoLogOkhttpClientFactory.create());
      this.provideNoLogRetrofitClientProvider = DoubleCheck.provider(AppModule_ProvideNoLogRetrofitClientFactory.create(provideNoLogOkhttpClientProvider));
      // Wraps the no-log Retrofit; getApiServiceKt() returns this instance, while injected
      // fragments and view models get provideApiServiceKtProvider.
      this.provideApiServiceKtNoLogProvider = DoubleCheck.provider(AppModule_ProvideApiServiceKtNoLogFactory.create(provideNoLogRetrofitClientProvider));
      this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create());
      this.provideSPProvider = DoubleCheck.provider(AppModule_ProvideSPFactory.create());
    }

    /**
     * App has no injected field.
     */
    @Override
    public void injectApp(App app) {
    }

    @Override
    public ApiService getApiService() {
      // The same ApiService instance that is injected into MainActivity and into the photo and
      // video fragments.
      return provideApiServiceProvider.get();
    }

    @Override
    public ApiServiceKt getApiServiceKt() {
      // Returns the no-log ApiServiceKt. Code that reaches the service through this entry point
      // and code that has it injected hold two different instances.
      return provideApiServiceKtNoLogProvider.get();
    }

    /**
     * No module disables Hilt's fragment getContext() fix.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Passes this so every retained component, and all components below it, share these
      // singletons.
      return new ActivityRetainedCBuilder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services work the same way: ServiceCImpl draws its OkHttpClient from these providers.
      return new ServiceCBuilder(this);
    }
  }
}
