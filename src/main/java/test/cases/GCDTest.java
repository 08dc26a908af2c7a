/*
 * JUnit tests for GCD.gcd, each allowed 200 ms. Every bad test passes zero first and expects the
 * second argument back, since gcd(0, n) = n for positive n. The good tests use two positive
 * values.
 */
package test.cases;

import org.junit.Assert;
import org.junit.Test;

import simple.GCD;

public class GCDTest {
	

	
	@Test(timeout = 200)
    public void badTest1()
    {
		GCD obj = new GCD();
		int result = obj.gcd(0, 55);
		Assert.assertEquals(55, result);
    }	
	
	@Test(timeout = 200)
    public void badTest2()
    {
		GCD obj = new GCD();
		int result = obj.gcd(0, 70);
		Assert.assertEquals(70, result);
    }	
	
	@Test(timeout = 200)
    public void badTest3()
    {
		GCD obj = new GCD();
		int result = obj.gcd(0, 66);
		Assert.assertEquals(66, result);
    }
	
	@Test(timeout = 200)
    public void badTest4()
    {
		GCD obj = new GCD();
		int result = obj.gcd(0, 88);
		Assert.assertEquals(88, result);
    }
	
	@Test(timeout = 200)
    public void badTest5()
    {
		GCD obj = new GCD();
		int result = obj.gcd(0, 19084);
		Assert.assertEquals(19084, result);
    }
	
	@Test(timeout = 200)
    public void goodTest1()
    {
		GCD obj = new GCD();
		// 16777216 is 2^24 and 512 is 2^9, so their gcd is 2^9 = 512.
		int result = obj.gcd(16777216, 512);
		Assert.assertEquals(512, result);
    }
	
	@Test(timeout = 200)
    public void goodTest2()
    {
		GCD obj = new GCD();
		int result = obj.gcd(8767, 653);
		Assert.assertEquals(1, result);
    }
	
	@Test(timeout = 200)
    public void goodTest3()
    {
		GCD obj = new GCD();
		// By Euclid: 1071 mod 1029 = 42, then 1029 mod 42 = 21, then 42 mod 21 = 0, giving 21.
		int result = obj.gcd(1071, 1029);
		Assert.assertEquals(21, result);
    }
	
	@Test(timeout = 200)
    public void goodTest4()
    {
		GCD obj = new GCD();
		// By Euclid: 987 mod 678 = 309, 678 mod 309 = 60, 309 mod 60 = 9, 60 mod 9 = 6, 9 mod 6 =
		// 3, then 6 mod 3 = 0, giving 3.
		int result = obj.gcd(678, 987);
		Assert.assertEquals(3, result);
    }
	
	@Test(timeout = 200)
    public void goodTest5()
    {
		GCD obj = new GCD();
		// 666 mod 555 = 111 and 555 mod 111 = 0, giving 111.
		int result = obj.gcd(555, 666);
		Assert.assertEquals(111, result);
    }
	
}
