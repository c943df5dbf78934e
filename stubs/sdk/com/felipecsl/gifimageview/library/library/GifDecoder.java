// Stand-in helper for the felipecsl GifImageView library (com.felipecsl.gifimageview.library.library):
// a compact GIF87a/GIF89a decoder used by the GifImageView stand-in. Parses the block structure once,
// then composes one frame at a time (LZW, interlace, transparency, disposal) into an ARGB canvas.
package com.felipecsl.gifimageview.library.library;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class GifDecoder {

    private static final int MAX_CODES = 4096;
    private static final int DEFAULT_DELAY_MS = 100;

    private static class Frame {
        int x, y, w, h;
        boolean interlace;
        boolean transparent;
        int transIndex;
        int dispose;
        int delayMs;
        int[] colorTable;
        int minCodeSize;
        byte[] data;
    }

    private final byte[] src;
    private int pos;
    private final List<Frame> frames = new ArrayList<>();
    private int width;
    private int height;
    private int[] globalTable;

    private int[] canvas;
    private int[] saved;
    private int current = -1;

    /** Returns null when the bytes are not a GIF with at least one frame. */
    static GifDecoder parse(byte[] bytes) {
        if (bytes == null || bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            return null;
        }
        GifDecoder decoder = new GifDecoder(bytes);
        try {
            decoder.readStructure();
        } catch (ArrayIndexOutOfBoundsException e) {
            // Truncated file: keep the frames read so far.
        }
        if (decoder.frames.isEmpty() || decoder.width <= 0 || decoder.height <= 0) {
            return null;
        }
        return decoder;
    }

    private GifDecoder(byte[] bytes) {
        src = bytes;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getFrameCount() {
        return frames.size();
    }

    int getDelay(int index) {
        return frames.get(index).delayMs;
    }

    private int u8() {
        return src[pos++] & 0xff;
    }

    private int u16() {
        return u8() | (u8() << 8);
    }

    private int[] readColorTable(int packed) {
        int n = 2 << (packed & 7);
        int[] table = new int[256];
        for (int i = 0; i < n; i++) {
            table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
        }
        return table;
    }

    private void skipSubBlocks() {
        int n;
        while ((n = u8()) > 0) {
            pos += n;
        }
    }

    private void readStructure() {
        pos = 6;
        width = u16();
        height = u16();
        int packed = u8();
        pos += 2; // background index, aspect ratio
        if ((packed & 0x80) != 0) {
            globalTable = readColorTable(packed);
        }
        boolean transparent = false;
        int transIndex = 0, dispose = 0, delay = 0;
        while (pos < src.length) {
            int block = u8();
            if (block == 0x21) {
                int label = u8();
                if (label == 0xf9) {
                    u8(); // block size
                    int flags = u8();
                    dispose = (flags >> 2) & 7;
                    transparent = (flags & 1) != 0;
                    delay = u16() * 10;
                    transIndex = u8();
                }
                skipSubBlocks();
            } else if (block == 0x2c) {
                Frame f = new Frame();
                f.x = u16();
                f.y = u16();
                f.w = u16();
                f.h = u16();
                int fp = u8();
                f.interlace = (fp & 0x40) != 0;
                f.colorTable = (fp & 0x80) != 0 ? readColorTable(fp) : globalTable;
                f.transparent = transparent;
                f.transIndex = transIndex;
                f.dispose = dispose;
                f.delayMs = delay < 20 ? DEFAULT_DELAY_MS : delay;
                f.minCodeSize = u8();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                int n;
                while ((n = u8()) > 0) {
                    data.write(src, pos, Math.min(n, src.length - pos));
                    pos += n;
                }
                f.data = data.toByteArray();
                if (f.colorTable != null && f.minCodeSize >= 1 && f.minCodeSize <= 11) {
                    frames.add(f);
                }
                transparent = false;
                transIndex = 0;
                dispose = 0;
                delay = 0;
            } else {
                break; // 0x3b trailer or garbage
            }
        }
    }

    /** Composes frame index (frames are drawn in order; going back restarts from frame 0). */
    int[] frame(int index) {
        if (canvas == null || index <= current) {
            canvas = new int[width * height];
            current = -1;
        }
        while (current < index) {
            if (current >= 0) {
                dispose(frames.get(current));
            }
            current++;
            draw(frames.get(current));
        }
        return canvas;
    }

    private void dispose(Frame f) {
        if (f.dispose == 2) {
            for (int row = f.y; row < Math.min(f.y + f.h, height); row++) {
                int start = row * width + f.x;
                int end = row * width + Math.min(f.x + f.w, width);
                if (start < end) {
                    Arrays.fill(canvas, start, end, 0);
                }
            }
        } else if (f.dispose == 3 && saved != null) {
            System.arraycopy(saved, 0, canvas, 0, canvas.length);
        }
    }

    private void draw(Frame f) {
        if (f.dispose == 3) {
            saved = canvas.clone();
        }
        byte[] pixels = lzw(f.data, f.minCodeSize, f.w * f.h);
        int pass = 0, step = f.interlace ? 8 : 1, line = 0;
        for (int i = 0; i < f.h; i++) {
            int row = i;
            if (f.interlace) {
                if (line >= f.h) {
                    pass++;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
                row = line;
                line += step;
            }
            int y = f.y + row;
            if (y >= height) {
                continue;
            }
            int in = i * f.w;
            int out = y * width;
            for (int col = 0; col < f.w && f.x + col < width; col++) {
                int index = pixels[in + col] & 0xff;
                if (!f.transparent || index != f.transIndex) {
                    canvas[out + f.x + col] = f.colorTable[index];
                }
            }
        }
    }

    /** GIF LZW: variable code size from minCodeSize + 1 up to 12 bits, LSB first. */
    private static byte[] lzw(byte[] data, int minCodeSize, int pixelCount) {
        byte[] out = new byte[pixelCount];
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int avail = clear + 2;
        int old = -1;
        int first = 0;
        int bits = 0, datum = 0, p = 0, n = 0;
        while (n < pixelCount) {
            while (bits < codeSize) {
                if (p >= data.length) {
                    return out;
                }
                datum |= (data[p++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                avail = clear + 2;
                old = -1;
                continue;
            }
            if (code == end || code > avail) {
                break;
            }
            if (old == -1) {
                first = suffix[code] & 0xff;
                out[n++] = (byte) first;
                old = code;
                continue;
            }
            int in = code;
            int top = 0;
            if (code == avail) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code > end) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            if (avail < MAX_CODES) {
                prefix[avail] = (short) old;
                suffix[avail] = (byte) first;
                avail++;
                if ((avail & codeMask) == 0 && avail < MAX_CODES) {
                    codeSize++;
                    codeMask += avail;
                }
            }
            old = in;
            while (top > 0 && n < pixelCount) {
                out[n++] = stack[--top];
            }
        }
        return out;
    }
}
