package com.lanrovan.finance.startpage.models;

/** A start-page advert of the finance switch settings. */
public class StartPageModel {
}
