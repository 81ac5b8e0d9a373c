/*
 * Stand-in for the app's HTTP back end (not part of the app): the media of the server that
 * BackendServer runs on this machine, made on request instead of kept as binary files.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Covers, banners and splash images (PNG, a two-colour gradient derived from the name), manuals
 * (a one-page PDF that carries the document's title) and gimbal firmware images.
 */
final class FileMaker {

    private FileMaker() {
    }

    /** Bytes of code in a gimbal firmware image: two full 512-byte blocks and a shorter one. */
    static final int FIRMWARE_CODE_LENGTH = 1300;

    /**
     * A gimbal firmware image: a 96-byte little-endian header (code offset 96, code length, CRC-32
     * of the code, the date in 12 ASCII bytes, the version in 24, then the extension area whose
     * first word, pwdNumber, is 0) and the code, bytes that follow from the address. The CRC is
     * polynomial 04C11DB7 from FFFFFFFF over little-endian words, without a final XOR, as the
     * gimbal's bootloader checks it. A damaged image has one code byte changed after the CRC was
     * taken.
     */
    static byte[] gimbalFirmware(String version, String date, String address, boolean damaged) {
        byte[] image = new byte[96 + FIRMWARE_CODE_LENGTH];
        new java.util.Random(address.hashCode()).nextBytes(image);
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(image, 0, 96).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.putInt(96).putInt(FIRMWARE_CODE_LENGTH);
        int crc = -1;
        for (int at = 96; at < image.length; at += 4) {
            crc ^= (image[at] & 0xFF) | (image[at + 1] & 0xFF) << 8 | (image[at + 2] & 0xFF) << 16 | (image[at + 3] & 0xFF) << 24;
            for (int bit = 0; bit < 32; bit++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        header.putInt(crc);
        header.put(java.util.Arrays.copyOf(date.getBytes(StandardCharsets.US_ASCII), 12));
        header.put(java.util.Arrays.copyOf(version.getBytes(StandardCharsets.US_ASCII), 24));
        header.putInt(0);
        while (header.hasRemaining()) {
            header.put((byte) 0);
        }
        if (damaged) {
            image[96 + FIRMWARE_CODE_LENGTH / 2] ^= 0x5A;
        }
        return image;
    }

    /** A width x height RGB PNG whose colours follow from the name. */
    static byte[] png(String name, int width, int height) {
        int hash = name.hashCode();
        int[] from = {(hash >> 16) & 0xFF, (hash >> 8) & 0xFF, hash & 0xFF};
        int[] to = {255 - from[0] / 2, 255 - from[1] / 2, 255 - from[2] / 2};
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int y = 0; y < height; y++) {
                    row[0] = 0;
                    for (int x = 0; x < width; x++) {
                        int t = (x + y) * 255 / Math.max(1, width + height - 2);
                        for (int c = 0; c < 3; c++) {
                            row[1 + x * 3 + c] = (byte) (from[c] + (to[c] - from[c]) * t / 255);
                        }
                    }
                    deflater.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerData = new DataOutputStream(header);
            headerData.writeInt(width);
            headerData.writeInt(height);
            headerData.writeByte(8);
            headerData.writeByte(2);
            headerData.writeByte(0);
            headerData.writeByte(0);
            headerData.writeByte(0);
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        stream.writeInt(data.length);
        stream.write(typeBytes);
        stream.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        stream.writeInt((int) crc.getValue());
    }

    /** A one-page A4 PDF with the title and a line naming the file, in Helvetica. */
    static byte[] pdf(String title, String fileName) {
        String text = "BT /F1 20 Tf 60 760 Td (" + escape(title) + ") Tj ET\n"
                + "BT /F1 11 Tf 60 730 Td (" + escape(fileName) + ") Tj ET\n";
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
                + "/Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>");
        objects.add("<< /Length " + text.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n"
                + text + "endstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** PDF string text: Latin-1 only (others become '?'), with \, ( and ) escaped. */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') {
                sb.append('\\').append(c);
            } else if (c < 32 || c > 255) {
                sb.append('?');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
