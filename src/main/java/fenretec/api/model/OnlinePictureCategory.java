/*
 * A picture category, known by its numeric id and name.
 */
package fenretec.api.model;

public class OnlinePictureCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
