// Local stand-in for the app's backend (the real server can't be had): stored uploads — the image
// upload FileUpload.php (answers UploadImgEntity), FileUploadCompose.php (ShareImgMsg), and a
// Qiniu-style storage (form upload + resumable mkblk/bput/mkfile, answers key/hash); files are
// served back from /cdn.net/<path> (the app cuts stored URLs at ".net").
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

final class Files {
    static final String IMAGE_SALT = "YOUR_IMAGE_TOKEN_SALT";
    static final String IMAGE_SALT_2 = "xd_unique_image"; // the literal some callers use (PersonInfoActivity)

    static final class Stored {
        final byte[] bytes; final String type;
        Stored(byte[] b, String t) { bytes = b; type = t; }
    }

    private final Store st;
    private final Map<String, Stored> files = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();

    Files(Store st) { this.st = st; }

    Stored get(String path) {
        Stored f = files.get(path);
        if (f == null && path.startsWith("/ref/")) {
            // Placeholder media named by the reference data: a flat-coloured PNG or a silent WAV.
            byte[] b = path.endsWith(".wav") ? silentWav(3) : path.endsWith(".png") ? colourPng(path) : null;
            if (b != null) { f = new Stored(b, guess(path)); files.put(path, f); }
        }
        return f;
    }

    private static byte[] colourPng(String seed) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(128, 128, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = 0x808080 | (seed.hashCode() & 0x7f7f7f);
            for (int y = 0; y < 128; y++) for (int x = 0; x < 128; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (Exception e) { return new byte[0]; }
    }

    private static byte[] silentWav(int seconds) {
        int rate = 8000, n = rate * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 0x80);
        return b.array();
    }

    String put(String path, byte[] data, String type) {
        files.put(path, new Stored(data, type == null ? guess(path) : type));
        return st.url(path);
    }

    static String guess(String p) {
        String l = p.toLowerCase();
        if (l.endsWith(".png")) return "image/png";
        if (l.endsWith(".gif")) return "image/gif";
        if (l.endsWith(".mp4")) return "video/mp4";
        if (l.endsWith(".mp3")) return "audio/mpeg";
        if (l.endsWith(".wav")) return "audio/wav";
        if (l.endsWith(".aac") || l.endsWith(".m4a")) return "audio/mp4";
        if (l.endsWith(".jpg") || l.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    JsonObject upload(Map<String, String> query, Multipart mp, boolean compose) {
        String ts = query.getOrDefault("img_timestamp", mp.fields.getOrDefault("img_timestamp", ""));
        String tok = query.getOrDefault("img_token", mp.fields.getOrDefault("img_token", ""));
        if (!compose && !(Api.md5(IMAGE_SALT + ts).equalsIgnoreCase(tok) || Api.md5(IMAGE_SALT_2 + ts).equalsIgnoreCase(tok)))
            return Json.o("code", Api.CODE_FAIL, "message", "img_token 无效");
        Multipart.Part part = mp.files.get("myfiles");
        if (part == null && !mp.files.isEmpty()) part = mp.files.values().iterator().next();
        if (compose && part == null) {
            // The winner/invite share picture: the app posts no file, the server composes one.
            String path = "/share/" + st.nextId() + ".png";
            String url = put(path, sharePicture(), "image/png");
            return Json.o("code", 0, "message", "成功", "pic_url", url, "upfile", path);
        }
        if (part == null || part.data.length == 0) return Json.o("code", Api.CODE_FAIL, "message", "没有文件");
        String name = part.filename == null ? "file" : java.net.URLDecoder.decode(part.filename, StandardCharsets.UTF_8);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "/up/" + query.getOrDefault("type", "0") + "/" + st.nextId() + ext;
        String url = put(path, part.data, part.type);
        int w = 0, h = 0;
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(part.data));
            if (img != null) { w = img.getWidth(); h = img.getHeight(); }
        } catch (Exception ignored) { }
        return Json.o("code", 0, "message", "上传成功", "pic_url", url, "path", path, "upfile", path,
                "info", Json.o("width", w, "height", h, "size", part.data.length));
    }

    private static byte[] sharePicture() {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(360, 640, java.awt.image.BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (Exception e) { return new byte[0]; }
    }

    // ---------- Qiniu-style storage ----------

    private boolean tokenOk(String token) {
        // A token counts as valid only if it is a key in st.upTokens, with an optional "UpToken "
        // prefix removed. Qiniu checks the token's signature and deadline instead. Nothing in the
        // token is parsed or verified here.
        if (token == null) return false;
        if (token.startsWith("UpToken ")) token = token.substring(8);
        synchronized (st) { return st.upTokens.containsKey(token); }
    }

    private JsonObject stored(String key, byte[] data) {
        String path = "/" + key;
        String url = put(path, data, null);
        // Unlike Qiniu, whose hash is an etag built from SHA-1 digests of the file's blocks, this
        // hash is the first 28 hex characters of the MD5 of the data's Base64 text. So it never
        // equals the etag Qiniu would report for the same bytes.
        String hash = Api.md5(Base64.getEncoder().encodeToString(data)).substring(0, 28);
        return Json.o("key", key, "hash", hash, "success", "1", "video_url", url,
                "post", Json.o("qiniu_hash", hash, "qiniu_key", key));
    }

    JsonObject qiniuForm(Multipart mp) {
        String token = mp.fields.get("token");
        if (!tokenOk(token)) return Json.o("error", "bad token");
        Multipart.Part f = mp.files.get("file");
        if (f == null) return Json.o("error", "file is empty");
        String key = mp.fields.getOrDefault("key", "");
        if (key.isEmpty() || "null".equals(key)) synchronized (st) { key = st.upTokens.getOrDefault(token, ""); }
        if (key.isEmpty()) key = "u/" + st.nextId();
        return stored(key, f.data);
    }

    JsonObject qiniuResumable(String path, byte[] body, String auth) {
        if (!tokenOk(auth)) return Json.o("error", "bad token");
        String[] seg = path.substring(1).split("/");
        // Qiniu takes the block size in the mkblk path and the chunk offset in the bput path, and
        // checks the offset. Here everything after seg[0] is ignored for mkblk, and everything
        // after seg[1] is ignored for bput. Chunks are simply appended to the block in arrival
        // order.
        if (seg[0].equals("mkblk") || seg[0].equals("bput")) {
            String ctx;
            ByteArrayOutputStream blk;
            if (seg[0].equals("mkblk")) { ctx = "ctx" + st.nextId(); blk = new ByteArrayOutputStream(); blocks.put(ctx, blk); }
            else { ctx = seg[1]; blk = blocks.get(ctx); if (blk == null) return Json.o("error", "no such ctx"); }
            blk.write(body, 0, body.length);
            CRC32 crc = new CRC32();
            crc.update(body);
            return Json.o("ctx", ctx, "checksum", Api.md5(ctx), "crc32", crc.getValue(), "offset", blk.size(),
                    "host", st.baseUrl, "expired_at", Store.now() + 86400);
        }
        // mkfile/<size>/key/<urlsafe base64 key>/...
        String key = "u/" + st.nextId();
        for (int i = 2; i + 1 < seg.length; i += 2)
            if (seg[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String c : new String(body, StandardCharsets.UTF_8).split(",")) {
            ByteArrayOutputStream b = blocks.remove(c.trim());
            if (b != null) all.write(b.toByteArray(), 0, b.size());
        }
        return stored(key, all.toByteArray());
    }

    JsonObject qiniuZone(String host) {
        String h = host == null ? st.baseUrl.replace("http://", "") : host;
        JsonObject up = Json.o("main", Json.arr(java.util.List.of(h)), "backup", Json.arr(java.util.List.of(h)));
        JsonObject hosts = Json.o("region", "z0", "ttl", 86400, "up", Json.o("domains", Json.arr(java.util.List.of(h)), "old", Json.arr(java.util.List.of())),
                "io", Json.o("domains", Json.arr(java.util.List.of(h))));
        return Json.o("ttl", 86400, "io", Json.o("src", up), "up", Json.o("acc", up, "src", up, "old_acc", up, "old_src", up),
                "hosts", Json.arr(java.util.List.of(hosts)));
    }
}
