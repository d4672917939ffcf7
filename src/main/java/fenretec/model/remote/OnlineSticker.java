package fenretec.model.remote;

import java.io.Serializable;

/**
 * A picture on the web service, at "<folder>/<fileName>".
 */
public class OnlineSticker implements Serializable {
    private String folder;
    private String fileName;

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }
}
