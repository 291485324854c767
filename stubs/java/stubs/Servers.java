package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.box.BoxServer;
import stubs.channel.ChannelServer;
import stubs.classroom.Classroom;
import stubs.classroom.CloudService;
import stubs.files.FileServer;
import stubs.push.PushServer;
import stubs.registry.RegistryServer;

/**
 * Starts the REPLACEMENT servers under stubs/ (none is part of the app) in this process, each on
 * a free port of 127.0.0.1, with the state of stubs/seed/seed.json: the micro-service registry,
 * the cloud classroom service (SA104003), the file server and resource centre (SB103021), the
 * classroom box (SA104002, SB103013, SB103015), the WebSocket channel (SB104004) and the TCP push
 * server. The registry answers each of those service ids with its replacement's address; the app
 * is pointed at the registry through the platform user record (microServerArray =
 * registryAddress()). The upload URL that com.xh.common.util.FileUtil names has a fixed host, so
 * while they run the JVM's HTTP proxy setting (http.proxyHost/http.proxyPort) points other hosts
 * at the file server; 127.0.0.1 and localhost go direct. The TCP push server's port is port() of
 * push(): the app takes it from its settings (XHSPUtil "tcpIP"/"tcpPort").
 */
public final class Servers {
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
    private final String[] savedProxy = new String[PROXY_KEYS.length];
    private Classroom classroom;
    private RegistryServer registry;
    private CloudService cloud;
    private FileServer files;
    private BoxServer box;
    private ChannelServer channel;
    private PushServer push;

    private Servers() {
    }

    /**
     * Starts them all with the seed stubs/seed/seed.json of the working directory (the project's
     * root, as Maven runs the tests).
     */
    public static Servers start() throws IOException {
        Servers servers = new Servers();
        try {
            servers.begin(new File("stubs/seed").getAbsoluteFile());
        } catch (IOException | RuntimeException e) {
            servers.stop();
            throw e;
        } catch (InterruptedException e) {
            servers.stop();
            throw new IOException(e);
        }
        return servers;
    }

    private void begin(File seedDir) throws IOException, InterruptedException {
        String text = new String(Files.readAllBytes(new File(seedDir, "seed.json").toPath()), StandardCharsets.UTF_8);
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        files = new FileServer(seedDir, seed.getAsJsonArray("resources"));
        files.start();
        classroom = new Classroom(seed, files.address());
        cloud = new CloudService(classroom);
        cloud.start();
        box = new BoxServer(classroom);
        box.start();
        cloud.takesBackFrom(box.address());
        channel = new ChannelServer(classroom);
        channel.begin();
        push = new PushServer(classroom);
        push.start();
        registry = new RegistryServer();
        registry.register("SA104003", cloud.address());
        registry.register("SB103021", files.address());
        registry.register("SA104002", box.address());
        registry.register("SB103013", box.address());
        registry.register("SB103015", box.address());
        registry.register("SB104004", channel.address());
        registry.start();
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            savedProxy[i] = System.getProperty(PROXY_KEYS[i]);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(files.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
    }

    /**
     * The registry's address, for the platform user record's microServerArray.
     */
    public String registryAddress() {
        return registry.address();
    }

    public Classroom classroom() {
        return classroom;
    }

    public CloudService cloud() {
        return cloud;
    }

    public FileServer files() {
        return files;
    }

    public BoxServer box() {
        return box;
    }

    public ChannelServer channel() {
        return channel;
    }

    public PushServer push() {
        return push;
    }

    public void stop() {
        if (registry != null) {
            for (int i = 0; i < PROXY_KEYS.length; i++) {
                if (savedProxy[i] == null) {
                    System.clearProperty(PROXY_KEYS[i]);
                } else {
                    System.setProperty(PROXY_KEYS[i], savedProxy[i]);
                }
            }
            registry.stop();
        }
        if (push != null) {
            push.stop();
        }
        if (channel != null) {
            try {
                channel.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (stubs.http.JsonServer server : new stubs.http.JsonServer[]{box, cloud, files}) {
            if (server != null) {
                server.stop();
            }
        }
    }
}
