/*
 * GIF writing goes through one OutputStream: start writes the signature, and the first addFrame
 * writes the screen descriptor and, if a repeat count is set, the loop block. Each addFrame then
 * quantizes its pixels into a 256-entry local palette, writes a graphic control block and the
 * image descriptor, and LZW-encodes the indices into sub-blocks of at most 255 bytes. finish
 * writes the trailer and closes the stream. Delay and transparency are read for every frame, while
 * the repeat setting is used only at the first frame.
 */
package com.example.jituo.xkzt.gif;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes an animated GIF89a: start, then the settings, one addFrame per frame, then finish. Each
 * frame carries its own palette of up to 255 colours taken from its pixels; pixels less than half
 * opaque use the transparent index, whose palette entry is the colour given to setTransparent.
 */
public class AnimatedGifMaker {
    /**
     * The last palette slot is kept for transparency, so at most 255 slots remain for colours.
     */
    private static final int TRANSPARENT_INDEX = 255;

    private OutputStream out;
    private int delay = 0;
    /**
     * -1 leaves the loop block out; setRepeat must come before the first addFrame to take effect.
     */
    private int repeat = -1;
    /**
     * Only its RGB is written into slot 255; its alpha is dropped.
     */
    private int transparentColor = Color.BLACK;
    private boolean firstFrame = true;
    private boolean started = false;

    public boolean start(OutputStream os) {
        out = os;
        // Resets firstFrame, so one maker can write a second file after finish.
        firstFrame = true;
        try {
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /** Frames per second; each frame is shown for 100 / fps hundredths of a second. */
    public void setFrameRate(float fps) {
        if (fps > 0f) {
            // For example, 12 fps gives round(8.33) = 8 hundredths per frame. A rate of 0 or below
            // keeps the previous delay.
            delay = Math.round(100f / fps);
        }
    }

    /** How many times the animation plays again: 0 forever, -1 once without a loop block. */
    public void setRepeat(int iter) {
        repeat = iter;
    }

    public void setTransparent(Color color) {
        transparentColor = color.toArgb();
    }

    /**
     * Returns false before start, after finish, for a null frame or on any write error.
     */
    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // The logical screen size comes from the first frame. Later frames of another size are
            // still placed at 0,0 with their own size.
            if (firstFrame) {
                writeShort(width);
                writeShort(height);
                out.write(0x70); // no global colour table, 8 bits of colour resolution
                out.write(0);
                out.write(0);
                // 0 writes a loop block meaning forever, and n greater than 0 writes n; only -1
                // omits it.
                if (repeat >= 0) {
                    writeNetscapeLoop();
                }
                firstFrame = false;
            }
            // A new zeroed table for each frame, so slots left unused by quantize stay black.
            byte[] palette = new byte[256 * 3];
            byte[] indices = quantize(pixels, palette);
            writeGraphicControl();
            out.write(0x2c);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            // 0x80 flags a local table and size field 7 means 2^(7+1) = 256 entries, which matches
            // the 768 bytes written next.
            out.write(0x87); // local colour table of 256 entries
            out.write(palette);
            writeLzw(indices);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            // 0x3b is the GIF trailer. started is cleared before it, so a second finish, or
            // addFrame after finish, returns false.
            out.write(0x3b);
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps each pixel to a palette index. The colours are taken exactly when there are at most 255
     * of them; otherwise low bits are dropped from each channel until they fit, and each entry is
     * the mean of the colours it stands for.
     */
    private byte[] quantize(int[] pixels, byte[] palette) {
        // Each pass drops one more low bit per channel. For example, shift 1 uses mask 0xfe, so
        // red values 0x10 and 0x11 share a bucket whose entry is their mean. At shift 7 each
        // channel keeps one bit, giving at most 8 buckets, so the loop returns by then.
        for (int shift = 0; shift < 8; shift++) {
            int mask = (0xff << shift) & 0xff;
            // The key covers only RGB, so opaque pixels that differ only in alpha share an entry.
            int keyMask = (mask << 16) | (mask << 8) | mask;
            Map<Integer, long[]> buckets = new LinkedHashMap<>();
            boolean fits = true;
            for (int p : pixels) {
                // Pixels with alpha below 128 take no palette slot; they get index 255 below.
                if (Color.alpha(p) < 128) {
                    continue;
                }
                long[] sum = buckets.get(p & keyMask);
                if (sum == null) {
                    // A 256th distinct key would overflow into the transparent slot, so this pass
                    // stops and a coarser one is tried.
                    if (buckets.size() == TRANSPARENT_INDEX) {
                        fits = false;
                        break;
                    }
                    sum = new long[4];
                    buckets.put(p & keyMask, sum);
                }
                sum[0] += Color.red(p);
                sum[1] += Color.green(p);
                sum[2] += Color.blue(p);
                sum[3]++;
            }
            if (!fits) {
                continue;
            }
            Map<Integer, Integer> index = new HashMap<>();
            int i = 0;
            // LinkedHashMap keeps first-seen order, so slot 0 is the first opaque colour in the
            // pixel array.
            for (Map.Entry<Integer, long[]> bucket : buckets.entrySet()) {
                long[] sum = bucket.getValue();
                palette[i * 3] = (byte) (sum[0] / sum[3]);
                palette[i * 3 + 1] = (byte) (sum[1] / sum[3]);
                palette[i * 3 + 2] = (byte) (sum[2] / sum[3]);
                index.put(bucket.getKey(), i++);
            }
            palette[TRANSPARENT_INDEX * 3] = (byte) Color.red(transparentColor);
            palette[TRANSPARENT_INDEX * 3 + 1] = (byte) Color.green(transparentColor);
            palette[TRANSPARENT_INDEX * 3 + 2] = (byte) Color.blue(transparentColor);
            byte[] indices = new byte[pixels.length];
            for (int k = 0; k < pixels.length; k++) {
                indices[k] = (byte) (Color.alpha(pixels[k]) < 128 ? TRANSPARENT_INDEX : index.get(pixels[k] & keyMask));
            }
            return indices;
        }
        throw new IllegalStateException("unreachable: one bit per channel always fits");
    }

    private void writeGraphicControl() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        // Packs disposal method 2 into bits 2 to 4 and sets bit 0 to flag the transparent index,
        // giving 9.
        out.write((2 << 2) | 1); // restore to background, transparent index in use
        writeShort(delay);
        out.write(TRANSPARENT_INDEX);
        out.write(0);
    }

    private void writeNetscapeLoop() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        // The loop count is written little-endian; 0 means play forever.
        writeShort(repeat);
        out.write(0);
    }

    /** Variable-length LZW codes from 9 to 12 bits, packed least significant bit first. */
    private void writeLzw(byte[] indices) throws IOException {
        final int minCodeSize = 8;
        final int clear = 1 << minCodeSize;
        final int end = clear + 1;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] acc = {0, 0}; // bit buffer, bits in it
        Map<Integer, Integer> table = new HashMap<>();
        int codeSize = minCodeSize + 1;
        // Codes 256 and 257 are clear and end, so the first new table entry is 258.
        int next = end + 1;
        out.write(minCodeSize);
        emit(data, acc, clear, codeSize);
        // An empty frame leaves prefix at -1, and only clear and end are written.
        int prefix = indices.length == 0 ? -1 : indices[0] & 0xff;
        for (int k = 1; k < indices.length; k++) {
            int c = indices[k] & 0xff;
            // A key joins the current code with the next 8-bit index; codes stay below 4096, so
            // keys fit in an int.
            Integer code = table.get((prefix << 8) | c);
            if (code != null) {
                prefix = code;
                continue;
            }
            emit(data, acc, prefix, codeSize);
            if (next < 4096) {
                // The width grows when the code about to be added reaches 2^codeSize; for example,
                // entry 512 is added after the switch to 10 bits.
                if (next == (1 << codeSize)) {
                    codeSize++;
                }
                table.put((prefix << 8) | c, next++);
            } else {
                emit(data, acc, clear, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                next = end + 1;
            }
            prefix = c;
        }
        if (prefix >= 0) {
            emit(data, acc, prefix, codeSize);
        }
        // Applies the same growth rule once more before the end code, stopping at 12 bits.
        if (next == (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        emit(data, acc, end, codeSize);
        // Flushes the last partial byte, with its unused high bits left as 0.
        if (acc[1] > 0) {
            data.write(acc[0] & 0xff);
        }
        byte[] bytes = data.toByteArray();
        // Splits the data into sub-blocks of at most 255 bytes, each preceded by its length; for
        // example, 600 bytes become 255, 255 and 90. A 0 byte ends the image data.
        for (int offset = 0; offset < bytes.length; offset += 255) {
            int n = Math.min(255, bytes.length - offset);
            out.write(n);
            out.write(bytes, offset, n);
        }
        out.write(0);
    }

    private static void emit(ByteArrayOutputStream data, int[] acc, int code, int codeSize) {
        // Leftover bits stay below 8 and codes are at most 12 bits, so the buffer never holds more
        // than 19 bits.
        acc[0] |= code << acc[1];
        acc[1] += codeSize;
        while (acc[1] >= 8) {
            data.write(acc[0] & 0xff);
            acc[0] >>>= 8;
            acc[1] -= 8;
        }
    }

    /**
     * GIF stores 16-bit values low byte first.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Each char is cast to a byte, which suits the ASCII identifiers written here.
            out.write((byte) s.charAt(i));
        }
    }
}
