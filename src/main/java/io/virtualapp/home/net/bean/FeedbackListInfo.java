package io.virtualapp.home.net.bean;

import java.util.List;

/**
 * The choices of the "missing app" feedback (/sxhzs/feedback/listChoice): the apps users may ask
 * for, in the server's order; the last one is "other", which the user names himself.
 */
public class FeedbackListInfo {
    private List<FeedbackItem> list;

    public List<FeedbackItem> getList() {
        return list;
    }

    /**
     * One choice. content is not sent by the server: FeedbackAdapter fills it with "1" when a
     * fixed choice is checked, the typed name for "other", and "0" when unchecked.
     */
    public static class FeedbackItem {
        private String id;
        private String name;
        private String content;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
