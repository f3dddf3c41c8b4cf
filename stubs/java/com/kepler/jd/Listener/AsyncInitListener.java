// Stand-in for JD Kepler SDK (vendor module from kepler.jd.com, no Maven artifact; it needs app
// keys and the network).
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
