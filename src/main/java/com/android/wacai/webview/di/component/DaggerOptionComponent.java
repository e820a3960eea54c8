/*
 * Builds the option objects and injects them into AppOption and MiddleWareHelper. At construction,
 * initialize wraps each of the four factories in DoubleCheck, so a component creates its Location,
 * ErrorPage, LoadingPage and NavBar lazily on first request and then reuses that same object. The
 * accessor methods and both inject methods read from these same providers. As a result, an
 * AppOption and a MiddleWareHelper injected by one component share one ErrorPage, LoadingPage and
 * Location. Separate components, whether from create() or from separate builds, do not share
 * instances.
 */
package com.android.wacai.webview.di.component;

import com.android.wacai.webview.MiddleWareHelper;
import com.android.wacai.webview.MiddleWareHelper_MembersInjector;
import com.android.wacai.webview.di.module.OptionModule;
import com.android.wacai.webview.option.AppOption;
import com.android.wacai.webview.option.AppOption_MembersInjector;
import com.android.wacai.webview.option.webview.ErrorPage;
import com.android.wacai.webview.option.webview.ErrorPage_Factory;
import com.android.wacai.webview.option.webview.LoadingPage;
import com.android.wacai.webview.option.webview.LoadingPage_Factory;
import com.android.wacai.webview.option.webview.Location;
import com.android.wacai.webview.option.webview.Location_Factory;
import com.android.wacai.webview.option.webview.NavBar;
import com.android.wacai.webview.option.webview.NavBar_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerOptionComponent implements OptionComponent {
	private Provider<ErrorPage> errorPageProvider;
	private Provider<LoadingPage> loadingPageProvider;
	private Provider<Location> locationProvider;
	private Provider<NavBar> navBarProvider;

	private DaggerOptionComponent(Builder builder){
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Same as builder().build(); the builder holds no state that changes the result.
	 */
	public static OptionComponent create(){
		return new Builder().build();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		this.locationProvider = DoubleCheck.provider(Location_Factory.create());
		this.errorPageProvider = DoubleCheck.provider(ErrorPage_Factory.create());
		this.loadingPageProvider = DoubleCheck.provider(LoadingPage_Factory.create());
		this.navBarProvider = DoubleCheck.provider(NavBar_Factory.create());
	}

	@Override
	public void inject(AppOption appOption){
		injectAppOption(appOption);
	}

	@Override
	public void inject(MiddleWareHelper middleWareHelper){
		injectMiddleWareHelper(middleWareHelper);
	}

	@Override
	public Location location() {
		return locationProvider.get();
	}

	@Override
	public ErrorPage errorPage() {
		return errorPageProvider.get();
	}

	@Override
	public LoadingPage loadingPage() {
		return loadingPageProvider.get();
	}

	@Override
	public NavBar navBar() {
		return navBarProvider.get();
	}

	/**
	 * Sets only Location, ErrorPage and LoadingPage; AppOption receives no NavBar here.
	 */
	private AppOption injectAppOption(AppOption instance) {
		AppOption_MembersInjector.injectLocation(instance, locationProvider.get());
		AppOption_MembersInjector.injectErrorPage(instance, errorPageProvider.get());
		AppOption_MembersInjector.injectLoadingPage(instance, loadingPageProvider.get());
		return instance;
	}

	/**
	 * Fills all four options. Each get() returns the component's cached instance and creates it on
	 * first use.
	 */
	private MiddleWareHelper injectMiddleWareHelper(MiddleWareHelper instance) {
		MiddleWareHelper_MembersInjector.injectNavBar(instance, navBarProvider.get());
		MiddleWareHelper_MembersInjector.injectErrorPage(instance, errorPageProvider.get());
		MiddleWareHelper_MembersInjector.injectLoadingPage(instance, loadingPageProvider.get());
		MiddleWareHelper_MembersInjector.injectLocation(instance, locationProvider.get());
		return instance;
	}

	public static final class Builder {
		private Builder() {

		}

		/**
		 * @deprecated
		 */
		@Deprecated
		public Builder optionModule(OptionModule optionModule) {
			// The module is only handed to Preconditions.checkNotNull and not stored, so it has no effect on build().
			Preconditions.checkNotNull(optionModule);
			return this;
		}

		public OptionComponent build() {
			return new DaggerOptionComponent(this);
		}
	}
}
