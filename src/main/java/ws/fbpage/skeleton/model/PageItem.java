/*
 * One named entry with a count and a position, all set and read directly; position is stored as
 * given, with no ordering enforced here.
 */
package ws.fbpage.skeleton.model;

public class PageItem {
    private String name;
    private int count;

    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
