/*
 * Holds two middlewares that drive the host UI around page loads. The start middleware shows a
 * loading indicator when a page starts, either immediately or after a delay while progress is
 * still low, forwards progress to the loading view, and sets the nav bar title from received
 * titles. The finish middleware shows or hides the error view and sets the final title. It
 * remembers a failed load so that the next finish shows the network error title.
 */
package com.android.lanrovan.webview.middleware.internal;

import android.text.TextUtils;

import com.android.wacai.webview.NavBar;
import com.android.wacai.webview.ProxyPage;
import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewConfigManager;
import com.android.wacai.webview.exception.WebError;
import unnamed.SimpleSubscriber;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import java.util.concurrent.TimeUnit;

import unnamed.Mapper;
import rx.Observable;
import unnamed.RxSchedulers;
import rx.Subscription;

public class WebViewHostUIController {

	public static class WebViewHostUIStartMiddleWare extends LifeCycleMiddleWareEx implements IOnWebViewPageFinish, IOnWebViewDestroy {

		/**
		 * This is volatile because progress callbacks write it while the timer filter, which runs
		 * on Rx's computation scheduler, reads it.
		 */
		private transient volatile int mProgress;
		private Subscription mSubscription;

		@Override
		public void onPageStart(final WacWebViewContext ctx, String url, Stop stop, Next next) {
			final WebViewConfigManager.LoadShowPolicy loadShowPolicy = WebViewConfigManager.getInstance().getLoadShowPolicy();
			// Without a policy, loading is shown immediately with no delay.
			if (loadShowPolicy == null) {
				ctx.getHost().showLoading("");
				next.next();
				return;
			}

			// Cancels any earlier timer and resets progress to 0, so progress left over from the
			// previous page cannot suppress the loading view.
			clean();

			// 延迟后进度仍未达到阈值时才显示loading
			mSubscription = Observable.timer(loadShowPolicy.delayMs, TimeUnit.MILLISECONDS)
					.filter(new Mapper<Long, Boolean>() {
						@Override
						public Boolean call(Long aLong) {
							// Only passes while progress is still below the threshold. For
							// example, with delayMs 500 and minProgress 60, progress of 40 at 500
							// ms shows loading, while progress of 80 shows nothing.
							return !(mProgress >= loadShowPolicy.minProgress);
						}
					})
					.observeOn(RxSchedulers.mainThread())
					.subscribe(new SimpleSubscriber<Long>(){
							   @Override
							   public void onNext(Long aLong) {
								   // The host may have been destroyed during the delay.
								   if (! ctx.getHost().isDestroyed()) {
									   ctx.getHost().showLoading("");
								   }
							   }
					   });
			next.next();
		}

		@Override
		public void onProgressChanged(WacWebViewContext context, int progress, Stop stop, Next next) {
			mProgress = progress;

			// The loading view gets no progress updates when the start URL is a proxy URL.
			if (!ProxyPage.isProxyUrl(context.getWebView().getStartUrl())
					&& context.getHost().getLoadingView() != null) {
				context.getHost().getLoadingView().onProgressChanged(progress);
			}
			next.next();
		}

		@Override
		public void onPageFinished(WacWebViewContext ctx, WebError e, Stop stop, Next next) {
			// Finishing cancels a delayed loading display that has not fired yet.
			clean();
			next.next();
		}

		@Override
		public void onWebViewDestroy(WacWebViewContext ctx, Stop stop) {
			clean();
		}

		private void clean() {
			mProgress = 0;
			if (mSubscription != null && !mSubscription.isUnsubscribed()) {
				mSubscription.unsubscribe();
			}
			mSubscription = null;
		}


		@Override
		public void onReceivedTitle(WacWebViewContext ctx, String title, Stop stop, Next next) {
			// Placeholder titles from the proxy page and from about:blank never reach the nav bar.
			if (!TextUtils.equals(title, ProxyPage.getTitle())
					&& !TextUtils.equals(title, "about:blank")) {
				NavBar navBar = ctx.getHost().getNavBar();
				navBar.setTitle(title);
			}
			next.next();
		}
	}

	public static class WebViewHostUIFinishMiddleWare extends LifeCycleMiddleWareEx implements IOnWebViewPageFinish {

		/**
		 * Set by a failed finish and cleared by the next finish that has no error.
		 */
		private boolean mHasError;

		@Override
		public void onPageFinished(WacWebViewContext ctx, WebError e, Stop stop, Next next) {
			if(e != null){
				mHasError = true;
				ctx.getHost().showErrorView();
				next.next();
				return;
			}

			NavBar navBar = ctx.getHost().getNavBar();

			// On the first clean finish after a failure, the error view stays visible and the
			// title shows the network error text.
			if (mHasError) {
				navBar.setTitle(ctx.getHost().getAndroidContext().getString(R.string.webv_txtNetworkError));
			} else {
				ctx.getHost().hideErrorView();
				String title = ctx.getWebView().getTitle();
				if (title != null && !TextUtils.equals(ProxyPage.getTitle(), title)) {
					navBar.setTitle(title);
				}
			}

			mHasError = false;
			next.next();
		}
	}
}
