package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

/**
 * The media part of the stand-in server, made in code so that no binary file is kept: a short sine
 * tone as a WAV file (what every stream URL plays) and a solid-colour PNG (what every image URL
 * shows).
 */
final class Media {
    private Media() {
    }

    /** Mono 16-bit PCM WAV of the given length, a sine tone at the given pitch. */
    static byte[] wav(int sampleRate, double seconds, double hertz) {
        int samples = (int) Math.round(sampleRate * seconds);
        int dataSize = samples * 2;
        ByteBuffer out = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize);
        out.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        out.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        out.putShort((short) 1) // PCM
                .putShort((short) 1) // mono
                .putInt(sampleRate)
                .putInt(sampleRate * 2) // byte rate
                .putShort((short) 2) // block align
                .putShort((short) 16); // bits per sample
        out.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        for (int i = 0; i < samples; i++) {
            out.putShort((short) (Math.sin(2 * Math.PI * hertz * i / sampleRate) * 8000));
        }
        return out.array();
    }

    /** The colour the image of this name is painted in: fixed per name, so images can be told apart. */
    static int colorOf(String name) {
        int hash = (name.hashCode() * 0x9E3779B9) >>> 8; // spread similar names apart
        return Color.HSBtoRGB((hash & 0xff) / 256f, 0.5f + (hash >> 8 & 0x3f) / 128f, 0.6f + (hash >> 14 & 0x3f) / 160f)
                & 0xffffff;
    }

    /** A small PNG filled with colorOf(name). */
    static byte[] png(String name, int width, int height) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = colorOf(name);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
