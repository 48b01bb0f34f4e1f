/*
 * Callback that receives a chosen integer index.
 */
package unnamed;

public interface IndexListener {
	public void selectIndex(int index);
}
