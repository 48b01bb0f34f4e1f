package unnamed;

/**
 * Receives the JPEG bytes of an accepted photo.
 */
public interface PhotoListener {
	public void onPhotoTaken(byte[] jpeg);
}
