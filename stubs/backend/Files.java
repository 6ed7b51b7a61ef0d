/*
 * Part of the backend stand-in: a member's cloud disk and the uploads that fill it. The OSS settings
 * name each member's own disk folder; the pictures the app then puts on OSS (the backend's /oss/) land
 * there, and so do the documents posted to the file upload. The disk list groups the member's files by
 * kind (WORD, EXCEL, PPT, PDF, pictures). Uploaded documents and pictures also make a presentation,
 * whose id the app keeps. The web side's QR login codes are issued here and taken by the member who
 * scans one.
 */
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Files {

    /** The disk's groups in the order the app shows them, with the suffixes each takes. */
    private static final String[][] GROUPS = {
            {"WORD", "word", "doc", "docx"},
            {"EXCEL", "excel", "xls", "xlsx"},
            {"PPT", "ppt", "ppt", "pptx"},
            {"PDF", "pdf", "pdf"},
            {"图片", "picture", "jpg", "jpeg", "png", "gif", "bmp", "webp"},
    };

    private static final Map<Backend, Files> ALL = new HashMap<>();
    private final Backend backend;
    private int nextId = 1;
    /** Presentation id to the URLs of its files. */
    public final Map<String, List<String>> presentations = new HashMap<>();
    /** QR login codes the web side shows, to the member who took each (null while waiting). */
    private final Map<String, Backend.User> qrCodes = new HashMap<>();

    private Files(Backend backend) {
        this.backend = backend;
    }

    public static synchronized Files of(Backend backend) {
        return ALL.computeIfAbsent(backend, Files::new);
    }

    public static void install(Backend backend) {
        Files files = of(backend);
        backend.route("systemConfig/ossInfo", files::ossInfo);
        backend.route("customer/fileUploadApp", files::fileUploadApp);
        backend.route("fileDetal/pptPicsUpload", files::pptPicsUpload);
        backend.route("meetting/upYunMeetingpicture", files::meetingPictures);
        backend.route("cloudDisk/list", files::list);
        backend.route("user/loginByQrCode", files::loginByQrCode);
    }

    /** The member's disk folder on OSS. */
    private static String disk(Backend.User user) {
        return "disk/" + user.recordId;
    }

    private Object ossInfo(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("endPoint", backend.url());
        content.put("accessKey", "stand-in");
        content.put("accessKeySecret", "stand-in");
        content.put("bucketName", "cloud");
        content.put("diskName", disk(user));
        return content;
    }

    /** One document as a multipart "file"; kept on the member's disk and made a presentation. */
    private Object fileUploadApp(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        List<String> urls = store(call, "file", "/oss/" + disk(user) + "/android/"
                + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        if (urls.isEmpty()) {
            throw new Backend.Fail("请选择文件");
        }
        return presentation(urls);
    }

    /** Pictures as multipart "pptPics", made a presentation in their order. */
    private Object pptPicsUpload(Backend.Call call) {
        Backend.mustLogin(call);
        List<String> urls = store(call, "pptPics", "/oss/presentation/" + nextId);
        if (urls.isEmpty()) {
            throw new Backend.Fail("请选择图片");
        }
        return presentation(urls);
    }

    /** Pictures already on OSS ({"pictureUrl": [urls]}), a meeting's attachment, made a presentation. */
    private Object meetingPictures(Backend.Call call) {
        Backend.mustLogin(call);
        List<String> urls = new ArrayList<>();
        for (com.google.gson.JsonElement url : new com.google.gson.JsonParser().parse(call.param("pictureUrl")).getAsJsonArray()) {
            urls.add(url.getAsString());
        }
        if (urls.isEmpty()) {
            throw new Backend.Fail("请选择图片");
        }
        return presentation(urls);
    }

    private String presentation(List<String> urls) {
        String id = String.valueOf(nextId++);
        presentations.put(id, urls);
        return id;
    }

    /** Keeps the multipart files named key in the folder, as /oss/ keeps them; returns their URLs. */
    private List<String> store(Backend.Call call, String key, String folder) {
        List<String> urls = new ArrayList<>();
        for (Part part : parts(call.raw)) {
            if (key.equals(part.name) && part.fileName != null) {
                String path;
                try {
                    path = new URI(null, null, folder + "/" + UUID.randomUUID().toString().replace("-", "")
                            + "/" + part.fileName, null).toASCIIString();
                } catch (URISyntaxException e) {
                    throw new Backend.Fail("文件名不合法");
                }
                backend.files.put(path, part.data);
                urls.add(backend.url() + path);
            }
        }
        return urls;
    }

    /** The member's disk, grouped by kind; kinds with no file are left out. */
    private Object list(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        String folder = "/oss/" + disk(user) + "/";
        List<String> paths = new ArrayList<>();
        for (String path : backend.files.keySet()) {
            if (path.startsWith(folder)) {
                paths.add(path);
            }
        }
        paths.sort(null);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String[] group : GROUPS) {
            List<Map<String, Object>> cloudFiles = new ArrayList<>();
            for (String path : paths) {
                String name = decode(path.substring(path.lastIndexOf('/') + 1));
                String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                if (Arrays.asList(group).subList(2, group.length).contains(suffix)) {
                    Map<String, Object> file = new LinkedHashMap<>();
                    file.put("name", name);
                    file.put("url", backend.url() + path);
                    file.put("fileType", group[1]);
                    file.put("size", backend.files.get(path).length);
                    file.put("selected", 0);
                    file.put("created_dt", created(path));
                    cloudFiles.add(file);
                }
            }
            if (!cloudFiles.isEmpty()) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("name", group[0]);
                entry.put("cloudFiles", cloudFiles);
                groups.add(entry);
            }
        }
        return groups;
    }

    /** The upload day, from the date folder of the file's key (".../android/yyyyMMdd/..."). */
    private static String created(String path) {
        String[] parts = path.split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals("android") && parts[i + 1].matches("\\d{8}")) {
                String d = parts[i + 1];
                return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) + " 00:00:00";
            }
        }
        return "";
    }

    /** A code the web side shows for a member to scan, as "qv=" and the code. */
    public synchronized String newQrCode() {
        String code = UUID.randomUUID().toString().replace("-", "");
        qrCodes.put(code, null);
        return "qv=" + code;
    }

    /** The member logged in with the code, or null. */
    public synchronized Backend.User loggedInWith(String qrText) {
        return qrCodes.get(qrText.replace("qv=", ""));
    }

    private Object loginByQrCode(Backend.Call call) {
        Backend.User user = Backend.mustLogin(call);
        String code = call.arg(0);
        if (code == null || !qrCodes.containsKey(code) || qrCodes.get(code) != null) {
            throw new Backend.Fail("二维码已失效");
        }
        qrCodes.put(code, user);
        return null;
    }

    private static class Part {
        String name;
        String fileName;
        byte[] data;
    }

    /** The parts of a multipart/form-data body; its first line is the boundary. */
    private static List<Part> parts(byte[] raw) {
        List<Part> parts = new ArrayList<>();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("--")) {
            return parts;
        }
        String boundary = "\r\n" + text.substring(0, text.indexOf("\r\n"));
        int at = boundary.length() - 2;
        while (text.startsWith("\r\n", at)) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int end = text.indexOf(boundary, headersEnd);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            Part part = new Part();
            for (String header : text.substring(at + 2, headersEnd).split("\r\n")) {
                if (header.toLowerCase().startsWith("content-disposition")) {
                    part.name = value(header, "name");
                    part.fileName = value(header, "filename");
                }
            }
            part.data = Arrays.copyOfRange(raw, headersEnd + 4, end);
            if (part.fileName != null) {
                part.fileName = new String(part.fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            parts.add(part);
            at = end + boundary.length();
        }
        return parts;
    }

    private static String decode(String name) {
        try {
            return URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    private static String value(String header, String key) {
        for (String item : header.split(";")) {
            item = item.trim();
            if (item.startsWith(key + "=\"")) {
                return item.substring(key.length() + 2, item.length() - 1);
            }
        }
        return null;
    }
}
