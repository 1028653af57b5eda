// Part of the backend stand-in (see Backend): feedback and the global settings. /sxhzs/feedback/listChoice answers
// the operator's choice list, /sxhzs/feedback/submitChoice and /sxhzs/feedback/submit store what users send (kept
// in Backend.feedback, oldest first), /sxhzs/settings answers the operator's settings (the service QQ kefuqq, ...).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HelpRoutes {

    private static final Gson GSON = new Gson();

    private HelpRoutes() {
    }

    /** One choice of the "missing app" feedback; content is what the app sends back ("1", "0" or a typed name). */
    public static class Choice {
        public String id;
        public String name;
        public String content;

        public Choice() {
        }

        public Choice(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** One feedback a user sent: free text (content, contact) or the choices he picked. */
    public static class Feedback {
        /** The device (uuid) it came from, and the user logged in there, or null. */
        public String device;
        public Integer userId;
        public String content;
        public String contact;
        /** The picked choices of a choice feedback (content not "0"), else empty. */
        public final List<Choice> choices = new ArrayList<>();
    }

    /** The global settings, as the operator sets them ("" when not set). */
    public static class Settings {
        public String allowRegister = "";
        public String version = "";
        public String kefuqq = "";
    }

    /** feedback/listChoice: {list: [{id, name}, ...]} in the operator's order. */
    static Object choices(Backend backend) {
        List<Object> list = new ArrayList<>();
        for (Choice choice : backend.feedbackChoices) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", choice.id);
            item.put("name", choice.name);
            list.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        return result;
    }

    /** feedback/submitChoice: feedbackId is the JSON array of every choice with its content; stores the picked ones. */
    static Object submitChoice(Backend backend, Backend.Request request) throws Backend.Fail {
        List<Choice> sent;
        try {
            sent = GSON.fromJson(request.get("feedbackId"), new TypeToken<List<Choice>>() { }.getType());
        } catch (JsonParseException e) {
            throw new Backend.Fail("反馈内容有误");
        }
        Feedback feedback = newFeedback(backend, request);
        for (Choice choice : sent == null ? new ArrayList<Choice>() : sent) {
            if (choice != null && choice.content != null && !choice.content.isEmpty() && !"0".equals(choice.content)) {
                feedback.choices.add(choice);
            }
        }
        if (feedback.choices.isEmpty()) {
            throw new Backend.Fail("请选择您想要试用的APP");
        }
        backend.feedback.add(feedback);
        return new LinkedHashMap<>();
    }

    /** feedback/submit (ApiUrlConfig.feedbackUrl): content and contact. */
    static Object submit(Backend backend, Backend.Request request) throws Backend.Fail {
        String content = request.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Backend.Fail("反馈内容不能为空");
        }
        Feedback feedback = newFeedback(backend, request);
        feedback.content = content;
        feedback.contact = request.get("contact");
        backend.feedback.add(feedback);
        return new LinkedHashMap<>();
    }

    /** settings: {settings: {allowRegister, version, kefuqq}}. */
    static Object settings(Backend backend) {
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("allowRegister", backend.settings.allowRegister);
        settings.put("version", backend.settings.version);
        settings.put("kefuqq", backend.settings.kefuqq);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("settings", settings);
        return result;
    }

    private static Feedback newFeedback(Backend backend, Backend.Request request) {
        Feedback feedback = new Feedback();
        feedback.device = request.device();
        Backend.User user = backend.sessionUser(request);
        feedback.userId = user == null ? null : user.userId;
        return feedback;
    }
}
