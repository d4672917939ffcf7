/*
 * Wraps a reply's list of sticker categories, which is held in the field named data.
 */
package fenretec.model.response;

import java.util.ArrayList;

import fenretec.model.StickerCategory;

public class StickerCategoryResponse {
    private ArrayList<StickerCategory> data;

    public ArrayList<StickerCategory> getData() {
        return data;
    }
}
