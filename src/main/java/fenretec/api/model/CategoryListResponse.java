/*
 * Wraps the list of picture categories that a category-list reply carries.
 */
package fenretec.api.model;

import java.util.ArrayList;

public class CategoryListResponse {
    private ArrayList<OnlinePictureCategory> categories;

    public ArrayList<OnlinePictureCategory> getCategories() {
        return categories;
    }
}
