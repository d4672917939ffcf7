package photoframelib.listener;

/**
 * Told the local path of the picture that the user picked.
 */
public interface PhotoFrameListener {
    void onImageSelected(String path);
}
