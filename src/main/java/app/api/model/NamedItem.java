/*
 * Simple id and name pair whose setters return this, so values can be chained, e.g. new
 * NamedItem().setId(3).setName(n).
 */
package app.api.model;

public final class NamedItem {

    private int id = 0;
    private String name = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public NamedItem setId(int id) {
        this.id = id;
        return this;
    }

    public NamedItem setName(String name) {
        this.name = name;
        return this;
    }
}
