package stubs.box;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubs.classroom.Classroom;
import stubs.classroom.CloudService;
import stubs.http.JsonServer;
import stubs.http.Multipart;

/**
 * STAND-IN for the classroom box, service ids SA104002 (classroom box REST) and SB103013 (file
 * box), and for the device control service SB103015, machines in the school that command other
 * machines and are not part of the app. It only
 * lets the app's code run: GET /api/v1/box/health answers {redis: true}; the synchronize calls
 * lock, unlock and to/box move a course into the box (in-school mode) or out of it (a course is
 * first sent whole by to/box: a lock before that answers 23101), and the
 * teacher routes of stubs.classroom.CloudService serve the courses in the box; GET /check.xh
 * answers "xh"; the download translations (V1 /api/v1/box/server/{userId}/download, V2
 * /api/v2/box/download) give an address on the box that fetches the original once and keeps it;
 * POST /api/v2/box/upload keeps the file and answers {status: 0, code: 1, url, codeDesc,
 * message}; GET /api/v1/forbidden/detail (device control) answers with no school rules of its
 * own (no curfew, no periods), so the app keeps its built-in defaults.
 */
public class BoxServer extends JsonServer {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    /** The app's code for a lock of a course the box has never been sent (ErrorCodeConstants). */
    static final int FIRST_TO_BOX = 23101;
    /** The courses sent to the box (to/box) at least once: only these can be locked into it. */
    private final Set<String> held = ConcurrentHashMap.newKeySet();

    public BoxServer(final Classroom classroom) {
        route("GET", "/api/v1/box/health", request -> map("redis", true));
        CloudService.teacherRoutes(this, classroom, true);
        String sync = "/api/v1/synchronize/teachers/(\\d+)/courses/([^/]+)";
        route("PATCH", sync + "/lock", CloudService.synced(classroom, request -> {
            if (!held.contains(request.group(2))) {
                throw new Failure(409, FIRST_TO_BOX, "course " + request.group(2) + " has not been sent to the box yet");
            }
            classroom.moveCourse(request.group(2), true);
            return "";
        }));
        route("PATCH", sync + "/to/box", CloudService.synced(classroom, request -> {
            classroom.moveCourse(request.group(2), true);
            held.add(request.group(2));
            return "";
        }));
        route("PATCH", sync + "/unlock", CloudService.synced(classroom, request -> {
            classroom.moveCourse(request.group(2), false);
            return "";
        }));
        route("GET", "/check.xh", request -> "xh");
        route("GET", "/api/v1/forbidden/detail", request -> map("curfew", null, "periods", new ArrayList<Object>()));
        route("POST", "/api/v1/box/server/(\\d+)/download", request -> {
            List<Object> answer = new ArrayList<>();
            for (JsonElement item : request.object().getAsJsonArray("request")) {
                answer.add(map("url", translate(item.getAsJsonObject().get("url").getAsString())));
            }
            return answer;
        });
        route("POST", "/api/v2/box/download", request -> {
            JsonObject body = request.object();
            return map("url", translate(body.get("url").getAsString()), "downFormBox", true);
        });
        route("GET", "/box/cache", request -> {
            String source = request.param("src");
            byte[] data = files.get(source);
            if (data == null) {
                data = fetch(source);
                files.put(source, data);
            }
            return new Bytes(data, "application/octet-stream");
        });
        route("POST", "/api/v2/box/upload", request -> {
            Multipart.Part file = Multipart.parse(request).get("file");
            if (file == null) {
                return map("status", 0, "code", 0, "url", null, "codeDesc", "no part \"file\"", "message", "no file");
            }
            String key = nextId.getAndIncrement() + "/" + (file.fileName == null ? "file" : file.fileName);
            files.put(key, file.data);
            return map("status", 0, "code", 1, "url", address() + "/box/files/" + key, "codeDesc", "stored", "message", "ok");
        });
        route("GET", "/box/files/(.+)", request -> {
            byte[] data = files.get(request.group(1));
            if (data == null) {
                throw new Failure(404, 404, "no file " + request.group(1));
            }
            return new Bytes(data, "application/octet-stream");
        });
    }

    /**
     * The box's address for a file: its own files as they are, others through its cache.
     */
    private String translate(String url) throws IOException {
        if (url.startsWith(address() + "/")) {
            return url;
        }
        return address() + "/box/cache?src=" + URLEncoder.encode(url, "UTF-8");
    }

    private static byte[] fetch(String source) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection(Proxy.NO_PROXY);
        try {
            if (connection.getResponseCode() != 200) {
                throw new Failure(404, 404, "source answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
