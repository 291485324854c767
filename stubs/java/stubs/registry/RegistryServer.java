/*
 * Each service id appears at most once in the answer even when several classes ask for it, and the
 * port is always 0, so the whole address travels in domainOrIp.
 */
package stubs.registry;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.http.JsonServer;

/**
 * REPLACEMENT for the micro-service registry (a server, not part of the app) that
 * com.xh.xhcore.common.http.XHMicroServer asks at POST /api/v1/pub/microServer/ with a list of
 * {classId, serverTypes: [{serverType}]}. It answers, for each service id asked that has been
 * registered here, {serverType, microServerNewDtoList: [{domainOrIp, port}]}; ids it does not
 * know are left out of the answer. Its own address goes into the platform user record's
 * microServerArray.
 */
public class RegistryServer extends JsonServer {
    private final Map<String, String> addresses = new ConcurrentHashMap<>();

    public RegistryServer() {
        route("POST", "/api/v1/pub/microServer/?", request -> {
            List<Object> answer = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonElement classServers : request.json().getAsJsonArray()) {
                for (JsonElement type : classServers.getAsJsonObject().getAsJsonArray("serverTypes")) {
                    String serverType = type.getAsJsonObject().get("serverType").getAsString();
                    String address = addresses.get(serverType);
                    if (address != null && !seen.contains(serverType)) {
                        seen.add(serverType);
                        List<Object> entities = new ArrayList<>();
                        entities.add(map("domainOrIp", address, "port", 0));
                        answer.add(map("serverType", serverType, "microServerNewDtoList", entities));
                    }
                }
            }
            return answer;
        });
    }

    /**
     * Registers the address (as the app's clients take it: a base URL, or ws://host:port for the
     * channel) under a service id.
     */
    public void register(String serverType, String address) {
        addresses.put(serverType, address);
    }
}
