package com.jallenia.base.config;

/**
 * What the base library asks of the app: its links and filing number, the member and ad state
 * and the one-click login key. The app gives the implementation (ProjectConfig.config).
 */
public interface Config {
    String serviceLink();

    String privacyLink();

    String personalInfoLink();

    String sdkLink();

    String memberLink();

    String filingNumber();

    String aliMobileOneClickLoginKey();

    boolean isMember();

    boolean isOpenPay();

    boolean isADFree();

    boolean isShowAdIcon();

    boolean isBlackAd();

    void setIsInitialized();
}
