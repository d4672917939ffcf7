/*
 * Wraps the list of online stickers that a picture-data reply carries.
 */
package fenretec.model.remote;

import java.util.ArrayList;

public class StickerListResponse {
    private ArrayList<OnlineSticker> stickers;

    public ArrayList<OnlineSticker> getStickers() {
        return stickers;
    }
}
