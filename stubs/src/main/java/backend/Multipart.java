// Local stand-in for the app's backend (the real server can't be had): a small multipart/form-data
// reader for the uploads.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Multipart {
    static final class Part {
        String name, filename, type;
        byte[] data;
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();

    static Multipart parse(byte[] body, String contentType) {
        Multipart m = new Multipart();
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return m;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd > end) { pos = next; continue; }
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, end));
            Part p = new Part();
            for (String h : headers.split("\r\n")) {
                String lh = h.toLowerCase();
                if (lh.startsWith("content-disposition:")) {
                    p.name = attr(h, "name");
                    p.filename = attr(h, "filename");
                } else if (lh.startsWith("content-type:")) p.type = h.substring(13).trim();
            }
            p.data = data;
            if (p.name != null) {
                if (p.filename != null) m.files.put(p.name, p);
                else m.fields.put(p.name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return m;
    }

    private static String attr(String h, String key) {
        String k = key + "=\"";
        int i = h.indexOf("; " + k);
        if (i < 0) { if (h.indexOf(k) == 0) i = -2; else return null; }
        int s = i + 2 + k.length();
        int e = h.indexOf('"', s);
        return e < 0 ? null : h.substring(s, e);
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
