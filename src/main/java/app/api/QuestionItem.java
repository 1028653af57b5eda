package app.api;

/**
 * One help topic: the title shown in the list and the page it opens. An empty url means the
 * topic has no page of its own (HelpActivity then opens the local FAQ).
 */
public class QuestionItem {
    public String title;
    public String url;

    public QuestionItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
