package org.solsalin;

import timber.log.Timber;

/**
 * Traffic log of the clients. Off until Logging() is called; lines then go to Timber, whose file
 * tree is planted at the same time.
 */
public class ClientLog {
    private static ClientLog clientLog;
    private boolean logging;

    public static ClientLog get() {
        if (clientLog == null) {
            clientLog = new ClientLog();
        }
        return clientLog;
    }

    public void Logging() {
        logging = true;
    }

    void log(String line) {
        if (logging) {
            Timber.tag("kclient").i(line);
        }
    }
}
