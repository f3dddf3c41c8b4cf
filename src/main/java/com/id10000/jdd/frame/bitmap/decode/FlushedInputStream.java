/*
 * Wraps a stream so that skip keeps going until the requested count is reached or the stream ends,
 * rather than stopping early when the wrapped stream's skip returns zero.
 */
package com.id10000.jdd.frame.bitmap.decode;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FlushedInputStream extends FilterInputStream {
    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long m) throws IOException {
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < m) {
            long bytesSkipped = in.skip(m - totalBytesSkipped);
            // When the wrapped skip makes no progress, reading one byte either advances by one or
            // hits EOF, which ends the loop with a short total.
            if (bytesSkipped == 0L) {
                int b = read();
                if (b < 0) {
                    break; // we reached EOF
                } else {
                    bytesSkipped = 1; // we read one byte
                }
            }
            totalBytesSkipped += bytesSkipped;
        }
        return totalBytesSkipped;
    }
}
