/*
 * Static helpers that convert primitives to and from byte arrays in little-endian order, convert
 * between strings and bytes, and compress data. The numeric pairs mirror each other: getBytes(int)
 * writes the low byte first and getInt reads it back the same way, while float and double travel
 * as their raw IEEE bit patterns. Compression comes in zlib (Deflater/Inflater) and GZIP forms.
 * The byte[] variants catch errors and hand back their input, and the String variants pair GZIP
 * with GBK text and ISO-8859-1 transport.
 */
package com.id10000.marketing.frame.jni.util;

import android.annotation.SuppressLint;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class ByteUtil
{
    /*
     * short转byte[]
     */
    public static byte[] getBytes(short s)
    {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++)
        {
            // Little-endian: 0x1234 gives {0x34, 0x12}; the mask and shift move byte i of the
            // value down to the low 8 bits.
            buf[i] = (byte) ((s & (0xff << (8 * i)))>>(8 * i));
        }
        return buf;
    }

    /*
     * char转byte[]
     */
    public static byte[] getBytes(char c)
    {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++)
        {
            // Same low-byte-first layout as the short version; the cast keeps the low 8 bits of
            // each shifted value.
            buf[i] = (byte) (c >> (8 * i));
        }
        return buf;
    }

    /*
     * int转byte[]
     */
    public static byte[] getBytes(int i)
    {
        // Example: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
        byte[] buf = new byte[4];
        for (int offset = 0; offset < buf.length; offset++)
        {
            // 取出第offset个字节并移到最低8位，低位字节在前
            buf[offset] = (byte) ((i & (0xff<<(offset*8)))>>(8*offset));
        }
        return buf;
    }

    /*
     * long转byte[]
     */
    public static byte[] getBytes(long l)
    {
        byte[] buf = new byte[8];
        for (int i = 0; i < buf.length; i++)
        {
            // Eight bytes, low byte first; shifting the long directly keeps all 64 bits, so 1L
            // yields {1, 0, 0, 0, 0, 0, 0, 0}.
            buf[i] = (byte) (l >> (8 * i));
        }
        return buf;
    }

    /*
     * float转byte[]
     */
    public static byte[] getBytes(float f)
    {
        // The float is stored as its int bit pattern, which getFloat turns back into a float.
        int l = Float.floatToIntBits(f);
        return getBytes(l);
    }

    /*
     * double转byte[]
     */
    public static byte[] getBytes(double d)
    {
        long l = Double.doubleToLongBits(d);
        return getBytes(l);
    }

    /*
     * String转byte[]
     */
    @SuppressLint("NewApi")
    public static byte[] getBytes(String s, String charsetName)
    {
        // Charset.forName throws for an unknown or unsupported name; below GINGERBREAD the name is
        // ignored and the platform default charset is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            return s.getBytes(Charset.forName(charsetName));
        }
        else
        {
            return s.getBytes();
        }
    }

    /**
     * String转byte[]
     */
    public static byte[] getBytes(String s)
    {
        // Defaults to UTF-8, the same charset getString(byte[]) uses.
        return getBytes(s, "UTF-8");
    }

    /*
     * byte[]转short
     */
    public static short getShort(byte[] buf)
    {
        // Each byte is masked to stop sign extension, so {0xFF, 0x00} yields 255, not -1. Only the
        // first two bytes are read, and a shorter array throws ArrayIndexOutOfBoundsException.
        return (short) ((short) (buf[0] & 0xff) | ((short) (buf[1] << 8) & 0xff00));
    }

    /*
     * byte[]转char
     */
    public static char getChar(byte[] buf)
    {
        return (char) ((char) (buf[0] & 0xff) | ((char) (buf[1] << 8) & 0xff00));
    }

    /*
     * byte[]转int
     */
    public static int getInt(byte[] buf)
    {
        // Reads buf[0..3] as little-endian; the masks clear the sign bits a negative byte brings
        // when widened, so {0x80, 0, 0, 0} gives 128.
        int r0 = buf[0] & 0xff;
        int r1 = (buf[1] << 8) & 0xff00;
        int r2 = (buf[2] << 16) & 0xff0000;
        int r3 = (buf[3] << 24) & 0xff000000;
        
        return r0 | r1 | r2 | r3;
    }

    /*
     * byte[]转long
     */
    public static long getLong(byte[] buf)
    {
        // Each byte is widened to long before shifting, because an int shift by 32 or more would
        // wrap around; the masks drop sign extension as in getInt.
        long l0 = (long) buf[0] & 0xff;
        long l1 = ((long) buf[1] << 8) & 0xff00;
        long l2 = ((long) buf[2] << 16) & 0xff0000;
        long l3 = ((long) buf[3] << 24) & 0xff000000L;
        long l4 = ((long) buf[4] << 32) & 0xff00000000L;
        long l5 = ((long) buf[5] << 40) & 0xff0000000000L;
        long l6 = ((long) buf[6] << 48) & 0xff000000000000L;
        long l7 = ((long) buf[7] << 56) & 0xff00000000000000L;
        
        return l0 | l1 | l2 | l3 | l4 | l5 | l6 | l7;
    }

    /*
     * byte[]转float
     */
    public static float getFloat(byte[] buf)
    {
        return Float.intBitsToFloat(getInt(buf));
    }

    /*
     * byte[]转double
     */
    public static double getDouble(byte[] buf)
    {
        return Double.longBitsToDouble(getLong(buf));
    }

    /*
     * byte[]转String
     */
    @SuppressLint("NewApi")
    public static String getString(byte[] buf, String charsetName)
    {
        // Mirrors getBytes(String, String): forName may throw, and old platforms use the default
        // charset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            return new String(buf, Charset.forName(charsetName));
        }
        else
        {
            return new String(buf);
        }
    }

    /*
     * byte[]转String
     */
    public static String getString(byte[] buf)
    {
        return getString(buf, "UTF-8");
    }

    /*
     * 压缩失败时返回原数据
     */
    public static byte[] compress(byte[] body)
    {
        // Starts as the input, so any failure during deflation returns the uncompressed bytes
        // unchanged, and callers cannot tell which they got.
        byte[] data = body;

        // Level 4 trades ratio for speed; the output is a zlib stream that decompress(byte[]) can
        // read.
        Deflater compresser = new Deflater(4);
        compresser.reset();
        compresser.setInput(body);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(body.length);
        try
        {
            byte[] buf = new byte[1024];
            // finish() above marks the input as complete, so deflate keeps emitting up to 1024
            // bytes per call until the stream trailer is written.
            while (!compresser.finished())
            {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            data = bos.toByteArray();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                bos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // end() frees the Deflater's native memory and runs after both success and failure.
        compresser.end();

        return data;
    }

    public static void compress(byte[] DataIn, OutputStream os)
    {
        // The wrapping stream is finished and flushed but not closed, so the caller still owns os;
        // an IOException is printed, not rethrown.
        DeflaterOutputStream os1;
        os1 = new DeflaterOutputStream(os);
        try
        {
            os1.write(DataIn, 0, DataIn.length);
            os1.finish();
            os1.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串GZIP压缩，结果按ISO-8859-1编码为字符串；空串或null原样返回
     */
    public static String compress(String strPara) throws IOException {

        String compressStr = strPara;
        if (strPara != null && strPara.length() > 0) {

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gout = new GZIPOutputStream(out);
            // Encoded as GBK, the charset unCompress decodes with.
            gout.write(strPara.getBytes("GBK"));
            gout.close();
            // ISO-8859-1 maps every byte to one char, so the GZIP bytes survive the trip into a
            // String and back out in unCompress.
            compressStr = out.toString("ISO-8859-1");
        }
        return compressStr;
    }

    /*
     * 将字符串解压缩
     * */
    public static String unCompress(String content) throws IOException {

        // Null or empty input is returned as is; any other input must be GZIP bytes carried as
        // ISO-8859-1 text, or GZIPInputStream throws IOException to the caller.
        if (content != null && content.length() > 0) {
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes("ISO-8859-1"));
            GZIPInputStream gin = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n = 0;
            while ((n = gin.read(buffer)) >= 0) {// 将未压缩数据读入字节数组
                                                    // 将指定 byte 数组中从偏移量 off 开始的 len 个字节写入此 byte数组输出流
                out.write(buffer, 0, n);
            }
            gin.close();

            // Decoded as GBK to match how compress encoded the text.
            content = out.toString("GBK");
        }

        return content;
    }

    
    /**
     * Returns a byte array containing the uncompressed data from a compressed
     * Data input buffer, or the input itself if decompression fails.
     * 
     * @return A byte array with the uncompressed data.
     */
    public static byte[] decompress(byte[] body)
    {
        // Kept as the fallback result: on any error, including the truncated-stream case below,
        // the compressed input comes back unchanged.
        byte[] data = body;

        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(body);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(body.length);
        try
        {
            byte[] buf = new byte[1024];
            while (!decompresser.finished())
            {
                int i = decompresser.inflate(buf);
                // A zero-byte inflate while the inflater still wants input means the data ended
                // before the zlib stream did; throwing here keeps the loop from spinning.
                if (i == 0 && decompresser.needsInput())
                {
                    throw new DataFormatException("incomplete zlib data");
                }
                bos.write(buf, 0, i);
            }
            data = bos.toByteArray();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                bos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Releases the Inflater's native memory after both success and failure.
        decompresser.end();
        return data;
    }

    /**
     * 解压缩
     * @param is 压缩过的InputStream
     * @return 返回解压后的字节数组
     */
    public static byte[] decompress(InputStream is){
          InflaterInputStream in = new InflaterInputStream(is);
          ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
          try {
            byte[] buf = new byte[1024];
            int len;
            // Reads until read returns 0 or -1; on an IOException the bytes decoded so far are
            // returned, and neither stream is closed here.
            while ((len = in.read(buf, 0, 1024)) > 0)
            {
                out.write(buf, 0, len);
            }
          } catch (IOException e) {
           e.printStackTrace();
          }
          return out.toByteArray(); 
        }
}
