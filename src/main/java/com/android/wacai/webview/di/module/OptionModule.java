package com.android.wacai.webview.di.module;

import dagger.Module;

/** The option component's module: the options build themselves, so it provides nothing. */
@Module
public class OptionModule {
}
