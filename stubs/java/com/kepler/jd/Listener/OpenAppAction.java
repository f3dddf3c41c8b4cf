// Stand-in for JD Kepler SDK (vendor module from kepler.jd.com, no Maven artifact; it needs app
// keys and the network): progress of opening a page in the JD app; status 3 means the JD app is not
// installed.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String msg);
}
