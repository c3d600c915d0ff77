// Stand-in for Aliyun's number-auth SDK (not served): the look of its login page, which the stand-in never shows.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    private AuthUIConfig() {
    }

    public static class Builder {
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setPrivacyOffsetY(int dp) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setLogoWidth(int dp) { return this; }
        public Builder setLogoHeight(int dp) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setSwitchOffsetY(int dp) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setCheckBoxHeight(int dp) { return this; }
        public Builder setCheckBoxWidth(int dp) { return this; }
        public Builder setLogBtnWidth(int dp) { return this; }
        public Builder setLogBtnHeight(int dp) { return this; }
        public Builder setPageBackgroundDrawable(Drawable drawable) { return this; }
        public Builder setLogBtnOffsetY(int dp) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setSwitchAccText(String text) { return this; }
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setStatusBarUIFlag(int flags) { return this; }
        public Builder setWebNavTextSize(int sp) { return this; }
        public Builder setNumberSize(int sp) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumFieldOffsetY(int dp) { return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
