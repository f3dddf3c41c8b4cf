/*
 * Converts voice recordings in two ways. aacconvert loads the whole MPEG-4 file into memory and
 * walks its box tree (moov, trak, mdia/minf/stbl, stsd/mp4a/esds) to find the AAC config and the
 * sample tables. writeAdts then writes each AAC frame with a 7-byte ADTS header in front of it.
 * aactopcm instead feeds the file through MediaExtractor and MediaCodec, collects all decoded PCM
 * in memory, and has resample mix and resample it before writing. The helpers read big-endian
 * fields straight from the byte array, and any exception becomes -1.
 */
package org.solsalin;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Voice message audio. The recorder writes AAC inside an MPEG-4 file (named .aac); aacconvert
 * rewrites it as a plain ADTS .aac stream, and aactopcm decodes it to 16-bit PCM for speech
 * recognition. Both return 0 on success.
 */
public class AudioConvert {

    /**
     * Copies the AAC frames of the first audio track of an MPEG-4 file into an ADTS stream. A
     * file that is already ADTS is copied as it is.
     */
    public static int aacconvert(String in, String out) {
        try {
            byte[] mp4 = readFile(in);
            // The ADTS sync word is 12 set bits: a first byte of 0xFF and a top nibble of 0xF in
            // the second byte.
            if (mp4.length > 1 && (mp4[0] & 0xFF) == 0xFF && (mp4[1] & 0xF0) == 0xF0) {
                writeFile(out, mp4, mp4.length);
                return 0;
            }
            // Only top-level boxes are searched here, and moov holds the track metadata.
            int moov = findBox(mp4, 0, mp4.length, "moov");
            if (moov < 0) {
                return -1;
            }
            // end limits the trak search to the inside of moov.
            int end = moov + box32(mp4, moov);
            // Each next trak starts right after the current one's size. Tracks without stbl or
            // mp4a are skipped, but the first one with mp4a decides the result.
            for (int trak = findBox(mp4, moov + 8, end, "trak"); trak >= 0;
                 trak = findBox(mp4, trak + box32(mp4, trak), end, "trak")) {
                int stbl = path(mp4, trak, "mdia", "minf", "stbl");
                if (stbl < 0) {
                    continue;
                }
                // The stsd entries begin after an 8-byte header, 4 bytes of version and flags, and
                // a 4-byte entry count, hence +16.
                int stsd = findBox(mp4, stbl + 8, stbl + box32(mp4, stbl), "stsd");
                int mp4a = stsd < 0 ? -1 : findBox(mp4, stsd + 16, stsd + box32(mp4, stsd), "mp4a");
                if (mp4a < 0) {
                    continue;
                }
                // Sample entry version 1 and 2 (QuickTime) carry 16 and 36 more header bytes.
                int version = u16(mp4, mp4a + 16);
                // A version 0 entry has 8 header bytes, 6 reserved bytes, a 2-byte reference index
                // and 20 bytes of audio fields, so its child boxes start at +36.
                int entry = mp4a + 36 + (version == 1 ? 16 : version == 2 ? 36 : 0);
                int esds = findBox(mp4, entry, mp4a + box32(mp4, mp4a), "esds");
                // esds is a full box: an 8-byte header plus 4 bytes of version and flags, so the
                // descriptors start at +12.
                int asc = esds < 0 ? -1 : decoderSpecificInfo(mp4, esds + 12, esds + box32(mp4, esds));
                if (asc < 0) {
                    return -1;
                }
                // AudioSpecificConfig holds 5 bits of object type, 4 bits of frequency index and 4
                // bits of channels. For example, bytes 0x12 0x10 give type 2, index 4 and 2
                // channels.
                int objectType = (mp4[asc] & 0xFF) >> 3;
                int freqIndex = ((mp4[asc] & 0x07) << 1) | ((mp4[asc + 1] & 0xFF) >> 7);
                // The mask drops the sign bits that shifting a signed byte brings in.
                int channels = (mp4[asc + 1] >> 3) & 0x0F;
                return writeAdts(mp4, stbl, objectType, freqIndex, channels, out);
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Decodes the audio of in with the platform decoder and writes raw 16-bit little-endian PCM
     * with the given sample rate and channel count to out.
     */
    public static int aactopcm(String in, String out, int sampleRate, int channels) {
        // The extractor is always released in finally; the codec is released only if it was
        // created.
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(in);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    format = extractor.getTrackFormat(i);
                    extractor.selectTrack(i);
                    break;
                }
            }
            if (format == null) {
                return -1;
            }
            // These are the container's values; a format change reported by the decoder replaces
            // them, because resample must use what the decoder really produced.
            int srcRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int srcChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // Each pass feeds at most one sample, waiting up to 10000 µs, and drains at most one
            // output buffer. The loop ends only on the decoder's end-of-stream buffer, which
            // follows the empty end-of-stream input queued when readSampleData goes negative.
            while (true) {
                if (!inputDone) {
                    int index = codec.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(index), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Other negative results, such as try-again-later, simply loop again.
                int index = codec.dequeueOutputBuffer(info, 10000);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    srcRate = codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    srcChannels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (index >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(index);
                    // The bytes must be copied before releaseOutputBuffer hands the buffer back to
                    // the codec.
                    byte[] chunk = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            byte[] data = pcm.toByteArray();
            // The decoder output is read as interleaved 16-bit little-endian samples.
            ShortBuffer samples = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            byte[] result = resample(samples, srcRate, srcChannels, sampleRate, channels);
            writeFile(out, result, result.length);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * Mixes each frame to the wanted channel count (mean of the source channels) and picks
     * frames at the wanted rate by linear interpolation.
     */
    private static byte[] resample(ShortBuffer in, int srcRate, int srcChannels, int rate, int channels) {
        // Example: 16000 frames at 44100 Hz turned into 16000 Hz give 16000*16000/44100 = 5804
        // frames. The long product avoids overflow. Output frame 1 reads source position 2.756,
        // between frames 2 and 3.
        int frames = in.remaining() / srcChannels;
        int outFrames = (int) ((long) frames * rate / srcRate);
        ByteBuffer out = ByteBuffer.allocate(outFrames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outFrames; i++) {
            double pos = (double) i * srcRate / rate;
            int a = (int) pos;
            // Clamping keeps the last positions from reading past the final frame.
            int b = Math.min(a + 1, frames - 1);
            double t = pos - a;
            double sa = 0;
            double sb = 0;
            for (int c = 0; c < srcChannels; c++) {
                sa += in.get(a * srcChannels + c);
                sb += in.get(b * srcChannels + c);
            }
            // sa and sb are channel sums, so dividing by srcChannels gives the mean. For example,
            // stereo frames (100,300) and (200,400) at t=0.5 give (400+100)/2 = 250.
            short value = (short) Math.round((sa + (sb - sa) * t) / srcChannels);
            for (int c = 0; c < channels; c++) {
                out.putShort(value);
            }
        }
        return out.array();
    }

    private static int writeAdts(byte[] mp4, int stbl, int objectType, int freqIndex, int channels, String out)
            throws IOException {
        int end = stbl + box32(mp4, stbl);
        // The sample tables are direct children of stbl. At least one of stco (32-bit chunk
        // offsets) or co64 (64-bit chunk offsets) must be there.
        int stsz = findBox(mp4, stbl + 8, end, "stsz");
        int stsc = findBox(mp4, stbl + 8, end, "stsc");
        int stco = findBox(mp4, stbl + 8, end, "stco");
        int co64 = findBox(mp4, stbl + 8, end, "co64");
        if (stsz < 0 || stsc < 0 || (stco < 0 && co64 < 0)) {
            return -1;
        }
        // A non-zero fixed size means every sample has that size and the per-sample list at +20 is
        // not read.
        int fixedSize = s32(mp4, stsz + 12);
        int sampleCount = s32(mp4, stsz + 16);
        int stscCount = s32(mp4, stsc + 12);
        int chunkBox = stco >= 0 ? stco : co64;
        int chunkCount = s32(mp4, chunkBox + 12);
        OutputStream os = new FileOutputStream(out);
        try {
            int sample = 0;
            for (int chunk = 0; chunk < chunkCount && sample < sampleCount; chunk++) {
                // stco offsets are unsigned 32-bit values; co64 joins a high word and a low word.
                long offset = stco >= 0 ? (s32(mp4, stco + 16 + chunk * 4) & 0xFFFFFFFFL)
                        : ((long) s32(mp4, co64 + 16 + chunk * 8) << 32) | (s32(mp4, co64 + 20 + chunk * 8) & 0xFFFFFFFFL);
                // stsc runs: first chunk (1-based) and samples per chunk, up to the next run.
                int perChunk = 0;
                // Runs are read in order, so the last run starting at or before this chunk wins.
                // For example, runs (1,10) and (5,3) give chunks 0 to 3 ten samples each and chunk
                // 4 onward three.
                for (int r = 0; r < stscCount; r++) {
                    if (s32(mp4, stsc + 16 + r * 12) - 1 <= chunk) {
                        perChunk = s32(mp4, stsc + 20 + r * 12);
                    }
                }
                for (int s = 0; s < perChunk && sample < sampleCount; s++, sample++) {
                    int size = fixedSize != 0 ? fixedSize : s32(mp4, stsz + 20 + sample * 4);
                    // The ADTS length counts the 7-byte header itself, with no CRC (0xF1). For
                    // example, size 200 gives len 207, which writes bytes 0x00 low bits, 25, and
                    // 0xFF. The profile is objectType-1, and the buffer fullness bits are all
                    // ones.
                    int len = size + 7;
                    byte[] header = {
                            (byte) 0xFF, (byte) 0xF1,
                            (byte) (((objectType - 1) << 6) | (freqIndex << 2) | (channels >> 2)),
                            (byte) (((channels & 3) << 6) | (len >> 11)),
                            (byte) ((len >> 3) & 0xFF),
                            (byte) (((len & 7) << 5) | 0x1F),
                            (byte) 0xFC};
                    os.write(header);
                    // Samples of one chunk lie back to back, so offset moves on by each size.
                    os.write(mp4, (int) offset, size);
                    offset += size;
                }
            }
        } finally {
            os.close();
        }
        return 0;
    }

    /**
     * Offset of the AudioSpecificConfig inside an esds body, or -1.
     */
    private static int decoderSpecificInfo(byte[] b, int pos, int end) {
        // Each descriptor is a tag byte, then a length of up to four 7-bit groups, where a set
        // high bit means more follow. For example, 0x80 0x80 0x80 0x22 is 34.
        while (pos < end) {
            int tag = b[pos++] & 0xFF;
            int len = 0;
            for (int i = 0; i < 4; i++) {
                int c = b[pos++] & 0xFF;
                len = (len << 7) | (c & 0x7F);
                if ((c & 0x80) == 0) {
                    break;
                }
            }
            // After the 2-byte ES_ID comes a flags byte. Flag 0x80 adds a 2-byte dependency id,
            // 0x40 adds a URL with a length byte, and 0x20 adds a 2-byte id. Only these fields are
            // skipped, because child descriptors follow.
            if (tag == 0x03) {
                int flags = b[pos + 2] & 0xFF;
                pos += 3;
                if ((flags & 0x80) != 0) {
                    pos += 2;
                }
                if ((flags & 0x40) != 0) {
                    pos += 1 + (b[pos] & 0xFF);
                }
                if ((flags & 0x20) != 0) {
                    pos += 2;
                }
            } else if (tag == 0x04) {
                // The 13 fixed bytes of the decoder config are passed over so that its child
                // descriptors are read next.
                pos += 13;
            } else if (tag == 0x05) {
                // pos is now at the AudioSpecificConfig, and two bytes are the least that
                // aacconvert reads.
                return len >= 2 ? pos : -1;
            } else {
                // Other descriptors are skipped whole by their length.
                pos += len;
            }
        }
        return -1;
    }

    /**
     * Each name goes one level down, searching only the children after the current box's 8-byte
     * header; a missing level gives -1.
     */
    private static int path(byte[] b, int box, String... names) {
        for (String name : names) {
            box = findBox(b, box + 8, box + box32(b, box), name);
            if (box < 0) {
                return -1;
            }
        }
        return box;
    }

    /**
     * Siblings are scanned from pos, and the end is clamped to the array. The type is compared
     * before the size, and a size below 8 (including 1, or a negative value over 2 GB) cannot
     * advance, so the scan stops there.
     */
    private static int findBox(byte[] b, int pos, int end, String type) {
        end = Math.min(end, b.length);
        while (pos + 8 <= end) {
            int size = box32(b, pos);
            if (b[pos + 4] == type.charAt(0) && b[pos + 5] == type.charAt(1)
                    && b[pos + 6] == type.charAt(2) && b[pos + 7] == type.charAt(3)) {
                return pos;
            }
            if (size < 8) {
                return -1;
            }
            pos += size;
        }
        return -1;
    }

    /**
     * Box size; 0 means up to the end of the file.
     */
    private static int box32(byte[] b, int pos) {
        int size = s32(b, pos);
        return size == 0 ? b.length - pos : size;
    }

    private static int s32(byte[] b, int pos) {
        return ((b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16) | ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
    }

    private static int u16(byte[] b, int pos) {
        return ((b[pos] & 0xFF) << 8) | (b[pos + 1] & 0xFF);
    }

    private static byte[] readFile(String name) throws IOException {
        File file = new File(name);
        // The whole file is held in memory, and read is repeated because it may return fewer bytes
        // than asked for.
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }

    private static void writeFile(String name, byte[] data, int len) throws IOException {
        OutputStream out = new FileOutputStream(name);
        try {
            out.write(data, 0, len);
        } finally {
            out.close();
        }
    }
}
