// Stand-in for JD Kepler SDK (vendor module from kepler.jd.com, no Maven artifact; it needs app
// keys and the network): extra parameters of a JD page.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
