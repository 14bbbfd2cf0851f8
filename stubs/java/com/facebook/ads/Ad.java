// Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad service can
// be had: every load ends in the SDK's "no fill" error, posted to the main looper after the call.
package com.facebook.ads;

public interface Ad {
}
