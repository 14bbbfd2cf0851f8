// Stand-in for Google's AdMob native templates (never published as a package): the style holder
// that TemplateView takes. No ad service can be had, so it holds nothing.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
