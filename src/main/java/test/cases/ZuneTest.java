/*
 * JUnit tests for Zune.getYear, each allowed 200 ms. The expected years fit day 1 being the first
 * day of 1980, with leap years having 366 days. Each bad test asks for the last day of a leap
 * year. The good tests probe the days just around year boundaries, plus a few larger counts.
 */
package test.cases;

import org.junit.Assert;
import org.junit.Test;

import simple.Zune;

public class ZuneTest {
	

	@Test(timeout = 200)
    public void badTest1()
    {
		Zune obj = new Zune();
		// 10593 is the last day of 2008: 1980 through 2007 hold 28 × 365 + 7 leap days = 10227
		// days, and 10227 + 366 = 10593.
		int result = obj.getYear(10593);
		Assert.assertEquals(2008, result);
    }
	
	@Test(timeout = 200)
    public void badTest2()
    {
		Zune obj = new Zune();
		// 1980 through 2011 hold 32 × 365 + 8 = 11688 days, so leap year 2012 ends at 11688 + 366
		// = 12054.
		int result = obj.getYear(12054);
		Assert.assertEquals(2012, result);
    }
	
	@Test(timeout = 200)
    public void badTest3()
    {
		Zune obj = new Zune();
		int result = obj.getYear(1827);
		Assert.assertEquals(1984, result);
    }
	
	@Test(timeout = 200)
    public void badTest4()
    {
		Zune obj = new Zune();
		// 366 closes leap year 1980, while goodTest3 expects 367 to fall in 1981.
		int result = obj.getYear(366);
		Assert.assertEquals(1980, result);
    }
	
	@Test(timeout = 200)
    public void goodTest1()
    {
		Zune obj = new Zune();
		// Day 0 is also expected to fall in 1980.
		int result = obj.getYear(0);
		Assert.assertEquals(1980, result);
    }
	
	@Test(timeout = 200)
    public void goodTest2()
    {
		Zune obj = new Zune();
		int result = obj.getYear(365);
		Assert.assertEquals(1980, result);
    }
	
	@Test(timeout = 200)
    public void goodTest3()
    {
		Zune obj = new Zune();
		int result = obj.getYear(367);
		Assert.assertEquals(1981, result);
    }
	
	@Test(timeout = 200)
    public void goodTest4()
    {
		Zune obj = new Zune();
		int result = obj.getYear(1000);
		Assert.assertEquals(1982, result);
    }
	
	@Test(timeout = 200)
    public void goodTest5()
    {
		Zune obj = new Zune();
		int result = obj.getYear(1826);
		Assert.assertEquals(1984, result);
    }
	
	@Test(timeout = 200)
    public void goodTest6()
    {
		Zune obj = new Zune();
		// 1984 ends at day 366 + 3 × 365 + 366 = 1827, so 1828 opens 1985.
		int result = obj.getYear(1828);
		Assert.assertEquals(1985, result);
    }
	
	@Test(timeout = 200)
    public void goodTest7()
    {
		Zune obj = new Zune();
		int result = obj.getYear(2000);
		Assert.assertEquals(1985, result);
    }
	
	@Test(timeout = 200)
    public void goodTest8()
    {
		Zune obj = new Zune();
		int result = obj.getYear(3000);
		Assert.assertEquals(1988, result);
    }

	@Test(timeout = 200)
    public void goodTest9()
    {
		Zune obj = new Zune();
		int result = obj.getYear(4000);
		Assert.assertEquals(1990, result);
    }
	
	@Test(timeout = 200)
    public void goodTest10()
    {
		Zune obj = new Zune();
		int result = obj.getYear(5000);
		Assert.assertEquals(1993, result);
    }
	
	@Test(timeout = 200)
    public void goodTest11()
    {
		Zune obj = new Zune();
		int result = obj.getYear(10592);
		Assert.assertEquals(2008, result);
    }
	
	@Test(timeout = 200)
    public void goodTest12()
    {
		Zune obj = new Zune();
		int result = obj.getYear(10594);
		Assert.assertEquals(2009, result);
    }
	
	@Test(timeout = 200)
    public void goodTest13()
    {
		Zune obj = new Zune();
		int result = obj.getYear(12053);
		Assert.assertEquals(2012, result);
    }
	
	@Test(timeout = 200)
    public void goodTest14()
    {
		Zune obj = new Zune();
		int result = obj.getYear(12055);
		Assert.assertEquals(2013, result);
    }
	
	@Test(timeout = 200)
    public void goodTest15()
    {
		Zune obj = new Zune();
		int result = obj.getYear(12213);
		Assert.assertEquals(2013, result);
    }
	
	@Test(timeout = 200)
    public void goodTest16()
    {
		Zune obj = new Zune();
		int result = obj.getYear(12419);
		Assert.assertEquals(2013, result);
    }
	
	@Test(timeout = 200)
    public void goodTest17()
    {
		Zune obj = new Zune();
		int result = obj.getYear(12420);
		Assert.assertEquals(2014, result);
    }
	
	@Test(timeout = 200)
    public void goodTest18()
    {
		Zune obj = new Zune();
		// The expected year matches counting every fourth year as a leap year: 1980 through 275764
		// span 273785 years with 68447 leap years, ending at day 99999972, so day 100000000 falls
		// in 275765.
		int result = obj.getYear(100000000);
		Assert.assertEquals(275765, result);
    }
	
}
