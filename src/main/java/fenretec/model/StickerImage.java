package fenretec.model;

/**
 * A built-in sticker, as a drawable resource id.
 */
public class StickerImage {
    private final int image;

    public StickerImage(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
