package simple;

/**
 * A program under repair: a null value throws instead of rendering as null.
 */
public class DefaultRenderer {

	public String doRender(Object value) {
		return value.toString();
	}
}
