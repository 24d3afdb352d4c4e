/*
 * Stand-in for the material servers that the stores talk to (music list .../getGroupAudioNew, magic
 * .../getGroupMagic, finger .../getGroupFinger, GIF groups .../getGroupGif, GIF sticker list
 * .../getGifStickersList) and for Giphy's sticker API (/v1/stickers/trending and /search with offset and
 * limit), together with the files those lists point at. Each list is built from the files found under the
 * material folder, in the shape its parser reads, with URLs back to this server; any other path serves
 * the file at that path. The stores' own parameters come RSA-encrypted and cannot be read here: the answer
 * goes by the path (statue 1 and 2 get the same list). It listens on loopback only. The app reaches it
 * through the system property material.server (app.storage.OkHttpUtils.server).
 *
 *   music/<group>/<song>.mp3                   a music group and its songs (duration read from the frames)
 *   magic/<name>.zip, finger/<name>.zip        an effect (config.json and images); <name>.png beside it is its icon
 *   gif/<group>/<name>.gif                     a GIF: GIF group icon, sticker list and Giphy item
 *   gif/<group>/<name>.zip                     a GIF group's item, holding <name>.gif
 *
 * Start: java stubs/server/MaterialServer.java PORT [FOLDER]   (FOLDER defaults to stubs/server/material)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MaterialServer {

    private static final int[] V1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] V2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    private static final int[] V1_RATES = {44100, 48000, 32000, 0};

    private final HttpServer http;
    private final File root;
    private final String base;

    /** Starts serving the folder on the loopback port (0: a free one). */
    public MaterialServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        MaterialServer server = new MaterialServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/server/material"));
        System.out.println("material server at " + server.getBase() + " (app: -Dmaterial.server=" + server.getBase() + ")");
    }

    /** The address to put in material.server, e.g. http://127.0.0.1:8080 */
    public String getBase() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Object answer = null;
        if (name.equals("getGroupAudioNew")) {
            answer = store(music());
        } else if (name.equals("getGroupMagic") || name.equals("getGroupFinger")) {
            String dir = name.equals("getGroupMagic") ? "magic" : "finger";
            answer = store(Arrays.asList(map("name", dir, "conf", effects(new File(root, dir)))));
        } else if (name.equals("getGroupGif")) {
            answer = store(gifGroups());
        } else if (name.equals("getGifStickersList")) {
            answer = map("status", 1, "gif_stickers_data", stickers());
        } else if (path.equals("/v1/stickers/trending") || path.equals("/v1/stickers/search")) {
            answer = giphy(exchange.getRequestURI().getRawQuery(), name.equals("search"));
        }
        File file = new File(root, path);
        if (answer != null) {
            send(exchange, 200, json(answer).getBytes(StandardCharsets.UTF_8));
        } else if (file.isFile() && file.getCanonicalPath().startsWith(root.getPath() + File.separator)) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** The stores' answer: status 1, data = five leading characters then the Base64 of the JSON. */
    private static Map<String, Object> store(Object data) {
        String encoded = Base64.getEncoder().encodeToString(json(data).getBytes(StandardCharsets.UTF_8));
        return map("status", 1, "data", "stand" + encoded);
    }

    private List<Object> music() throws IOException {
        List<Object> groups = new ArrayList<>();
        int id = 0;
        for (File group : files(new File(root, "music"), "")) {
            List<Object> conf = new ArrayList<>();
            for (File song : files(group, ".mp3")) {
                id++;
                conf.add(map("rec_num", String.valueOf(id), "is_rec", "1", "is_lock", "0",
                        "material", map("id", id, "name", baseName(song), "album", "",
                                "time", String.valueOf(durationMs(song)), "data_url", url(song))));
            }
            if (group.isDirectory()) {
                groups.add(map("name", group.getName(), "icon", icon(group), "conf", conf));
            }
        }
        return groups;
    }

    private List<Object> effects(File dir) throws IOException {
        List<Object> conf = new ArrayList<>();
        for (File zip : files(dir, ".zip")) {
            conf.add(map("material", map("name", baseName(zip), "icon", icon(zip), "data_zip", url(zip))));
        }
        return conf;
    }

    private List<Object> gifGroups() throws IOException {
        List<Object> groups = new ArrayList<>();
        for (File group : files(new File(root, "gif"), "")) {
            List<File> gifs = files(group, ".gif");
            if (group.isDirectory()) {
                groups.add(map("id", String.valueOf(groups.size() + 1), "name", group.getName(), "desc", "",
                        "icon", gifs.isEmpty() ? "" : url(gifs.get(0)), "sort_num", String.valueOf(groups.size() + 1),
                        "conf", effects(group)));
            }
        }
        return groups;
    }

    private List<Object> stickers() throws IOException {
        List<Object> list = new ArrayList<>();
        int sort = 0;
        for (File group : files(new File(root, "gif"), "")) {
            sort++;
            for (File gif : files(group, ".gif")) {
                String url = url(gif);
                list.add(map("name", baseName(gif), "url", url, "icon_url", url, "image_url", url,
                        "group", group.getName(), "group_sort", String.valueOf(sort),
                        "addtime", String.valueOf(gif.lastModified() / 1000), "valid", "1",
                        "uniqid", group.getName() + "/" + baseName(gif)));
            }
        }
        return list;
    }

    /** Giphy's answer: the GIFs (for a search, those whose name holds q) from offset, at most limit. */
    private Map<String, Object> giphy(String rawQuery, boolean search) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String q = search && query.get("q") != null ? query.get("q").toLowerCase() : "";
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 25;
        List<Object> data = new ArrayList<>();
        int index = 0;
        for (File group : files(new File(root, "gif"), "")) {
            for (File gif : files(group, ".gif")) {
                if (baseName(gif).toLowerCase().contains(q) && index++ >= offset && data.size() < limit) {
                    // Only the url is given per image; Giphy also gives width, height and more
                    // renditions.
                    Map<String, Object> image = map("url", url(gif));
                    data.add(map("id", baseName(gif), "images", map("fixed_width", image, "fixed_width_still", image)));
                }
            }
        }
        // No total_count here, unlike Giphy's pagination, and no api_key is checked.
        return map("meta", map("status", 200), "pagination", map("offset", offset, "count", data.size()), "data", data);
    }

    /** Length of an MPEG layer III file in ms, from its frame headers (after an ID3v2 tag, if any). */
    static long durationMs(File mp3) throws IOException {
        byte[] b = Files.readAllBytes(mp3.toPath());
        int i = 0;
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        }
        double seconds = 0;
        while (i + 4 <= b.length && (b[i] & 0xff) == 0xff && (b[i + 1] & 0xe0) == 0xe0) {
            int version = (b[i + 1] >> 3) & 3; // 0: MPEG 2.5, 2: MPEG 2, 3: MPEG 1
            int bitrate = (version == 3 ? V1_KBPS : V2_KBPS)[(b[i + 2] >> 4) & 15] * 1000;
            int rate = V1_RATES[(b[i + 2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            if (bitrate == 0 || rate == 0) {
                break;
            }
            i += samples / 8 * bitrate / rate + ((b[i + 2] >> 1) & 1);
            seconds += (double) samples / rate;
        }
        return Math.round(seconds * 1000);
    }

    /** The files of a folder ending with the suffix, by name ("" for all). */
    private static List<File> files(File dir, String suffix) {
        List<File> list = new ArrayList<>();
        File[] all = dir.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                if (file.getName().endsWith(suffix)) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    private static String baseName(File file) {
        String name = file.getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /** The URL of the .png or .gif of the same name beside the file, or "". */
    private String icon(File file) throws IOException {
        for (String ext : new String[]{".png", ".gif"}) {
            File icon = new File(file.getParentFile(), baseName(file) + ext);
            if (icon.isFile() && !icon.equals(file)) {
                return url(icon);
            }
        }
        return "";
    }

    private String url(File file) throws IOException {
        StringBuilder url = new StringBuilder(base);
        for (String segment : file.getCanonicalPath().substring(root.getPath().length() + 1).split("[/\\\\]")) {
            url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return url.toString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** JSON of maps, lists, numbers and strings. */
    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() == 0 ? "{" : ",").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                out.append(out.length() == 0 ? "[" : ",").append(json(item));
            }
            return out.length() == 0 ? "[]" : out.append(']').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        out.append('"');
        for (char c : value.toString().toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
