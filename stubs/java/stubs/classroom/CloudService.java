package stubs.classroom;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.classroom.Classroom.Answer;
import stubs.classroom.Classroom.Clazz;
import stubs.classroom.Classroom.Course;
import stubs.classroom.Classroom.Group;
import stubs.classroom.Classroom.JoinRequest;
import stubs.classroom.Classroom.Question;
import stubs.http.JsonServer;

/**
 * REPLACEMENT for the cloud classroom REST service, service id SA104003 (a server, not part of
 * the app), written from the app's calls (com.xh.common.http.RequestUrls, the models, the
 * xh.com.trunk.bean classes). Under /api/v1/teachers/{uid} it keeps the teacher's info and
 * nickname, courses (list with paging and class filter, create, read, edit, copy, delete, groups,
 * PPT open), questions (create, edit, sort, delete), the students' answers (subjective changes,
 * corrections, redo, credits, displays, favourites, objective statistics, one student's
 * objective answers), the credit ranking, join requests, classes and custom classes with their
 * members and the students fetch; plus the user record and the synchronize calls of in-school
 * mode (a course is taken back from the box only while the box answers). The state is a
 * Classroom, shared with the classroom box (stubs.box.BoxServer), which serves the same teacher
 * routes for the courses that are in the box.
 *
 * questions/sort takes the app's {questionOrders: [{questionId, order}]} (or a JSON list of question
 * ids, or of objects with questId, in the new order). Shapes this replacement settles where the
 * app's caller is missing: answers/credits takes
 * {studentId, add} (add: 2 credits for this question, else 0); answers/displays and
 * answers/favorites POST take {studentId, answer, version, showName?} for a student who answered
 * and keep that answer as posted; the ranking
 * takes courseId and clazzId as optional query filters (type=ALL: every class) and answers [{studentId, clazzId,
 * credits}]; agree/ignore take any method.
 */
public class CloudService extends JsonServer {
    private static final int PAGE_SIZE = 20;
    private static final String T = "/api/v1/teachers/(\\d+)";
    private static final String COURSE = T + "/courses/([^/]+)";
    private static final String QUESTION = COURSE + "/questions/([^/]+)";
    private volatile String box;

    public CloudService(Classroom classroom) {
        teacherRoutes(this, classroom, false);
        route("GET", "/api/v1/users/(\\d+)/?", synced(classroom, request -> {
            long userId = Long.parseLong(request.group(1));
            JsonObject t = classroom.teacher;
            if (userId == t.get("userId").getAsLong()) {
                return map("iUserId", String.valueOf(userId), "sUserName", t.get("userName").getAsString(),
                        "sUserSex", t.get("sex").getAsString(), "sPortrait", t.get("portrait").getAsString(),
                        "iSchoolId", t.get("schoolId").getAsString(), "sSchoolName", t.get("schoolName").getAsString());
            }
            return studentInfo(classroom, userId);
        }));
        route("PATCH", "/api/v1/synchronize/teachers/(\\d+)/courses/([^/]+)", synced(classroom, request -> {
            classroom.course(request.group(2), true).microCourse = false;
            return "";
        }));
        route("POST", "/api/v1/synchronize/school/(\\d+)/teachers/(\\d+)/micro-courses/([^/]+)/idc", synced(classroom, request -> {
            Course course = classroom.courses.get(request.group(3));
            if (course == null || course.delFlag) {
                throw new Failure(404, Classroom.CLASS_MISS, "course " + request.group(3) + " does not exist");
            }
            if (course.microCourse && !answers(box)) {
                throw new Failure(503, 503, "the classroom box does not answer");
            }
            course.microCourse = false;
            return "";
        }));
    }

    /**
     * The classroom box that a course in in-school mode is taken back from (micro-courses/{id}/idc).
     */
    public void takesBackFrom(String boxAddress) {
        box = boxAddress;
    }

    private static boolean answers(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address + "/api/v1/box/health").openConnection(Proxy.NO_PROXY);
            connection.setConnectTimeout(2000);
            try {
                return connection.getResponseCode() == 200;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Handles the request with the classroom locked, so each request sees and leaves whole state.
     */
    public static Handler synced(final Classroom c, final Handler handler) {
        return request -> {
            synchronized (c) {
                return handler.handle(request);
            }
        };
    }

    /**
     * The teacher routes, on the cloud service (box false) or on the classroom box (box true):
     * each serves the courses that are in its place.
     */
    public static void teacherRoutes(JsonServer server, final Classroom c, final boolean box) {
        server.route("GET", T + "/info", synced(c, request -> map("nickName", c.nickName)));
        server.route("PUT", T + "/info", synced(c, request -> {
            c.nickName = request.object().get("nickName").getAsString();
            return map("nickName", c.nickName);
        }));
        server.route("GET", T + "/courses/?", synced(c, request -> listCourses(c, box, request)));
        server.route("POST", T + "/courses/?", synced(c, request -> {
            Course course = new Course();
            course.courseId = c.newId();
            course.createTime = System.currentTimeMillis();
            course.microCourse = box;
            editCourse(c, course, request.object());
            c.courses.put(course.courseId, course);
            return course.courseId;
        }));
        server.route("PUT", COURSE, synced(c, request -> {
            Course course = c.course(request.group(2), box);
            editCourse(c, course, request.object());
            return course.courseId;
        }));
        server.route("GET", COURSE, synced(c, request -> courseDetail(c, c.course(request.group(2), box))));
        server.route("DELETE", COURSE, synced(c, request -> {
            Course course = c.course(request.group(2), box);
            course.delFlag = true;
            course.updateTime = System.currentTimeMillis();
            return "";
        }));
        server.route("POST", COURSE, synced(c, request -> copyCourse(c, c.course(request.group(2), box))));
        server.route("GET", COURSE + "/groups", synced(c, request -> {
            Course course = c.course(request.group(2), box);
            List<Object> clazzList = new ArrayList<>();
            for (Group group : course.groups) {
                clazzList.add(map("clazzId", group.clazzId, "admin", group.admin));
            }
            List<Long> all = Classroom.members(course);
            return map("totalMemberCount", all.size(), "clazzList", clazzList, "studentIds", course.stdIdList, "totalMembers", all);
        }));
        server.route("PUT", COURSE + "/ppt/open", synced(c, request -> {
            Course course = c.course(request.group(2), box);
            course.pptOpen = !"false".equals(request.param("open"));
            return "";
        }));
        server.route("POST", COURSE + "/questions/?", synced(c, request -> {
            Course course = c.course(request.group(2), box);
            Question question = new Question();
            question.questId = c.newId();
            JsonObject body = request.object();
            question.ifActiveQuest = bool(body, "ifActiveQuest");
            editQuestion(question, body);
            question.questType = body.has("questType") ? body.get("questType").getAsInt() : 0;
            course.questions.add(question);
            course.updateTime = question.updateAt;
            c.studentsAnswer(course, question);
            return map("questionId", question.questId, "updateAt", question.updateAt);
        }));
        server.route(null, COURSE + "/questions/sort", synced(c, request -> {
            Course course = c.course(request.group(2), box);
            List<Question> sorted = new ArrayList<>();
            JsonElement body = request.json();
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement item : body.isJsonArray() ? body.getAsJsonArray() : body.getAsJsonObject().getAsJsonArray("questionOrders")) {
                items.add(item);
            }
            Collections.sort(items, new Comparator<JsonElement>() {
                @Override
                public int compare(JsonElement a, JsonElement b) {
                    return Integer.compare(order(a), order(b));
                }
            });
            for (JsonElement item : items) {
                String id = !item.isJsonObject() ? item.getAsString() : item.getAsJsonObject().has("questionId")
                        ? item.getAsJsonObject().get("questionId").getAsString() : item.getAsJsonObject().get("questId").getAsString();
                Question question = c.question(course, id);
                if (!sorted.contains(question)) {
                    sorted.add(question);
                }
            }
            for (Question question : course.questions) {
                if (!sorted.contains(question)) {
                    sorted.add(question);
                }
            }
            course.questions = sorted;
            course.updateTime = System.currentTimeMillis();
            return "";
        }));
        server.route("PUT", QUESTION, synced(c, request -> {
            Course course = c.course(request.group(2), box);
            Question question = c.question(course, request.group(3));
            editQuestion(question, request.object());
            return questionItem(course, question);
        }));
        server.route("DELETE", QUESTION, synced(c, request -> {
            Course course = c.course(request.group(2), box);
            course.questions.remove(c.question(course, request.group(3)));
            course.updateTime = System.currentTimeMillis();
            return "";
        }));
        answerRoutes(server, c, box);
        server.route("GET", T + "/credits/rank", synced(c, request -> {
            String clazzId = "ALL".equals(request.param("type")) ? null : request.param("clazzId");
            List<Object> rank = new ArrayList<>();
            for (Map.Entry<Long, Integer> entry : c.ranking(request.param("courseId"))) {
                Long inClass = classOf(c, entry.getKey());
                if (clazzId == null || clazzId.equals(String.valueOf(inClass))) {
                    rank.add(map("studentId", entry.getKey(), "clazzId", inClass, "credits", entry.getValue()));
                }
            }
            return rank;
        }));
        server.route("GET", COURSE + "/requests/received", synced(c, request -> {
            List<Object> list = new ArrayList<>();
            for (JoinRequest joinRequest : c.course(request.group(2), box).requests.values()) {
                list.add(map("stdId", joinRequest.stdId, "handleTime", joinRequest.handleTime, "status", joinRequest.type));
            }
            return list;
        }));
        server.route(null, COURSE + "/students/(\\d+)/(agree|ignore)", synced(c, request -> {
            Course course = c.course(request.group(2), box);
            long studentId = Long.parseLong(request.group(3));
            JoinRequest joinRequest = course.requests.get(studentId);
            if (joinRequest == null) {
                throw new Failure(404, Classroom.CLASS_MISS, "student " + studentId + " has not asked to join");
            }
            joinRequest.handleTime = System.currentTimeMillis() / 1000;
            if ("agree".equals(request.group(4))) {
                joinRequest.type = 1;
                if (!course.stdIdList.contains(studentId)) {
                    course.stdIdList.add(studentId);
                }
                course.updateTime = System.currentTimeMillis();
            } else {
                joinRequest.type = 2;
            }
            return "";
        }));
        server.route("GET", T + "/classes/?", synced(c, request -> {
            List<Object> list = new ArrayList<>();
            boolean needStudent = !"false".equals(request.param("needStudent"));
            for (Clazz clazz : c.classes.values()) {
                list.add(map("clazzId", clazz.clazzId, "clazzName", clazz.clazzName, "createAt", clazz.createAt,
                        "admin", clazz.admin, "members", needStudent ? clazz.members : new ArrayList<Long>(),
                        "subjectCode", clazz.subjectCode));
            }
            return list;
        }));
        server.route("POST", T + "/custom_classes/?", synced(c, request -> {
            Clazz clazz = new Clazz();
            clazz.clazzId = c.newClassId();
            clazz.clazzName = request.object().get("name").getAsString();
            clazz.createAt = System.currentTimeMillis();
            clazz.admin = false;
            clazz.custom = true;
            clazz.subjectCode = "";
            c.classes.put(clazz.clazzId, clazz);
            return map("id", clazz.clazzId, "groupId", clazz.clazzId, "groupDesc", clazz.clazzName,
                    "createTime", clazz.createAt, "admin", false, "stdIdList", "");
        }));
        server.route("PATCH", T + "/custom_classes/(\\d+)", synced(c, request -> {
            customClass(c, request.group(2)).clazzName = request.object().get("name").getAsString();
            return "";
        }));
        server.route("DELETE", T + "/custom_classes/(\\d+)", synced(c, request -> {
            c.classes.remove(customClass(c, request.group(2)).clazzId);
            return "";
        }));
        server.route("PATCH", T + "/custom_classes/(\\d+)/members", synced(c, request -> {
            Clazz clazz = customClass(c, request.group(2));
            JsonObject body = request.object();
            for (JsonElement add : array(body, "addStuList")) {
                long studentId = add.getAsJsonObject().get("userId").getAsLong();
                c.student(studentId);
                if (!clazz.members.contains(studentId)) {
                    clazz.members.add(studentId);
                }
            }
            for (JsonElement remove : array(body, "deleteStuList")) {
                clazz.members.remove(remove.getAsJsonObject().get("userId").getAsLong());
            }
            return map("clazzId", clazz.clazzId, "members", clazz.members);
        }));
        server.route("DELETE", T + "/custom_classes/(\\d+)/members", synced(c, request -> {
            Clazz clazz = c.clazz(Long.parseLong(request.group(2)));
            JsonObject body = request.object();
            if (bool(body, "all")) {
                clazz.members.clear();
            } else if (body.has("memberIds")) {
                for (String id : body.get("memberIds").getAsString().split(",")) {
                    if (!id.trim().isEmpty()) {
                        clazz.members.remove(Long.valueOf(id.trim()));
                    }
                }
            }
            return map("clazzId", clazz.clazzId, "members", clazz.members);
        }));
        server.route("POST", T + "/students/fetch", synced(c, request -> {
            List<Object> list = new ArrayList<>();
            for (String id : request.object().get("userIds").getAsString().split(",")) {
                if (!id.trim().isEmpty() && c.students.containsKey(Long.valueOf(id.trim()))) {
                    list.add(studentInfo(c, Long.parseLong(id.trim())));
                }
            }
            return list;
        }));
    }

    private static void answerRoutes(JsonServer server, final Classroom c, final boolean box) {
        server.route(null, QUESTION + "/answers/?", synced(c, request -> {
            Question question = question(c, request, box);
            for (JsonElement item : array(request.object(), "correctList")) {
                JsonObject correct = item.getAsJsonObject();
                Answer answer = c.answer(question, correct.get("stdId").getAsLong());
                answer.correct = correct.has("correctInfo") ? correct.get("correctInfo").getAsString() : "";
                answer.correctVersion = correct.has("correctVer") ? correct.get("correctVer").getAsInt() : answer.correctVersion + 1;
                answer.correctUpdateAt = System.currentTimeMillis();
                Classroom.changed(question, answer);
            }
            return "";
        }));
        server.route(null, QUESTION + "/answers/credits", synced(c, request -> {
            Question question = question(c, request, box);
            JsonObject body = request.object();
            long studentId = body.has("studentId") ? body.get("studentId").getAsLong() : Long.parseLong(request.param("studentId"));
            boolean add = body.has("add") ? body.get("add").getAsBoolean() : Boolean.parseBoolean(request.param("add"));
            Answer answer = c.answer(question, studentId);
            answer.credits = add ? 2 : 0;
            Classroom.changed(question, answer);
            return map("studentId", studentId, "credits", answer.credits);
        }));
        server.route("GET", QUESTION + "/answers/subject", synced(c, request -> {
            Question question = question(c, request, box);
            long since = request.param("version") == null ? 0 : Long.parseLong(request.param("version"));
            List<Object> changes = new ArrayList<>();
            for (Answer answer : question.answers.values()) {
                if (answer.version > since) {
                    changes.add(map("add", true, "studentId", answer.studentId, "commitTimes", answer.commitTimes,
                            // version 0 is a picture, its detail {url} as JSON text (Work.DetailV0)
                            "answer", answer.answerVersion == 0 ? GSON.toJson(map("url", answer.answer)) : answer.answer,
                            "answerMode", answer.answerMode, "studentCredits", answer.credits,
                            "updateAt", answer.answerUpdateAt, "answerVersion", answer.answerVersion,
                            "correct", answer.correct, "correctUpdateAt", answer.correctUpdateAt,
                            "correctVersion", answer.correctVersion, "redoCommit", answer.redoCommit,
                            "answerUpdateAt", answer.answerUpdateAt));
                }
            }
            return map("version", question.version, "changes", changes);
        }));
        server.route("PUT", QUESTION + "/answers/redo", synced(c, request -> {
            Question question = question(c, request, box);
            Answer answer = c.answer(question, request.object().get("studentId").getAsLong());
            // The seeded student hands the answer in again at once.
            answer.commitTimes++;
            answer.redoCommit = true;
            answer.correct = null;
            answer.answerUpdateAt = System.currentTimeMillis();
            Classroom.changed(question, answer);
            return "";
        }));
        server.route("GET", QUESTION + "/answers/displays", synced(c, request -> {
            Question question = question(c, request, box);
            List<Object> list = new ArrayList<>();
            for (JsonObject display : question.displays.values()) {
                list.add(map("showName", bool(display, "showName"), "version", display.get("version").getAsInt(),
                        "studentId", display.get("studentId").getAsLong(), "answer", display.get("answer").getAsString()));
            }
            return list;
        }));
        server.route("POST", QUESTION + "/answers/displays", synced(c, request -> {
            Question question = question(c, request, box);
            JsonObject body = request.object();
            long studentId = body.get("studentId").getAsLong();
            c.answer(question, studentId);
            question.displays.put(studentId, body);
            return "";
        }));
        server.route("DELETE", QUESTION + "/answers/displays", synced(c, request -> {
            Question question = question(c, request, box);
            if (question.displays.remove(Long.valueOf(request.param("studentId"))) == null) {
                throw new Failure(404, Classroom.CLASS_MISS, "not on the board");
            }
            return "";
        }));
        server.route("PUT", QUESTION + "/answers/displays", synced(c, request -> {
            Question question = question(c, request, box);
            boolean showName = Boolean.parseBoolean(request.param("showName"));
            Long studentId = Long.valueOf(request.param("studentId"));
            for (Map.Entry<Long, JsonObject> display : question.displays.entrySet()) {
                if ("true".equals(request.param("all")) || display.getKey().equals(studentId)) {
                    display.getValue().addProperty("showName", showName);
                }
            }
            return "";
        }));
        server.route("GET", QUESTION + "/answers/favorites", synced(c, request -> {
            Question question = question(c, request, box);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, JsonObject> favorite : question.favorites.entrySet()) {
                Answer answer = question.answers.get(favorite.getKey());
                boolean corrected = answer.correct != null && !answer.correct.isEmpty();
                list.add(map("studentId", favorite.getKey(), "version", favorite.getValue().get("version").getAsInt(),
                        "answer", favorite.getValue().get("answer").getAsString(), "correct", corrected));
            }
            return list;
        }));
        server.route("POST", QUESTION + "/answers/favorites", synced(c, request -> {
            Question question = question(c, request, box);
            JsonObject body = request.object();
            long studentId = body.get("studentId").getAsLong();
            c.answer(question, studentId);
            question.favorites.put(studentId, body);
            return "";
        }));
        server.route("DELETE", QUESTION + "/answers/favorites", synced(c, request -> {
            Question question = question(c, request, box);
            if (question.favorites.remove(request.object().get("studentId").getAsLong()) == null) {
                throw new Failure(404, Classroom.CLASS_MISS, "not a favourite");
            }
            return "";
        }));
        server.route("GET", QUESTION + "/answers/object", synced(c, request -> {
            Course course = c.course(request.group(2), box);
            Question question = c.question(course, request.group(3));
            List<Object> statistList = new ArrayList<>();
            List<Object> answerList = new ArrayList<>();
            for (int topic = 1; topic <= question.topicNum; topic++) {
                Map<String, List<Long>> byChoice = new java.util.TreeMap<>();
                int commitNum = 0;
                for (Answer answer : question.answers.values()) {
                    if (answer.choices != null && answer.choices.size() >= topic) {
                        commitNum++;
                        String choice = answer.choices.get(topic - 1);
                        if (!byChoice.containsKey(choice)) {
                            byChoice.put(choice, new ArrayList<Long>());
                        }
                        byChoice.get(choice).add(answer.studentId);
                    }
                }
                List<Object> topicAnswers = new ArrayList<>();
                for (Map.Entry<String, List<Long>> choice : byChoice.entrySet()) {
                    Map<String, Object> item = map("topicId", topic, "stdnum", choice.getValue().size(),
                            "commitScale", commitNum == 0 ? 0f : choice.getValue().size() / (float) commitNum,
                            "answer", choice.getKey(), "stdList", choice.getValue());
                    topicAnswers.add(item);
                    answerList.add(item);
                }
                statistList.add(map("topicId", topic, "commitNum", commitNum,
                        "totalNum", Classroom.members(course).size(), "answerList", topicAnswers));
            }
            return map("stdNum", Classroom.members(course).size(), "statistList", statistList, "answerList", answerList);
        }));
        server.route("GET", QUESTION + "/students/(\\d+)/answers/object", synced(c, request -> {
            Question question = question(c, request, box);
            Answer answer = c.answer(question, Long.parseLong(request.group(4)));
            List<Object> answerList = new ArrayList<>();
            for (int topic = 1; answer.choices != null && topic <= answer.choices.size(); topic++) {
                answerList.add(map("topicId", topic, "answer", answer.choices.get(topic - 1)));
            }
            // add: the student can still be given the question's credits (GetObjectiveUserAnswerOutput.isAdd)
            return map("studentId", answer.studentId, "credits", answer.credits, "add", answer.credits == 0, "answerList", answerList);
        }));
    }

    private static Question question(Classroom c, Request request, boolean box) {
        return c.question(c.course(request.group(2), box), request.group(3));
    }

    private static Object listCourses(Classroom c, boolean box, Request request) {
        List<Course> list = new ArrayList<>();
        String clazzIds = request.param("clazzIds");
        List<String> filter = clazzIds == null || clazzIds.isEmpty() || "0".equals(clazzIds)
                ? null : java.util.Arrays.asList(clazzIds.split(","));
        for (Course course : c.courses.values()) {
            if (course.microCourse != box) {
                continue;
            }
            boolean inFilter = filter == null;
            for (Group group : course.groups) {
                inFilter |= filter != null && filter.contains(String.valueOf(group.clazzId));
            }
            if (inFilter) {
                list.add(course);
            }
        }
        Collections.sort(list, new Comparator<Course>() {
            @Override
            public int compare(Course a, Course b) {
                return Long.compare(b.updateTime, a.updateTime);
            }
        });
        int page = request.param("page") == null ? 1 : Math.max(1, Integer.parseInt(request.param("page")));
        List<Object> content = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            Course course = list.get(i);
            List<Long> groupIds = new ArrayList<>();
            for (Group group : course.groups) {
                groupIds.add(group.clazzId);
            }
            content.add(map("courseId", course.courseId, "delFlag", course.delFlag,
                    "userId", c.teacher.get("userId").getAsLong(), "createTime", course.createTime,
                    "updateTime", course.updateTime, "classDesc", course.classDesc, "classIdChn", course.courseId,
                    "pptUrl", course.pptUrl, "signStatus", course.signStatus,
                    "stdTNum", Classroom.members(course).size(), "copyFlag", course.copyFlag, "pup", 0,
                    "groupIdList", groupIds, "stdIdList", course.stdIdList, "microCourse", course.microCourse));
        }
        return map("content", content, "number", page, "size", PAGE_SIZE, "totalElements", list.size(),
                "totalPages", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static void editCourse(Classroom c, Course course, JsonObject body) {
        course.classDesc = body.has("classDesc") ? body.get("classDesc").getAsString() : course.classDesc;
        if (body.has("pptUrl") && !body.get("pptUrl").isJsonNull()) {
            course.pptUrl = body.get("pptUrl").getAsString();
        }
        course.pptStatus = body.has("pptStatus") ? body.get("pptStatus").getAsInt() : course.pptStatus;
        course.subject = body.has("subject") && !body.get("subject").isJsonNull() ? body.get("subject").getAsString() : course.subject;
        course.needSyncPPT = bool(body, "needSyncPPT");
        course.signStatus = body.has("signStatus") ? body.get("signStatus").getAsInt() : course.signStatus;
        course.tchName = body.has("tchName") ? body.get("tchName").getAsString() : course.tchName;
        if (body.has("groupIdList")) {
            course.groups = new ArrayList<>();
            for (JsonElement g : array(body, "groupIdList")) {
                JsonObject o = g.getAsJsonObject();
                Group group = new Group();
                group.clazzId = o.get("clazzId").getAsLong();
                group.admin = bool(o, "admin");
                group.members = o.has("members") && o.get("members").isJsonArray()
                        ? Classroom.longs(o.getAsJsonArray("members")) : new ArrayList<>(c.clazz(group.clazzId).members);
                course.groups.add(group);
            }
        }
        if (body.has("stdIdList") && body.get("stdIdList").isJsonArray()) {
            course.stdIdList = Classroom.longs(body.getAsJsonArray("stdIdList"));
        }
        course.updateTime = System.currentTimeMillis();
    }

    private static Object copyCourse(Classroom c, Course source) {
        Course copy = new Course();
        copy.courseId = c.newId();
        copy.classDesc = source.classDesc;
        copy.pptUrl = source.pptUrl;
        copy.pptStatus = source.pptStatus;
        copy.subject = source.subject;
        copy.needSyncPPT = source.needSyncPPT;
        copy.signStatus = source.signStatus;
        copy.tchName = source.tchName;
        copy.copyFlag = true;
        copy.microCourse = source.microCourse;
        copy.createTime = System.currentTimeMillis();
        copy.updateTime = copy.createTime;
        for (Group group : source.groups) {
            Group g = new Group();
            g.clazzId = group.clazzId;
            g.admin = group.admin;
            g.members = new ArrayList<>(group.members);
            copy.groups.add(g);
        }
        copy.stdIdList = new ArrayList<>(source.stdIdList);
        for (Question question : source.questions) {
            Question q = new Question();
            q.questId = c.newId();
            q.title = question.title;
            q.questionDetail = question.questionDetail;
            q.ifActiveQuest = question.ifActiveQuest;
            q.questType = question.questType;
            q.topicNum = question.topicNum;
            q.sightStatus = question.sightStatus;
            q.answerStatus = question.answerStatus;
            q.updateAt = copy.createTime;
            copy.questions.add(q);
        }
        c.courses.put(copy.courseId, copy);
        return copy.courseId;
    }

    private static Object courseDetail(Classroom c, Course course) {
        List<Object> questList = new ArrayList<>();
        for (Question question : course.questions) {
            questList.add(questionItem(course, question));
        }
        return map("courseId", course.courseId, "allIdList", Classroom.members(course), "subject", course.subject,
                "userId", c.teacher.get("userId").getAsLong(), "createTime", course.createTime, "classIdChn", course.courseId,
                "classDesc", course.classDesc, "signStatus", course.signStatus, "updateTime", course.updateTime,
                "questNum", course.questions.size(), "pptUrl", course.pptUrl, "pptStatus", course.pptStatus,
                "needSyncPPT", course.needSyncPPT, "questList", questList);
    }

    /**
     * The place an item of questions/sort asks for: its "order", else its place in the list.
     */
    private static int order(JsonElement item) {
        return item.isJsonObject() && item.getAsJsonObject().has("order") ? item.getAsJsonObject().get("order").getAsInt() : 0;
    }

    private static Object questionItem(Course course, Question question) {
        return map("questId", question.questId, "title", question.title, "questionDetail", question.questionDetail,
                "ifActiveQuest", question.ifActiveQuest, "questType", question.questType,
                "sightStatus", question.sightStatus, "answerStatus", question.answerStatus,
                "publishStatus", question.publishStatus, "topicNum", question.topicNum,
                "qtI", course.questions.indexOf(question));
    }

    private static void editQuestion(Question question, JsonObject body) {
        if (body.has("topicNum")) {
            question.topicNum = body.get("topicNum").getAsLong();
        }
        if (body.has("questionDetail") && !body.get("questionDetail").isJsonNull()) {
            question.questionDetail = body.get("questionDetail").getAsString();
        }
        if (body.has("title") && !body.get("title").isJsonNull()) {
            question.title = body.get("title").getAsString();
        }
        question.sightStatus = bool(body, "sightStatus");
        question.answerStatus = bool(body, "answerStatus");
        question.publishStatus = bool(body, "publishStatus");
        question.updateAt = System.currentTimeMillis();
    }

    private static Object studentInfo(Classroom c, long userId) {
        JsonObject s = c.student(userId);
        return map("iUserId", String.valueOf(userId), "sUserName", s.get("userName").getAsString(),
                "sUserSex", s.get("sex").getAsString(), "iSchoolId", c.teacher.get("schoolId").getAsString(),
                "sGrade", s.get("grade").getAsString(), "sSchoolName", c.teacher.get("schoolName").getAsString());
    }

    /**
     * The first school class the student is in, or null.
     */
    private static Long classOf(Classroom c, long studentId) {
        for (Clazz clazz : c.classes.values()) {
            if (!clazz.custom && clazz.members.contains(studentId)) {
                return clazz.clazzId;
            }
        }
        return null;
    }

    private static Clazz customClass(Classroom c, String id) {
        Clazz clazz = c.clazz(Long.parseLong(id));
        if (!clazz.custom) {
            throw new Failure(403, Classroom.CLASS_MISS, "class " + id + " is not a custom class");
        }
        return clazz;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
