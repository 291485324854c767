/*
 * Each accepted connection gets its own daemon reader thread, which reads the 8 bytes holding the
 * length, then the rest of the packet, and hands it to handle, which answers on the same socket; a
 * read failure drops the socket from clients. Answers reuse the request's opCode, userId, class id
 * and reqId with backId 0. Pushes go to every open connection with a fresh backId from a counter
 * starting at 1, and a 32999 acknowledgement carries that value back into acks. Writes lock on the
 * socket, so an answer and a push to the same connection do not mix their bytes. clients, emails
 * and acks are synchronized lists, copied under their lock when read, and port works only after
 * start.
 */
package stubs.push;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.classroom.Classroom;

/**
 * REPLACEMENT for the TCP push server (a server, not part of the app) that
 * com.xh.common.util.NetWorkManager / AbstractNetWorkBaseManager talk to. Packets are framed by
 * the little-endian total length at offset 4; the app's requests have the 44-byte header (opCode,
 * len, userId, checkCode, backId, ztyAppId, appType, classId in 8 bytes, isStudentClient, conId,
 * reqId) and a UTF-8 JSON body (a class id shorter than 8 bytes, such as the empty one of the client
 * report, moves the fields after it forward and leaves the packet's end zero); answers and pushes go back with the 46-byte header (the same and
 * partFlag). It answers client info (30001) with {errCode: 200, nkName} from the teacher's
 * nickname, takes the e-mail request (30049) of an existing course with students and records it
 * (no students: errCode 102043002), records the acknowledgements (32999),
 * answers other ops with errCode 404; and pushes a join request (32003, which also lands in the
 * course's received requests) and a PPT update (32888, {c: 33, m: url}).
 */
public class PushServer {
    /** The app's code for a course with no students to send (CourseReviewPresenter.exportToEmail). */
    static final int CLASS_EMPTY = 102043002;

    private static final Gson GSON = new Gson();
    private final Classroom classroom;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    private final List<JsonObject> emails = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<Integer> acks = Collections.synchronizedList(new ArrayList<Integer>());
    private final AtomicInteger backIds = new AtomicInteger(1);
    private ServerSocket server;

    public PushServer(Classroom classroom) {
        this.classroom = classroom;
    }

    public void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        clients.add(client);
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "push-client");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException closed) {
                        return;
                    }
                }
            }
        }, "push-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
            synchronized (clients) {
                for (Socket client : clients) {
                    client.close();
                }
                clients.clear();
            }
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                byte[] head = new byte[8];
                in.readFully(head);
                int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
                byte[] packet = new byte[len];
                System.arraycopy(head, 0, packet, 0, 8);
                in.readFully(packet, 8, len - 8);
                handle(client, packet);
            }
        } catch (IOException gone) {
            clients.remove(client);
        }
    }

    private void handle(Socket client, byte[] packet) throws IOException {
        ByteBuffer header = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        int opCode = header.getInt(0);
        int userId = header.getInt(8);
        short backId = header.getShort(14);
        // The app writes the class id's own bytes into its 8-byte slot and leaves the unused rest
        // of the packet, at its end, zero: a shorter id shifts the fields after it by as much.
        int unused = 0;
        while (unused < 8 && packet[packet.length - 1 - unused] == 0) {
            unused++;
        }
        int idLength = 8 - unused;
        String classId = new String(packet, 24, idLength, StandardCharsets.UTF_8).trim();
        int reqId = header.getInt(40 - unused);
        // The body starts unused bytes early but keeps the length packet.length - 44, so it ends
        // just before the trailing zeros; for a 5-byte class id such as 12345, unused is 3, reqId
        // is read at 37 and the body at 41.
        String body = new String(packet, 44 - unused, packet.length - 44, StandardCharsets.UTF_8).trim();
        JsonObject answer = new JsonObject();
        if (opCode == 30001) {
            answer.addProperty("errCode", 200);
            answer.addProperty("nkName", classroom.nickName());
        } else if (opCode == 30049) {
            JsonObject email = new JsonParser().parse(body).getAsJsonObject();
            String courseId = email.has("classId") ? email.get("classId").getAsString() : classId;
            if (classroom.hasCourse(courseId) && classroom.studentCount(courseId) == 0) {
                answer.addProperty("errCode", CLASS_EMPTY);
                answer.addProperty("errMsg", "course " + courseId + " has no students");
            } else if (classroom.hasCourse(courseId)) {
                email.addProperty("userId", userId);
                emails.add(email);
                answer.addProperty("errCode", 200);
            } else {
                answer.addProperty("errCode", 21001);
                answer.addProperty("errMsg", "course " + courseId + " does not exist");
            }
        } else if (opCode == 32999) {
            acks.add((int) backId);
            return;
        } else {
            answer.addProperty("errCode", 404);
            answer.addProperty("errMsg", "op " + opCode + " is not served here");
        }
        send(client, opCode, userId, (short) 0, parseClassId(classId), reqId, answer);
    }

    private static long parseClassId(String classId) {
        try {
            return Long.parseLong(classId.replace("\0", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(Socket client, int opCode, int userId, short backId, long classId, int reqId, JsonObject body)
            throws IOException {
        byte[] json = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ByteBuffer out = ByteBuffer.allocate(46 + json.length).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(opCode).putInt(46 + json.length).putInt(userId).putShort((short) 0).putShort(backId)
                .putInt(0).putInt(0).putLong(classId).putInt(0).putInt(0).putInt(reqId).putShort((short) 0).put(json);
        synchronized (client) {
            OutputStream stream = client.getOutputStream();
            stream.write(out.array());
            stream.flush();
        }
    }

    private void push(int opCode, long classId, JsonObject body) throws IOException {
        short backId = (short) backIds.getAndIncrement();
        synchronized (clients) {
            for (Socket client : clients) {
                send(client, opCode, 0, backId, classId, 0, body);
            }
        }
    }

    /**
     * A student asks to join the course: kept among its received requests and pushed (32003).
     */
    public void pushJoinRequest(String courseId, long studentId) throws IOException {
        classroom.requestToJoin(courseId, studentId);
        JsonObject body = new JsonObject();
        body.addProperty("errCode", 200);
        body.addProperty("stdId", studentId);
        push(32003, Long.parseLong(courseId), body);
    }

    /**
     * The course's PPT has a new address: kept with the course and pushed (32888, {c: 33, m: url}).
     */
    public void pushPptUpdate(String courseId, String url) throws IOException {
        classroom.newPpt(courseId, url);
        JsonObject body = new JsonObject();
        body.addProperty("errCode", 200);
        body.addProperty("c", 33);
        body.addProperty("m", url);
        push(32888, Long.parseLong(courseId), body);
    }

    /**
     * The e-mail requests (30049) received, each {classId, emailAddress, userId}.
     */
    public List<JsonObject> emails() {
        synchronized (emails) {
            return new ArrayList<>(emails);
        }
    }

    /**
     * The backIds of the pushes the app has acknowledged (32999).
     */
    public List<Integer> acks() {
        synchronized (acks) {
            return new ArrayList<>(acks);
        }
    }

    /**
     * How many app connections are open.
     */
    public int connections() {
        return clients.size();
    }
}
