/*
 * JUnit tests for DefaultRenderer.doRender, each limited to 200 ms: a null argument must give
 * null, and a string must come back as itself.
 */
package test.cases;

import org.junit.Assert;
import org.junit.Test;

import simple.DefaultRenderer;

public class DefaultRendererTest {
	

	
	@Test(timeout = 200)
    public void badTest1()
    {
		DefaultRenderer obj = new DefaultRenderer();
		String ret = obj.doRender(null);
		Assert.assertEquals(null, ret);
    }	
	
	@Test(timeout = 200)
    public void goodTest1()
    {
		DefaultRenderer obj = new DefaultRenderer();
		String ret = obj.doRender("test1");
		Assert.assertEquals("test1", ret);
    }
	
	@Test(timeout = 200)
    public void goodTest2()
    {
		DefaultRenderer obj = new DefaultRenderer();
		// An Integer must render as its decimal text, so 11 gives "11".
		String ret = obj.doRender(new Integer(11));
		Assert.assertEquals("11", ret);
    }
	
}
