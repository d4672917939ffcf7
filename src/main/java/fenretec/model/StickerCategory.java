package fenretec.model;

import fenretec.api.model.OnlinePictureCategory;

/**
 * A section of the sticker store: a picture category, by id and name.
 */
public class StickerCategory extends OnlinePictureCategory {
}
