/*
 * Stand-in for the outside services of the photo picker and the sticker packs, which can't be had
 * here: Flickr's photos.search and its photo host, the background image host and the sticker host.
 * A small HTTP server on 127.0.0.1. The app reaches it when the system property "gallery.server"
 * (NetworkUtils.SERVER_PROPERTY) holds its address: https://HOST/PATH is then fetched as
 * ADDRESS/HOST/PATH. Its photos, backgrounds and stickers are the folders listed below; every
 * image is a plain solid-colour placeholder it draws on request. The documents it serves point
 * their "base" at the server itself, so the images load straight from it.
 * Run: java -cp target/classes standin.gallery.GalleryStandInServer [port]
 */
package standin.gallery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class GalleryStandInServer {
    /** Flickr photos: title per photo; photo i has id 1000+i, secret "s"+i, owner "owner"+i+"@N00". */
    public static final String[] FLICKR_TITLES = {"Red rose", "Rose garden", "Blue sky", "Sunset beach", "Mountain lake", "Forest path"};
    /** Background folders (the file name the app asks for first) with their images. */
    public static final String[][] BACKGROUNDS = {{"forests", "forest1.png", "forest2.png", "forest3.png"},
            {"nature", "nature1.png", "nature2.png"}, {"tajmahal", "taj1.png", "taj2.png"}, {"waterfall", "falls1.png", "falls2.png"}};
    /** Sticker folders (category name first) with their stickers. */
    public static final String[][] STICKERS = {{"Love", "heart.png", "rose.png", "kiss.png"},
            {"Party", "balloon.png", "cake.png"}, {"Animals", "cat.png", "dog.png", "owl.png"}};

    private static final String BG = "/cdn.example/backgrounds/topbackgrounds/";
    private static final String STICKER = "/cdn3.stickers.example/stickers/v1/";

    private final HttpServer server;

    public GalleryStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws IOException {
        GalleryStandInServer s = new GalleryStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Serving on " + s.address() + "; run the app with -D" + "gallery.server=" + s.address());
    }

    public GalleryStandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/api.flickr.com/services/rest") && query(ex, "method").equals("flickr.photos.search")) {
                send(ex, 200, "application/json", flickrSearch(query(ex, "text")).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".json") && path.startsWith(BG)) {
                send(ex, 200, "application/json", folderJson(BACKGROUNDS, path.substring(BG.length()), BG, "images").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(STICKER + "start1.json")) {
                send(ex, 200, "application/json", stickerIndex().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".json") && path.startsWith(STICKER)) {
                send(ex, 200, "application/json", folderJson(STICKERS, path.substring(STICKER.length()), STICKER, "stickers").getBytes(StandardCharsets.UTF_8));
            } else if (holds(path)) {
                // Sent untyped: a desktop JVM's URLConnection.getContent() turns image/* into an AWT
                // image, where Android (and the app's download code) expects a stream.
                send(ex, 200, "application/octet-stream", image(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Flickr's reply shape; a photo matches when its title holds every word of the text. */
    private String flickrSearch(String text) {
        String[] words = text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        StringBuilder photos = new StringBuilder();
        int total = 0;
        for (int i = 0; i < FLICKR_TITLES.length; i++) {
            boolean match = !text.trim().isEmpty();
            for (String w : words) {
                match &= FLICKR_TITLES[i].toLowerCase(Locale.ROOT).contains(w);
            }
            if (match) {
                photos.append(total++ > 0 ? "," : "").append(String.format(Locale.ROOT,
                        "{\"id\":\"%d\",\"owner\":\"owner%d@N00\",\"secret\":\"s%d\",\"server\":\"65535\",\"farm\":66,"
                                + "\"title\":\"%s\",\"ispublic\":1,\"isfriend\":0,\"isfamily\":0,\"license\":\"4\"}",
                        1000 + i, i, i, FLICKR_TITLES[i]));
            }
        }
        return "{\"photos\":{\"page\":1,\"pages\":1,\"perpage\":100,\"total\":\"" + total + "\",\"photo\":[" + photos + "]},\"stat\":\"ok\"}";
    }

    /** {base, images:[{image, thumbnail}]} for backgrounds, {base, stickers:[{url}]} for stickers. */
    private String folderJson(String[][] folders, String file, String root, String key) {
        String[] folder = folder(folders, file.substring(0, file.length() - ".json".length()));
        StringBuilder items = new StringBuilder();
        for (int i = 1; i < folder.length; i++) {
            items.append(i > 1 ? "," : "").append(key.equals("images")
                    ? "{\"image\":\"" + folder[i] + "\",\"thumbnail\":\"thumbs/" + folder[i] + "\"}"
                    : "{\"url\":\"" + folder[i] + "\"}");
        }
        return "{\"base\":\"" + address() + root + folder[0].toLowerCase(Locale.ROOT) + "/\",\"" + key + "\":[" + items + "]}";
    }

    private String stickerIndex() {
        StringBuilder cats = new StringBuilder();
        for (int i = 0; i < STICKERS.length; i++) {
            String name = STICKERS[i][0];
            cats.append(i > 0 ? "," : "").append("{\"icon\":\"icons/").append(name.toLowerCase(Locale.ROOT))
                    .append(".png\",\"name\":\"").append(name).append("\",\"url\":\"").append(name.toLowerCase(Locale.ROOT)).append(".json\"}");
        }
        String base = address() + STICKER;
        return "{\"base\":\"" + base + "\",\"imagebase2\":\"" + base + "\",\"categories\":[" + cats + "]}";
    }

    private static String[] folder(String[][] folders, String name) {
        for (String[] f : folders) {
            if (f[0].equalsIgnoreCase(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** True for an image it holds: a photo's _q/_c file, a folder's image or thumbnail, a category icon. */
    private static boolean holds(String path) {
        for (int i = 0; i < FLICKR_TITLES.length; i++) {
            if (path.matches("/farm66\\.staticflickr\\.com/65535/" + (1000 + i) + "_s" + i + "_[qc]\\.jpg")) {
                return true;
            }
        }
        for (String[][] folders : new String[][][]{BACKGROUNDS, STICKERS}) {
            for (String[] f : folders) {
                String dir = (folders == BACKGROUNDS ? BG : STICKER) + f[0].toLowerCase(Locale.ROOT) + "/";
                for (int i = 1; i < f.length; i++) {
                    if (path.equals(dir + f[i]) || (folders == BACKGROUNDS && path.equals(dir + "thumbs/" + f[i]))) {
                        return true;
                    }
                }
                if (folders == STICKERS && path.equals(STICKER + "icons/" + f[0].toLowerCase(Locale.ROOT) + ".png")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A solid placeholder whose colour follows the file name; thumbnails and icons are small. */
    private static byte[] image(String path) throws IOException {
        boolean small = path.endsWith("_q.jpg") || path.contains("/thumbs/") || path.contains("/icons/");
        boolean sticker = path.startsWith(STICKER);
        BufferedImage img = new BufferedImage(small || sticker ? 150 : 640, small || sticker ? 150 : 480, BufferedImage.TYPE_INT_RGB);
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("_[qc]\\.jpg$", "");
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    private static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
