package stubs.files;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubs.http.JsonServer;
import stubs.http.Multipart;

/**
 * REPLACEMENT for the file server and the resource centre, service id SB103021 (servers, not part
 * of the app). It takes the uploads of com.xh.common.util.FileUtil (POST
 * /XHFileServer/file/upload/{appId}, multipart part "file", optional field "path") and answers
 * with the stored file's URL as plain text, which the app keeps as the file's address; it serves
 * stored files at /XHFileServer/file/download/{id}/{name} and the seed's files (the PPT packages,
 * a zip and a 7z holding index.html and pages, and the students' answers) at /seed/{path}; and
 * lists the seeded resources at POST /XHDataCenter/api/v1/resource/get/page as
 * {content: [{id, name, createTime, fileUrl}]}. FileUtil names its upload URL with a fixed host,
 * so stubs.Servers makes this server the JVM's HTTP proxy for other hosts (http.proxyHost), and
 * it takes such requests by their path.
 */
public class FileServer extends JsonServer {
    private final File seedDir;
    private final Map<String, Stored> stored = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    static class Stored {
        String name;
        String folder;
        byte[] data;
    }

    public FileServer(File seedDir, final JsonArray resources) {
        this.seedDir = seedDir;
        route("POST", "/XHFileServer/file/upload/([^/]+)", request -> {
            Multipart.Part file = Multipart.parse(request).get("file");
            if (file == null) {
                throw new Failure(400, 400, "no part \"file\"");
            }
            return store(file.fileName, file.data, request.header("Folder"));
        });
        route("GET", "/XHFileServer/file/download/([^/]+)(/.*)?", request -> {
            Stored file = stored.get(request.group(1));
            if (file == null) {
                throw new Failure(404, 404, "no file " + request.group(1));
            }
            return new Bytes(file.data, "application/octet-stream");
        });
        route("GET", "/seed/(.+)", request -> {
            File file = new File(FileServer.this.seedDir, request.group(1)).getCanonicalFile();
            if (!file.getPath().startsWith(FileServer.this.seedDir.getCanonicalPath()) || !file.isFile()) {
                throw new Failure(404, 404, "no file " + request.group(1));
            }
            return new Bytes(Files.readAllBytes(file.toPath()), "application/octet-stream");
        });
        route("POST", "/XHDataCenter/api/v1/resource/get/page", request -> {
            List<Object> content = new ArrayList<>();
            for (JsonElement element : resources) {
                JsonObject resource = element.getAsJsonObject();
                content.add(map("id", resource.get("id").getAsLong(), "name", resource.get("name").getAsString(),
                        "createTime", resource.get("createTime").getAsLong(),
                        "fileUrl", resolve(resource.get("file").getAsString())));
            }
            return map("content", content, "totalElements", content.size());
        });
    }

    /**
     * Keeps the file and gives its download URL.
     */
    public String store(String name, byte[] data, String folder) {
        Stored file = new Stored();
        file.name = name == null || name.isEmpty() ? "file" : name;
        file.folder = folder;
        file.data = data;
        String id = String.valueOf(nextId.getAndIncrement());
        stored.put(id, file);
        return address() + "/XHFileServer/file/download/" + id + "/" + file.name;
    }

    /**
     * A seed path "seed:x" as this server's URL of it; any other text as it is.
     */
    public String resolve(String value) {
        return value.startsWith("seed:") ? address() + "/seed/" + value.substring(5) : value;
    }

    /**
     * The stored uploads' names, oldest first, so a test can see what the app sent.
     */
    public List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (long id = 1; id < nextId.get(); id++) {
            Stored file = stored.get(String.valueOf(id));
            if (file != null) {
                names.add(file.name);
            }
        }
        return names;
    }
}
