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

import unnamed.bmg;
import unnamed.bmj;
import unnamed.bmk;

/**
 * Builds the four option providers once per component instance and serves both the accessor
 * methods and field injection from them.
 */
public final class DaggerOptionComponent implements OptionComponent {
	private bmk<ErrorPage> errorPageProvider;
	private bmk<LoadingPage> loadingPageProvider;
	private bmk<Location> locationProvider;
	private bmk<NavBar> navBarProvider;

	private DaggerOptionComponent(Builder builder){
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Same as builder().build(); the builder holds no settings that change the result.
	 */
	public static OptionComponent create(){
		return new Builder().build();
	}

	/**
	 * No factory takes arguments, so the order of these four lines does not matter and the builder
	 * is never read.
	 */
	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		this.locationProvider = bmg.a(Location_Factory.create());
		this.errorPageProvider = bmg.a(ErrorPage_Factory.create());
		this.loadingPageProvider = bmg.a(LoadingPage_Factory.create());
		this.navBarProvider = bmg.a(NavBar_Factory.create());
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
	 * AppOption receives location, error page and loading page only; it never gets a nav bar from
	 * here.
	 */
	private AppOption injectAppOption(AppOption instance) {
		AppOption_MembersInjector.injectLocation(instance, locationProvider.get());
		AppOption_MembersInjector.injectErrorPage(instance, errorPageProvider.get());
		AppOption_MembersInjector.injectLoadingPage(instance, loadingPageProvider.get());
		return instance;
	}

	/**
	 * MiddleWareHelper is the only target that also receives the nav bar.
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
			// The module is only handed to bmj.a and not stored, so it has no effect on build().
			bmj.a(optionModule);
			return this;
		}

		public OptionComponent build() {
			return new DaggerOptionComponent(this);
		}
	}
}
