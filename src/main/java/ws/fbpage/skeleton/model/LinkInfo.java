/*
 * Plain holder for a link's url, label and title strings; each stays null until set, and the
 * setters store values unchanged.
 */
package ws.fbpage.skeleton.model;

public class LinkInfo {
    private String url;
    private String label;
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
