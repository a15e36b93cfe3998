package app.printer;

/**
 * An entry of a Box folder or search: "file", "folder" or "web_link", with id and name.
 */
public class BaseItem {
    public String type;
    public String id;
    public String name;

    public BaseItem() {
    }

    /**
     * An entry without a type, as the "[..]" row leading to a parent folder.
     */
    public BaseItem(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
