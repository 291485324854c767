package stubs.classroom;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.http.JsonServer.Failure;

/**
 * Part of the REPLACEMENT cloud classroom service (stubs.classroom.CloudService, a server that is
 * not part of the app): the state it keeps in memory. The teacher, the students, the school
 * classes, the first courses, what students answer, their join requests and who is online come
 * from the seed (stubs/seed/seed.json); the teacher's requests change it. Business errors carry
 * the codes of com.xh.common.util.ErrorCodeConstants: 21001 for something that is not there,
 * 22001 for a deleted course, 23001/23002 for a course asked of the cloud while it is in the
 * classroom box, or of the box while it is not.
 */
public class Classroom {
    static final int CLASS_MISS = 21001;
    static final int CLASS_HAVE_BEEN_DELETE = 22001;
    static final int TO_BOX = 23001;
    static final int TO_IDC = 23002;

    final JsonObject teacher;
    String nickName;
    final Map<Long, JsonObject> students = new LinkedHashMap<>();
    final Map<Long, Clazz> classes = new LinkedHashMap<>();
    final Map<String, Course> courses = new LinkedHashMap<>();
    final Map<Long, JsonObject> subjectiveSeed = new LinkedHashMap<>();
    final Map<Long, List<String>> objectiveSeed = new LinkedHashMap<>();
    final List<Long> online = new ArrayList<>();
    final JsonArray resources;
    private final String filesBase;
    private long nextId = 10000;
    /** Custom classes get short ids after the seed's classes, as the school's classes have. */
    private long nextClassId = 1;

    static class Clazz {
        long clazzId;
        String clazzName;
        long createAt;
        boolean admin;
        String subjectCode;
        List<Long> members = new ArrayList<>();
        boolean custom;
    }

    static class Group {
        long clazzId;
        boolean admin;
        List<Long> members = new ArrayList<>();
    }

    static class Course {
        String courseId;
        String classDesc;
        String pptUrl;
        int pptStatus;
        String subject;
        boolean needSyncPPT;
        int signStatus;
        String tchName;
        boolean delFlag;
        boolean copyFlag;
        boolean pptOpen;
        /** In the classroom box (in-school mode) rather than in the cloud. */
        boolean microCourse;
        long createTime;
        long updateTime;
        List<Group> groups = new ArrayList<>();
        List<Long> stdIdList = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        Map<Long, JoinRequest> requests = new LinkedHashMap<>();
    }

    static class Question {
        String questId;
        String title = "";
        String questionDetail = "";
        int questType;
        long topicNum = 1;
        boolean ifActiveQuest;
        boolean sightStatus;
        boolean answerStatus;
        boolean publishStatus;
        long updateAt;
        /** Grows with every change of the answers; the teacher asks for the changes since one. */
        long version;
        Map<Long, Answer> answers = new LinkedHashMap<>();
        /** The board's and the favourites' answers as the teacher posted them, by student. */
        Map<Long, JsonObject> displays = new LinkedHashMap<>();
        Map<Long, JsonObject> favorites = new LinkedHashMap<>();

        boolean objective() {
            return !ifActiveQuest;
        }
    }

    static class Answer {
        long studentId;
        String answer;
        List<String> choices;
        int answerMode;
        int answerVersion = 1;
        int commitTimes = 1;
        long answerUpdateAt;
        String correct;
        int correctVersion;
        long correctUpdateAt;
        boolean redoCommit;
        int credits;
        long version;
    }

    static class JoinRequest {
        long stdId;
        long handleTime;
        int type;
    }

    public Classroom(JsonObject seed, String filesBase) {
        this.filesBase = filesBase;
        teacher = seed.getAsJsonObject("teacher");
        nickName = teacher.get("nickName").getAsString();
        for (JsonElement s : seed.getAsJsonArray("students")) {
            students.put(s.getAsJsonObject().get("userId").getAsLong(), s.getAsJsonObject());
        }
        for (JsonElement c : seed.getAsJsonArray("classes")) {
            JsonObject o = c.getAsJsonObject();
            Clazz clazz = new Clazz();
            clazz.clazzId = o.get("clazzId").getAsLong();
            clazz.clazzName = o.get("clazzName").getAsString();
            clazz.createAt = o.get("createAt").getAsLong();
            clazz.admin = o.get("admin").getAsBoolean();
            // the app keeps and edits the groups that are not administrative classes (admin false)
            clazz.custom = !clazz.admin;
            clazz.subjectCode = o.get("subjectCode").getAsString();
            clazz.members = longs(o.getAsJsonArray("members"));
            classes.put(clazz.clazzId, clazz);
            nextClassId = Math.max(nextClassId, clazz.clazzId + 1);
        }
        JsonObject answers = seed.getAsJsonObject("answers");
        for (JsonElement a : answers.getAsJsonArray("subjective")) {
            subjectiveSeed.put(a.getAsJsonObject().get("studentId").getAsLong(), a.getAsJsonObject());
        }
        for (JsonElement a : answers.getAsJsonArray("objective")) {
            List<String> choices = new ArrayList<>();
            for (JsonElement choice : a.getAsJsonObject().getAsJsonArray("answers")) {
                choices.add(choice.getAsString());
            }
            objectiveSeed.put(a.getAsJsonObject().get("studentId").getAsLong(), choices);
        }
        online.addAll(longs(seed.getAsJsonArray("online")));
        resources = seed.getAsJsonArray("resources");
        for (JsonElement c : seed.getAsJsonArray("courses")) {
            JsonObject o = c.getAsJsonObject();
            Course course = new Course();
            course.courseId = o.get("courseId").getAsString();
            course.classDesc = o.get("classDesc").getAsString();
            course.subject = o.get("subject").getAsString();
            course.pptUrl = resolve(o.get("pptUrl").getAsString());
            course.signStatus = o.get("signStatus").getAsInt();
            course.createTime = o.get("createTime").getAsLong();
            course.updateTime = course.createTime;
            course.tchName = teacher.get("userName").getAsString();
            for (JsonElement g : o.getAsJsonArray("groups")) {
                Group group = new Group();
                group.clazzId = g.getAsJsonObject().get("clazzId").getAsLong();
                group.admin = g.getAsJsonObject().get("admin").getAsBoolean();
                group.members = new ArrayList<>(classes.get(group.clazzId).members);
                course.groups.add(group);
            }
            course.stdIdList = longs(o.getAsJsonArray("stdIdList"));
            courses.put(course.courseId, course);
            nextId = Math.max(nextId, Long.parseLong(course.courseId) + 1);
            for (JsonElement q : o.getAsJsonArray("questions")) {
                JsonObject qo = q.getAsJsonObject();
                Question question = new Question();
                question.questId = qo.get("questId").getAsString();
                question.title = qo.get("title").getAsString();
                question.questType = qo.get("questType").getAsInt();
                question.topicNum = qo.get("topicNum").getAsLong();
                question.questionDetail = qo.get("questionDetail").getAsString();
                question.ifActiveQuest = qo.has("ifActiveQuest") && qo.get("ifActiveQuest").getAsBoolean();
                question.publishStatus = true;
                question.updateAt = course.createTime;
                nextId = Math.max(nextId, Long.parseLong(question.questId) + 1);
                course.questions.add(question);
                studentsAnswer(course, question);
            }
            for (JsonElement r : o.getAsJsonArray("joinRequests")) {
                JoinRequest request = new JoinRequest();
                request.stdId = r.getAsJsonObject().get("stdId").getAsLong();
                request.handleTime = r.getAsJsonObject().get("handleTime").getAsLong();
                course.requests.put(request.stdId, request);
            }
        }
    }

    /**
     * A seed path "seed:x" as the file server's URL of stubs/seed/x; any other text as it is.
     */
    String resolve(String value) {
        return value != null && value.startsWith("seed:") ? filesBase + "/seed/" + value.substring(5) : value;
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    synchronized long newClassId() {
        return nextClassId++;
    }

    static List<Long> longs(JsonArray array) {
        List<Long> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsLong());
            }
        }
        return list;
    }

    /**
     * The course; a missing one fails with 21001, a deleted one with 22001, one in the other
     * place (box or cloud) with 23001 or 23002.
     */
    Course course(String courseId, boolean box) {
        Course course = courses.get(courseId);
        if (course == null) {
            throw new Failure(404, CLASS_MISS, "course " + courseId + " does not exist");
        }
        if (course.delFlag) {
            throw new Failure(410, CLASS_HAVE_BEEN_DELETE, "course " + courseId + " has been deleted");
        }
        if (course.microCourse != box) {
            throw box ? new Failure(409, TO_IDC, "course " + courseId + " is in the cloud")
                    : new Failure(409, TO_BOX, "course " + courseId + " is in the classroom box");
        }
        return course;
    }

    Question question(Course course, String questId) {
        for (Question question : course.questions) {
            if (question.questId.equals(questId)) {
                return question;
            }
        }
        throw new Failure(404, CLASS_MISS, "question " + questId + " does not exist");
    }

    Answer answer(Question question, long studentId) {
        Answer answer = question.answers.get(studentId);
        if (answer == null) {
            throw new Failure(404, CLASS_MISS, "student " + studentId + " has not answered");
        }
        return answer;
    }

    Clazz clazz(long clazzId) {
        Clazz clazz = classes.get(clazzId);
        if (clazz == null) {
            throw new Failure(404, CLASS_MISS, "class " + clazzId + " does not exist");
        }
        return clazz;
    }

    JsonObject student(long studentId) {
        JsonObject student = students.get(studentId);
        if (student == null) {
            throw new Failure(404, CLASS_MISS, "student " + studentId + " does not exist");
        }
        return student;
    }

    /**
     * Everyone in the course: the members of its groups and the students added one by one.
     */
    static List<Long> members(Course course) {
        Set<Long> all = new LinkedHashSet<>();
        for (Group group : course.groups) {
            all.addAll(group.members);
        }
        all.addAll(course.stdIdList);
        return new ArrayList<>(all);
    }

    /**
     * The course's students answer the question as the seed says: a subjective question gets the
     * seeded picture, an objective one the seeded choices for each of its topics.
     */
    void studentsAnswer(Course course, Question question) {
        for (long studentId : members(course)) {
            Answer answer = new Answer();
            answer.studentId = studentId;
            answer.answerUpdateAt = System.currentTimeMillis();
            if (question.objective()) {
                List<String> choices = objectiveSeed.get(studentId);
                if (choices == null) {
                    continue;
                }
                answer.choices = new ArrayList<>(choices.subList(0, (int) Math.min(question.topicNum, choices.size())));
                answer.answer = join(answer.choices);
            } else {
                JsonObject seeded = subjectiveSeed.get(studentId);
                if (seeded == null) {
                    continue;
                }
                answer.answer = resolve(seeded.get("answer").getAsString());
                answer.answerVersion = 0; // a picture: answer version 0, its detail {url}
                answer.answerMode = seeded.get("answerMode").getAsInt();
            }
            changed(question, answer);
            question.answers.put(studentId, answer);
        }
    }

    static void changed(Question question, Answer answer) {
        answer.version = ++question.version;
    }

    static String join(List<?> items) {
        StringBuilder joined = new StringBuilder();
        for (Object item : items) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(item);
        }
        return joined.toString();
    }

    /**
     * The credits of each student, over one course or all, highest first.
     */
    List<Map.Entry<Long, Integer>> ranking(String courseId) {
        Map<Long, Integer> credits = new LinkedHashMap<>();
        for (Course course : courses.values()) {
            if (course.delFlag || (courseId != null && !course.courseId.equals(courseId))) {
                continue;
            }
            for (long studentId : members(course)) {
                if (!credits.containsKey(studentId)) {
                    credits.put(studentId, 0);
                }
            }
            for (Question question : course.questions) {
                for (Answer answer : question.answers.values()) {
                    Integer sum = credits.get(answer.studentId);
                    credits.put(answer.studentId, (sum == null ? 0 : sum) + answer.credits);
                }
            }
        }
        List<Map.Entry<Long, Integer>> ranking = new ArrayList<>(credits.entrySet());
        Collections.sort(ranking, new Comparator<Map.Entry<Long, Integer>>() {
            @Override
            public int compare(Map.Entry<Long, Integer> a, Map.Entry<Long, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        return ranking;
    }

    /**
     * A student asks to join a course (what the student app sends; also pushed over TCP).
     */
    public synchronized void requestToJoin(String courseId, long studentId) {
        Course course = courses.get(courseId);
        if (course == null) {
            throw new IllegalArgumentException("no course " + courseId);
        }
        JoinRequest request = new JoinRequest();
        request.stdId = studentId;
        request.handleTime = System.currentTimeMillis() / 1000;
        course.requests.put(studentId, request);
    }

    /**
     * Moves the course into the classroom box (in-school mode) or back to the cloud; a course
     * already there stays; a missing or deleted one fails.
     */
    public synchronized void moveCourse(String courseId, boolean intoBox) {
        course(courseId, courses.containsKey(courseId) && courses.get(courseId).microCourse).microCourse = intoBox;
    }

    /**
     * Whether the course exists and is not deleted.
     */
    public synchronized boolean hasCourse(String courseId) {
        Course course = courses.get(courseId);
        return course != null && !course.delFlag;
    }

    /**
     * The course's students, of its classes and those added one by one; none for no such course.
     */
    public synchronized int studentCount(String courseId) {
        Course course = courses.get(courseId);
        return course == null ? 0 : members(course).size();
    }

    /**
     * The nickname the teacher has now.
     */
    public synchronized String nickName() {
        return nickName;
    }

    /**
     * Who of the given tags (user ids) is online, as the seed says.
     */
    public synchronized List<Long> online() {
        return new ArrayList<>(online);
    }

    /**
     * Who is online under the tag: the user of that id, or for a course id the course's students.
     */
    public synchronized List<Long> online(String tag) {
        List<Long> found = new ArrayList<>();
        for (Long id : online) {
            if (tag.equals(String.valueOf(id)) || courses.containsKey(tag) && members(courses.get(tag)).contains(id)) {
                found.add(id);
            }
        }
        return found;
    }

    /**
     * The course's PPT has a new address (its conversion is done): the course changes with it.
     */
    public synchronized void newPpt(String courseId, String url) {
        Course course = courses.get(courseId);
        if (course == null) {
            throw new IllegalArgumentException("no course " + courseId);
        }
        course.pptUrl = url;
        course.updateTime = System.currentTimeMillis();
    }
}
