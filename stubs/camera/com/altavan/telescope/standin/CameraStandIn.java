/*
 * Stands in for the dash camera (hosts 192.72.1.1 and 203.0.113.1) and the firmware server
 * (ota1.firmware.example:8000, ota.example:8000): one HTTP server on 127.0.0.1 that the app reaches
 * through the JVM proxy setting (http.proxyHost / http.proxyPort), so requests arrive with absolute
 * URLs and are told apart by host. Its answers come from real state: settings, the files of an SD
 * card folder, card in or out, recording, uploaded firmware, and the server's latest firmware.
 */
package com.altavan.telescope.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraStandIn implements Closeable {
    private static final Set<String> CAMERA_HOSTS = Set.of("192.72.1.1", "203.0.113.1");
    private static final Set<String> FIRMWARE_HOSTS = Set.of("ota1.firmware.example:8000", "ota.example:8000");
    private static final String PRODUCT = "3600";
    private static final String OK = "0\nOK\n";
    private static final String ERROR = "709\n?\n";
    private static final DateTimeFormatter NAME_TIME = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
    private static final DateTimeFormatter LIST_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern CHUNK = Pattern.compile("SD_CarDV\\.tar(\\d+)(end)?");

    /** Factory settings, keys as entity/dvr/Setting reads them; the firmware version is kept apart. */
    private static final Map<String, String> DEFAULTS = new LinkedHashMap<>();
    static {
        DEFAULTS.put("Camera.Menu.ApkLanguageList", "English");
        DEFAULTS.put("Camera.Menu.ApkBranchId", "1");
        DEFAULTS.put("sys.info.proj", PRODUCT);
        DEFAULTS.put("Camera.Menu.status.rearCam", "0");
        DEFAULTS.put("Camera.Menu.GSensor", "MIDDLE");
        DEFAULTS.put("Camera.Menu.ParkMonitoring", "OFF");
        DEFAULTS.put("Camera.Menu.VideoClipTime", "1MIN");
        DEFAULTS.put("Camera.Menu.Flicker", "50HZ");
        DEFAULTS.put("Camera.Menu.SpeedStamp", "OFF");
        DEFAULTS.put("Camera.Menu.ApkPwrOnWifi", "ON");
        DEFAULTS.put("Camera.Menu.ApkGetMic", "ON");
        DEFAULTS.put("Camera.Menu.LCDPowerSave", "OFF");
        DEFAULTS.put("Camera.Menu.ApkGetVol", "5");
        DEFAULTS.put("Camera.Menu.PowerOffDelay", "10SEC");
        DEFAULTS.put("Camera.Menu.ApkLanguage", "English");
        DEFAULTS.put("Camera.Menu.DateTimeFormat", "YMD");
        DEFAULTS.put("Camera.Menu.wifi_ssid", "Telescope-3600");
        DEFAULTS.put("Camera.Menu.wifi_pwd", "12345678");
    }

    private final File card;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, String> settings = new LinkedHashMap<>(DEFAULTS);
    private final TreeMap<Integer, byte[]> chunks = new TreeMap<>();
    private final List<String> requests = new ArrayList<>();
    private String firmwareVersion = "V1.0";
    private byte[] uploadedFirmware;
    private boolean uploadComplete;
    private boolean sdCardIn = true;
    private boolean reachable = true;
    private LocalDateTime recordingSince;
    /** Paths of the videos recorded through Video=start and stop: the list gives them keyEvent 1. */
    private final Set<String> manualVideos = new HashSet<>();
    private int fileNumber;
    private String latestVersion;
    private byte[] latestFirmware;
    private int firmwareBytesPerSecond;

    /** Starts the stand-in on a free port of 127.0.0.1, with its SD card in the given folder. */
    public CameraStandIn(File card) throws IOException {
        this.card = card;
        new File(card, "Normal").mkdirs();
        new File(card, "Photo").mkdirs();
        setLatestFirmware("V1.1", 2 * 1024 * 1024 + 4096);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "camera-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(1);
        executor.shutdownNow();
    }

    // ---- state, for tests to set up and inspect ----

    /** A new video recorded at the given time; returns its path on the camera. */
    public synchronized String addVideo(LocalDateTime time) throws IOException {
        return newFile("Normal", time);
    }

    /** A new photo taken at the given time; returns its path on the camera. */
    public synchronized String addPhoto(LocalDateTime time) throws IOException {
        return newFile("Photo", time);
    }

    /** Paths on the camera of the files in folder Normal or Photo, newest first. */
    public synchronized List<String> files(String folder) {
        List<String> paths = new ArrayList<>();
        for (File file : cardFiles(folder)) paths.add(cameraPath(file));
        return paths;
    }

    /** Pulling the card out also ends a recording, which then leaves no video. */
    public synchronized void setSdCardIn(boolean in) {
        sdCardIn = in;
        if (!in) recordingSince = null;
    }

    public synchronized boolean isSdCardIn() {
        return sdCardIn;
    }

    public synchronized boolean isRecording() {
        return recordingSince != null;
    }

    /** A camera setting by its key, e.g. Camera.Menu.ApkGetMic. */
    public synchronized String setting(String key) {
        return key.equals("Camera.Menu.FWversion") ? firmwareVersion : settings.get(key);
    }

    public synchronized String firmwareVersion() {
        return firmwareVersion;
    }

    /** The firmware put together from the last complete upload, or null. */
    public synchronized byte[] uploadedFirmware() {
        return uploadedFirmware;
    }

    /** What the firmware server offers: a file of the given size whose first line names the version. */
    public synchronized void setLatestFirmware(String version, int size) {
        byte[] head = ("FW " + version + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] bytes = Arrays.copyOf(head, Math.max(size, head.length));
        for (int i = head.length; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + 7);
        latestVersion = version;
        latestFirmware = bytes;
    }

    public synchronized byte[] latestFirmware() {
        return latestFirmware;
    }

    /** Paces the firmware server's sending, as a slow mobile network would; 0 sends at once. */
    public synchronized void setFirmwareBytesPerSecond(int rate) {
        firmwareBytesPerSecond = rate;
    }

    /** False when the phone is off the camera's Wi-Fi: camera requests then get no answer. */
    public synchronized void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** Requests seen so far, each as "host METHOD path?query" with the query decoded. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getAuthority() != null ? uri.getAuthority() : exchange.getRequestHeaders().getFirst("Host");
        host = String.valueOf(host).replaceFirst(":80$", "");
        String path = uri.getRawPath();
        Map<String, String> query = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        boolean reach;
        synchronized (this) {
            requests.add(host + " " + exchange.getRequestMethod() + " " + path
                    + (uri.getRawQuery() == null ? "" : "?" + decode(uri.getRawQuery())));
            reach = reachable;
        }
        if (CAMERA_HOSTS.contains(host)) {
            // Throwing makes the server drop the connection unanswered, as an out-of-range camera would.
            if (!reach) throw new IOException("camera not reachable");
            if (path.equals("/cgi-bin/Config.cgi")) {
                reply(exchange, 200, config(query));
            } else if (path.equals("/FWupload.cgi") && exchange.getRequestMethod().equals("POST")) {
                reply(exchange, 200, upload(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                File file = findFile(path);
                if (file == null) reply(exchange, 404, "Not Found");
                else sendBytes(exchange, Files.readAllBytes(file.toPath()),
                        file.getName().toUpperCase().endsWith(".MP4") ? "video/mp4" : "image/jpeg", 0);
            }
        } else if (FIRMWARE_HOSTS.contains(host) && path.equals("/download")) {
            reply(exchange, 200, PRODUCT.equals(query.get("pr")) ? latestPath() : "no firmware for this product");
        } else if (FIRMWARE_HOSTS.contains(host) && path.startsWith("/getfile")) {
            byte[] firmware;
            int rate;
            synchronized (this) {
                firmware = latestPath().equals(query.get("path")) ? latestFirmware : null;
                rate = firmwareBytesPerSecond;
            }
            if (firmware == null) reply(exchange, 404, "Not Found");
            else sendBytes(exchange, firmware, "application/octet-stream", rate);
        } else {
            reply(exchange, 502, "unknown host " + host);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Sends the bytes, or the part a "Range: bytes=N-" or "bytes=N-M" asks for (206), a tenth of
     * the rate each 100 ms when a rate is given.
     */
    private static void sendBytes(HttpExchange exchange, byte[] data, String type, int rate) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Integer.parseInt(bounds[0].trim());
            if (!bounds[1].isBlank()) to = Math.min(to, Integer.parseInt(bounds[1].trim()));
            if (from >= data.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int length = to - from + 1;
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            int piece = rate > 0 ? Math.max(1, rate / 10) : length;
            for (int at = from; at <= to; at += piece) {
                out.write(data, at, Math.min(piece, to + 1 - at));
                if (rate > 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException();
                    }
                }
            }
        }
    }

    // ---- camera ----

    private synchronized String config(Map<String, String> query) {
        String action = String.valueOf(query.get("action"));
        String property = String.valueOf(query.get("property"));
        switch (action) {
            case "get":
                if (property.equals("Camera.Menu.*")) {
                    StringBuilder answer = new StringBuilder(OK);
                    answer.append("Camera.Menu.FWversion=").append(firmwareVersion).append('\n');
                    settings.forEach((key, value) -> answer.append(key).append('=').append(value).append('\n'));
                    return answer.toString();
                }
                if (property.equals("ApkOtaFwComplete")) {
                    return OK + "ApkOtaFwComplete=" + (uploadComplete ? "Success" : "None") + "\n";
                }
                String value = setting(property);
                return value == null ? ERROR : OK + property + "=" + value + "\n";
            case "set":
                return set(property, String.valueOf(query.get("value")));
            case "BY2":
                if (!property.equals("ApkAppConnheartbeat")) return ERROR;
                // Recording: 1 while recording; SD card: 2 when a card is in and ready.
                return OK + "Recording=" + (isRecording() ? 1 : 0) + "\nSD0=" + (sdCardIn ? 2 : 0) + "\n";
            case "dir":
                return dir(property, query.get("count"), query.get("from"));
            case "del":
                File file = findFile(property);
                return file != null && file.delete() ? OK : ERROR;
            default:
                return ERROR;
        }
    }

    private String set(String property, String value) {
        try {
            switch (property) {
                case "Video":
                    if (!sdCardIn) return ERROR;
                    if (value.equals("capture")) {
                        newFile("Photo", LocalDateTime.now());
                    } else if (value.equals("start")) {
                        if (recordingSince == null) recordingSince = LocalDateTime.now();
                    } else if (value.equals("stop")) {
                        if (recordingSince != null) manualVideos.add(newFile("Normal", recordingSince));
                        recordingSince = null;
                    } else {
                        return ERROR;
                    }
                    return OK;
                case "ApkSetMic":
                    return choose("Camera.Menu.ApkGetMic", value, "ON", "OFF");
                case "LoopingVideo":
                    return choose("Camera.Menu.VideoClipTime", value, "1MIN", "2MIN", "3MIN");
                case "wifi_ssid":
                    if (value.isEmpty() || value.length() > 32) return ERROR;
                    settings.put("Camera.Menu.wifi_ssid", value);
                    return OK;
                case "wifi_pwd":
                    // WPA2 passwords are 8 to 63 characters.
                    if (value.length() < 8 || value.length() > 63) return ERROR;
                    settings.put("Camera.Menu.wifi_pwd", value);
                    return OK;
                case "SD0":
                    if (!value.equals("format") || !sdCardIn) return ERROR;
                    recordingSince = null;
                    for (String folder : List.of("Normal", "Photo")) {
                        for (File file : cardFiles(folder)) file.delete();
                    }
                    return OK;
                case "FactoryReset":
                    if (!value.equals("Restore")) return ERROR;
                    settings.putAll(DEFAULTS);
                    return OK;
                case "PowerReset":
                    // A restart installs a completely uploaded firmware.
                    if (uploadComplete) {
                        String head = new String(uploadedFirmware, 0, Math.min(64, uploadedFirmware.length),
                                StandardCharsets.US_ASCII);
                        if (head.startsWith("FW ") && head.indexOf('\n') > 3) {
                            firmwareVersion = head.substring(3, head.indexOf('\n'));
                        }
                    }
                    uploadComplete = false;
                    chunks.clear();
                    recordingSince = null;
                    return OK;
                case "Playback":
                    return value.equals("heartbeat") ? OK : ERROR;
                case "WiFi":
                    return value.equals("off") ? OK : ERROR;
                default:
                    return ERROR;
            }
        } catch (IOException e) {
            return ERROR;
        }
    }

    private String choose(String key, String value, String... allowed) {
        if (!Arrays.asList(allowed).contains(value)) return ERROR;
        settings.put(key, value);
        return OK;
    }

    /** One page of the folder's files, newest first, as the XML list the album parses. */
    private String dir(String folder, String count, String from) {
        if (!folder.equals("Normal") && !folder.equals("Photo")) return ERROR;
        int start;
        int size;
        try {
            start = Integer.parseInt(String.valueOf(from));
            size = Integer.parseInt(String.valueOf(count));
        } catch (NumberFormatException e) {
            return ERROR;
        }
        // Without a card there are no files to list.
        List<File> files = sdCardIn ? cardFiles(folder) : List.of();
        StringBuilder xml = new StringBuilder(OK).append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        for (int i = Math.max(start, 0); i < Math.min(files.size(), start + size); i++) {
            File file = files.get(i);
            String name = file.getName();
            String time = LocalDateTime.ofInstant(Instant.ofEpochMilli(file.lastModified()), ZoneId.systemDefault())
                    .format(LIST_TIME);
            xml.append("<file>\n<name>").append(cameraPath(file)).append("</name>\n")
                    .append("<format>").append(name.substring(name.lastIndexOf('.') + 1).toLowerCase()).append("</format>\n")
                    .append("<size>").append(file.length()).append("</size>\n")
                    .append("<attr>RW</attr>\n")
                    .append("<keyEvent>").append(manualVideos.contains(cameraPath(file)) ? 1 : 0).append("</keyEvent>\n")
                    .append("<time>").append(time).append("</time>\n</file>\n");
        }
        return xml.append("</DCIM>\n").toString();
    }

    /** Takes one multipart chunk SD_CarDV.tar<i>; the one ending in "end" puts them together in order. */
    private String upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return ERROR;
        String boundary = contentType.substring(at + 9).replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // Prefixing CRLF lets the first delimiter match like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int part = indexOf(data, delimiter, 0);
        while (part >= 0) {
            int headersStart = part + delimiter.length + 2;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
            if (next < 0) break;
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("name=\"file\"") && name.find()) {
                return chunk(name.group(1), Arrays.copyOfRange(data, headersEnd + 4, next));
            }
            part = next;
        }
        return ERROR;
    }

    private synchronized String chunk(String name, byte[] bytes) {
        Matcher matcher = CHUNK.matcher(name);
        if (!matcher.matches()) return ERROR;
        int index = Integer.parseInt(matcher.group(1));
        if (index == 0) chunks.clear();
        chunks.put(index, bytes);
        if (matcher.group(2) == null) return OK;
        ByteArrayOutputStream firmware = new ByteArrayOutputStream();
        for (int i = 0; i <= index; i++) {
            if (!chunks.containsKey(i)) {
                chunks.clear();
                return ERROR;
            }
            firmware.writeBytes(chunks.get(i));
        }
        chunks.clear();
        uploadedFirmware = firmware.toByteArray();
        uploadComplete = true;
        return OK;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- SD card ----

    private String latestPath() {
        return PRODUCT + "/" + latestVersion;
    }

    private String newFile(String folder, LocalDateTime time) throws IOException {
        boolean video = folder.equals("Normal");
        String name = (video ? "NO" : "PH") + time.format(NAME_TIME) + "-" + String.format("%06d", ++fileNumber)
                + (video ? ".MP4" : ".JPG");
        File file = new File(new File(card, folder), name);
        try (InputStream sample = CameraStandIn.class.getResourceAsStream(video ? "/standin/video.mp4" : "/standin/photo.jpg")) {
            Files.write(file.toPath(), sample.readAllBytes());
        }
        file.setLastModified(time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        return cameraPath(file);
    }

    private List<File> cardFiles(String folder) {
        File[] files = new File(card, folder).listFiles(File::isFile);
        List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        list.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());
        return list;
    }

    private String cameraPath(File file) {
        return "/SD/" + file.getParentFile().getName() + "/" + file.getName();
    }

    /** The card file at a camera path; ".s_" in either name is ignored, as the app's download URLs drop it. */
    private synchronized File findFile(String path) {
        if (!sdCardIn) return null;
        for (String folder : List.of("Normal", "Photo")) {
            for (File file : cardFiles(folder)) {
                if (cameraPath(file).replace(".s_", "").equals(path.replace(".s_", ""))) return file;
            }
        }
        return null;
    }
}
