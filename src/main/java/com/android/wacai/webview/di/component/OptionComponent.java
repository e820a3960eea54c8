/*
 * Declares the option dependency graph as a Dagger component scoped with @Singleton. Two inject
 * methods fill the annotated fields of AppOption and MiddleWareHelper, and four accessors hand out
 * Location, ErrorPage, LoadingPage and NavBar.
 */
package com.android.wacai.webview.di.component;

import com.android.wacai.webview.MiddleWareHelper;
import com.android.wacai.webview.option.AppOption;
import com.android.wacai.webview.option.webview.ErrorPage;
import com.android.wacai.webview.option.webview.LoadingPage;
import com.android.wacai.webview.option.webview.Location;
import com.android.wacai.webview.option.webview.NavBar;

import dagger.Component;

import javax.inject.Singleton;

@Component
@Singleton
public interface OptionComponent {

	void inject(AppOption appOption);

	void inject(MiddleWareHelper middleWareHelper);

	Location location();

	ErrorPage errorPage();

	LoadingPage loadingPage();

	NavBar navBar();

}
