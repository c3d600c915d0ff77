// Stand-in for the app's cloud server: the object storage (Aliyun OSS) requests the real OSS SDK makes for uploads, and plain GETs that read objects back.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Objects by path ("BUCKET/KEY"); multipart uploads by upload id. */
final class ObjectStore {
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
    private final Map<String, String> uploadPaths = new HashMap<>();

    synchronized void put(String path, byte[] bytes) {
        objects.put(path, bytes);
    }

    synchronized byte[] get(String path) {
        return objects.get(path);
    }

    void handle(CloudServer.Exchange ex) {
        String path = ex.path.substring(1);
        Map<String, String> q = ex.query;
        String method = ex.method;
        byte[] body = ex.body;
        ex.answerHeaders.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        String id = q.get("uploadId");
        synchronized (this) {
            if (method.equals("POST") && q.containsKey("uploads")) {
                id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                uploads.put(id, new TreeMap<>());
                uploadPaths.put(id, path);
                xml(ex, 200, "<InitiateMultipartUploadResult><Bucket>" + bucket(path) + "</Bucket><Key>" + esc(key(path))
                        + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
            } else if (id != null && !path.equals(uploadPaths.get(id))) {
                xml(ex, 404, error("NoSuchUpload", "The specified upload does not exist."));
            } else if (method.equals("PUT") && id != null) {
                uploads.get(id).put(Integer.parseInt(q.getOrDefault("partNumber", "0")), body);
                ex.answerHeaders.put("ETag", etag(body));
                ex.answer(200, null, new byte[0]);
            } else if (method.equals("GET") && id != null) {
                StringBuilder parts = new StringBuilder();
                for (Map.Entry<Integer, byte[]> e : uploads.get(id).entrySet()) {
                    parts.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>2024-01-01T00:00:00.000Z</LastModified><ETag>")
                            .append(etag(e.getValue())).append("</ETag><Size>").append(e.getValue().length).append("</Size></Part>");
                }
                xml(ex, 200, "<ListPartsResult><Bucket>" + bucket(path) + "</Bucket><Key>" + esc(key(path)) + "</Key><UploadId>" + id
                        + "</UploadId><PartNumberMarker>0</PartNumberMarker><NextPartNumberMarker>" + uploads.get(id).size()
                        + "</NextPartNumberMarker><MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>" + parts
                        + "</ListPartsResult>");
            } else if (method.equals("POST") && id != null) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                while (m.find()) {
                    byte[] part = uploads.get(id).get(Integer.parseInt(m.group(1)));
                    if (part == null) {
                        xml(ex, 400, error("InvalidPart", "One or more of the specified parts could not be found."));
                        return;
                    }
                    all.writeBytes(part);
                }
                uploads.remove(id);
                uploadPaths.remove(id);
                objects.put(path, all.toByteArray());
                String etag = etag(all.toByteArray());
                ex.answerHeaders.put("ETag", etag);
                xml(ex, 200, "<CompleteMultipartUploadResult><Location>" + esc(path) + "</Location><Bucket>" + bucket(path)
                        + "</Bucket><Key>" + esc(key(path)) + "</Key><ETag>" + etag + "</ETag></CompleteMultipartUploadResult>");
            } else if (method.equals("DELETE") && id != null) {
                uploads.remove(id);
                uploadPaths.remove(id);
                ex.answer(204, null, new byte[0]);
            } else if (method.equals("PUT")) {
                objects.put(path, body);
                ex.answerHeaders.put("ETag", etag(body));
                ex.answer(200, null, new byte[0]);
            } else if ((method.equals("GET") || method.equals("HEAD")) && objects.containsKey(path)) {
                byte[] data = objects.get(path);
                ex.answerHeaders.put("ETag", etag(data));
                ex.answer(200, "application/octet-stream", data);
            } else {
                xml(ex, 404, error("NoSuchKey", "The specified key does not exist."));
            }
        }
    }

    private static String bucket(String path) {
        return path.split("/", 2)[0];
    }

    private static String key(String path) {
        String[] p = path.split("/", 2);
        return p.length > 1 ? p[1] : "";
    }

    private static String error(String code, String msg) {
        return "<Error><Code>" + code + "</Code><Message>" + msg + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>";
    }

    private static void xml(CloudServer.Exchange ex, int status, String xml) {
        ex.answer(status, "application/xml",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02X", b));
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
